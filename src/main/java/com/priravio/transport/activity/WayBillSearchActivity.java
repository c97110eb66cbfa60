/*
 * Lets a user look up where a waybill's vehicle is and shows it on a map. On data init a worker
 * thread POSTs for a verification image, keeps the session id from the reply's Set-Cookie header,
 * and passes the decoded image to mainHandler, which sets it on the main thread into the view
 * whose id travels in the message. The search button sends the typed waybill number, the typed
 * code and that session id as a WAY_BILL_SEARCH request. onSuccess stores the returned location,
 * and initAMapData redraws one marker whose info window is filled from that stored location. Each
 * lifecycle call is forwarded to the MapView.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.priravio.transport.R;
import com.priravio.transport.data.WaybillLocationInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.GetLocationByRelpkReq;
import com.priravio.transport.utils.ToastUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WayBillSearchActivity extends ParentActivity implements View.OnClickListener,AMap.InfoWindowAdapter{
    private EditText verify_code;
    private ImageView waybill_image;
    private EditText waybill_no;
    private TextView searchBtn;
    private MapView mapView;
    private AMap aMap;

    /**
     * Value placed in arg1 so mainHandler knows the message carries a loaded image.
     */
    private final int MESSAGE_SUCCESSFUL = 1;
    /**
     * Session id taken from the image reply; stays empty until that reply succeeds and is sent
     * with every search request.
     */
    private String JsessionID = "";

    /**
     * Last location returned by a search; both info-window callbacks read it, and it is null
     * before the first successful search.
     */
    private WaybillLocationInfo locationInfo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.waybill_search_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName(R.string.waybill_search_title);
        verify_code = (EditText) findViewById(R.id.waybill_verify_code);
        waybill_image = (ImageView) findViewById(R.id.waybill_verify_image);
        waybill_no = (EditText) findViewById(R.id.waybill_no);
        searchBtn = (TextView) findViewById(R.id.waybill_search_btn);
        searchBtn.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.amapView);
        mapView.onCreate(savedInstanceState);
        // One-time map setup: location layer on, normal map type, and this activity as info-window
        // adapter so markers use getInfoWindow and getInfoContents below.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
            aMap.setMapType(AMap.MAP_TYPE_NORMAL); // 矢量地图模式
            aMap.setInfoWindowAdapter(this);
        }
    }

    /**
     * 调用onSaveInstanceState时执行此方法
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //onSaveInstanceState (Bundle outState)中执行地图的 onSaveInstanceState (Bundle outState)方法
        mapView.onSaveInstanceState(outState);
    }

    protected void onResume() {
        super.onResume();
        //onResume中调用地图的onResume()方法
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //onPause中调用地图的onPause()方法
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //onDestroy()中需要调用地图的onDestroy()方法。
        mapView.onDestroy();
    }

    @Override
    protected void initData() {

        // Loaded on a separate thread because Android forbids network calls on the main thread;
        // the view id goes along so the handler knows where to put the image.
        new Thread(new ImageRealPathRunnable("http://www.freight-portal.example/verifycode/img.shtml",R.id.waybill_verify_image)).start();

    }

    /**
     * Fetches one image and the session cookie, then posts the image to mainHandler; url and id
     * are fixed at construction.
     */
    private class ImageRealPathRunnable implements Runnable {

        private String url = "";
        private int id;

        public ImageRealPathRunnable(String path, int id) {
            url = path;
            this.id = id;
        }

        @Override
        public void run() {
            try {
                URL postUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept",
                        "image/webp,*/*;q=0.8");
                connection.setRequestProperty("Accept-Encoding",
                        "gzip, deflate, sdch");
                connection.setRequestProperty("Accept-Language",
                        "zh-CN,zh;q=0.8,en;q=0.6");
                connection.setRequestProperty("Connection",
                        "keep-alive");
                connection.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8) Firefox/3.6.8");
                connection.connect();

                // Only a 200 reply updates the session id and image; other codes or an IOException
                // leave both as they were, with just a stack trace printed.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    // 从Set-Cookie中截取会话ID: the value of the cookie's name=value pair, up to
                    // the first ";" if any; empty when the reply sets no cookie.
                    String cookie = connection.getHeaderField("Set-Cookie");
                    // Example: "SID=abc; Path=/" gives pair "SID=abc", and the next line keeps
                    // "abc"; a pair without '=' has indexOf -1, so substring(0) keeps the whole
                    // pair.
                    String pair = cookie == null ? "" : cookie.split(";", 2)[0];
                    JsessionID = pair.substring(pair.indexOf('=') + 1);
                    // The body is decoded on the worker thread and only the finished Drawable
                    // crosses to the main thread in message.obj.
                    Drawable cachedImage = Drawable.createFromStream(connection.getInputStream(), "image.png");
                    Message message = mainHandler.obtainMessage();
                    message.arg1 = MESSAGE_SUCCESSFUL;
                    message.arg2 = id;
                    message.obj = cachedImage;
                    mainHandler.sendMessage(message);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Created as a field while the activity is built on the main thread, so it handles messages
     * there and may touch views.
     */
    Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == MESSAGE_SUCCESSFUL) {
                Drawable cachedImage = (Drawable) msg.obj;
                int id = msg.arg2;
                ImageView imageView = (ImageView) findViewById(id);
                imageView.setImageDrawable(cachedImage);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.waybill_search_btn:

                // Both inputs are trimmed and sent as typed, together with the session id from the
                // latest image reply.
                GetLocationByRelpkReq request = new GetLocationByRelpkReq(
                        mContext,
                        waybill_no.getText().toString().trim(),
                        verify_code.getText().toString().trim()
                        ,JsessionID);
                // The id lets onSuccess tell this reply apart from others that arrive through the
                // same callback.
                request.setRequestId(IRequest.WAY_BILL_SEARCH);
                mHttp.post(request, this);

                break;
        }
    }

    /**
     * Opens this screen from the given activity; no extras are passed.
     */
    public static void invoke(Activity act) {
        Intent intent = new Intent(act, WayBillSearchActivity.class);
        act.startActivity(intent);
    }

    @Override
    public void onSuccess(int requestId, Response2 response) {
        // The info toast appears for any non-null response, even a failed one; the map changes
        // only on success, a matching request id and a non-null row.
        super.onSuccess(requestId, response);
        if(response!=null){
            ToastUtil.show(mContext, response.info);
            if (response.success) {
                if (requestId == IRequest.WAY_BILL_SEARCH) {
                    if (response.row != null) {
                        locationInfo = (WaybillLocationInfo) response.row;
                        if (locationInfo != null) {
                            initAMapData(locationInfo.coordX,locationInfo.coordY);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes longitude first, but LatLng wants latitude first, hence the swap below. clear() drops
     * the previous marker so only one shows. The camera targets it at zoom 12, tilt 30 and bearing
     * 30.
     */
    private void initAMapData(double longitude, double latitude){
        aMap.clear();
        LatLng markPosition = new LatLng(latitude,longitude);
        BitmapDescriptor placeDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.place_icon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(placeDescriptor);
        markerOptions.position(markPosition);
        markerOptions.title("");
        final Marker locationMarker = aMap.addMarker(markerOptions);
        // Opening the window calls back into the adapter methods, which read locationInfo already
        // set by onSuccess.
        locationMarker.showInfoWindow();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(markPosition, 12, 30, 30));
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * Ignores the marker and fills the contents layout from the stored locationInfo.
     */
    @Override
    public View getInfoContents(Marker marker) {

        View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        renderInfoWindow(locationInfo,infoContent);
        return infoContent;
    }

    /**
     * Same as getInfoContents but inflates the full-window layout; the marker argument is not
     * used.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        renderInfoWindow(locationInfo,infoWindow);
        return infoWindow;
    }

    /**
     * A null locationInfo blanks both fields, so no stale plate or time is shown.
     */
    public void renderInfoWindow(WaybillLocationInfo locationInfo, View view){

        TextView carPlateText = (TextView)view.findViewById(R.id.tv_car_plate);
        if (locationInfo != null) {
            SpannableString carPlate  = new SpannableString(locationInfo.carPlate);
            carPlateText.setText(carPlate);
        }else {
            carPlateText.setText("");
        }
        TextView positionTimeText = (TextView)view.findViewById(R.id.tv_position_time);
        if (locationInfo != null) {
            SpannableString snippetText = new SpannableString(locationInfo.upTime);
            positionTimeText.setText(snippetText);
        }else {
            positionTimeText.setText("");
        }

    }


}
