// Stand-in for the AMap map SDK's MarkerOptions, because the AMap map SDK (native map rendering)
// can't be had here.
package com.amap.api.maps.model;

public class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    String title;
    String snippet;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions title(String text) {
        title = text;
        return this;
    }

    public MarkerOptions snippet(String text) {
        snippet = text;
        return this;
    }
}
