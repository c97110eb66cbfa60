// Stand-in for the AMap map SDK's CameraUpdate, because the AMap map SDK (native map rendering)
// can't be had here. A change that turns the current camera into the new one for a map of the
// given size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
