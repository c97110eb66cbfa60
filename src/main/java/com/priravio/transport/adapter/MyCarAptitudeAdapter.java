/*
 * Shows a vehicle's certification images. Each row has a title, an image loaded by Universal Image
 * Loader from imgIncUrl, and a show button that reports its view and position through
 * onClickCallBack.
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
import com.priravio.transport.data.MyAptitudeItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCarAptitudeAdapter extends ArrayAdapter<MyAptitudeItem> {

	private onClickCallBack mOnClickCallBack;

	public MyCarAptitudeAdapter(Context context, List<MyAptitudeItem> objects,onClickCallBack onclick) {
		super(context, 0, objects);
		mOnClickCallBack = onclick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycar_aptitude_item, null);
			holder.mBigImage = (ImageView) convertView.findViewById(R.id.iv_aptitude_bigimage);
			holder.mImageTitle = (TextView) convertView.findViewById(R.id.tv_aptitude_imagetype_name);
			holder.mShowBigBtn = (TextView) convertView.findViewById(R.id.aptitude_showbigimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is set on every bind so a recycled row reports its current position, not
		// the one it was created for.
		holder.mShowBigBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mOnClickCallBack.onClickCallBack(view, position);
			}
		});
		final MyAptitudeItem item = getItem(position);
		holder.mImageTitle.setText(item.imgTypeName);
		// Null or empty URL skips loading and clears what a recycled row showed before.
		if (item.imgIncUrl != null && !item.imgIncUrl.equals("")){
			ImageLoader.getInstance().displayImage(item.imgIncUrl, holder.mBigImage);
		} else {
			// Cancelling first stops a pending load for the row's previous URL from filling the
			// view after it is cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.mBigImage);
			holder.mBigImage.setImageDrawable(null);
		}
		
		return convertView;
	}

	/**
	 * Caches the three views looked up once per inflated row.
	 */
	class ViewHolder {
		private ImageView mBigImage;
		private TextView mImageTitle;
		private TextView mShowBigBtn;
	}
	
	public interface onClickCallBack{
		void onClickCallBack(View v,int position);
	}

}
