// Stand-in for the AMap search SDK's AMapException codes, because the AMap search SDK (the
// vendor's servers) can't be had here.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
