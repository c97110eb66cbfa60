/*
 * Lists the user's vehicles with photo, plate, ignition icon, distance in km, driver, a phone icon
 * and a street address. Addresses come from reverse geocoding through the AMap GeocodeSearch owned
 * by each row's ViewHolder. Replies are cached by point in regeocodeAddressMap, so later binds of
 * the same coordinates set the text at once. Each holder tracks the query it last sent, and its
 * listener drops replies for any other query, so a recycled row is not filled with a previous
 * car's address. Phone-icon taps reach ListItemClick only when a phone number is present.
 */
package com.priravio.transport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.priravio.transport.R;
import com.priravio.transport.data.MyCarListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 我的车辆的适配器
 */
public class MyCarListAdapter extends ArrayAdapter<MyCarListItem> {

	/**
	 * Shared by all rows of this adapter and never cleared; it is filled in onRegeocodeSearched
	 * and read in getView.
	 */
	private HashMap <LatLonPoint,RegeocodeAddress > regeocodeAddressMap;
	private Context context;
	private ListItemClick listItemClickCallBack;

	public MyCarListAdapter(Context con, List<MyCarListItem> objects,ListItemClick listItemClick) {
		super(con, 0, objects);
		context = con;
		listItemClickCallBack = listItemClick;
		regeocodeAddressMap = new HashMap<LatLonPoint,RegeocodeAddress>();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MyCarListItem item = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(context);
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_car_list_item, null);
			holder.mImage = (ImageView) convertView.findViewById(R.id.iv_mycar_image);
			holder.mLicensePlate = (TextView) convertView.findViewById(R.id.tv_mycar_licenseplate);
			holder.mDistance = (TextView) convertView.findViewById(R.id.tv_mycar_distance);
			holder.mStatus = (ImageView) convertView.findViewById(R.id.iv_mycar_status);
			holder.mContact = (TextView) convertView.findViewById(R.id.tv_mycar_contact);
			holder.mPhone = (ImageView) convertView.findViewById(R.id.iv_mycar_phone);
			holder.mLocation = (TextView) convertView.findViewById(R.id.tv_mycar_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 车头像
		ImageLoader.getInstance().displayImage(item.picUrl, holder.mImage);
		// 车牌号
		holder.mLicensePlate.setText((item.carPlate.trim().equals("") ? "--" : item.carPlate.trim()));
		// 熄火状态
		if (item.accState == 0) {
			holder.mStatus.setImageResource(R.drawable.xihuo_icon);
		} else {
			holder.mStatus.setImageResource(R.drawable.dianhuo_icon);
		}
		// 车辆距离
		holder.mDistance.setText((item.distance + "公里"));
		// 联系人
		holder.mContact.setText((item.carDriver.trim().equals("") ? "--" : item.carDriver.trim()));
		// 车辆手机 判断手机号码是否存在显示不同的图片，并且监听
		if (!item.carPhone.trim().equals("")) {
			holder.mPhone.setImageResource(R.drawable.card_icon_card);
			holder.mPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listItemClickCallBack.onClick(v, position);
				}
			});
		} else {
			holder.mPhone.setImageResource(R.drawable.card_icon_huise);
			//点击事件
			holder.mPhone.setOnClickListener(null);
		}
		// 车辆地址 (a reply to the lookup of a car this row showed before is dropped)
		holder.locationQuery = null;
		// A coordinate of 0 on either axis counts as no position. The point is built with dy as
		// latitude and dx as longitude.
		if ((item.dy != 0 && item.dx != 0)) {
			LatLonPoint locationPoint = new LatLonPoint(item.dy, item.dx);
			if(regeocodeAddressMap.containsKey(locationPoint)){
				RegeocodeAddress carAddress = regeocodeAddressMap.get(locationPoint);
				holder.mLocation.setText(carAddress.getFormatAddress());
			}else{
				// A query is created and sent only on a cache miss. Until its reply arrives, the
				// row keeps whatever address text it showed before.
				holder.locationQuery = new RegeocodeQuery(locationPoint, 200, GeocodeSearch.AMAP);// 位置，范围，坐标类型
				holder.geocoderSearch.getFromLocationAsyn(holder.locationQuery);
			}
		} else {
			holder.mLocation.setText("附近没有位置参照信息");
		}
		return convertView;
	}

	class ViewHolder implements GeocodeSearch.OnGeocodeSearchListener{
		private TextView mLicensePlate;
		private TextView mDistance;
		private ImageView mImage;
		private ImageView mStatus;
		private ImageView mPhone;
		private TextView mContact;
		private TextView mLocation;
		private GeocodeSearch geocoderSearch;
		private RegeocodeQuery locationQuery;

		/**
		 * Each inflated row gets its own GeocodeSearch with this holder as listener, so replies
		 * arrive at the holder that sent the query.
		 */
		public ViewHolder(Context con) {
			geocoderSearch = new GeocodeSearch(con);
			geocoderSearch.setOnGeocodeSearchListener(this);
		}

		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {

		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			// Replies whose query is not the holder's current one are ignored. locationQuery is
			// null after a cache hit or for a car with no position, so any late reply for that row
			// is dropped.
			if (result != null && !result.getRegeocodeQuery().equals(locationQuery)) {
				return;
			}
			if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			  // On success without a usable address, the text is left unchanged and nothing is
			  // cached.
			  if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
			    RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
			    regeocodeAddressMap.put(result.getRegeocodeQuery().getPoint(), regeocodeAddress);
			    mLocation.setText(regeocodeAddress.getFormatAddress());
			  } 
			} else {
			   	// Any failure code, including one with a null result, shows the no-location
			   	// message.
			   	mLocation.setText("附近没有位置参照信息");
			}
		}

	}

	public interface ListItemClick {
		void onClick(View view, int position);
	}
}
