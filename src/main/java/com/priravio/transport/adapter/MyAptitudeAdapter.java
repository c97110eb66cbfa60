/*
 * Fills a list of certification image slots. Each slot has a title, either a loaded image or an
 * add button, and show and delete buttons. All three buttons report to one onClickCallBack with
 * the view and position, so the caller tells them apart by the view. A static flag in CommonValue,
 * shared across the app, hides the add and delete buttons once it equals the pass value.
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
import com.priravio.transport.utils.CommonValue;
import com.priravio.transport.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyAptitudeAdapter extends ArrayAdapter<MyAptitudeItem> {

	private onClickCallBack mOnClickCallBack;

	public MyAptitudeAdapter(Context context, List<MyAptitudeItem> objects,onClickCallBack onclick) {
		super(context, 0, objects);
		mOnClickCallBack = onclick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aptitude_item, null);
			holder.mBigImage = (ImageView) convertView.findViewById(R.id.iv_aptitude_bigimage);
			holder.mExampleImage = (ImageView) convertView.findViewById(R.id.iv_aptitude_exampleimage);
			holder.mImageTitle = (TextView) convertView.findViewById(R.id.tv_aptitude_imagetype_name);
			holder.mShowBigBtn = (TextView) convertView.findViewById(R.id.aptitude_showbigimage);
			holder.mDeleteBtn = (TextView) convertView.findViewById(R.id.aptitude_deletebigimage);
			holder.mAddBigBtn = (ImageView) convertView.findViewById(R.id.iv_aptitude_add);
			holder.mBigImage.setVisibility(View.VISIBLE);
			holder.mAddBigBtn.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Visibility is reset on every bind, in both branches, because a recycled row may have
			// had its image hidden and its add button shown by an earlier item.
			holder.mBigImage.setVisibility(View.VISIBLE);
			holder.mAddBigBtn.setVisibility(View.GONE);
		}
		
		holder.mShowBigBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mOnClickCallBack.onClickCallBack(view, position);
			}
		});
		holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mOnClickCallBack.onClickCallBack(view, position);
			}
		});
		holder.mAddBigBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mOnClickCallBack.onClickCallBack(view, position);
			}
		});
		final MyAptitudeItem item = getItem(position);
		holder.mImageTitle.setText(item.imgTypeName);
		// Only an empty imgId counts as missing. A null imgId is not equal to "" and so still
		// starts a load of imgIncUrl.
		if (!"".equals(item.imgId) ){
			ImageLoader.getInstance().displayImage(item.imgIncUrl, holder.mBigImage,ImageUtils.getImageOption());
		}else{
			holder.mBigImage.setVisibility(View.GONE);
			holder.mAddBigBtn.setVisibility(View.VISIBLE);
		}
		// Runs after the branch above, so it also hides an add button that branch just made
		// visible; the big image stays hidden for an empty slot.
		if(CommonValue.checkstatues == CommonValue.checkstatues_pass){
			holder.mAddBigBtn.setVisibility(View.GONE);
			holder.mDeleteBtn.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		private ImageView mBigImage;
		private ImageView mExampleImage;
		private TextView mImageTitle;
		private TextView mShowBigBtn;
		private TextView mDeleteBtn;
		private ImageView mAddBigBtn;
	}
	
	/**
	 * Shared by the show, delete and add buttons.
	 */
	public interface onClickCallBack{
		void onClickCallBack(View v,int position);
	}

}
