/*
 * Shows one car's latest reported position on an AMap map as a marker whose icon is a rendered
 * info panel, and keeps it current by polling. initData posts a track request for the plate passed
 * by invoke. onSuccess keeps the rows, and initMarkerData places the marker from the first one,
 * moves the camera and starts a reverse-geocode lookup. When onRegeocodeSearched returns, the area
 * and address strings are stored and the marker icon is rebuilt through getInfoWindow so the panel
 * shows them. While the screen is resumed, a Timer ticks every 20 seconds and calls initData again
 * through the Handler.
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
import android.widget.ImageView;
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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.priravio.transport.R;
import com.priravio.transport.data.MyCarTrackItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.MyCarTracksRequest;
import com.priravio.transport.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  车辆位置
 */
public class MyCarLocationActivity extends ParentActivity implements AMap.OnMarkerClickListener,
		GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {

	private MapView mapView;
	private AMap aMap;
	private UiSettings mUiSettings;//定义一个UiSettings对象
	private GeocodeSearch geocoderSearch;

	private TextView realTrafficButton;
	private TextView zoomOutButton, zoomInButton;

	private List<MyCarTrackItem> myCarTracks;

	/**
	 * Created once by initMarkerData and reused afterwards. It is also replaced by whichever
	 * marker onMarkerClick receives.
	 */
	private Marker marker = null;
	/**
	 * carArea and carLocation hold the last reverse-geocode text, which getInfoWindow draws into
	 * the marker icon. Until a lookup succeeds they stay empty and the panel shows blank lines.
	 */
	String carArea = "";
	String carLocation = "";
	/**
	 * Starts false, so the traffic layer is off when updateRealTraffic first runs in initView.
	 */
	private boolean realTrafficFlag = false;

	private Timer timer;
	private TimerTask timerTask;

	// 刷新间隔时间(ms)
	private static final int INTERVAL = 20 * 1000;

	/**
	 * Built with the activity on the main thread, so messages sent from the Timer's background
	 * thread are handled here and initData runs on the UI thread. A what value of 1 is the refresh
	 * tick.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					initData();
					break;
				}
			}

			super.handleMessage(msg);
		}
	};


	@Override
	protected int getLayoutId() {
		return R.layout.my_car_location_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		mTitleView.setTitleName("车辆位置");

		realTrafficButton = (TextView) findViewById(R.id.real_traffic_button);
		realTrafficButton.setOnClickListener(this);

		zoomOutButton = (TextView) findViewById(R.id.zoom_out_button);
		zoomOutButton.setOnClickListener(this);

		zoomInButton = (TextView) findViewById(R.id.zoom_in_button);
		zoomInButton.setOnClickListener(this);


		mapView = (MapView) findViewById(R.id.amapView);

		// MapView needs onCreate with the saved state before getMap is used. The lifecycle
		// overrides below forward the other calls it needs.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
		}
		mUiSettings.setCompassEnabled(true);//显示指南针
		mUiSettings.setZoomControlsEnabled(false);//不显示缩放按钮
		aMap.setMyLocationEnabled(true);
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);//设置为普通地图
		aMap.setOnMarkerClickListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		updateRealTraffic();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.real_traffic_button: {
				// Each click flips the flag and reapplies it, so the traffic display alternates
				// between on and off.
				realTrafficFlag = !realTrafficFlag;

				updateRealTraffic();

				break;
			}

			case R.id.zoom_in_button: {
				changeCamera(CameraUpdateFactory.zoomIn(), null);
				break;
			}

			case R.id.zoom_out_button: {
				changeCamera(CameraUpdateFactory.zoomOut(), null);
				break;
			}
		}
	}

	@Override
	protected void initData() {

		// The plate comes from the "carPlate" extra set by invoke. An empty plate sends no request
		// but still prepares the list.
		String carPlate = getIntent().getStringExtra("carPlate");

		if(!carPlate.isEmpty()) {
			MyCarTracksRequest carTracksRequest = new MyCarTracksRequest(mContext, carPlate);
			// CAR_TRACKS_REQUEST is the only id onSuccess acts on. Change both places together.
			carTracksRequest.setRequestId(IRequest.CAR_TRACKS_REQUEST);

			mHttp.post(carTracksRequest, this);
		}

		// The list is created on the first load only, after the request is posted (the response
		// arrives later, on a callback); a timer tick keeps the rows the marker shows.
		if (myCarTracks == null) myCarTracks = new ArrayList<>();
	}


	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		if (response.success && requestId == IRequest.CAR_TRACKS_REQUEST) {
			// A refresh with rows replaces the list contents, so only the latest response's rows are
			// kept; one without rows keeps those the marker still shows.
			if (response.rows == null || response.rows.size() == 0) {
				ToastUtil.show(this, response.info);
			} else {
				myCarTracks.clear();
				myCarTracks.addAll(response.rows);

				// Only the first row drives the marker. Later rows are kept in the list but not
				// drawn.
				initMarkerData(myCarTracks.get(0));
			}
		} else {
			ToastUtil.show(this, response.info);
		}
	}

	/**
	 * 初始化Marker
	 */
	private void initMarkerData(MyCarTrackItem location) {

		// Rows carry longitude in x and latitude in y, so the values are swapped into LatLng's
		// (latitude, longitude) order.
		LatLng markPosition = new LatLng(location.y, location.x);

		// The icon is a bitmap of the inflated panel, so it is regenerated on every update. The
		// panel's text cannot change any other way.
		if (marker == null) {
			View infoWindowView = getInfoWindow();

			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(infoWindowView);
			MarkerOptions markerOptions = new MarkerOptions();

			markerOptions.icon(markerIcon);
			markerOptions.position(markPosition);

			marker = aMap.addMarker(markerOptions);

		} else {
			View infoWindowView = getInfoWindow();

			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(infoWindowView);

			marker.setIcon(markerIcon);
			marker.setPosition(markPosition);
		}

		// The lookup is asynchronous. Its result redraws the icon later with the new area and
		// address, while this call still shows the previous ones.
		getAddress(new LatLonPoint(markPosition.latitude, markPosition.longitude));

		// Centers on the car at zoom 12 with no tilt and bearing 0 on every refresh, which also
		// resets any zoom applied with the buttons in between.
		CameraUpdate position = CameraUpdateFactory.newCameraPosition(new CameraPosition(markPosition, 12, 0, 0));
		aMap.moveCamera(position);
	}

	/**
	 * Schedules the tick to fire first after INTERVAL and then every INTERVAL, so the first
	 * refresh after resuming comes 20 s later rather than immediately.
	 */
	private void startTimer() {

		if (null == timer) {
			timer = new Timer();
		}
		if (null == timerTask) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
		}
		if (null != timer && null != timerTask) {
			timer.schedule(timerTask, INTERVAL, INTERVAL);
		}
	}

	/**
	 * Cancels and drops both objects, because a cancelled Timer or TimerTask cannot be scheduled
	 * again. startTimer then builds fresh ones on the next resume.
	 */
	private void stopTimer() {

		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTimer();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Polling runs only between onResume and onPause, so a paused screen sends no track
		// requests.
		stopTimer();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("MyCarLocationActivity", "execute destory function");
		mapView.onDestroy();
	}

	public static void invoke(Activity activity, String carPlate) {
		Intent intent = new Intent(activity, MyCarLocationActivity.class);
		intent.putExtra("carPlate", carPlate);

		activity.startActivity(intent);
	}

	/**
	 * 自定义infowindow的显示内容
	 **/
	private View getInfoWindow() {
		// Reads the first row, the same one initMarkerData positions the marker from.
		MyCarTrackItem trackInfo = myCarTracks.get(0);

		View view = getLayoutInflater().inflate(R.layout.my_car_location_window, null);
		TextView carPlateText = (TextView) view.findViewById(R.id.tv_car_plate);
		if (trackInfo != null) {
			SpannableString carPlate = new SpannableString(trackInfo.plate);
			carPlateText.setText(carPlate);
		} else {
			carPlateText.setText("");
		}

		TextView positionTimeText = (TextView) view.findViewById(R.id.tv_position_time);
		if (trackInfo != null) {
			SpannableString positionTime = new SpannableString(trackInfo.uploadTime);
			positionTimeText.setText(positionTime);
		} else {
			positionTimeText.setText("");
		}

		TextView carSpeedText = (TextView) view.findViewById(R.id.tv_car_speed);
		if (trackInfo != null) {
			SpannableString carSpeed = new SpannableString(String.valueOf(trackInfo.carState));
			carSpeedText.setText(carSpeed);
		} else {
			carSpeedText.setText("");
		}

		TextView carStatusText = (TextView) view.findViewById(R.id.tv_car_status);
		if (trackInfo != null) {
			// An accState of 0 shows 熄火 and selects the gray icon below. Any other value shows 点火
			// and the normal icon.
			SpannableString carStatus = new SpannableString(trackInfo.accState == 0 ? "熄火" : "点火");
			carStatusText.setText(carStatus);
		} else {
			carStatusText.setText("");
		}

		TextView carAreaText = (TextView) view.findViewById(R.id.tv_car_area);
		if (carArea != "") {
			SpannableString carArea = new SpannableString(this.carArea);
			carAreaText.setText(carArea);
		} else {
			carAreaText.setText("");
		}

		TextView carLocationText = (TextView) view.findViewById(R.id.tv_car_location);
		if (carLocation != "") {
			SpannableString carLocation = new SpannableString(this.carLocation);
			carLocationText.setText(carLocation);
		} else {
			carLocationText.setText("");
		}

		ImageView icon = (ImageView) view.findViewById(R.id.iv_location_icon);
		if(trackInfo.accState == 0) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.car_track_gray_icon));
		} else {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.car_track_icon));
		}

		// Turns the car icon by the row's direct value, which View.setRotation takes as degrees
		// clockwise.
		icon.setRotation((float) trackInfo.direct);

		return view;
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		if (aMap != null) {
			this.marker = marker;
			LatLng markPosition = marker.getPosition();
			getAddress(new LatLonPoint(markPosition.latitude, markPosition.longitude));
		}

		return true;
	}


	/**
	 * 响应逆地理编码
	 */
	public void getAddress(LatLonPoint latLonPoint) {

		// Searches within 200 meters of the point in AMap coordinates. The answer comes back in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}


	/**
	 * 逆地理编码查询回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

		// Results are applied only when rCode is CODE_AMAP_SUCCESS and a formatted address is present. All
		// other results leave the text unchanged.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				RegeocodeAddress address = result.getRegeocodeAddress();

				// 没有道路信息时道路名为空
				List<RegeocodeRoad> roads = address.getRoads();
				String roadName = (roads == null || roads.isEmpty()) ? "" : roads.get(0).getName();

				// The area is province then city, and the address is district, township, first
				// road and building, joined with no separators. For example, district D, township
				// T, no road and building B give "DTB".
				String areaName = address.getProvince() + address.getCity();
				String addressName = address.getDistrict() + address.getTownship()
						+ roadName + address.getBuilding();

				// The text is stored only when a marker exists, and the icon is rebuilt so the
				// panel shows it.
				if (marker != null) {
					carArea = areaName;
					carLocation = addressName;

					View infoWindowView = getInfoWindow();
					BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(infoWindowView);

					marker.setIcon(markerIcon);
				}
			}
		}
	}

	/**
	 * Sets both the map's traffic layer and the button image from realTrafficFlag, so the two
	 * always match.
	 */
	private void updateRealTraffic() {
		if (realTrafficFlag) {
			aMap.setTrafficEnabled(true);// 显示实时交通状况

			realTrafficButton.setBackgroundResource(R.drawable.traffic_open_icon);
		} else {
			aMap.setTrafficEnabled(false);// 关闭实时交通状况

			realTrafficButton.setBackgroundResource(R.drawable.traffic_close_icon);
		}
	}

	/**
	 * Animates the camera over 500 ms. The zoom buttons pass null, so nothing runs when the
	 * animation ends or is cancelled.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {

		aMap.animateCamera(update, 500, callback);
	}


}
