/*
 * Loads one vehicle's recorded track for a date range and draws it on an AMap map, then can replay
 * it with a moving car marker. The plate and dates come from the Intent built by invoke, and
 * loadData posts the request. onSuccess drops consecutive repeated points, then drawRouteLine
 * draws the line, the start, end and stop markers, and fits the camera. The play button toggles
 * startMove and stopMove, whose move callback updates speed, remaining distance and time through
 * index. routePoints is rebuilt from trackArray in the same order, so one index serves both lists.
 * Tapping a stop marker highlights it, sets the previous and next buttons, and starts a reverse
 * geocode whose callback fills the stop panel.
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
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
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
import com.priravio.transport.net.request.MyCarTrackByPlateRequest;
import com.priravio.transport.utils.CommonUtil;
import com.priravio.transport.utils.SysUtils;
import com.priravio.transport.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
* @ClassName: MyCarTrackActivity
* @Description: 轨迹回放
*/
public class MyCarTrackActivity extends ParentActivity implements AMap.OnMapClickListener,
View.OnClickListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener {

	private static final int INTERVAL = 20000;
	/**
	 * Pixel margin used in two places: as padding when fitting the camera to the track bounds, and
	 * as the width of the border band in isMarkerPositionCloseToScreenBorder.
	 */
	private static final int DistanceBetweenMapBoundsAndScreenBorders = 70;

	private MapView mapView;
	private TextView tvTrackRoute;
	private TextView tvTrackTime;
	private LinearLayout llTopPanel;
	private LinearLayout llTrackPanel;
	private TextView tvCarPlate;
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

	private final int ROUTE_TYPE_DRIVE = 2;

	private AMap aMap;
	private Polyline routeLine;
	private SmoothMoveMarker smoothMarker;
	private Marker startMarker;
	private Marker endMarker;
	private Marker marker;
	/**
	 * Same order as trackRect.stayPoint, because drawRouteLine adds one marker per stay point in
	 * list order.
	 */
	private List<Marker> stopMarkers; // 停车点marker
	private CarTrackRect trackRect; // 线路全程
	/**
	 * Position of the selected marker in stopMarkers; -1 when nothing is selected or the tapped
	 * marker is not a stop marker.
	 */
	private int selectedMarkerIndex = -1;

	private ProgressDialog progDialog = null;
	/**
	 * One LatLng per trackArray entry, in the same order, so routePoints.get(i) and
	 * trackArray.get(i) describe the same fix.
	 */
	private List<LatLng> routePoints;
	private List<MyCarTrackInfo> trackArray;


	/**
	 * True only after a successful response with at least one row; onMapClick checks it before
	 * showing the track panel.
	 */
	private boolean flag = false;
	private String plate = "";
	private String startTime = "";
	private String endTime = "";

	private LinearLayout speedInfoWindowLayout;
	private TextView tvSpeed;

	private boolean isMoving = false;
	/**
	 * Track point reached during replay; it is reset to 0 by startMove and read by the move
	 * callback to pick speed and time.
	 */
	private int index = 0;
	/**
	 * Full display size in pixels from the display metrics, not the map view's size; used only by
	 * the border check.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	private GeocodeSearch geocoderSearch;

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
		llTrackPanel = (LinearLayout) findViewById(R.id.ll_track_panel);
		tvFromTime = (TextView) findViewById(R.id.tv_track_fromtime);
		tvToTime = (TextView) findViewById(R.id.tv_track_totime);
		tvFromTime.setOnClickListener(this);
		tvToTime.setOnClickListener(this);
		btPlayRoute = (Button) findViewById(R.id.bt_play_route);
		btPlayRoute.setOnClickListener(MyCarTrackActivity.this);
		btPlayRoute.setEnabled(false);

		llStopPanel = (LinearLayout) findViewById(R.id.ll_stop_panel);
		tvStopStart = (TextView) findViewById(R.id.tv_stop_start);
		tvStopEnd = (TextView) findViewById(R.id.tv_stop_end);
		tvStopPeriod = (TextView) findViewById(R.id.tv_stop_period);
		tvStopPosition = (TextView) findViewById(R.id.tv_stop_position);
		btStopPrevious = (Button) findViewById(R.id.bt_stop_previous);
		btStopPrevious.setOnClickListener(MyCarTrackActivity.this);
		btStopNext = (Button) findViewById(R.id.bt_stop_next);
		btStopNext.setOnClickListener(MyCarTrackActivity.this);

		mapView = (MapView) findViewById(R.id.amapView);
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setMyLocationEnabled(true); 
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			aMap.setOnMapClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMarkerClickListener(this);

			geocoderSearch = new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
			
			UiSettings mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomPosition(1);
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();  
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
		Display defaultDisplay = windowManager.getDefaultDisplay();   
		defaultDisplay.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	@Override
	protected void initData() {
		trackArray = new ArrayList<MyCarTrackInfo>();
		routePoints = new ArrayList<LatLng>();
		stopMarkers = new ArrayList<Marker>();

		plate = getIntent().getStringExtra("plate");
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
		tvCarPlate.setText(plate);
		tvFromTime.setText(startTime);
		tvToTime.setText(endTime);
		loadData();
	}

	/**
	 * Each of plate, start and end must be non-empty. The first empty one shows a toast and no
	 * request is sent. Otherwise the spinner stays up until onSuccess or onFailure dismisses it.
	 */
	private void loadData() {
		if (plate.isEmpty()) {
			ToastUtil.show(MyCarTrackActivity.this, "车牌号不能为空！");
			return;
		} else if (startTime.isEmpty()) {
			ToastUtil.show(MyCarTrackActivity.this, "起始时间不能为空！");
			return;
		} else if (endTime.isEmpty()) {
			ToastUtil.show(MyCarTrackActivity.this, "截止时间不能为空！");
			return;
		} else {
			showProgressDialog();
			MyCarTrackByPlateRequest routeRequest = new MyCarTrackByPlateRequest(
					mContext, plate, startTime, endTime);
			// onSuccess accepts the response only when it carries this id.
			routeRequest.setRequestId(IRequest.CAR_TRACK_BY_PLATE);
			mHttp.post(routeRequest, MyCarTrackActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_track_fromtime:
			final Calendar startCalendar = Calendar.getInstance();
			// The stored start date is parsed as yyyy-MM-dd to seed the picker; text that does not
			// parse falls back to today.
			SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date startDate = startFormat.parse(startTime);
				startCalendar.setTime(startDate);
			} catch (ParseException e) {
				e.printStackTrace();
				startCalendar.setTime(new Date());
			}
			// The calendar is set to 00:00:00 so the seed marks the start of the day.
			startCalendar.set(Calendar.HOUR_OF_DAY, 0);
			startCalendar.set(Calendar.MINUTE, 0);
			startCalendar.set(Calendar.SECOND, 0);
			CommonUtil.onDatePickerDialog(this, startCalendar,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
							DecimalFormat startFormat = new DecimalFormat("00");
							// monthOfYear is zero-based, so 1 is added, and "00" pads both fields.
							// For example, month 0 and day 5 give "-01-05" after the year.
							String time = year + "-"+ startFormat.format(monthOfYear + 1) + "-"+ startFormat.format(dayOfMonth);
							// Reloads only when the date really changed. A running replay is
							// stopped first so the car does not keep moving over a track that is
							// about to be replaced.
							if (!time.equals(startTime)) {
								startTime = time;
								tvFromTime.setText(startTime);
								if (isMoving) {
									stopMove();
								}
								loadData();
							}
						}
					}).show();
			break;
		case R.id.bt_play_route:
			if (!isMoving) {
				startMove();
			} else {
				stopMove();
			}
			break;
		case R.id.tv_track_totime:

			final Calendar endCalendar = Calendar.getInstance();
			SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date endDate = endFormat.parse(endTime);
				endCalendar.setTime(endDate);
			} catch (ParseException e) {
				e.printStackTrace();
				endCalendar.setTime(new Date());
			}
			// The end seed is set to 23:59:59, the last second of the chosen day.
			endCalendar.set(Calendar.HOUR_OF_DAY, 23);
			endCalendar.set(Calendar.MINUTE, 59);
			endCalendar.set(Calendar.SECOND, 59);
			CommonUtil.onDatePickerDialog(this, endCalendar,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view,
								int year, int monthOfYear, int dayOfMonth) {
							DecimalFormat startFormat = new DecimalFormat("00");
							String time = year + "-"
									+ startFormat.format(monthOfYear + 1) + "-"
									+ startFormat.format(dayOfMonth);
							if (!time.equals(endTime)) {
								endTime = time;
								tvToTime.setText(endTime);
								if (isMoving) {
									stopMove();
								}
								loadData();
							}
						}
					}).show();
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

	@Override
	public void onSuccess(int requestId, Response2 response) {
		super.onSuccess(requestId, response);

		dissmissProgressDialog();
		if (response != null) {
			// CAR_TRACK_BY_PLATE is the request id set in loadData. Responses carrying any other id are treated
			// as failures, which clears the top panel and shows response.info.
			if (response.success && requestId == IRequest.CAR_TRACK_BY_PLATE) {
				trackArray.clear();
				routePoints.clear();
				stopMarkers.clear();
				if (response.rows != null && response.rows.size() != 0) {
					flag = true;
					trackArray.addAll(response.rows);

					// Removes each point that has the same xx and yy as the one before it. The i--
					// compares the same point again with its new neighbour, so A,A,A,B becomes
					// A,B. Only exact double equality counts as a repeat.
					for (int i = 0; i < trackArray.size() - 1; i++) {
						if (trackArray.get(i + 1).xx == trackArray.get(i).xx
								&& trackArray.get(i + 1).yy == trackArray
										.get(i).yy) {
							trackArray.remove(i + 1);
							i--;
						}
					}

					// The response attributes give the bounds, the total distance and the stay
					// points; the line, camera, summary and stop panel all read from them.
					trackRect = (CarTrackRect) response.attributes;
					drawRouteLine(trackArray, trackRect);

					btPlayRoute.setEnabled(true);

					// 总路程
					DecimalFormat df = new DecimalFormat(".00");
					String totalDistance = df.format(trackRect.distance);
					tvTrackRoute.setText("全程：" + totalDistance + "公里");
					// The first remaining point's time is shown before any replay starts.
					tvTrackTime.setText(trackArray.get(0).curTime);
					llTopPanel.setVisibility(View.VISIBLE);
				} else {
					flag = false;
					btPlayRoute.setEnabled(false);
				}
			} else {
				// A response that fails or has any other request id disables play, clears and
				// hides the summary, and shows the server's info text.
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
	 * The layout is built on first use and reused after that. tvSpeed is kept in a field so the
	 * move callback can update the text already shown.
	 */
	private View getInfoWindowView(Marker marker) {
		if (speedInfoWindowLayout == null) {
			speedInfoWindowLayout = new LinearLayout(this);
			speedInfoWindowLayout.setOrientation(LinearLayout.VERTICAL);
			speedInfoWindowLayout.setPadding(20, 20, 20, 35);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
			tvSpeed = new TextView(this);
			tvSpeed.setTextColor(getResources().getColor(R.color.orange));
			tvSpeed.setGravity(Gravity.CENTER_HORIZONTAL);
			tvSpeed.setLayoutParams(lp);

			TextView label = new TextView(this);
			label.setText("公里/时");
			label.setTextSize(14);
			label.setTextColor(getResources().getColor(R.color.white));
			label.setGravity(Gravity.CENTER_HORIZONTAL);
			label.setLayoutParams(lp);

			speedInfoWindowLayout.setBackgroundResource(R.drawable.shisu_icon);
			speedInfoWindowLayout.addView(tvSpeed);
			speedInfoWindowLayout.addView(label);
		}
		return speedInfoWindowLayout;
	}

	/**
	 * Requires a non-empty trackArray, since the first and last entries become the start and end
	 * markers. aMap.clear removes every overlay, and the smooth marker is dropped so startMove
	 * builds a fresh one on the new map.
	 */
	private void drawRouteLine(List<MyCarTrackInfo> trackArray,CarTrackRect rect) {
		aMap.clear();
		if (smoothMarker != null) {
			smoothMarker.getMarker().remove();
			smoothMarker = null;
		}

		PolylineOptions options = new PolylineOptions();
		options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture)); // 设置自定义纹理

		for (int i = 0; i < trackArray.size(); i++) {
			// LatLng takes latitude first, so yy is used as latitude and xx as longitude.
			LatLng routePoint = new LatLng(trackArray.get(i).yy, trackArray.get(i).xx);
			routePoints.add(routePoint);
		}

		options.addAll(routePoints);
		options.useGradient(true); // 是否分段采用颜色
		options.width(18);
		routeLine = aMap.addPolyline(options);

		// 起点
		LatLng startMarkPosition = new LatLng(trackArray.get(0).yy, trackArray.get(0).xx);
		BitmapDescriptor startMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.start);
		MarkerOptions startMarkerOptions = new MarkerOptions();
		startMarkerOptions.icon(startMarkerIcon);
		startMarkerOptions.position(startMarkPosition);
		startMarker = aMap.addMarker(startMarkerOptions);

		// 终点
		LatLng endMarkPosition = new LatLng(trackArray.get(trackArray.size() - 1).yy,trackArray.get(trackArray.size() - 1).xx);
		BitmapDescriptor endMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.end);
		MarkerOptions endMarkerOptions = new MarkerOptions();
		endMarkerOptions.icon(endMarkerIcon);
		endMarkerOptions.position(endMarkPosition);
		endMarker = aMap.addMarker(endMarkerOptions);

		// 标记停车点
		ArrayList<CarStopPoint> stopPoints = rect.stayPoint;
		if (stopPoints != null && stopPoints.size() > 0) {
			BitmapDescriptor stopIcon = BitmapDescriptorFactory.fromResource(R.drawable.biaodian_icon);
			for (CarStopPoint stopPoint : stopPoints) {
				LatLng stopPosition = new LatLng(stopPoint.y, stopPoint.x);
				MarkerOptions stopOptions = new MarkerOptions();
				stopOptions.position(stopPosition);
				stopOptions.icon(stopIcon);
				Marker stopMarker = aMap.addMarker(stopOptions);
				stopMarkers.add(stopMarker);
			}
		}

		// 将marker显示到窗口
		LatLngBounds bounds = new LatLngBounds(new LatLng(rect.miny,rect.minx), new LatLng(rect.maxy, rect.maxx));
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DistanceBetweenMapBoundsAndScreenBorders));
	}

	/**
	 * Does nothing until a route line has been drawn. Each call restarts from the first point and
	 * refits the camera to the whole track.
	 */
	private void startMove() {
		if (routeLine != null) {
			btPlayRoute.setBackgroundResource(R.drawable.bofang_icon);
			index = 0;

			LatLngBounds bounds = new LatLngBounds(new LatLng(trackRect.miny,trackRect.minx), new LatLng(trackRect.maxy, trackRect.maxx));
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DistanceBetweenMapBoundsAndScreenBorders));

			if (smoothMarker == null) {
				smoothMarker = new SmoothMoveMarker(aMap);
				smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.car_track_icon));
			}

			LatLng startPoint = routePoints.get(0);
			// Finds the route point nearest to the first point and replays from there. The subList
			// is a view backed by routePoints, so the set just before it changes routePoints
			// itself.
			Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(routePoints, startPoint);
			routePoints.set(pair.first, startPoint);
			List<LatLng> subList = routePoints.subList(pair.first, routePoints.size());
			Log.e("MyCarTrackActivity", "route points size:" + routePoints.size());

			smoothMarker.setPoints(subList);
			// The SmoothMoveMarker duration is in seconds, so every replay lasts 80 seconds
			// whatever the track length.
			smoothMarker.setTotalDuration(80);
			smoothMarker.getMarker().showInfoWindow();
			smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
				@Override
				public void move(final double distance) {
					// The UI is updated inside runOnUiThread, because views and the camera must be
					// touched on the main thread.
					MyCarTrackActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LatLng smoothMarkerPosition = smoothMarker.getMarker().getPosition();

							// Limit marker position
							if (smoothMarkerPosition.latitude < trackRect.miny 
									|| smoothMarkerPosition.latitude > trackRect.maxy
									|| smoothMarkerPosition.longitude < trackRect.minx
									|| smoothMarkerPosition.longitude > trackRect.maxx) {
								return;
							}
							boolean isCloseToBorder = isMarkerPositionCloseToScreenBorder(smoothMarkerPosition);
							// When the car nears the screen edge, the camera is recentred on it at
							// zoom 12 with no tilt or bearing.
							if (isCloseToBorder) {
								CameraUpdate position = CameraUpdateFactory.newCameraPosition(new CameraPosition(smoothMarkerPosition, 12, 0, 0));
								aMap.moveCamera(position);
							}
							// index is the track point at the marker: the route point nearest to
							// it from the last one shown onward, so it follows the position however
							// many callbacks the move takes.
							index += SpatialRelationUtil.calShortestDistancePoint(routePoints.subList(index, routePoints.size()), smoothMarkerPosition).first;
							// Speed and time read trackArray at the same index as routePoints,
							// which works because the two lists are parallel.
							if (speedInfoWindowLayout != null && tvSpeed != null) {
								tvSpeed.setText(String.valueOf(trackArray.get(index).speed));
							}
							// A remaining distance of 0 ends the replay: the button switches back
							// and the arrival text replaces the remaining distance.
							if (distance == 0) {
								stopMove();
								tvTrackRoute.setText("抵达终点");
							} else {
								DecimalFormat df = new DecimalFormat(".00");
								// The remaining distance is in metres and is divided by 1000 for
								// the kilometre label. For example, 2500 shows as "2.50".
								String leftDistance = df.format(distance / 1000);
								tvTrackRoute.setText("剩余:" + leftDistance + "公里");
							}
							tvTrackTime.setText(trackArray.get(index).curTime);
						}
					});
				}
			});
			smoothMarker.startSmoothMove();
			isMoving = true;
		}
	}

	/**
	 * Only acts when a smooth marker exists. index is kept, but startMove resets it, so playing
	 * again starts from the beginning.
	 */
	private void stopMove() {
		if (smoothMarker != null) {
			btPlayRoute.setBackgroundResource(R.drawable.zanting_icon);
			smoothMarker.stopMove();
			isMoving = false;
		}
	}

	/**
	 * Does nothing when no stop is selected or the first stop is selected. Otherwise onMarkerClick
	 * does the highlighting, button state and address lookup.
	 */
	private void previousButtonPressed() {
		if (selectedMarkerIndex == -1 || selectedMarkerIndex <= 0) {
			return;
		}
		Marker previous = stopMarkers.get(selectedMarkerIndex - 1);
		onMarkerClick(previous);
	}

	private void nextButtonPressed() {
		// Does nothing when no stop is selected or the last stop is selected.
		if (selectedMarkerIndex == -1 || selectedMarkerIndex >= (stopMarkers.size() - 1)) {
			return;
		}
		Marker next = stopMarkers.get(selectedMarkerIndex + 1);
		onMarkerClick(next);
	}

	/**
	 * Example with three stops: index 0 disables previous and enables next, index 2 does the
	 * reverse, and index 1 enables both. With one stop, index 0 disables both. With no stops, -1
	 * equals size - 1, so the second branch disables both.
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
		} else if (selectedIndex == (stopMarkers.size() - 1)) {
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
	 * Compares markers with equals and returns the first match. A null marker, a null or empty
	 * list, or no match gives -1.
	 */
	private int findMarkerFromStopMarkers(Marker marker, List<Marker> markers) {
		if (marker == null || markers == null || markers.size() == 0) {
			return -1;
		}
		for (int i = 0; i < markers.size(); i++) {
			if (marker.equals(markers.get(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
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
	 * The extra keys written here are the ones initData reads.
	 */
	public static void invoke(Activity context, String plate, String startTime, String endTime) {
		Intent intent = new Intent(context, MyCarTrackActivity.class);
		intent.putExtra("plate", plate);
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		context.startActivity(intent);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.equals(startMarker) || marker.equals(endMarker) 
				|| (smoothMarker != null && marker.equals(smoothMarker.getMarker()))) {
			return false;
		}
		if (isMoving) {
			stopMove();
		}
		selectedMarkerIndex = findMarkerFromStopMarkers(marker, stopMarkers);
		updateStopPreviousAndNextSattus(selectedMarkerIndex);

		// 标记停车点
		for (Marker stopMarker : stopMarkers) {
			if (stopMarker.equals(marker)) {
				stopMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.tldian_icon));
			} else {
				stopMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.biaodian_icon));
			}
		}
		llTrackPanel.setVisibility(View.GONE);

		if (aMap != null) {
			// Kept so the asynchronous geocode result can be matched to the tapped marker.
			this.marker = marker;
			LatLng markPosition = marker.getPosition();
			LatLonPoint latLonPoint = new LatLonPoint(markPosition.latitude, markPosition.longitude);
			getAddress(latLonPoint);
		}
		return true;
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(LatLonPoint latLonPoint) {
		// The lookup radius is 200 metres and the point is in AMap coordinates; the result arrives
		// in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				if (marker != null) {
					LatLng stopMarkerPosition = marker.getPosition();
					for (CarStopPoint stopPoint : trackRect.stayPoint) {
						if (stopPoint.y == stopMarkerPosition.latitude 
								&& stopPoint.x == stopMarkerPosition.longitude) {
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
	public void onMapClick(LatLng latlng) {
		if (flag) {
			llTrackPanel.setVisibility(View.VISIBLE);
			llStopPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * One dialog is created and reused for every request. It is cancelable, so the user can close
	 * it while the request is still running.
	 */
	private void showProgressDialog() {
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * Returns true inside a band along the screen edges: 70 px on the left and right, 55 dp plus
	 * 140 px at the top, and 70 px plus 50 dp at the bottom. For example, with a width of 1080, x
	 * of 70 or less or 1010 or more counts as close.
	 */
	private boolean isMarkerPositionCloseToScreenBorder(LatLng position) {
		if (aMap != null) {
			Projection projection = aMap.getProjection();
			Point point = projection.toScreenLocation(position);
			if (point.x <= DistanceBetweenMapBoundsAndScreenBorders
					|| point.x >= screenWidth - DistanceBetweenMapBoundsAndScreenBorders
					|| point.y <= (SysUtils.Dp2Px(mContext, 55) + DistanceBetweenMapBoundsAndScreenBorders * 2)
					|| point.y >= screenHeight - DistanceBetweenMapBoundsAndScreenBorders - SysUtils.Dp2Px(mContext, 50)) {
				return true;
			}
		}
		return false;
	}
}
