// Stand-in for the AMap map SDK's UiSettings, because the AMap map SDK (native map rendering and
// its on-map controls) can't be had here. The settings are kept.
package com.amap.api.maps;

public class UiSettings {

    private int zoomPosition;
    private boolean compassEnabled;
    private boolean zoomControlsEnabled = true;

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
