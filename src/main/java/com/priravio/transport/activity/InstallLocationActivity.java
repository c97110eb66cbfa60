/*
 * Shows one install record on a map as a marker, with a custom info window that lists the record's
 * details and a reverse-geocoded address. invoke passes the record as a serializable extra.
 * initData reads it, and initMarkerData places the marker, centres the camera and starts an
 * asynchronous address lookup. When the lookup answers, onRegeocodeSearched stores the area and
 * location strings in fields and calls showInfoWindow, which leads the map to getInfoWindow and
 * renderInfoWindow to build the view. The activity forwards its own lifecycle calls to the
 * MapView.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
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
import com.priravio.transport.data.InstallInfoItem;

public class InstallLocationActivity extends ParentActivity implements AMap.OnMarkerClickListener,
		GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {

	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocoderSearch;
	/**
	 * marker is the marker whose info window the next address result will open. While it is null,
	 * onRegeocodeSearched stores nothing.
	 */
	private Marker marker = null;
	private InstallInfoItem installInfo;
	/**
	 * installArea and installLocation stay empty until the first successful lookup, so the window
	 * shows blank address lines before then.
	 */
	String  installArea = "";
	String  installLocation = "";
	
	@Override
	protected int getLayoutId() {
		return R.layout.install_location_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName("安装位置");
		
		mapView = (MapView) findViewById(R.id.amapView);
		// The MapView must get onCreate with the saved state before getMap is used. The methods
		// further down forward the remaining lifecycle calls.
		mapView.onCreate(savedInstanceState);
		// aMap is null on a fresh instance, so this block sets up the map and the geocoder once
		// per activity.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setMyLocationEnabled(true);
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
			aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
			
			//实例化GeocodeSearch
			geocoderSearch = new GeocodeSearch(this);
			//当有异步执行结果时的回调监听（异步执行方法为：getFromLocationAsyn(RegeocodeQuery query)）
			geocoderSearch.setOnGeocodeSearchListener(this);

		}
	}

	@Override
	protected void initData() {
		// This needs aMap from initView and an "installInfo" extra as put by invoke.
		// initMarkerData reads x and y from the record without a null check.
		installInfo = (InstallInfoItem) getIntent().getSerializableExtra("installInfo");
		initMarkerData(installInfo);
	}

	private void initMarkerData(InstallInfoItem installInfo) {
		// Any earlier marker is cleared, so only this record's marker remains.
		aMap.clear();
		// LatLng takes latitude first, so the record's y is used as latitude and x as longitude.
		LatLng markPosition = new LatLng(installInfo.y, installInfo.x);
		// 图标
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.place_icon);
		MarkerOptions markerOptions = new MarkerOptions();// 设置marker
		markerOptions.icon(markerIcon);
		// renderInfoWindow does not read the title or snippet; its text comes from installInfo and
		// the address fields.
		markerOptions.title(String.valueOf(0));
		markerOptions.snippet("test");
		markerOptions.position(markPosition);// 设置marker的位置
		marker = aMap.addMarker(markerOptions);
		
		getAddress(new LatLonPoint(markPosition.latitude, markPosition.longitude));
		
		// Centres on the marker at zoom 12, with a tilt of 30 and a bearing of 30 degrees.
		CameraUpdate position = CameraUpdateFactory.newCameraPosition(new CameraPosition(markPosition, 12, 30, 30));
		aMap.moveCamera(position);// 移动地图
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
	
	
	public static void invoke(Activity activity, InstallInfoItem installInfo){
		Intent i = new Intent(activity, InstallLocationActivity.class);
		i.putExtra("installInfo", installInfo);
		activity.startActivity(i);
	}

	/**
	 * No separate contents view is supplied; getInfoWindow builds the whole window.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is inflated on every call, so each showInfoWindow shows the current field
		// values.
		View infoWindow = getLayoutInflater().inflate(R.layout.install_location_window, null);
		renderInfoWindow(marker, installInfo, infoWindow);
		return infoWindow;
	}

	/**
	 * Each of the four record fields is written when it is non-null and non-empty, and cleared
	 * otherwise. A null installInfo clears all four. The two address lines come from the fields
	 * set by the last lookup.
	 */
	public void renderInfoWindow(Marker marker, InstallInfoItem installInfo, View view) {
		
		TextView equipmentIdText = ((TextView) view.findViewById(R.id.tv_equipment_id));
		if (null!=installInfo&&installInfo.eqvNo != null && !installInfo.eqvNo.isEmpty()) {
			SpannableString eqvNo = new SpannableString(installInfo.eqvNo);
			equipmentIdText.setText(eqvNo);
		} else {
			equipmentIdText.setText("");
		}
		
		TextView carPlateText = ((TextView) view.findViewById(R.id.tv_car_plate));
		if (null!=installInfo&& installInfo.carPlate != null && !installInfo.carPlate.isEmpty()) {
			SpannableString carPlate = new SpannableString(installInfo.carPlate);
			carPlateText.setText(carPlate);
		} else {
			carPlateText.setText("");
		}
		
		TextView installPersonText = ((TextView) view.findViewById(R.id.tv_install_person));
		if (null!=installInfo&& installInfo.installUser != null && !installInfo.installUser.isEmpty()) {
			SpannableString installUser = new SpannableString(installInfo.installUser);
			installPersonText.setText(installUser);
		} else {
			installPersonText.setText("");
		}
		
		TextView installTimeText = ((TextView) view.findViewById(R.id.tv_install_time));
		if (null!=installInfo&& installInfo.installTime != null && !installInfo.installTime.isEmpty()) {
			SpannableString installTime = new SpannableString(installInfo.installTime);
			installTimeText.setText(installTime);
		} else {
			installTimeText.setText("");
		}
		
		TextView carAreaText = ((TextView) view.findViewById(R.id.tv_install_area));
		if (installArea != "") {
			SpannableString carArea = new SpannableString(installArea);
			carAreaText.setText(carArea);
		} else {
			carAreaText.setText("");
		}
		
		TextView carLocationText = ((TextView) view.findViewById(R.id.tv_install_location));
		if (installLocation != "") {
			SpannableString carLocation = new SpannableString(installLocation);
			carLocationText.setText(carLocation);
		} else {
			carLocationText.setText("");
		}
		
	}

	@Override
	public boolean onMarkerClick(Marker mark) {
		// Returning true marks the tap as handled. The window for the tapped marker then appears
		// only when its address arrives and onRegeocodeSearched calls showInfoWindow.
		if (aMap != null) {
			marker = mark;
			LatLng markPosition = mark.getPosition();
			getAddress(new LatLonPoint(markPosition.latitude, markPosition.longitude));
		}
		return true;
	}
	
	public void getAddress(LatLonPoint latLonPoint) {
		//latLonPoint参数表示一个Latlng，第二参数表示范围多少米，GeocodeSearch.AMAP表示是国测局坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		// The query searches within 200 metres of the point in AMap's coordinate system. The
		// answer arrives later in onRegeocodeSearched.
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A non-success code or a missing formatted address leaves the previous address and the
		// window as they were.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeAddress addressObj = result.getRegeocodeAddress();
				// area joins province and city. location joins district, township, the first road
				// name (when any roads came back) and building, with no separators.
				String area = addressObj.getProvince() + addressObj.getCity();
				
				String location = addressObj.getDistrict() + addressObj.getTownship()
							+ (addressObj.getRoads().isEmpty() ? "" : addressObj.getRoads().get(0).getName())
							+ addressObj.getBuilding();
				if (marker != null) {
					installArea = area;
					installLocation = location;
					marker.showInfoWindow();
				}
			}
		}
	}

	@Override
	public void onInfoWindowClick(Marker mark) {
		// Tapping the window hides it. A later marker tap reopens it after a new lookup.
		mark.hideInfoWindow();
	}

}
