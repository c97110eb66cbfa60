// Stand-in for the AMap location SDK's AMapLocationClient, because the AMap location SDK (the
// device's position through the vendor's service) can't be had here. Each startLocation reports,
// on the main looper, the position that the system property amap.location gives as
// "latitude,longitude[,province[,city]]" (unset: a point in Beijing). A value that is not such a
// position gives a failed fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    static final String DEFAULT_LOCATION = "39.908823,116.397470,北京市,北京市";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (started && listener != null) {
                listener.onLocationChanged(readSetting());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener locationListener) {
        listener = locationListener;
    }

    public void setLocationOption(AMapLocationClientOption locationOption) {
        option = locationOption;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        started = true;
        // Reports one fix per start, unlike AMap, whose client by default keeps reporting at the
        // option's interval until stopped.
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void unRegisterLocationListener(AMapLocationListener locationListener) {
        if (listener == locationListener) {
            listener = null;
        }
    }

    private static AMapLocation readSetting() {
        String value = System.getProperty("amap.location", DEFAULT_LOCATION);
        String[] parts = value.split(",", 4);
        try {
            return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts.length > 2 ? parts[2].trim() : "", parts.length > 3 ? parts[3].trim() : "", 0, "success");
        } catch (RuntimeException e) {
            return new AMapLocation(0, 0, null, null, 12, "no position in amap.location: " + value);
        }
    }
}
