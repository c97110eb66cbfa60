/*
 * Replays a vehicle's recorded track for a chosen time range on an AMap map. invoke passes car id,
 * plate and two times as intent extras. initData reads them and loadData posts the track request,
 * and onSuccess de-duplicates the points and hands them to drawRouteLine, which draws the
 * polyline, start, end and stop markers. The play button toggles startMove and stopMove, whose
 * move callback updates speed, remaining distance and time as a SmoothMoveMarker runs along
 * routePoints. Tapping a stop marker, or stepping with previous/next, highlights it and starts a
 * reverse geocode whose result fills the stop panel.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.priravio.transport.R;
import com.priravio.transport.data.CarStopPoint;
import com.priravio.transport.data.CarTrackRect;
import com.priravio.transport.data.MyCarTrackInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.MyCarTrackDuringTimeRequest;
import com.priravio.transport.utils.CommonUtil;
import com.priravio.transport.utils.SysUtils;
import com.priravio.transport.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyCarSpeedDetailActivity extends ParentActivity implements AMap.OnMapClickListener, View.OnClickListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener {

    // views
    private LinearLayout llTopPanel;
    private TextView tvTrackRoute;
    private TextView tvTrackTime;
    private TextView tvCarPlate;
    private LinearLayout llTrackPanel;
    private TextView tvFromTime;
    private TextView tvToTime;
    private Button btPlayRoute;
    private LinearLayout llStopPanel;
    private TextView tvStopStart;
    private TextView tvStopEnd;
    private TextView tvStopPeriod;
    private TextView tvStopPosition;
    private Button btStopPrevious;
    private Button btStopNext;
    private MapView mapView; //地图
    private LinearLayout speedInfoWindowLayout;
    private TextView tvSpeed;

    private AMap aMap;

    private GeocodeSearch geocoderSearch;

    private final int ROUTE_TYPE_DRIVE = 2;

    private static final int INTERVAL = 20000;

    /**
     * Holds the response rows with adjacent duplicate points removed. routePoints is built from
     * this list in the same order, so an index into one names the same point in the other.
     */
    private List<MyCarTrackInfo> trackArray; //所有轨迹点集合
    private List<LatLng> routePoints; //轨迹

    private Polyline routeLine;

    // 移动点
    private SmoothMoveMarker smoothMarker;

    /**
     * Comes from the response attributes and supplies the bounding box used for camera fitting and
     * move filtering, the total distance, and the stay points behind the stop markers.
     */
    private CarTrackRect trackRect;

    /**
     * Pixel margin from the left, right and bottom screen edges; a moving car inside it makes the
     * camera recenter.
     */
    private static final int DistanceBetweenMapBoundsAndScreenBorders = 70; // 地图包含范围边界和屏幕之间的最小距离值

    // 当前选中的停留点
    private Marker marker;

    /**
     * Built in the same order as trackRect.stayPoint, so selectedMarkerIndex indexes both the
     * marker and its stay point.
     */
    private List<Marker> stopMarkers;

    private Marker startMarker;
    private Marker endMarker;

    /**
     * -1 means no stop marker is selected; previous and next do nothing then.
     */
    private int selectedMarkerIndex = -1;

    private ProgressDialog progDialog = null;// 搜索时进度条

    /**
     * Set true only when a load returned points; onMapClick restores the track panel only while it
     * is true.
     */
    private boolean flag = false;

    private String carId = "";
    private String plate = "";
    private String startTime = "";
    private String endTime = "";

    private boolean isMoving = false; //是否轨迹模拟中

    private int index = 0; //当前移动点的下标

    /**
     * Full display size in pixels, compared with projected screen coordinates in
     * isMarkerPositionCloseToScreenBorder.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.my_car_track_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName("轨迹回放");
        llTopPanel = (LinearLayout) findViewById(R.id.ll_top_panel);
        llTopPanel.setVisibility(View.GONE);
        tvTrackRoute = (TextView) findViewById(R.id.tv_track_route);
        tvTrackTime = (TextView) findViewById(R.id.tv_track_time);
        tvCarPlate = (TextView) findViewById(R.id.tv_track_carplate);

        // 中部
        llTrackPanel = (LinearLayout) findViewById(R.id.ll_track_panel);
        tvFromTime = (TextView) findViewById(R.id.tv_track_fromtime);
        tvToTime = (TextView) findViewById(R.id.tv_track_totime);
        tvFromTime.setOnClickListener(this);
        tvToTime.setOnClickListener(this);
        btPlayRoute = (Button) findViewById(R.id.bt_play_route);
        btPlayRoute.setOnClickListener(this);
        btPlayRoute.setEnabled(false);
        // 地址信息
        llStopPanel = (LinearLayout) findViewById(R.id.ll_stop_panel);
        tvStopStart = (TextView) findViewById(R.id.tv_stop_start);
        tvStopEnd = (TextView) findViewById(R.id.tv_stop_end);
        tvStopPeriod = (TextView) findViewById(R.id.tv_stop_period);
        tvStopPosition = (TextView) findViewById(R.id.tv_stop_position);
        btStopPrevious = (Button) findViewById(R.id.bt_stop_previous);
        btStopPrevious.setOnClickListener(this);
        btStopNext = (Button) findViewById(R.id.bt_stop_next);
        btStopNext.setOnClickListener(this);

        //地图
        mapView = (MapView) findViewById(R.id.amapView);
        // MapView needs onCreate with the saved state before getMap is called below.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // The guard makes the map listeners and the single geocoder be set up once; getAddress
        // relies on geocoderSearch created here.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMyLocationEnabled(true);// 设置可显示自己的位置

            // 设置地图类型为普通地图
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            // 设置点击地图监听事件
            aMap.setOnMapClickListener(this);
            // 设置点击信息窗监听事件
            aMap.setInfoWindowAdapter(this);
            // marker的点击事件
            aMap.setOnMarkerClickListener(this);

            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);

            UiSettings mUiSettings = aMap.getUiSettings();// 获取UiSettings类对象
            mUiSettings.setZoomPosition(1);// 设置zoom按钮的位置
        }

        // Screen size is read once here, so a later change in window size is not picked up.
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    @Override
    protected void initData() {
        // The lists are created before loadData, because onSuccess clears and refills them in
        // place.
        trackArray = new ArrayList<>();
        routePoints = new ArrayList<>();
        stopMarkers = new ArrayList<>();

        carId = getIntent().getStringExtra("carId");
        plate = getIntent().getStringExtra("plate");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // These views were bound in initView, which must run before this method.
        tvCarPlate.setText(plate);
        tvFromTime.setText(startTime);
        tvToTime.setText(endTime);

        loadData();

    }

    private void loadData() {
        // Checks plate, start time and end time in that order and shows a toast for the first
        // empty one; carId is not checked.
        if (plate.isEmpty()) {
            ToastUtil.show(this, "车牌号不能为空！");
        } else if (startTime.isEmpty()) {
            ToastUtil.show(this, "起始时间不能为空！");
        } else if (endTime.isEmpty()) {
            ToastUtil.show(this, "截止时间不能为空！");
        } else {
            // The dialog is dismissed in onSuccess or onFailure, both of which get this activity
            // as the callback passed to post.
            showProgressDialog();
            //获取某段时间内的车辆轨迹
            MyCarTrackDuringTimeRequest routeRequest = new MyCarTrackDuringTimeRequest(mContext, carId, startTime, endTime);
            // The request id lets onSuccess tell the track response apart from any other success.
            routeRequest.setRequestId(IRequest.CAR_TRACK_DURING_TIME);
            mHttp.post(routeRequest, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_track_fromtime:
            case R.id.tv_track_totime:
                pickDate((TextView) v);
                break;
            case R.id.bt_play_route:
                // The same button both starts and pauses playback, depending on isMoving.
                if (!isMoving) {
                    startMove();
                } else {
                    stopMove();
                }
                break;
            case R.id.bt_stop_previous:
                previousButtonPressed();
                break;
            case R.id.bt_stop_next:
                nextButtonPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Picks a day for the from or to field, as the track replay screen does, and reloads the track
     * from the start of that day or up to its end.
     */
    private void pickDate(final TextView field) {
        Calendar calendar = Calendar.getInstance();
        try {
            // parse reads a leading yyyy-MM-dd and stops there, so text with a time after the day
            // still parses; unreadable text leaves the calendar at now.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(field.getText().toString()));
        } catch (ParseException e) {
            // the picker opens on today
        }
        CommonUtil.onDatePickerDialog(this, calendar, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DecimalFormat format = new DecimalFormat("00");
                // monthOfYear counts from 0, so 1 is added, and the 00 pattern pads to two digits:
                // month index 2 and day 5 give "-03-05" after the year.
                String time = year + "-" + format.format(monthOfYear + 1) + "-" + format.format(dayOfMonth);
                if (field == tvFromTime) {
                    startTime = time;
                } else {
                    endTime = time;
                }
                field.setText(time);
                // Playback is stopped before reloading, because a successful reload removes the
                // moving marker in drawRouteLine.
                if (isMoving) {
                    stopMove();
                }
                loadData();
            }
        }).show();
    }

    @Override
    public void onSuccess(int requestId, Response2 response) {
        super.onSuccess(requestId, response);
        dissmissProgressDialog();
        if(response != null){
            // CAR_TRACK_DURING_TIME is the id set on the track request in loadData. A success response for any other
            // id also falls to the else branch and clears the panel.
            if(response.success && requestId == IRequest.CAR_TRACK_DURING_TIME){
                trackArray.clear();
                routePoints.clear();
                stopMarkers.clear();
                if(response.rows != null && response.rows.size() != 0){
                    flag = true;
                    trackArray.addAll(response.rows);
                    // 去除相邻的重复轨迹点
                    for (int i = 0; i < trackArray.size()-1; i++) {
                        if (trackArray.get(i + 1).xx == trackArray.get(i).xx && trackArray.get(i + 1).yy == trackArray.get(i).yy) {
                            trackArray.remove(i + 1);
                            i--;
                        }
                    }
                    // The cast assumes the track response carries CarTrackRect attributes;
                    // drawRouteLine needs them for the bounds and stop markers.
                    trackRect = (CarTrackRect) response.attributes;
                    drawRouteLine(trackArray,trackRect);
                    btPlayRoute.setEnabled(true);
                    // With pattern ".00" there is no required integer digit, so 12.3 gives "12.30"
                    // and 0.5 gives ".50".
                    DecimalFormat df = new DecimalFormat(".00");
                    String totalDistance = df.format(trackRect.distance);
                    tvTrackRoute.setText("全程：" + totalDistance + "公里");
                    // The top panel starts with the time of the first track point; the move
                    // callback later replaces it.
                    tvTrackTime.setText(trackArray.get(0).curTime);
                    llTopPanel.setVisibility(View.VISIBLE);

                }else {
                    // An empty row list leaves the previously drawn overlays on the map, though
                    // the lists behind them were cleared above.
                    ToastUtil.show(this, response.info);
                    flag = false;
                    btPlayRoute.setEnabled(false);
                }
            }else{
                flag = false;
                btPlayRoute.setEnabled(false);
                llTopPanel.setVisibility(View.GONE);

                tvTrackRoute.setText("");
                tvTrackTime.setText("");

                ToastUtil.show(mContext, response.info);

            }
        }
    }

    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
        flag = false;
        llTopPanel.setVisibility(View.GONE);
        tvTrackRoute.setText("");
        tvTrackTime.setText("");
        dissmissProgressDialog();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return getInfoWindowView(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return getInfoWindowView(marker);
    }

    /**
     * The marker argument is not read: one layout is built lazily and reused, and only the move
     * callback writes its speed text.
     */
    private View getInfoWindowView(Marker marker) {

        if (speedInfoWindowLayout == null) {
            speedInfoWindowLayout = new LinearLayout(this);
            speedInfoWindowLayout.setOrientation(LinearLayout.VERTICAL);
            speedInfoWindowLayout.setPadding(20, 20, 20, 35);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);

            tvSpeed = new TextView(this);
            tvSpeed.setTextColor(getResources().getColor(R.color.orange));
            tvSpeed.setGravity(Gravity.CENTER_HORIZONTAL);
            tvSpeed.setLayoutParams(lp);

            TextView unit = new TextView(this);
            unit.setText("公里/时");
            unit.setTextSize(14.0f);
            unit.setTextColor(getResources().getColor(R.color.white));
            unit.setGravity(Gravity.CENTER_HORIZONTAL);
            unit.setLayoutParams(lp);

            speedInfoWindowLayout.setBackgroundResource(R.drawable.shisu_icon);
            speedInfoWindowLayout.addView(tvSpeed);
            speedInfoWindowLayout.addView(unit);
        }

        return speedInfoWindowLayout;
    }

    private void drawRouteLine(List<MyCarTrackInfo> trackArray, CarTrackRect rect) {
        // clear removes every overlay, including old stop, start and end markers; the moving
        // marker is removed and nulled too, so startMove builds a fresh one on the new map state.
        aMap.clear();
        if (smoothMarker != null) {
            smoothMarker.getMarker().remove();
            smoothMarker = null;
        }
        // 添加运动轨迹
        PolylineOptions options = new PolylineOptions();

        // 轨迹线纹理
        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture));
        // Points are appended, so routePoints must have been cleared first, as onSuccess does; yy
        // is taken as latitude and xx as longitude.
        for (int i = 0; i < trackArray.size(); i++) {
            LatLng routePoint = new LatLng(trackArray.get(i).yy,trackArray.get(i).xx);
            routePoints.add(routePoint);

        }
        options.addAll(routePoints);
        options.useGradient(true);// 启用渐变式纹理贴图
        options.width(18);
        routeLine = aMap.addPolyline(options);

        // 起点
        LatLng startMarkPosition = new LatLng(trackArray.get(0).yy, trackArray.get(0).xx);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.start);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(descriptor);
        markerOptions.position(startMarkPosition);
        startMarker = aMap.addMarker(markerOptions);

        //终点
        LatLng endMarkPosition = new LatLng(trackArray.get(trackArray.size() - 1).yy,trackArray.get(trackArray.size() - 1).xx);
        BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.end);
        MarkerOptions endOptions = new MarkerOptions();
        endOptions.icon(endDescriptor);
        endOptions.position(endMarkPosition);
        endMarker = aMap.addMarker(endOptions);


        ArrayList<CarStopPoint> stopPoints = rect.stayPoint;
        if (stopPoints != null && stopPoints.size() > 0) {
            // 显示停留标志
            BitmapDescriptor stopDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.biaodian_icon);
            //遍历停留点数组
            for (CarStopPoint stopPoint : stopPoints) {
                // Stop markers are added in stayPoint order, keeping stopMarkers aligned with
                // trackRect.stayPoint for the previous/next buttons.
                LatLng stopPosition = new LatLng(stopPoint.y, stopPoint.x);
                MarkerOptions sStopOptions = new MarkerOptions();
                sStopOptions.position(stopPosition);
                sStopOptions.icon(stopDescriptor);
                Marker sMarker = aMap.addMarker(sStopOptions);
                stopMarkers.add(sMarker);
            }
        }
        // 移动视图显示整个轨迹
        LatLngBounds llb = new LatLngBounds(new LatLng(rect.miny, rect.minx),
                new LatLng(rect.maxy, rect.maxx));

        // The bounds run from the min corner to the max corner of the track box, fitted with 50
        // pixels of padding.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(llb, 50));


    }

    /**
     *  开始路线模拟
     * */
    private void startMove() {

        // routeLine stays null until a load with points succeeds, so play does nothing before
        // then.
        if (routeLine != null) {
            btPlayRoute.setBackgroundResource(R.drawable.bofang_icon);
            // Each start replays from the first point and refits the camera to the whole track.
            index = 0;
            LatLngBounds llb = new LatLngBounds(new LatLng(trackRect.miny, trackRect.minx),
                    new LatLng(trackRect.maxy, trackRect.maxx));

            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(llb, 50));

            if (smoothMarker == null) {
                smoothMarker = new SmoothMoveMarker(aMap);
                // 设置滑动的图标
                smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.car_track_icon));

            }

            LatLng drivePoint = routePoints.get(0);
            // drivePoint is the first route point itself, so in the usual case its nearest point
            // is at index 0, the set writes the same value back, and subList covers the whole
            // route.
            Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(routePoints, drivePoint);
            routePoints.set(pair.first, drivePoint);
            List<LatLng> subList = routePoints.subList(pair.first, routePoints.size());
            // 设置滑动的轨迹坐标点
            smoothMarker.setPoints(subList);
            // 设置滑动的总时间，单位：秒
            smoothMarker.setTotalDuration(80);
            // Opens the shared speed view over the moving car, so tvSpeed exists before the
            // callback writes to it.
            smoothMarker.getMarker().showInfoWindow();
            // 注册监听
            smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
                @Override
                public void move(final double leftDistance) {
                    // The view and camera updates are posted with runOnUiThread, so they run on
                    // the UI thread whichever thread calls move.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LatLng movePos = smoothMarker.getMarker().getPosition();
                            // A position outside the track box returns early and updates neither
                            // camera nor text.
                            if (movePos.latitude < trackRect.miny || movePos.latitude > trackRect.maxy ||
                                    movePos.longitude < trackRect.minx || movePos.longitude > trackRect.maxx) return;
                            boolean isMarkerCloseToBorder = isMarkerPositionCloseToScreenBorder(movePos);
                            if (isMarkerCloseToBorder) {
                                // Recenters on the car at zoom 12 with no tilt or bearing, so the
                                // car moves back toward the middle of the screen.
                                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(movePos, 12, 0, 0));
                                aMap.moveCamera(update);
                            }
                            // index is the track point at the marker: the route point nearest
                            // to it from the last one shown onward, so it follows the position
                            // however many callbacks the move takes.
                            index += SpatialRelationUtil.calShortestDistancePoint(routePoints.subList(index, routePoints.size()), movePos).first;
                            if (speedInfoWindowLayout != null && tvSpeed != null) {
                                tvSpeed.setText(String.valueOf(trackArray.get(index).speed));
                            }
                            // A leftDistance of zero ends playback. Otherwise meters become
                            // kilometers: 2500 gives "2.50".
                            if (leftDistance == 0) {
                                stopMove();
                                tvTrackRoute.setText("抵达终点");
                            } else {
                                DecimalFormat df = new DecimalFormat(".00");
                                String left = df.format(leftDistance / 1000);
                                tvTrackRoute.setText("剩余:" + left + "公里");
                            }
                            tvTrackTime.setText(trackArray.get(index).curTime); //时间
                        }
                    });
                }
            });
            //开始轨迹模拟
            smoothMarker.startSmoothMove();
            // isMoving is set after the move starts, and the play button uses it to choose between
            // starting and pausing.
            isMoving = true;
        }
    }

    /**
     *  停止路线模拟 */
    private void stopMove() {
        // Does nothing before the first playback; otherwise it pauses the marker where it is and
        // swaps the button icon back.
        if (smoothMarker != null) {
            btPlayRoute.setBackgroundResource(R.drawable.zanting_icon);
            smoothMarker.stopMove();
            isMoving = false;
        }
    }

    /**
     * With selection 2, marker 1 goes through onMarkerClick, which updates the index, icons,
     * buttons and address. No selection or index 0 returns at once.
     */
    private void previousButtonPressed() {
        if (selectedMarkerIndex == -1 || selectedMarkerIndex <= 0) {
            return;
        }
        Marker previousRouteMarker = stopMarkers.get(selectedMarkerIndex - 1);
        this.onMarkerClick(previousRouteMarker);
    }

    /**
     * At the last stop, or with no selection, this returns; otherwise the next marker is selected
     * as if it were tapped.
     */
    private void nextButtonPressed() {
        if (selectedMarkerIndex == -1 || selectedMarkerIndex >= stopMarkers.size() - 1) {
            return;
        }

        Marker nextRouteMarker = stopMarkers.get(selectedMarkerIndex + 1);
        this.onMarkerClick(nextRouteMarker);
    }

    /**
     * For three stops, index 0 disables previous and enables next, 1 enables both, and 2 disables
     * next and enables previous. A single stop hits the first branch and disables both.
     */
    private void updateStopPreviousAndNextSattus(int selectedIndex) {
        if (selectedIndex == 0) {
            btStopPrevious.setEnabled(false);
            btStopPrevious.setBackgroundResource(R.drawable.common_btn_major_unuse);
            if (stopMarkers.size() > 1) {
                btStopNext.setEnabled(true);
                btStopNext.setBackgroundResource(R.drawable.common_btn_major_blue);
            } else {
                btStopNext.setEnabled(false);
                btStopNext.setBackgroundResource(R.drawable.common_btn_major_unuse);
            }
        } else if (selectedIndex == stopMarkers.size() - 1) {
            btStopNext.setEnabled(false);
            btStopNext.setBackgroundResource(R.drawable.common_btn_major_unuse);

            if (selectedIndex > 0) {
                btStopPrevious.setEnabled(true);
                btStopPrevious.setBackgroundResource(R.drawable.common_btn_major_blue);
            } else {
                btStopPrevious.setEnabled(false);
                btStopPrevious.setBackgroundResource(R.drawable.common_btn_major_unuse);
            }
        } else {
            btStopPrevious.setEnabled(true);
            btStopPrevious.setBackgroundResource(R.drawable.common_btn_major_blue);
            btStopNext.setEnabled(true);
            btStopNext.setBackgroundResource(R.drawable.common_btn_major_blue);
        }
    }

    /**
     * Projects the position to screen pixels. With screenWidth 1080, x at or below 70 or at or
     * above 1010 counts as close, as do the dp-adjusted top and bottom bands.
     */
    private boolean isMarkerPositionCloseToScreenBorder(LatLng pos) {
        if (aMap != null) {
            Point screenLocation = aMap.getProjection().toScreenLocation(pos);
            if (screenLocation.x <= DistanceBetweenMapBoundsAndScreenBorders
                    || screenLocation.x >= screenWidth - DistanceBetweenMapBoundsAndScreenBorders
                    || (screenLocation.y <= 140 + SysUtils.Dp2Px(mContext, 55))
                    || (screenLocation.y >= screenHeight - DistanceBetweenMapBoundsAndScreenBorders - SysUtils.Dp2Px(mContext, 50))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search by equals that returns the first match, and -1 for a null marker, a null or
     * empty list, or no match.
     */
    private int findMarkerFromStopMarkers(Marker srcMarker, List<Marker> stopMarkers) {
        if (srcMarker == null || stopMarkers == null || stopMarkers.size() == 0) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < stopMarkers.size(); i++) {
            if (srcMarker.equals(stopMarkers.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 方法必须重写 */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each lifecycle callback forwards to MapView after super, so the map saves its state,
        // pauses, resumes and frees itself with the activity.
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * The extra keys must match those read in initData.
     */
    public static void invoke(Activity activity, String carId, String plate, String startTime, String endTime){
        Intent intent = new Intent(activity, MyCarSpeedDetailActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("plate", plate);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        activity.startActivity(intent);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Start, end and moving-car markers return false, leaving the tap to the map's default
        // handling; all other markers are treated as stop markers.
        if (marker.equals(startMarker) || marker.equals(endMarker) || (smoothMarker != null && marker.equals(smoothMarker.getMarker()))) {
            return false;
        } else {
            // Playback pauses so the selected stop and its panel stay in view.
            if (isMoving) {
                stopMove();
            }

            selectedMarkerIndex = findMarkerFromStopMarkers(marker, stopMarkers);
            updateStopPreviousAndNextSattus(selectedMarkerIndex);

            // The tapped marker gets the selected icon and every other stop marker gets the plain
            // icon again, so at most one looks selected.
            for (Marker m : stopMarkers) {
                if (m.equals(marker)) {
                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.tldian_icon));
                } else {
                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.biaodian_icon));
                }
            }
            llTrackPanel.setVisibility(View.GONE);
            if (aMap != null) {
                // The tapped marker is stored so onRegeocodeSearched, which runs later, knows
                // which stay point to show; the stop panel is filled only then.
                this.marker = marker;
                LatLng position = marker.getPosition();
                getAddress(new LatLonPoint(position.latitude, position.longitude));
            }
        }
        // Returning true consumes the tap, so no info window opens for stop markers.
        return true;
    }

    public void getAddress(LatLonPoint latLonPoint) {
        // Searches within a 200 radius in AMap coordinates; the result arrives asynchronously in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // CODE_AMAP_SUCCESS is the success code this search listener receives; any other code leaves the stop
        // panel unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if ((regeocodeResult != null)
                    && (regeocodeResult.getRegeocodeAddress() != null)
                    && (regeocodeResult.getRegeocodeAddress()
                    .getFormatAddress() != null)) {
                String addressName = regeocodeResult.getRegeocodeAddress()
                        .getFormatAddress();

                if (marker != null) {
                    LatLng position = marker.getPosition();
                    //遍历停留点数组
                    for (CarStopPoint stopPoint:trackRect.stayPoint) {
                        // Exact double comparison works because each stop marker was placed from
                        // these same y and x values; if no stay point matches, the panel stays as
                        // it was.
                        if(stopPoint.y == position.latitude && stopPoint.x == position.longitude){
                            tvStopStart.setText(stopPoint.startTime);
                            tvStopEnd.setText(stopPoint.endTime);
                            tvStopPeriod.setText(stopPoint.time);
                            tvStopPosition.setText(addressName);
                            llStopPanel.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                }

            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map reverses a marker tap, showing the track panel and hiding the stop
        // panel, but only after a load with points.
        if (flag) {
            llTrackPanel.setVisibility(View.VISIBLE);
            llStopPanel.setVisibility(View.GONE);
        }

    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        // One dialog is created and reused for every load; being cancelable lets the user close it
        // before the response arrives.
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    private void dissmissProgressDialog() {
        // Does nothing if the dialog was never shown.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
}
