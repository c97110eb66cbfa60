// Stand-in for the AMap map SDK's Polyline, because the AMap map SDK (native map rendering) can't
// be had here. Keeps the line's options.
package com.amap.api.maps.model;

public class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
