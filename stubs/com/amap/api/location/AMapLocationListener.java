// Stand-in for the AMap location SDK's listener, because the AMap location SDK (the device's
// position through the vendor's service) can't be had here.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
