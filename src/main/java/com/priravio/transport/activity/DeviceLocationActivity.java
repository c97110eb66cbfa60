/*
 * Shows one device's position on an AMap map and refreshes it every 40 seconds while the screen is
 * in the foreground. initData posts a location request for the eqvId passed in through invoke, and
 * onSuccess redraws a single marker, moves the camera to it and starts a reverse geocode. When the
 * geocode returns, the area and address text are stored in fields and the marker's info window is
 * opened, which makes getInfoWindow build a view from the last device item and that text. A timer
 * runs from onResume to onPause and posts to a main-thread handler, and the flag field keeps a new
 * request from being posted before the last one has answered.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.priravio.transport.R;
import com.priravio.transport.data.DeviceListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.DeviceLocationRequest;
import com.priravio.transport.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * All four listener roles are served by the activity itself and registered on aMap or
 * geocoderSearch in initView.
 */
public class DeviceLocationActivity extends ParentActivity implements AMap.OnMarkerClickListener,GeocodeSearch.OnGeocodeSearchListener,AMap.InfoWindowAdapter,AMap.OnInfoWindowClickListener {
    private MapView mapView;//地图控件
    private AMap aMap;
    /**
     * The marker whose info window a geocode result opens: set to the new marker on each refresh
     * and to the clicked marker in onMarkerClick.
     */
    private Marker marker = null;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Last device returned by the server; getInfoWindow renders from this rather than from the
     * marker's title or snippet.
     */
    private DeviceListItem deviceItem = null;
    private GeocodeSearch geocoderSearch;
    /**
     * False from the moment initData runs until onSuccess or onFailure answers; the handler skips
     * its refresh while it is false, so a slow reply does not get a second request stacked on top
     * of it.
     */
    private boolean flag = true;
    /**
     * Province-plus-city text and street-level text from the last reverse geocode, written by
     * onRegeocodeSearched, read by renderInfoWindow and blanked by onInfoWindowClick.
     */
    String carArea = "";
    String carLocation = "";
    /**
     * Refresh period in milliseconds, used as both the first delay and the repeat period, so the
     * first timed refresh comes 40 s after onResume.
     */
    private static final int INTERVAL = 40 * 1000;
    @Override
    protected int getLayoutId() {
        return R.layout.device_location_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName("关联车辆");
        mapView = (MapView) findViewById(R.id.amapView);
        // MapView needs each activity lifecycle call forwarded to it; this one creates the map
        // with any saved state.
        mapView.onCreate(savedInstanceState);
        // Listeners and the geocoder are set up only once, when the map is first obtained.
        if(aMap == null){
            aMap = mapView.getMap();
            aMap.setMyLocationEnabled(true);
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
    }

    @Override
    protected void initData() {
        flag = false;
        String eqvId = getIntent().getStringExtra("eqvId");
        // An empty id posts nothing.
        if(!eqvId.isEmpty()){
            DeviceLocationRequest req = new DeviceLocationRequest(mContext,eqvId);
            req.setRequestId(IRequest.DEVICE_LOCATION_REQUEST);
            mHttp.post(req,this);
        }
    }

    @Override
    public void onSuccess(int requestId, Response2 response) {
        super.onSuccess(requestId, response);
        flag = true;
        // Both the success flag and the request id must match; any other reply only shows the
        // server text.
        if (response.success && requestId == IRequest.DEVICE_LOCATION_REQUEST){
            if (response.row == null) {
                ToastUtil.show(this, response.info);
            }else{
                // The row of a location reply is expected to be a DeviceListItem.
                deviceItem = (DeviceListItem) response.row;
                initMarkerData(deviceItem);
            }
        }else{
            ToastUtil.show(this, response.info);
        }
    }

    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
        flag = true;
        ToastUtil.show(mContext, R.string.net_fail);
    }

    private void initMarkerData(DeviceListItem deviceItem) {
        // Clearing first leaves exactly one marker on the map after each refresh.
        aMap.clear();
        // The item keeps latitude in y and longitude in x.
        LatLng markPosition = new LatLng(deviceItem.y, deviceItem.x);
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.place_icon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(markerIcon);
        markerOptions.title("" + 0);
        markerOptions.snippet("test");
        markerOptions.position(markPosition);
        marker = aMap.addMarker(markerOptions);
        // The geocode answers asynchronously in onRegeocodeSearched, which then opens this
        // marker's info window.
        getAddress(new LatLonPoint(markPosition.latitude,markPosition.longitude));
        // Zoom 12, tilt 30 degrees and bearing 30 degrees around the device; the camera jumps
        // there without animation on every refresh.
        CameraUpdate position = CameraUpdateFactory.newCameraPosition(new CameraPosition(markPosition, 12, 30, 30));
        aMap.moveCamera(position);
    }
    private void startTimer() {
        // A cancelled Timer or TimerTask can't be scheduled again, which is why stopTimer nulls
        // both and this method builds new ones on the next resume.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, so it only hands a message to the
                    // handler instead of touching the UI or the network.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
        if(timer != null && timerTask != null )
            timer.schedule(timerTask, INTERVAL, INTERVAL);
    }
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
    /**
     * Created with the activity on the main thread, so handleMessage runs there; code 1 is the
     * only message it acts on.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.e("DeviceLocationActivity","update device location");
                    // A tick that finds a request still in flight is dropped; the next chance
                    // comes one interval later.
                    if(flag)
                        initData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map keep its own state when the activity is recreated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing runs only while the screen is visible: started here, stopped in onPause.
        startTimer();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("DeviceLocationActivity","execute destory function");
        mapView.onDestroy();
    }

    /**
     * The eqvId extra is the value initData reads to choose the device.
     */
    public static void invoke(Activity activity,String eqvId) {
        Intent it = new Intent(activity, DeviceLocationActivity.class);
        it.putExtra("eqvId",eqvId);
        activity.startActivity(it);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the whole window to getInfoWindow.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view is inflated on every call and filled from deviceItem plus the stored
        // geocode text.
        View infoContent = getLayoutInflater().inflate(
                R.layout.device_location_window, null);
        renderInfoWindow(marker, deviceItem,infoContent);
        return infoContent;
    }

    /**
     * Each text falls back to an empty string when the item or its field is null or empty. Two
     * coded fields map to labels: eqvType 2 gives 无线设备 and any other value 有线设备; accState 0 gives
     * 熄火 and any other value 点火. Speed is printed as is, so a speed of 0 shows "0".
     */
    public void renderInfoWindow(Marker marker, DeviceListItem item,View view) {
        TextView plateTv = (TextView) view.findViewById(R.id.tv_car_plate);
        String plate = "";
        if(item==null || item.carPlate == null || item.carPlate.isEmpty()){
        }else {
            plate = item.carPlate;
        }
        SpannableString plateStr = new SpannableString(plate);
        plateTv.setText(plateStr);
        TextView carOwnderTv = (TextView) view.findViewById(R.id.tv_car_owner);
        String carOwnerName = "";
        if(item==null || item.carOwnerName == null || item.carOwnerName.isEmpty()){
        }else {
            carOwnerName = item.carOwnerName;
        }
        SpannableString carOwnerNameStr = new SpannableString(carOwnerName);
        carOwnderTv.setText(carOwnerNameStr);
        TextView carTypetv = (TextView) view.findViewById(R.id.tv_car_type);
        String carType = "";
        if(item==null || item.carType == null || item.carType.isEmpty()){
        }else {
            carType = item.carType;
        }
        SpannableString carTypeStr = new SpannableString(carType);
        carTypetv.setText(carTypeStr);
        TextView shotNametv = (TextView) view.findViewById(R.id.tv_shop_name);
        String shotName = "";
        if(item==null || item.shopName == null || item.shopName.isEmpty()){
        }else {
            shotName = item.shopName;
        }
        SpannableString shopNameStr = new SpannableString(shotName);
        shotNametv.setText(shopNameStr);
        TextView positionTimetv = (TextView) view.findViewById(R.id.tv_position_time);
        String upTime = "";
        if(item==null || item.upTime == null || item.upTime.isEmpty()){
        }else {
            upTime = item.upTime;
        }
        SpannableString upTimeStr = new SpannableString(upTime);
        positionTimetv.setText(upTimeStr);
        TextView deviceTypetv = (TextView) view.findViewById(R.id.tv_device_type);
        String eqvType = "有线设备";
        if(item==null){
            eqvType = "";
        }else {
            eqvType = item.eqvType==2?"无线设备":"有线设备";
        }
        SpannableString eqvTypeStr = new SpannableString(eqvType);
        deviceTypetv.setText(eqvTypeStr);
        TextView alarmInfotv = (TextView) view.findViewById(R.id.tv_alert_info);
        String alarmInfo = "";
        if(item==null || item.alarmInfo == null || item.alarmInfo.isEmpty()){
        }else {
            alarmInfo = item.alarmInfo;
        }
        SpannableString alarmInfoStr = new SpannableString(alarmInfo);
        alarmInfotv.setText(alarmInfoStr);
        TextView carSpeedtv = (TextView) view.findViewById(R.id.tv_car_speed);
        String speed = "";
        if(item==null){
        }else {
            speed = String.valueOf(item.speed);
        }
        SpannableString speedStr = new SpannableString(speed);
        carSpeedtv.setText(speedStr);
        TextView accStatetv = (TextView) view.findViewById(R.id.tv_acc_state);
        String accState = "熄火";
        if(item==null){
            accState = "";
        }else {
            accState = item.accState==0?"熄火":"点火";
        }
        SpannableString accStr = new SpannableString(accState);
        accStatetv.setText(accStr);
        TextView tv_car_area = (TextView) view.findViewById(R.id.tv_car_area);
        if(carArea!=""){
            SpannableString area = new SpannableString(carArea);
            tv_car_area.setText(area);
        }else{
            tv_car_area.setText("");
        }
        TextView tv_car_location = (TextView) view.findViewById(R.id.tv_car_location);
        if(carLocation!=""){
            SpannableString location = new SpannableString(carLocation);
            tv_car_location.setText(location);
        }else{
            tv_car_location.setText("");
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if(aMap!=null){
            DeviceLocationActivity.this.marker = marker;
            LatLng currentPosition = marker.getPosition();
            getAddress(new LatLonPoint(currentPosition.latitude,currentPosition.longitude));
        }
        return true;
    }
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);
    }
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A failed code or a missing address leaves the stored text and the window as they were.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                String province = regeocodeAddress.getProvince();
                String city = regeocodeAddress.getCity();
                // For example, a province "P" and a city "C" give the area "PC".
                String area = province+city;
                // The first road in the result gives the road name; with no road nearby it is empty.
                String formatAddress = regeocodeAddress.getDistrict()+regeocodeAddress.getTownship()
                        +(regeocodeAddress.getRoads().isEmpty() ? "" : regeocodeAddress.getRoads().get(0).getName())
                        +regeocodeAddress.getBuilding();
                // With no marker there is nothing to open, and the text is not stored either.
                if(marker != null){
                    carArea = area;
                    carLocation = formatAddress;
                    marker.showInfoWindow();
                }
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicking the window closes it and blanks the stored text; the next geocode result fills
        // it again.
        marker.hideInfoWindow();
        carArea = "";
        carLocation = "";
    }
}
