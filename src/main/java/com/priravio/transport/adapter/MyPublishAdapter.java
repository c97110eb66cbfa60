/*
 * Binds MyCarListItem vehicles to rows showing plate, vehicle type, driver, phone and a picture.
 * ArrayAdapter holds the items and supplies count and getItem, so only getView is overridden.
 * getView inflates the row once, keeps its child views in a ViewHolder tag, and refills every
 * field on each call so a recycled row shows the current vehicle.
 */
package com.priravio.transport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.MyCarListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPublishAdapter extends ArrayAdapter<MyCarListItem> {
	public MyPublishAdapter(Context context, List<MyCarListItem> items) {
		// Resource ID 0 is never used for inflation, because getView inflates its own layout.
		super(context, 0, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Lookups run only for a new row; recycled rows get their holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_publish_car_item, null);
			viewHolder.mImage = (ImageView) convertView
					.findViewById(R.id.iv_mycar_image);
			viewHolder.mLicensePlate = (TextView) convertView
					.findViewById(R.id.iv_mypublish_slience);
			viewHolder.mCarType = (TextView) convertView
					.findViewById(R.id.iv_mypublish_cartype);
			viewHolder.mContact = (TextView) convertView
					.findViewById(R.id.tv_mypublish_contact);
			viewHolder.mTel = (TextView) convertView
					.findViewById(R.id.tv_mypublish_tel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MyCarListItem entry = getItem(position);

		viewHolder.mLicensePlate.setText(entry.carPlate);// 车牌号
		// A null type shows as empty text, and an empty driver string shows as "--"; carDriver
		// itself must be non-null since equals is called on it.
		viewHolder.mCarType.setText(entry.carType == null ? "" : entry.carType);// 车型
		// 单位 姓名
		viewHolder.mContact.setText(entry.carDriver.equals("") ? "--"
				: entry.carDriver);
		// The picture is then requested on each bind, replacing whatever a recycled ImageView last
		// held.
		viewHolder.mTel.setText(entry.carPhone);

		// 设置图片到ImageView
		ImageLoader.getInstance().displayImage(entry.picUrl, viewHolder.mImage);

		return convertView;
	}

	class ViewHolder {
		private ImageView mImage;
		private TextView mLicensePlate;
		private TextView mCarType;
		private TextView mContact;
		private TextView mTel;
	}

}
