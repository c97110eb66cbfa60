// Stand-in for the AMap map SDK's SmoothMoveMarker, because the AMap map SDK (native map rendering
// and animation) can't be had here. The marker steps from point to point along the line on the
// main looper, taking the total duration in all, each step in proportion to its length; after
// each step the listener gets the distance left in metres (0 at the end).
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {

    public interface MoveListener {
        void move(double distance);
    }

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<LatLng>();
    private int next;
    private long totalMillis = 10000;
    private Marker marker;
    private MoveListener moveListener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The marker jumps to each point, unlike AMap, which glides it between points.
            marker.setPosition(points.get(next));
            next++;
            if (moveListener != null) {
                moveListener.move(distance(next - 1, points.size() - 1));
            }
            if (next < points.size()) {
                handler.postDelayed(this, stepMillis(next));
            }
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor bitmapDescriptor) {
        descriptor = bitmapDescriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    /** Puts the marker on the first point, ready to move along the rest. */
    public void setPoints(List<LatLng> linePoints) {
        stopMove();
        points = new ArrayList<LatLng>(linePoints);
        next = 1;
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().icon(descriptor).position(points.get(0)));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        totalMillis = seconds * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public Marker getMarker() {
        return marker;
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        if (next < points.size()) {
            handler.postDelayed(step, stepMillis(next));
        }
    }

    public void stopMove() {
        handler.removeCallbacks(step);
    }

    private long stepMillis(int index) {
        double total = distance(0, points.size() - 1);
        if (total == 0) {
            return totalMillis / (points.size() - 1);
        }
        return Math.round(totalMillis * distance(index - 1, index) / total);
    }

    /** Metres along the line from point from to point to. */
    private double distance(int from, int to) {
        double metres = 0;
        for (int i = from; i < to; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double dLat = Math.toRadians(b.latitude - a.latitude);
            double dLng = Math.toRadians(b.longitude - a.longitude);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                    * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            metres += 2 * 6371000 * Math.asin(Math.sqrt(h));
        }
        return metres;
    }
}
