/*
 * Shows each row of the car-locations reply as a map marker labelled with its plate, and reloads
 * the set every 15 seconds while the fragment is resumed. initData posts the request, onSuccess
 * refills myCarTracks and passes it to addMarkers, and the Timer re-enters initData through
 * handler. A marker click stores the marker and starts a reverse geocode. onRegeocodeSearched then
 * fills carArea and carLocation and opens the info window, which getInfoWindow builds from the
 * track at the marker's title index. The window's two buttons open the route or single-car
 * activity for the plate in their tag.
 */
package com.priravio.transport.fragmet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.priravio.transport.activity.MyCarLocationActivity;
import com.priravio.transport.activity.MyCarTrackActivity;
import com.priravio.transport.data.MyCarTrackItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.MyCarTracksRequest;
import com.priravio.transport.utils.ToastUtil;
import com.umeng.common.message.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyCarTracksFragmentBakup extends BaseFragment implements
		AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, View.OnClickListener {

	private MapView mapView; // 地图控件
	private AMap aMap; // 地图对象
	/**
	 * Marker last clicked; onRegeocodeSearched opens the info window on it once its address
	 * arrives.
	 */
	private Marker marker = null;
	private GeocodeSearch geocoderSearch;
	private boolean flag = true;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Camera as it was just before the latest redraw; addMarkers puts it back on every load after
	 * the first.
	 */
	private CameraPosition cameraPosition;
	/**
	 * Both first delay and period in milliseconds, so the first timed reload comes 15000 ms after
	 * resume.
	 */
	private static final int INTERVAL = 15000;
	/**
	 * Rows of the latest reply; each marker's title is its index in this list.
	 */
	private List<MyCarTrackItem> myCarTracks;

	/**
	 * Address text from the latest reverse geocode, shown in the next info window and cleared when
	 * an info window is clicked.
	 */
	private String carArea = "";
	private String carLocation = "";

	private String carId = "";
	private String carPlate = "";
	
	/**
	 * Counts completed marker redraws on the current map; only the first one lets the map fit all
	 * markers.
	 */
	private int loop = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.my_car_locations_activity, container, false);

		mapView = (MapView) view.findViewById(R.id.amapView);
		// The MapView gets each lifecycle call from the fragment: onCreate here, then onResume,
		// onPause, onSaveInstanceState and onDestroyView below.
		mapView.onCreate(savedInstanceState);
		// A view recreated from the back stack brings a new map, which is set up afresh.
		if (aMap != mapView.getMap()) {
			aMap = mapView.getMap();
			loop = 0;
			aMap.setMyLocationEnabled(true);
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);
			// Reverse geocode answers arrive in onRegeocodeSearched.
			geocoderSearch = new GeocodeSearch(getActivity());
			geocoderSearch.setOnGeocodeSearchListener(this);
		}
		// A new list per view; onSuccess clears and refills it before markers index into it.
		myCarTracks = new ArrayList<MyCarTrackItem>();
		return view;
	}

	@Override
	protected void initData() {
		MyCarTracksRequest carTracksRequest = new MyCarTracksRequest(
				getActivity(), "");
		carTracksRequest.setRequestId(IRequest.CAR_LOCATIONS_REQUEST);
		// The reply comes back to onSuccess or onFailure with CAR_LOCATIONS_REQUEST as its id.
		mHttp.post(carTracksRequest, this);
	}

	/**
	 * The task posts message 1 instead of calling initData itself, so the request starts on the
	 * handler's thread rather than on the Timer thread.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
		}
		// First run after INTERVAL and then every INTERVAL: 15000 ms after resume, 30000 ms, and
		// so on.
		if (timer != null && timerTask != null)
			timer.schedule(timerTask, INTERVAL, INTERVAL);
	}

	/**
	 * Both fields are nulled after cancel because a cancelled Timer or TimerTask cannot be
	 * scheduled again; the next startTimer builds new ones.
	 */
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
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.e("MyCarTracksFragement", "execute resume function");
		// Timed reloads run only between resume and pause.
		startTimer();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.e("MyCarTracksFragement", "execute pause function");
		stopTimer();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e("MyCarTracksFragement", "execute destory function");
		mapView.onDestroy();
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		if (response.success && requestId == IRequest.CAR_LOCATIONS_REQUEST) {

			// Cleared before the refill so marker indices refer only to the newest rows.
			this.myCarTracks.clear();

			if (response.rows == null || response.rows.size() == 0) {
				ToastUtil.show(getActivity(), R.string.no_result);
			} else {
				this.myCarTracks.addAll(response.rows);
				if (this.myCarTracks.size() > 0) {
					// Captured before addMarkers clears the map, so a timed reload keeps the
					// user's pan and zoom.
					cameraPosition = aMap.getCameraPosition();
					addMarkers(this.myCarTracks);
				}
			}
		} else {
			// Also reached for a successful reply under another request id, which shows its info
			// text.
			ToastUtil.show(getActivity(), response.info);
		}

	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		Log.e("MyCarTracksFragement", String.valueOf(error.getMessage()));
	}

	/**
	 * Removes everything from the map, then draws one marker per track with an icon rendered from
	 * a popup layout that holds the plate.
	 */
	private void addMarkers(List<MyCarTrackItem> tracks) {
		aMap.clear();
		ArrayList<MarkerOptions> options=new ArrayList<MarkerOptions>();
		for (int i = 0; i < tracks.size(); i++) {
			MyCarTrackItem trackItem = tracks.get(i);
			
			View view=View.inflate(getActivity(), R.layout.custom_amap_popup, null);
			
			TextView tv=(TextView) view.findViewById(R.id.tv_location_text);
			tv.setText(trackItem.plate);
			
			BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
			
			// y is taken as latitude and x as longitude.
			LatLng mark = new LatLng(trackItem.y, trackItem.x);
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(mark);
			markerOptions.icon(icon);
			// getInfoWindow parses this back, so the marker titled "3" reads myCarTracks.get(3).
			markerOptions.title(String.valueOf(i));
			
			options.add(markerOptions);
		}
		// 仅首次加载时让地图移动以显示全部标记
		if(loop==0){
			// Passing true lets AMap move the camera so all added markers are in view.
			aMap.addMarkers(options, true);
		}else{
			aMap.addMarkers(options, false);
		}
		// Later loads restore the camera saved in onSuccess, undoing any move caused by drawing
		// the new markers.
		if (loop > 0 && cameraPosition != null) {
			CameraUpdate update = CameraUpdateFactory
					.newCameraPosition(cameraPosition);
			aMap.moveCamera(update);
		}
		loop+=1;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returns null; the window comes entirely from getInfoWindow.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Runs when showInfoWindow is called on the clicked marker; the view is built from the row
		// at the marker's title index.
		View view = this.getActivity().getLayoutInflater()
				.inflate(R.layout.my_car_track_window, null);
		int no = Integer.parseInt(marker.getTitle());
		MyCarTrackItem trackInfo = myCarTracks.get(no);

		renderInfoWindow(marker, trackInfo, view);
		return view;
	}

	/**
	 * Fills each field from trackInfo, or blanks it when trackInfo is null; area and location come
	 * from the fragment's last geocode, not from trackInfo.
	 */
	public void renderInfoWindow(Marker marker, MyCarTrackItem trackInfo,
			View view) {
		// car plate
		TextView carPlateText = ((TextView) view
				.findViewById(R.id.tv_car_plate));
		if (trackInfo != null) {
			SpannableString carPlate = new SpannableString(trackInfo.plate);
			carPlateText.setText(carPlate);
		} else {
			carPlateText.setText("");
		}

		// position time
		TextView positionTimeText = ((TextView) view
				.findViewById(R.id.tv_position_time));
		if (trackInfo != null) {
			SpannableString positionTime = new SpannableString(
					trackInfo.uploadTime);
			positionTimeText.setText(positionTime);
		} else {
			positionTimeText.setText("");
		}

		// car speed
		TextView carSpeedText = ((TextView) view
				.findViewById(R.id.tv_car_speed));
		if (trackInfo != null) {
			// carState is shown as number text in the speed field.
			SpannableString carSpeed = new SpannableString(
					String.valueOf(trackInfo.carState));
			carSpeedText.setText(carSpeed);
		} else {
			carSpeedText.setText("");
		}

		// car status
		TextView carStatusText = ((TextView) view
				.findViewById(R.id.tv_car_status));
		if (trackInfo != null) {
			// accState 0 shows the engine-off text; any other value shows the engine-on text.
			SpannableString carStatus = new SpannableString(
					trackInfo.accState == 0 ? "熄火" : "点火");
			carStatusText.setText(carStatus);
		} else {
			carStatusText.setText("");
		}

		// car area
		TextView carAreaText = ((TextView) view.findViewById(R.id.tv_car_area));
		if (carArea != "") {
			SpannableString carArea = new SpannableString(this.carArea);
			carAreaText.setText(carArea);
		} else {
			carAreaText.setText("");
		}

		// car location
		TextView carLocationText = ((TextView) view
				.findViewById(R.id.tv_car_location));
		if (carLocation != "") {
			SpannableString carLocation = new SpannableString(this.carLocation);
			carLocationText.setText(carLocation);
		} else {
			carLocationText.setText("");
		}

		// Both buttons carry the plate as their tag, and onClick reads it back with getTag.
		Button carRouteButton = ((Button) view.findViewById(R.id.bt_car_route));
		carRouteButton.setOnClickListener(this);
		if (trackInfo != null) {
			carRouteButton.setTag(trackInfo.plate);
		}

		Button carTrackButton = ((Button) view.findViewById(R.id.bt_car_track));
		carTrackButton.setOnClickListener(this);
		if (trackInfo != null) {
			carTrackButton.setTag(trackInfo.plate);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (aMap != null) {
			this.marker = marker;
			LatLng position = marker.getPosition();
			LatLonPoint lp = new LatLonPoint(position.latitude,
					position.longitude);
			getAddress(lp);
		}
		return true;
	}

	/**
	 * 
	 * 发起逆地理编码请求
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// 地理编码查询回调

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 逆地理编码查询回调
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// A failure code or an empty result is ignored, and the window stays closed.
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeAddress addressResult = result.getRegeocodeAddress();
				// area joins province and city; address joins district, township, the first road
				// name (empty when there are no roads) and building.
				String area = addressResult.getProvince()
						+ addressResult.getCity();
				String address = addressResult.getDistrict()
						+ addressResult.getTownship()
						+ (addressResult.getRoads().isEmpty() ? "" : addressResult.getRoads().get(0).getName())
						+ addressResult.getBuilding();

				if (marker != null) {
					carArea = area;
					carLocation = address;

					// Triggers getInfoWindow, which now reads the new carArea and carLocation.
					marker.showInfoWindow();
				}
			}
		}

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Clicking the window closes it and clears the address, so the next window is blank until
		// its own lookup answers.
		marker.hideInfoWindow();
		this.carArea = "";
		this.carLocation = "";

		this.carId = "";
		this.carPlate = "";
	}

	/**
	 * Built with the no-argument constructor, so messages run on the thread that created the
	 * fragment; what 1 comes from the timer task and starts a reload.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e("MyCarTracksFragement", "update car tracks");
				initData();
				break;
			default:
				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_car_route:
			Log.e("MyCarTrackFragement", "车辆轨迹");

			// Today's date in yyyy-MM-dd form is passed as both the start and the end argument.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();

			String timeStr = formatter.format(date);

			MyCarTrackActivity.invoke(getActivity(), v.getTag().toString(),
					timeStr, timeStr);
			break;
		case R.id.bt_car_track:
			Log.e("MyCarTrackFragement", "单车跟踪" + v.getTag().toString());
			// Opens single-car tracking for the plate held in the button's tag.
			MyCarLocationActivity.invoke(getActivity(), v.getTag().toString());
			break;
		default:
			break;
		}
	}
}
