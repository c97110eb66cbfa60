/*
 * Shows one car's statistics. The car id and plate come from the fragment arguments, and initData
 * posts a statistics request for that id. onSuccess passes the returned MyCarStatisticsInfo to the
 * chart and flattens its per-day speed lists into one list, whose size fills the stop counter.
 * When the response has coordinates, it also starts an asynchronous reverse geocode, and the
 * callback writes the formatted address into the location text. Clicks open the location,
 * speed-list and track screens, and the speed-list screen opens only after a response has filled
 * the flattened list.
 */
package com.priravio.transport.fragmet;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.priravio.transport.R;
import com.priravio.transport.activity.MyCarLocationActivity;
import com.priravio.transport.activity.MyCarSpeedListActivity;
import com.priravio.transport.activity.MyCarTrackActivity;
import com.priravio.transport.data.CarSpeedInfo;
import com.priravio.transport.data.MyCarStatisticsInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.MyCarStatisticslnfoRequest;
import com.priravio.transport.utils.LogUtils;
import com.priravio.transport.utils.ToastUtil;
import com.priravio.transport.view.StatisticsChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyCarStatisticsInfoFragment extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

	private StatisticsChart chart;
	private TextView tvStopNumber;
	private TextView tvCarLocation;
	private TextView tvTrackRoute;
	private LinearLayout llStopList;
	private MyCarStatisticsInfo statisticsInfo;

	private GeocodeSearch geocoderSearch;

	private String carId;
	private String carPlate;

	private ArrayList<CarSpeedInfo> carSpeedInfoArrayList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.my_car_statistics_info, container, false);

		// The fragment expects arguments holding carId and carPlate; a missing key leaves that
		// field null, which then goes into the request and the screens opened on click.
		Bundle bundle = getArguments();

		carId = bundle.getString("carId");
		carPlate = bundle.getString("carPlate");

		// 逆编码
		geocoderSearch = new GeocodeSearch(getActivity());
		// Reverse-geocode results for getAddress arrive asynchronously in onRegeocodeSearched.
		geocoderSearch.setOnGeocodeSearchListener(this);

		chart = (StatisticsChart) view.findViewById(R.id.sc_statistics_chart);
		llStopList = (LinearLayout) view.findViewById(R.id.ll_stop_list);
		llStopList.setOnClickListener(this);
		tvStopNumber = (TextView) view.findViewById(R.id.tv_stop_number);
		tvCarLocation = (TextView) view.findViewById(R.id.tv_car_location);
		tvCarLocation.setOnClickListener(this);
		tvTrackRoute = (TextView) view.findViewById(R.id.tv_track_route);
		tvTrackRoute.setOnClickListener(this);

		return view;
	}

	@Override
	protected void initData() {
		MyCarStatisticslnfoRequest statisticslnfoRequest = new MyCarStatisticslnfoRequest(getActivity(), carId);
		statisticslnfoRequest.setRequestId(IRequest.STATISTICS_INFO_REQUEST);
		mHttp.post(statisticslnfoRequest, this);
	}

	@Override
	public void onSuccess(int requestId, Response2 response) {
		super.onSuccess(requestId, response);
		if (response != null) {
			// A failed response, or one with another request id, shows response.info in a toast; a
			// null response does nothing.
			if (response.success && requestId == IRequest.STATISTICS_INFO_REQUEST) {
				if (response.row != null) {
					statisticsInfo = (MyCarStatisticsInfo) response.row;
					if (statisticsInfo != null) {
						chart.setData(statisticsInfo);
						chart.invalidate();
						if (statisticsInfo.speedList != null) {
							int numberOfSpeedInfo = 0;
							// A new list is built for each response, so a repeated response
							// replaces the list instead of appending to it. Example: speedList
							// [[a, b], [c]] gives a count of 3 and the list a, b, c.
							carSpeedInfoArrayList = new ArrayList<CarSpeedInfo>();
							for (ArrayList<CarSpeedInfo> dailySpeed : statisticsInfo.speedList) {
								numberOfSpeedInfo += dailySpeed.size();
								carSpeedInfoArrayList.addAll(dailySpeed);
							}
							tvStopNumber.setText(String.valueOf(numberOfSpeedInfo));
						}
						// The point is built as (y, x), so y is taken as latitude and x as
						// longitude.
						if (statisticsInfo.y != null && statisticsInfo.x != null) {
							getAddress(new LatLonPoint(statisticsInfo.y, statisticsInfo.x));
						}
					}
				}
			} else {
				ToastUtil.show(getActivity(), response.info);
			}
		}
	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		// error.getMessage() may be null, which Log.e throws on, so it is logged as "null".
		Log.e("MyCarStatisticsFragment", String.valueOf(error.getMessage()));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tv_car_location :
				MyCarLocationActivity.invoke(getActivity(), carPlate);
				break;
			case R.id.ll_stop_list :
				LogUtils.d("stop list pressed");
				// Before any response fills the list, or when the list is empty, the tap does
				// nothing.
				if (carSpeedInfoArrayList != null && carSpeedInfoArrayList.size() > 0) {
					MyCarSpeedListActivity.invoke(getActivity(), carId, carPlate, carSpeedInfoArrayList);
				}
				break;
			case R.id.tv_track_route :
				// Start and end are the same date, today in yyyy-MM-dd, so the track screen opens
				// on the current day only.
				Date endDate = new Date();
				String endDateString = new SimpleDateFormat("yyyy-MM-dd").format(endDate);
				String startDateString = new SimpleDateFormat("yyyy-MM-dd").format(endDate);
				MyCarTrackActivity.invoke(getActivity(), carPlate, startDateString, endDateString);
				break;
		}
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
		// Only a success code with a non-null formatted address changes the text; otherwise the
		// location view keeps its previous text.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeAddress address = result.getRegeocodeAddress();
				tvCarLocation.setText(address.getFormatAddress());
			}
		}
	}

}
