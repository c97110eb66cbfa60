// Stand-in for the AMap map SDK's SpatialRelationUtil, because the AMap map SDK can't be had here.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /** The index and point of the vertex of the line nearest to the given point. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        int nearest = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            double dLat = points.get(i).latitude - point.latitude;
            double dLng = (points.get(i).longitude - point.longitude) * Math.cos(Math.toRadians(point.latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest < 0 ? null : Pair.create(nearest, points.get(nearest));
    }
}
