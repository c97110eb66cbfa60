// Stand-in for the AMap map SDK's PolylineOptions, because the AMap map SDK (native map rendering)
// can't be had here.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    final List<LatLng> points = new ArrayList<LatLng>();
    BitmapDescriptor customTexture;
    boolean gradient;
    float width = 10;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        customTexture = texture;
        return this;
    }

    public PolylineOptions useGradient(boolean use) {
        gradient = use;
        return this;
    }

    public PolylineOptions width(float lineWidth) {
        width = lineWidth;
        return this;
    }
}
