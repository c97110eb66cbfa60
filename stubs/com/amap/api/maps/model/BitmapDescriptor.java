// Stand-in for the AMap map SDK's BitmapDescriptor, because the AMap map SDK (native map
// rendering) can't be had here. Nothing is drawn: it keeps the drawable id or the view it was
// made from.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {

    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
