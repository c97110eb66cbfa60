/*
 * Binds MyCarSourceListItem entries to rows showing plate, phone, publish time, a validity label
 * and a picture. As an ArrayAdapter it owns the list and count and overrides only getView. getView
 * inflates each row once, caches its children in a ViewHolder set as the tag, and rewrites every
 * field on each call so a recycled row carries nothing over from its previous item.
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
import com.priravio.transport.data.MyCarSourceListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPublishSourceAdapter extends ArrayAdapter<MyCarSourceListItem> {

	public MyPublishSourceAdapter(Context context, List<MyCarSourceListItem> items) {
		// The 0 resource ID is not used, since getView inflates its own layout.
		super(context, 0, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_publish_carsource_item, null);
			viewHolder.mImage = (ImageView) convertView
					.findViewById(R.id.iv_mycar_image);
			viewHolder.mLicensePlate = (TextView) convertView
					.findViewById(R.id.iv_mypublish_slience);
			viewHolder.mTel = (TextView) convertView
					.findViewById(R.id.tv_mypublish_tel);
			viewHolder.status = (TextView) convertView.findViewById(R.id.carsource_status);
			viewHolder.time = (TextView) convertView.findViewById(R.id.pulish_time);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getItem comes from ArrayAdapter and reads the list passed to the constructor.
		MyCarSourceListItem entry = getItem(position);
		
        viewHolder.mLicensePlate.setText(entry.carPlate);//车牌号
        viewHolder.mTel.setText(entry.phone);
        viewHolder.time.setText(entry.carTime);
        // outdate 0 shows the valid label (有效); any other value, such as 1 or -1, shows the
        // expired label (过期).
        viewHolder.status.setText(entry.outdate == 0 ?"有效":"过期");
		//设置图片到ImageView
        ImageLoader.getInstance().displayImage(entry.picUrl, viewHolder.mImage);
		return convertView;
	}

	class ViewHolder {
		private ImageView mImage;
		private TextView mLicensePlate;
		private TextView mTel;
		private TextView status, time;
	}

}
