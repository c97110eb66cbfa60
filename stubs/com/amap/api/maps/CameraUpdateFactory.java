// Stand-in for the AMap map SDK's CameraUpdateFactory, because the AMap map SDK (native map
// rendering) can't be had here. Zoom levels run from 3 to 19.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int width, int height) {
                return new CameraPosition(c.target, clamp(c.zoom + amount), c.tilt, c.bearing);
            }
        });
    }

    /** Centres the box and takes the largest zoom that shows it inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int width, int height) {
                double left = Projection.x(bounds.southwest.longitude);
                double right = Projection.x(bounds.northeast.longitude);
                double top = Projection.y(bounds.northeast.latitude);
                double bottom = Projection.y(bounds.southwest.latitude);
                LatLng centre = new LatLng(Projection.latitude((top + bottom) / 2), (left + right) / 2 * 360 - 180);
                double zoomX = log2(Math.max(1, width - 2 * padding) / (256 * (right - left)));
                double zoomY = log2(Math.max(1, height - 2 * padding) / (256 * (bottom - top)));
                return new CameraPosition(centre, clamp((float) Math.min(zoomX, zoomY)), c.tilt, c.bearing);
            }
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
