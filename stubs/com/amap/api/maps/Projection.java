// Stand-in for the AMap map SDK's Projection, because the AMap map SDK (native map rendering)
// can't be had here. Web Mercator: at zoom z the world is 256 * 2^z pixels wide, and the camera
// target sits at the centre of the map view (tilt and bearing are not drawn, so ignored).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = worldSize(camera.zoom);
        double x = (x(latLng.longitude) - x(camera.target.longitude)) * scale + width / 2.0;
        double y = (y(latLng.latitude) - y(camera.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreenLocation(float screenX, float screenY) {
        double scale = worldSize(camera.zoom);
        double x = x(camera.target.longitude) + (screenX - width / 2.0) / scale;
        double y = y(camera.target.latitude) + (screenY - height / 2.0) / scale;
        return new LatLng(latitude(y), x * 360 - 180);
    }

    static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Longitude as a share of the world's width, 0 to 1. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a share of the world's height from the top, 0 to 1. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
