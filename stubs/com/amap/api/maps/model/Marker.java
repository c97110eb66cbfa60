// Stand-in for the AMap map SDK's Marker, because the AMap map SDK (native map rendering) can't be
// had here. A marker keeps its options; its map shows its info window and drops it on remove.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

    private final AMap map;
    private MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng latLng) {
        options.position = latLng;
    }

    public void setIcon(BitmapDescriptor descriptor) {
        options.icon = descriptor;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions markerOptions) {
        options = markerOptions;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
