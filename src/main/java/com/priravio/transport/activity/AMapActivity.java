/*
 * Shows one vehicle's current position on an AMap map and names the place when its marker is
 * tapped. invoke passes the plate number as an extra, and initData posts a position request for
 * it. onSuccess takes the first returned row and hands its x and y to initAMapData, which redraws
 * the map with a single marker and moves the camera there. Tapping the marker remembers it and
 * starts an asynchronous reverse geocode; onRegeocodeSearched puts the address into the marker's
 * title and opens its info window, and tapping that window closes it. The MapView receives each
 * lifecycle call the activity gets through the overrides below.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.priravio.transport.R;
import com.priravio.transport.data.Carlocationlist;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.CarCurrentPositionReq;
import com.priravio.transport.utils.ToastUtil;

import java.util.List;

/**
 * @ClassName: AMapActivity
 * @Description: 高德地图
 */
public class AMapActivity extends ParentActivity implements AMap.OnMarkerClickListener,
    GeocodeSearch.OnGeocodeSearchListener, AMap.OnInfoWindowClickListener {

  private MapView mapView;
  private AMap aMap;
  private GeocodeSearch geocoderSearch;
  /**
   * Last marker tapped; onRegeocodeSearched writes the address into this one, so the address goes
   * to whichever marker was tapped most recently.
   */
  private Marker marker = null;

  @Override
  protected int getLayoutId() {
    return R.layout.amap_activity;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    mTitleView.setTitleName("车辆位置");
    mapView = (MapView) findViewById(R.id.amapView);
    mapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
    if (aMap == null) {
      aMap = mapView.getMap();
      aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
      // The listeners and the geocoder are registered only on the first pass, while aMap is still
      // null.
      aMap.setMapType(AMap.MAP_TYPE_NORMAL);

      aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
      aMap.setOnInfoWindowClickListener(this);// 设置点击InfoWindow事件监听器
      // The geocoder reports back through this activity's onRegeocodeSearched, and getAddress uses
      // it, so it must be created before any marker can be tapped.
      geocoderSearch = new GeocodeSearch(this);
      geocoderSearch.setOnGeocodeSearchListener(this);
    }
  }

  @Override protected void initData() {
    Intent intent = getIntent();
    String plate = intent.getStringExtra("plate");
    // A missing extra gives a null plate, which is passed on unchecked.
    CarCurrentPositionReq potionReq = new CarCurrentPositionReq(mContext, plate);
    potionReq.setRequestId(IRequest.CAR_LOCATION_REQUEST);
    mHttp.post(potionReq, this);
  }

  @Override public void onSuccess(int requestId, Response2 response) {
    super.onSuccess(requestId, response);
    if (response != null) {
      if (response.success) {
        switch (requestId) {
          case IRequest.CAR_LOCATION_REQUEST:
            // Only the first row is used; an empty or null row list leaves the map as it is.
            if (response.rows != null && response.rows.size() > 0) {
              List<Carlocationlist> locations = response.rows;
              if (locations != null) {
                // x is taken as longitude and y as latitude, matching initAMapData's parameter
                // order.
                initAMapData(locations.get(0).x, locations.get(0).y);
              }
            }
            break;
          default:
            break;
        }
      } else {
        ToastUtil.show(mContext, response.info);
      }
    }
  }

  @Override public void onFailure(int requestId, Throwable error) {
    super.onFailure(requestId, error);
    // String.valueOf turns a null message into the text "null", so the log call always gets a
    // string.
    Log.e("AMapActivity", String.valueOf(error.getMessage()));
  }

  private void initAMapData(double longitude, double latitude) {
    // Clearing first means repeated responses leave one marker rather than stacking them.
    aMap.clear();// 清空所有图标
    LatLng markPosition = new LatLng(latitude, longitude);
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.place_icon);
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.icon(markerIcon);
    markerOptions.position(markPosition);
    aMap.addMarker(markerOptions);
    // CameraPosition takes target, zoom, tilt and bearing: zoom 12 with a 30 degree tilt and a 30
    // degree bearing, centred on the vehicle.
    CameraUpdate position =
        CameraUpdateFactory.newCameraPosition(new CameraPosition(markPosition, 12, 30, 30));
    aMap.moveCamera(position);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Lets the MapView store its own state in the bundle that mapView.onCreate reads back in
    // initView.
    mapView.onSaveInstanceState(outState);
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
  }

  public static void invoke(Activity activity, String plate) {
    Intent intent = new Intent(activity, AMapActivity.class);
    intent.putExtra("plate", plate);
    activity.startActivity(intent);
  }

  @Override public boolean onMarkerClick(Marker marker) {
    if (aMap != null) {
      this.marker = marker;
      LatLng markPosition = marker.getPosition();
      getAddress(new LatLonPoint(markPosition.latitude, markPosition.longitude));
    }
    // Returning true marks the click as handled, so the info window is opened only by
    // onRegeocodeSearched once it has a title.
    return true;
  }

  /**
   * 逆地理编码：将经纬度转换成地址，结果在onRegeocodeSearched中返回。
   */
  public void getAddress(final LatLonPoint latLonPoint) {
    // The dialog stays up until onRegeocodeSearched dismisses it.
    showDialog();
    // Searches within a radius of 200 around the point, using AMap's own coordinate system.
    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
    geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
  }

  @Override public void onGeocodeSearched(GeocodeResult result, int rCode) {

  }

  @Override public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    // Dismissed before any check, so a failed or empty result also closes the dialog.
    dismissDialog();
    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
      if (result != null && result.getRegeocodeAddress() != null
          && result.getRegeocodeAddress().getFormatAddress() != null) {
        String addressName = result.getRegeocodeAddress().getFormatAddress();
        Log.i("AMapActivity", addressName);
        // Rebuilds the marker from its own options with the new title, then opens the info window
        // to show the address.
        if (marker != null) {
          MarkerOptions markerOptions = marker.getOptions();
          markerOptions.title(addressName);
          marker.setMarkerOptions(markerOptions);
          marker.showInfoWindow();
        }
      }
    }
  }

  @Override public void onInfoWindowClick(Marker marker) {
    // Only closes the window; tapping the marker again runs a fresh lookup.
    marker.hideInfoWindow();
  }
}
