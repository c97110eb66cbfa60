/*
 * Shows system messages as rows with a title, a formatted time and an unread marker. The time
 * string is passed through CommonUtil.getDateByString before display.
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
import com.priravio.transport.data.MyMessageItem;
import com.priravio.transport.utils.CommonUtil;

import java.util.List;

public class MyMessageAdapter extends ArrayAdapter<MyMessageItem> {

	public MyMessageAdapter(Context context, List<MyMessageItem> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mymessage_item, null);
			holder.mImage = (ImageView) convertView.findViewById(R.id.iv_mymessage_image);
			holder.mImageNew = (ImageView) convertView.findViewById(R.id.iv_mymessage_new);
			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_mymessage_title);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_mymessage_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyMessageItem item = getItem(position);
		holder.mTitle.setText(item.sysMessage);
		holder.mTime.setText(CommonUtil.getDateByString(item.messageTime));
		// Only a messageStatus of "2" hides the marker; null or any other value shows it. The null
		// check comes first so a missing status does not throw.
		if (item.messageStatus != null && item.messageStatus.equals("2")) {
			holder.mImageNew.setVisibility(View.GONE);
		} else {
			holder.mImageNew.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the views looked up once when a row is inflated.
	 */
	class ViewHolder {
		private ImageView mImage;
		private ImageView mImageNew;
		private TextView mTitle;
		private TextView mTime;
	}
}
