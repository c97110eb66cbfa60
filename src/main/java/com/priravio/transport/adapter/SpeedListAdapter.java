/*
 * Fills a list of driving trips, one row per CarSpeedInfo showing start and end time, start and
 * end place, distance and driving time. Place names come from AMap reverse geocoding. getView
 * first looks in an address cache shared by the whole adapter and keyed by point. On a miss it
 * sends an asynchronous query through the row's ViewHolder, which keeps that query and has its own
 * GeocodeSearch. When a reply arrives, onRegeocodeSearched writes the row's text only if the reply
 * belongs to the query that row last sent, and it adds successful addresses to the shared cache.
 */
package com.priravio.transport.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.priravio.transport.R;
import com.priravio.transport.data.CarSpeedInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class SpeedListAdapter extends BaseAdapter {

	/**
	 * Kept as passed in, not copied; it may be null, and getCount then reports an empty list.
	 */
	private List<CarSpeedInfo> speedList;
	private Context context;
	/**
	 * Shared by the holders of all rows: getView reads it before sending a query, and only
	 * successful replies add to it. Nothing in this class removes entries.
	 */
	private HashMap<LatLonPoint, RegeocodeAddress> regeocodeAddressMap;

	public SpeedListAdapter(Context context, List<CarSpeedInfo> speedList) {
		this.context = context;
		this.speedList = speedList;
		regeocodeAddressMap = new HashMap<LatLonPoint, RegeocodeAddress>();
	}

	@Override
	public int getCount() {
		return speedList == null ? 0 : speedList.size();
	}

	@Override
	public CarSpeedInfo getItem(int position) {
		return speedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CarSpeedInfo item = getItem(position);
		ViewHolder holder = null;
		// A new row gets a holder, and with it a GeocodeSearch, before its views are looked up
		// once and stored as the tag; a recycled row reuses both.
		if (convertView == null) {
			holder = new ViewHolder(context);
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_car_speed_item, null);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.tv_start_time);
			holder.endTime = (TextView) convertView
					.findViewById(R.id.tv_end_time);
			holder.startLocation = (TextView) convertView
					.findViewById(R.id.tv_start_location);
			holder.endLocation = (TextView) convertView
					.findViewById(R.id.tv_end_location);
			holder.driveDistance = (TextView) convertView
					.findViewById(R.id.tv_drive_distance);
			holder.driveTime = (TextView) convertView
					.findViewById(R.id.tv_drive_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// drop the last two characters of the time string
		String startTime = item.startTime;
		if(startTime != null)
			startTime = startTime.substring(0,startTime.length()-2);
		// drop the last two characters of the time string
		String endTime = item.endTime;
		if(endTime != null)
			endTime = endTime.substring(0, endTime.length() - 2);
		// "出发" (depart) and "到达" (arrive) are appended to the trimmed times.
		holder.startTime.setText(startTime + " 出发");
		holder.endTime.setText(endTime + " 到达");
		Log.e("SpeedListAdapter", "starty:"+item.startY+" startx:"+item.startX+" endy:"+item.endY+" endx:"+item.endX);
		
		// Replies to the queries of a trip this row showed before are dropped.
		holder.startQuery = holder.endQuery = null;
		// A zero in either coordinate counts as no position, so the row shows the fixed "no
		// location reference nearby" text and sends no query.
		if(item.startX != 0 && item.startY != 0){
			// LatLonPoint takes latitude first, so startY is used as the latitude and startX as
			// the longitude.
			LatLonPoint llp = new LatLonPoint(item.startY, item.startX);
			if(regeocodeAddressMap.containsKey(llp)){
				RegeocodeAddress regeocodeAddress = regeocodeAddressMap.get(llp);
				// A cache hit fills the text at once and leaves startQuery null, so no reply can
				// overwrite it.
				holder.startLocation.setText(regeocodeAddress.getFormatAddress());
			}else {
				// Asks for the address within 200 metres of the point in AMap coordinates; keeping
				// the query in the holder lets the callback tell which reply belongs to this row.
				holder.startQuery = new RegeocodeQuery(llp, 200, "autonavi");
				holder.geocodeSearch.getFromLocationAsyn(holder.startQuery);
			}
		}else {
			holder.startLocation.setText("附近没有位置参照信息");
		}
		
		// Same steps as for the start point, using the end coordinates, endQuery and endLocation.
		if(item.endX != 0 && item.endY != 0){
			LatLonPoint llp = new LatLonPoint(item.endY, item.endX);
			if(regeocodeAddressMap.containsKey(llp)){
				RegeocodeAddress regeocodeAddress = regeocodeAddressMap.get(llp);
				holder.endLocation.setText(regeocodeAddress.getFormatAddress());
			}else {
				holder.endQuery = new RegeocodeQuery(llp, 200, "autonavi");
				holder.geocodeSearch.getFromLocationAsyn(holder.endQuery);
			}
		}else {
			holder.endLocation.setText("附近没有位置参照信息");
		}
		
		//转换行驶距离
		String disPlay  = new DecimalFormat("#.#").format(item.distance);
		// "#.#" keeps at most one decimal and drops a trailing zero: 12.36 becomes "12.4" and 12.0
		// becomes "12".
		holder.driveDistance.setText(disPlay + "km");
		holder.driveTime.setText(calculateRunTime(item.runTime));

		return convertView;
	}

	/**
	 * Splits a count of seconds into hours, minutes and seconds and writes "行驶" (driving) followed
	 * by each non-zero part. For example, 3725 gives 1 hour, the 125 left give 2 minutes and 5
	 * seconds remain, so "行驶1小时2分钟5秒"; 3600 gives "行驶1小时", and 0 gives just "行驶".
	 */
	private String calculateRunTime(long runtimes) {

		int Hour = (int) runtimes / 3600;
		int Min = (int) (runtimes - Hour * 3600) / 60;
		int Second = (int) (runtimes - Hour * 3600 - Min * 60);

		String DateString = "行驶";

		if (Hour > 0) {
			DateString += Hour + "小时";
		}
		if (Min > 0) {
			DateString += Min + "分钟";
		}
		if (Second > 0) {
			DateString += Second + "秒";
		}
		return DateString;
	}

	/**
	 * Inner class, so its callback can write to the adapter's cache; there is one holder per
	 * inflated row, and it outlives the items that row shows.
	 */
	class ViewHolder  implements GeocodeSearch.OnGeocodeSearchListener{
		private TextView startTime;
		private TextView endTime;
		private TextView startLocation;
		private TextView endLocation;
		private TextView driveDistance;
		private TextView driveTime;
		private GeocodeSearch geocodeSearch;
		private RegeocodeQuery startQuery ;
		private RegeocodeQuery endQuery;
		public ViewHolder(Context context) {
			geocodeSearch = new GeocodeSearch(context);
			// The listener is set here, before getView can send any query.
			geocodeSearch.setOnGeocodeSearchListener(this);
		}
		/**
		 * Only reverse queries are sent in this class, so this callback has nothing to do.
		 */
		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
			
		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			// A reply that matches neither query is for a trip this row no longer shows.
			if(result.getRegeocodeQuery().equals(startQuery)){
				// A non-success code shows the fallback text; a success without an address leaves
				// the text as it was.
				if (rCode == AMapException.CODE_AMAP_SUCCESS) {
					if (result != null && result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null) {
						RegeocodeAddress regeocodeAddress = result
								.getRegeocodeAddress();
						// Keyed by the query's point, the same kind of key getView looks up before
						// sending a query.
						regeocodeAddressMap.put(result.getRegeocodeQuery().getPoint(), regeocodeAddress);
						startLocation.setText(regeocodeAddress.getFormatAddress());
					} 
				}else {
					startLocation.setText("附近没有位置参照信息");
				}          
			}else if(result.getRegeocodeQuery().equals(endQuery)){
				if (rCode == AMapException.CODE_AMAP_SUCCESS) {
					if (result != null && result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null) {
						RegeocodeAddress regeocodeAddress = result
								.getRegeocodeAddress();
						regeocodeAddressMap.put(result.getRegeocodeQuery().getPoint(), regeocodeAddress);
						endLocation.setText(regeocodeAddress.getFormatAddress());
					} 
				}else {
					endLocation.setText("附近没有位置参照信息");
				}
			}
		}
	}
}
