// Stand-in for the AMap search SDK's RegeocodeAddress, because the AMap search SDK (the vendor's
// servers, which know the place names) can't be had here. The address is built from the point
// alone: its coordinates are the formatted address and, inside the map's coverage of China, the one
// road (elsewhere, as at sea, no road is found); the place-name parts are empty.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegeocodeAddress {

    private final String formatAddress;
    private final List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();

    RegeocodeAddress(LatLonPoint point) {
        formatAddress = String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
        if (point.getLongitude() > 73 && point.getLongitude() < 136 && point.getLatitude() > 3 && point.getLatitude() < 54) {
            roads.add(new RegeocodeRoad(formatAddress));
        }
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getTownship() {
        return "";
    }

    public String getBuilding() {
        return "";
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }
}
