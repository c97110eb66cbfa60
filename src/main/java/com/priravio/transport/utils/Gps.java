/*
 * Wraps an AMap location client in a process-wide singleton that writes the province, city,
 * longitude and latitude of each successful fix into PreManager. startGps creates the client
 * lazily and starts it. stopGps unregisters the listener, stops the client and drops it, so the
 * next start builds a fresh one. requestOnce sets a flag that makes the first successful fix stop
 * updates.
 */
package com.priravio.transport.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.DecimalFormat;

public class Gps {

    private static Gps mInstace = null;
    private static final String LOG_TAG = "log";
    private AMapLocationClient mLocationClient = null;
    private Context mContext = null;
    private boolean mRequestOnce;

    public MyLocationListenner mLocationListener = new MyLocationListenner();

    private Gps(Context context) {
        mContext = context;
    }

    /**
     * The first caller's context is kept and contexts passed later are ignored; synchronized keeps
     * two threads from creating two instances.
     */
    public static synchronized Gps instance(Context context) {
        if(mInstace == null) {
            mInstace = new Gps(context);
        }
        return mInstace;
    }

    private void initGps() {
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(mLocationListener);
        // Battery-saving mode with addresses turned on, so each fix carries a province and a city.
        mLocationClient.setLocationOption(getLocationOption());
    }

    public void startGps() {
        if(mLocationClient == null) {
            initGps();
        }
        if (!mLocationClient.isStarted()) {
            mLocationClient.startLocation();
        }
    }

    public void stopGps() {
        if(mLocationClient != null && mLocationClient.isStarted()) {
            if (null != mLocationListener) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
            }
            mLocationClient.stopLocation();
            // Dropping the client makes startGps call initGps again, which registers the listener
            // once more.
            mLocationClient = null;
        }
    }

    public void requestOnce() {
        mRequestOnce = true;
        startGps();
    }

    private AMapLocationClientOption getLocationOption() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(true);
        return mLocationOption;
    }

    private void getLocationSuccess(AMapLocation location) {
        // Gives six fixed decimals: 116.4 becomes 116.400000, and because of the "#" before the
        // point, 0.5 becomes .500000.
        DecimalFormat dFormat = new DecimalFormat("#.000000");
        String longitude = dFormat.format(location.getLongitude());
        String latitude = dFormat.format(location.getLatitude());
        PreManager.instance(mContext).setProvince(location.getProvince());
        PreManager.instance(mContext).setCity(location.getCity());
        PreManager.instance(mContext).setLongitude(longitude);
        PreManager.instance(mContext).setLatitude(latitude);

        // Only fixes that reach this point clear the flag, so failed fixes keep one-shot mode
        // running until a good fix arrives.
        if(mRequestOnce) {
            stopGps();
            mRequestOnce = false;
        }
    }

    public class MyLocationListenner implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 marks a usable fix; other codes are only logged and leave the
                // stored values as they were, and a null location is ignored.
                if (amapLocation.getErrorCode() == 0) {
                    getLocationSuccess(amapLocation);
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    }
}
