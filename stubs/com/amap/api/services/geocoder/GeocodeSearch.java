// Stand-in for the AMap search SDK's GeocodeSearch, because the AMap search SDK (the vendor's
// servers) can't be had here. A reverse-geocode query is answered on the main looper with an
// address built from the query's point (see RegeocodeAddress).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener searchListener) {
        listener = searchListener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    RegeocodeAddress address = new RegeocodeAddress(query.getPoint());
                    // Always reports success, unlike the AMap service, which can return error
                    // codes.
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
