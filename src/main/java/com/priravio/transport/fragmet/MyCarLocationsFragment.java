/*
 * Shows the user's vehicles as markers on an AMap map and, on tap, a custom info window with
 * plate, locate time, speed, area and address. initData posts a location request, and onSuccess
 * refills myCarLocations and redraws one marker per entry, titling each with its list index. A
 * marker tap stores the marker and starts an asynchronous reverse geocode. Its callback fills
 * carArea and carLocation and opens the info window, which getInfoWindow builds from the indexed
 * list entry plus those two strings. Clicking the window hides it and clears the strings, and the
 * MapView is driven through the fragment's lifecycle callbacks.
 */
package com.priravio.transport.fragmet;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.priravio.transport.data.MyCarLocationItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.MyCarLocationsRequest;
import com.priravio.transport.utils.ToastUtil;
import com.umeng.common.message.Log;

import java.util.ArrayList;
import java.util.List;

public class MyCarLocationsFragment extends BaseFragment implements AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocoderSearch;

	private List<MyCarLocationItem> myCarLocations;

	/**
	 * Marker most recently tapped; the geocode callback opens its info window.
	 */
	private Marker marker = null;
	/**
	 * Area (province plus city) and formatted address from the latest reverse geocode, read by
	 * renderInfoWindow and cleared when the window is clicked.
	 */
	String carArea = "";
	String carLocation = "";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_car_locations_activity, container, false);

		mapView = (MapView) view.findViewById(R.id.amapView);
		// The MapView gets onCreate with the saved state here, paired with the onResume, onPause,
		// onSaveInstanceState and onDestroy forwarding below.
		mapView.onCreate(savedInstanceState);
		// A view recreated from the back stack brings a new map, which is set up afresh.
		if (aMap != mapView.getMap()) {
			aMap = mapView.getMap();

			aMap.setMyLocationEnabled(true);
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
			aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
			aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
			geocoderSearch = new GeocodeSearch(getActivity());
			geocoderSearch.setOnGeocodeSearchListener(this);
		}


		// Starts empty for each new view; onSuccess fills it.
		myCarLocations = new ArrayList<>();



		return view;
	}

	@Override
	protected void initData() {
		MyCarLocationsRequest carLocationsRequest = new MyCarLocationsRequest(getActivity());
		carLocationsRequest.setRequestId(IRequest.CAR_LOCATIONS_REQUEST);
		mHttp.post(carLocationsRequest, this);
	}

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
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map is torn down with the fragment's view, matching the onCreate call made in
		// onCreateView.
		mapView.onDestroy();
	}



	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);

		if(response.success && requestId == IRequest.CAR_LOCATIONS_REQUEST){
			// Each successful response replaces the whole list; this screen has no paging.
			myCarLocations.clear();
			if (response.rows == null || response.rows.size() == 0) {
				ToastUtil.show(getActivity(),R.string.no_result);
			}else{

				myCarLocations.addAll(response.rows);
				if(myCarLocations.size()>0)
					addMarkers(myCarLocations);

			}
		}else{
			ToastUtil.show(getActivity(), response.info);
		}


	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		// String.valueOf turns a null message into the text "null" for the log.
		Log.e("MyCarLocationFragement",String.valueOf(error.getMessage()));
	}

	private void  addMarkers(List<MyCarLocationItem> locations){

		// Removes earlier markers so that marker titles 0 to n-1 line up with the refilled list
		// again.
		aMap.clear();

		for(int i=0;i< locations.size();i++){

			MyCarLocationItem location =  locations.get(i);

			// Items carry y as latitude and x as longitude, the order LatLng takes.
			LatLng markPosition = new LatLng(location.y, location.x);


			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ditudingwei_icon);


			MarkerOptions markerOptions = new MarkerOptions();
			// The title holds the list index, which getInfoWindow parses back to find this
			// vehicle's data.
			markerOptions.title(String.valueOf(i));
			markerOptions.icon(markerIcon);
			markerOptions.position(markPosition);
			aMap.addMarker(markerOptions);

			// 地图视角移动到各点
			CameraUpdate position = CameraUpdateFactory.newCameraPosition(new CameraPosition(markPosition, 4,  30, 30));
			// Each move replaces the last, so the view ends on the final vehicle at zoom 4 with a
			// 30-degree tilt and bearing.
			aMap.moveCamera(position);
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// getInfoWindow supplies the whole window, so no separate contents view is built.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {

		View infoWindow = getActivity().getLayoutInflater().inflate(
				R.layout.my_car_location_window, null);

		// addMarkers titles each marker with its index into myCarLocations; for the third marker
		// the title "2" gives index 2.
		int index = Integer.parseInt(marker.getTitle());

		MyCarLocationItem locationInfo = myCarLocations.get(index);
		renderInfoWindow(marker, locationInfo, infoWindow);
		return infoWindow;
	}


	public void renderInfoWindow(Marker marker, MyCarLocationItem locationInfo,View view) {

		// 车牌号
		TextView carPlateText = ((TextView) view
				.findViewById(R.id.tv_car_plate));

		// A null item leaves plate, time and speed as empty text.
		if(locationInfo != null ) {

			SpannableString carPlate = new SpannableString(locationInfo.carPlate);

			carPlateText.setText(carPlate);
		}else{
			carPlateText.setText("");
		}

		// 定位时间
		TextView positionTimeText = ((TextView) view
				.findViewById(R.id.tv_position_time));

		if(locationInfo != null ) {

			SpannableString positionTime = new SpannableString(locationInfo.locateTime);

			positionTimeText.setText(positionTime);
		}else{
			positionTimeText.setText("");
		}

		// 行驶速度
		TextView carSpeedText = ((TextView) view
				.findViewById(R.id.tv_car_speed));

		if(locationInfo != null ) {

			// Speed is shown as the raw number followed by the km/h unit text.
			SpannableString carSpeed = new SpannableString(String.valueOf(locationInfo.speed + "千米／小时"));

			carSpeedText.setText(carSpeed);
		}else{
			carSpeedText.setText("");
		}

		// 行驶地区
		TextView carAreaText = ((TextView) view
				.findViewById(R.id.tv_car_area));

		// Area and address come from the fragment's geocode fields, not from the item, so they
		// show what the last reverse geocode stored.
		if(this.carArea != "" ) {

			SpannableString carArea = new SpannableString(this.carArea);
			carAreaText.setText(carArea);
		}else{
			carAreaText.setText("");
		}

		// 行驶位置
		TextView carLocationText = ((TextView) view
				.findViewById(R.id.tv_car_location));

		if(this.carLocation != "" ) {

			SpannableString carLocation = new SpannableString(this.carLocation);
			carLocationText.setText(carLocation);

		}else{
			carLocationText.setText("");
		}



	}

	/**
	 * 点击marker时查询其地址，结果返回后显示信息窗口
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		if (aMap != null) {

			this.marker =marker;

			LatLng markPosition = marker.getPosition();

			// The marker's LatLng is converted to the search library's LatLonPoint in the same
			// latitude, longitude order.
			getAddress(new LatLonPoint(markPosition.latitude, markPosition.longitude));
		}

		// Returning true marks the tap as handled, so the map does not show the window itself; it
		// opens only once the geocode result arrives.
		return true;
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// The result comes back through onRegeocodeSearched, not from this call.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 地理编码查询回调
	 */

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

		// Only a success code with a formatted address updates the strings; any other outcome
		// keeps the previous values and opens no window.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				RegeocodeAddress address = result.getRegeocodeAddress();

				// Area is the province and city joined with no separator.
				String areaName = address.getProvince() + address.getCity();

				String addressName = address.getFormatAddress();

				// The answer belongs to the most recent tap, so the window opens on this.marker
				// and getInfoWindow then reads the new strings.
				if( marker != null) {

					MarkerOptions options =	marker.getOptions();
					carArea = areaName;
					carLocation = addressName;
					marker.setMarkerOptions(options);
					// 更新infowindow 内容

					marker.showInfoWindow();

				}
			}
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
		// Blanks the area and address so they stay empty until the next geocode result sets them.
		carArea = "";
		carLocation = "";
	}
}
