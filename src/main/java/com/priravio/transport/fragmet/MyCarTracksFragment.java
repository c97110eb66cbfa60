/*
 * Shows the latest positions of a set of cars as markers on a map and refreshes them every 15
 * seconds while the fragment is resumed. initData posts a locations request, and onSuccess hands
 * non-empty rows to updateMarkers. updateMarkers keeps one marker per plate in plateMarkerMap,
 * removes plates that disappeared and fits the camera on the first update only. While the fragment
 * is resumed, a Timer posts STOP_MOVE to the handler, which calls initData again; onPause cancels
 * the timer. Tapping a marker reverse-geocodes its position, and the callback fills the bottom
 * panel from the matching track row; tapping the map hides the panel.
 */
package com.priravio.transport.fragmet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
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
import com.priravio.transport.activity.MyCarLocationActivity;
import com.priravio.transport.activity.MyCarTrackActivity;
import com.priravio.transport.data.MyCarTrackItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.MyCarTracksRequest;
import com.priravio.transport.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MyCarTracksFragment extends BaseFragment implements AMap.OnMapClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener,
		View.OnClickListener {

	private AMap aMap;
	private MapView mapView;
	private TextView carPlateText;
	private TextView positionTimeText;
	private TextView carSpeedText;
	private TextView carStatusText;
	private LinearLayout llStopTime;
	private TextView carStopTime;
	private TextView carAreaText;
	private TextView carLocationText;
	private Button carTrackButton;
	private Button carRouteButton;
	private LinearLayout llBottomPanel;
	private TextView realTrafficButton;
	private TextView zoomOutButton;
	private TextView zoomInButton;

	/**
	 * Last tapped marker. onRegeocodeSearched fills the panel only while it is set, and onMapClick
	 * clears it.
	 */
	private Marker marker = null;
	private UiSettings mUiSettings;
	private boolean flag = true;

	private GeocodeSearch geocoderSearch;
	/**
	 * Area and street text from the last reverse geocode, read by updateBottomPanel; an empty
	 * string means none.
	 */
	private String carArea = "";
	private String carLocation = "";
	private String carId = "";
	private String carPlate = "";

	/**
	 * Rows of the latest response, searched by position when a marker is tapped.
	 */
	private ArrayList<MyCarTrackItem> myCarTracks;

	/**
	 * Counts marker updates on the current map. Only the first update (loop == 0) fits the camera
	 * to all markers, so later polls keep the user's own pan and zoom.
	 */
	private int loop = 0;
	/**
	 * One marker per plate, kept across polls so that a car's marker moves in place instead of
	 * being added again.
	 */
	private HashMap<String, Marker> plateMarkerMap;

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Used both as the delay before the first tick and as the period between ticks.
	 */
	private static final int INTERVAL = 15 * 1000; // 15 seconds
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_car_locations_activity, container, false);

		realTrafficButton = (TextView) view.findViewById(R.id.real_traffic_button);
		realTrafficButton.setOnClickListener(this);
		zoomOutButton = (TextView) view.findViewById(R.id.zoom_out_button);
		zoomOutButton.setOnClickListener(this);
		zoomInButton = (TextView) view.findViewById(R.id.zoom_in_button);
		zoomInButton.setOnClickListener(this);

		llBottomPanel = (LinearLayout) view.findViewById(R.id.ll_bottom_panel);
		// The panel stays hidden until a marker tap leads to a geocode result.
		llBottomPanel.setVisibility(View.GONE);
		carPlateText = (TextView) view.findViewById(R.id.tv_car_plate);
		positionTimeText = (TextView) view.findViewById(R.id.tv_position_time);
		carSpeedText = (TextView) view.findViewById(R.id.tv_car_speed);
		carStatusText = (TextView) view.findViewById(R.id.tv_car_status);
		llStopTime = (LinearLayout) view.findViewById(R.id.ll_stop_time);
		carStopTime = (TextView) view.findViewById(R.id.tv_stop_time);
		carAreaText = (TextView) view.findViewById(R.id.tv_car_area);
		carLocationText = (TextView) view.findViewById(R.id.tv_car_location);
		carRouteButton = (Button) view.findViewById(R.id.bt_car_route);
		carRouteButton.setOnClickListener(this);
		carTrackButton = (Button) view.findViewById(R.id.bt_car_track);
		carTrackButton.setOnClickListener(this);

		mapView = (MapView) view.findViewById(R.id.amapView);
		// MapView needs each lifecycle call forwarded, starting with onCreate here; onResume,
		// onPause, onSaveInstanceState and onDestroyView forward the rest.
		mapView.onCreate(savedInstanceState);

		// Map listeners and the geocoder are set up for each new map, as a view recreated from
		// the back stack brings one; its first update fits the camera again.
		if (aMap != mapView.getMap()) {
			aMap = mapView.getMap();
			loop = 0;
			mUiSettings = aMap.getUiSettings();
			aMap.setMyLocationEnabled(true);
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);

			aMap.setOnMapClickListener(this);
			aMap.setOnMarkerClickListener(this);

			geocoderSearch = new GeocodeSearch(getActivity());
			geocoderSearch.setOnGeocodeSearchListener(this);
		}
		// The built-in zoom controls are turned off because the custom zoom buttons animate the
		// camera through changeCamera.
		mUiSettings.setCompassEnabled(true);
		mUiSettings.setZoomControlsEnabled(false);

		// Both collections are recreated with each view, so a new map starts with no marker
		// entries.
		myCarTracks = new ArrayList<MyCarTrackItem>();
		plateMarkerMap = new HashMap<String, Marker>();

		return view;
	}

	@Override
	protected void initData() {
		// Called again by the handler on every timer tick; each response comes back to onSuccess
		// under this request id.
		MyCarTracksRequest carTracksRequest = new MyCarTracksRequest(getActivity(), "");
		carTracksRequest.setRequestId(IRequest.CAR_LOCATIONS_REQUEST);
		mHttp.post(carTracksRequest, this);
	}

	private void startTimer() {
		// A cancelled Timer or TimerTask cannot be scheduled again, so stopTimer nulls both and
		// this method builds new ones on the next resume.
		if (timer == null) {
			timer = new Timer();
		}

		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the Timer's background thread, so it only posts a message
					// and leaves the request to the handler.
					Message message = new Message();
					message.what = STOP_MOVE;
					handler.sendMessage(message);
				}
			};
		}

		if (timer != null && timerTask != null)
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

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		startTimer();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTimer();
		mapView.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mapView.onDestroy();
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// A success with no rows shows a no-result toast and leaves the existing markers in place;
		// a failure or another request id shows response.info.
		if (response.success && requestId == IRequest.CAR_LOCATIONS_REQUEST) {
			if (response.rows == null || response.rows.size() == 0) {
				ToastUtil.show(getActivity(), R.string.no_result);
			} else {
				ArrayList<MyCarTrackItem> latestTrackItems = response.rows;
				if (latestTrackItems.size() > 0) {
					updateMarkers(latestTrackItems);
				}
			}
		} else {
			ToastUtil.show(getActivity(), response.info);
		}
	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Clears the selection and the geocoded text, so a geocode result that arrives later no
		// longer opens the panel.
		llBottomPanel.setVisibility(View.GONE);
		marker = null;
		carArea = "";
		carLocation = "";
		carId = "";
		carPlate = "";
	}

	private void updateMarkers(List<MyCarTrackItem> tracks) {
		// The list is refilled in place, so getTrackInfoByMarker searches the newest rows.
		myCarTracks.clear();
		myCarTracks.addAll(tracks);

		Marker tempMarker;
		String plate;
		MyCarTrackItem trackItem;
		ArrayList<String> latestCarPlates = new ArrayList<String>();
		// Each car's icon is built from a view showing the plate, a grey icon when accState is 0,
		// and a rotation of direct degrees. Existing plates have their marker moved and given the
		// new icon; new plates get a marker.
		for (int i = 0; i < tracks.size(); i++) {
			trackItem = tracks.get(i);
			plate = trackItem.plate;
			latestCarPlates.add(plate);

			View view = View.inflate(getActivity(), R.layout.custom_amap_popup, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_location_text);
			textView.setText(trackItem.plate);
			ImageView icon = (ImageView) view.findViewById(R.id.iv_location_icon);
			if (trackItem.accState == 0) {
				icon.setImageDrawable(getResources().getDrawable(R.drawable.car_track_gray_icon));
			} else {
				icon.setImageDrawable(getResources().getDrawable(R.drawable.car_track_icon));
			}
			icon.setRotation((float) trackItem.direct);

			// fromView renders the inflated view into a bitmap, so each poll builds a fresh icon
			// for every car.
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
			if (plateMarkerMap.containsKey(plate)) {
				LatLng markPosition = new LatLng(trackItem.y, trackItem.x);
				tempMarker = plateMarkerMap.get(plate);
				tempMarker.setPosition(markPosition);
				tempMarker.setIcon(markerIcon);
				plateMarkerMap.put(plate, tempMarker);
			} else {
				LatLng markPosition = new LatLng(trackItem.y, trackItem.x);
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(markPosition);
				markerOptions.icon(markerIcon);
				Marker marker = aMap.addMarker(markerOptions);
				plateMarkerMap.put(plate, marker);
			}
		}

		// Markers for plates missing from the latest response are removed from the map, and their
		// entries from plateMarkerMap, so a plate that reappears gets a new marker.
		Set<String> carPlates = plateMarkerMap.keySet();
		for (String carPlate : carPlates) {
			if (!latestCarPlates.contains(carPlate)) {
				tempMarker = plateMarkerMap.get(carPlate);
				tempMarker.remove();
			}
		}
		// keySet is a live view of the map, so retainAll removes the entries from plateMarkerMap
		// itself.
		carPlates.retainAll(latestCarPlates);

		// The map holds at least one marker here, because updateMarkers is only called with a
		// non-empty list. The bounds cover every marker, with 200 pixels of padding. For example,
		// with two cars the camera spans both points.
		if (loop == 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			Collection<Marker> markers = plateMarkerMap.values();
			for (Marker marker : markers) {
				builder.include(marker.getPosition());
			}
			LatLngBounds bounds = builder.build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
		}
		loop++;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the tap, so the map does not run its default marker handling.
		if (aMap != null) {
			this.marker = marker;
			LatLng markPosition = marker.getPosition();
			getAddress(new LatLonPoint(markPosition.latitude, markPosition.longitude));
		}
		return true;
	}

	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// The area is province plus city. The location is district, township, the first road's
		// name (or nothing when there are no roads) and building. Example: province P, city C,
		// district D, township T, no roads, building B gives area "PC" and location "DTB".
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeAddress address = result.getRegeocodeAddress();
				String areaName = address.getProvince() + address.getCity();
				List<RegeocodeRoad> roads = address.getRoads();
				String roadName = (roads != null && !roads.isEmpty()) ? roads.get(0).getName() : "";
				String addressName = address.getDistrict() + address.getTownship() + roadName + address.getBuilding();
				// The row is looked up from the marker's current position, not from the geocoded
				// point. If no row matches, the panel is not shown.
				if (marker != null) {
					carArea = areaName;
					carLocation = addressName;
					MyCarTrackItem trackItem = getTrackInfoByMarker(myCarTracks, marker);
					if (trackItem != null) {
						llBottomPanel.setVisibility(View.VISIBLE);
						updateBottomPanel(trackItem);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.real_traffic_button :
				// realTrafficFlag starts false, so the first tap turns the traffic layer on.
				realTrafficFlag = !realTrafficFlag;
				updateRealTraffic();
				break;

			case R.id.zoom_in_button :
				changeCamera(CameraUpdateFactory.zoomIn(), null);
				break;

			case R.id.zoom_out_button :
				changeCamera(CameraUpdateFactory.zoomOut(), null);
				break;

			case R.id.bt_car_route :
				Date endDate = new Date();
				String endDateString = new SimpleDateFormat("yyyy-MM-dd").format(endDate);
				String startDateString = new SimpleDateFormat("yyyy-MM-dd").format(endDate);
				// Both buttons sit in the bottom panel, which becomes visible only after
				// updateBottomPanel has set their tag to the plate. Start and end dates are both
				// today.
				MyCarTrackActivity.invoke(getActivity(), v.getTag().toString(), startDateString, endDateString);
				break;
			case R.id.bt_car_track :
				MyCarLocationActivity.invoke(getActivity(), v.getTag().toString());
				break;
		}
	}

	/**
	 * 根据Marker取TrackInfo
	 */
	private MyCarTrackItem getTrackInfoByMarker(ArrayList<MyCarTrackItem> list, Marker marker) {
		// Matches by exact equality of latitude with y and longitude with x. This works because
		// markers are placed from those same values. When two cars share a position, the first row
		// wins.
		if (list == null || list.size() == 0 || marker == null) {
			return null;
		}
		LatLng position = marker.getPosition();
		for (int i = 0; i < list.size(); i++) {
			MyCarTrackItem item = list.get(i);
			if (item.y == position.latitude && item.x == position.longitude) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Fills the panel from trackInfo and from the geocoded carArea and carLocation. The stop-time
	 * row is shown with stayTime only when accState is 0, and both buttons get the plate as their
	 * tag.
	 */
	private void updateBottomPanel(MyCarTrackItem trackInfo) {
		if (trackInfo != null) {
			SpannableString carPlate = new SpannableString(trackInfo.plate);
			carPlateText.setText(carPlate);
		} else {
			carPlateText.setText("");
		}

		if (trackInfo != null) {
			SpannableString positionTime = new SpannableString(trackInfo.uploadTime);
			positionTimeText.setText(positionTime);
		} else {
			positionTimeText.setText("");
		}

		if (trackInfo != null) {
			SpannableString carSpeed = new SpannableString(String.valueOf(trackInfo.carState) );
			carSpeedText.setText(carSpeed);
		} else {
			carSpeedText.setText("");
		}

		if (trackInfo != null) {
			// The accState test matches the one in updateMarkers that picks the grey icon.
			SpannableString carStatus = new SpannableString(trackInfo.accState == 0 ? "熄火" : "点火");
			carStatusText.setText(carStatus);
		} else {
			carStatusText.setText("");
		}

		if (trackInfo != null) {
			if (trackInfo.accState == 0) {
				llStopTime.setVisibility(View.VISIBLE);
				carStopTime.setText(trackInfo.stayTime);
			} else {
				llStopTime.setVisibility(View.GONE);
				carStopTime.setText("");
			}
		}

		if (carArea != "") {
			SpannableString carArea = new SpannableString(this.carArea);
			carAreaText.setText(carArea);
		} else {
			carAreaText.setText("");
		}

		if (carLocation != "") {
			SpannableString carLocation = new SpannableString(this.carLocation);
			carLocationText.setText(carLocation);
		} else {
			carLocationText.setText("");
		}

		if (trackInfo != null) {
			carRouteButton.setTag(trackInfo.plate);
		}

		if (trackInfo != null) {
			carTrackButton.setTag(trackInfo.plate);
		}
	}

	/**
	 * Message code posted by the timer task; it is the only case the handler acts on.
	 */
	private static final int STOP_MOVE = 1;
	private boolean realTrafficFlag = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case STOP_MOVE :
					// 定时刷新车辆位置
					initData();
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Switches the map's traffic layer and swaps the button background to match realTrafficFlag.
	 */
	private void updateRealTraffic() {
		if (realTrafficFlag) {
			aMap.setTrafficEnabled(true);
			realTrafficButton.setBackgroundResource(R.drawable.traffic_open_icon);
		} else {
			aMap.setTrafficEnabled(false);
			realTrafficButton.setBackgroundResource(R.drawable.traffic_close_icon);
		}
	}

	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// The camera animates over 500 ms; a null callback means no completion notice.
		aMap.animateCamera(update, 500, callback);
	}
}
