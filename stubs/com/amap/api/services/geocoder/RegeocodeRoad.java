// Stand-in for the AMap search SDK's RegeocodeRoad, because the AMap search SDK (the vendor's
// servers) can't be had here.
package com.amap.api.services.geocoder;

public class RegeocodeRoad {

    private final String name;

    RegeocodeRoad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
