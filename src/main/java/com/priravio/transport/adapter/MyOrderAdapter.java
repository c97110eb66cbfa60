/*
 * Builds each row of an order list from MyOrderListItem entries. It picks which controls appear by
 * comparing the stored current user ID with the order's car-user ID, and then by the numeric order
 * status. getView inflates the row once, keeps its child views in a ViewHolder stored as the
 * view's tag, and on every call rebinds text, images, visibility and listeners, so a recycled row
 * never keeps another order's state. Taps on the two row buttons go, with the row position, to the
 * single ListItemClick callback the caller supplies.
 */
package com.priravio.transport.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.MyOrderListItem;
import com.priravio.transport.utils.PreManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is held as given, not copied, so the caller can change it and then notify
	 * the adapter.
	 */
	private List<MyOrderListItem> mOwenerList;
	private ListItemClick listItemClickCallBack;

	public MyOrderAdapter(Context context, int ownerFlag,
			List<MyOrderListItem> items, ListItemClick listItemClickCallBack) {
		this.context = context;
		this.mOwenerList = items;
		this.listItemClickCallBack = listItemClickCallBack;
	}

	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and getItem is not reached
		// with a null list.
		return (mOwenerList == null) ? 0 : mOwenerList.size();
	}

	@Override
	public MyOrderListItem getItem(int position) {
		return mOwenerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final MyOrderListItem entry = getItem(position);

		// Inflation and view lookups happen only for a brand-new row; a recycled row reuses the
		// holder saved with setTag below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.myorder_item, null);
			viewHolder.orderStateIv = (ImageView) convertView
					.findViewById(R.id.iv_myorderitem_order_state);
			viewHolder.mOrderName = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			viewHolder.mCarNum = (TextView) convertView
					.findViewById(R.id.tv_order_carnum);
			viewHolder.mOrderStatus = (TextView) convertView
					.findViewById(R.id.tv_myorder_status);
			viewHolder.mTime = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			viewHolder.mFromDis = (TextView) convertView
					.findViewById(R.id.tv_myorder_from);
			viewHolder.mToDis = (TextView) convertView
					.findViewById(R.id.tv_order_to);
			viewHolder.mBtnTrace = (TextView) convertView
					.findViewById(R.id.tv_order_zhuizong_btn);
			viewHolder.mDone = (TextView) convertView
					.findViewById(R.id.tv_order_makedone);
			viewHolder.llBtnContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_myorder_btncontainer);
			viewHolder.mImage = (ImageView) convertView
					.findViewById(R.id.iv_myorder_header);
			viewHolder.mUserRank = (RatingBar) convertView
					.findViewById(R.id.rb_myorder_ratingbar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Listeners are set on every call, not only at inflation, because a recycled row must
		// report its current position; both buttons share one callback, which tells them apart by
		// the clicked view.
		viewHolder.mBtnTrace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listItemClickCallBack.onClick(v, position);
			}
		});

		viewHolder.mDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listItemClickCallBack.onClick(v, position);
			}
		});

		final String currentUserId = PreManager.instance(context).getUserID();
		Log.v("********", "current user: " + currentUserId + " car user: "
				+ entry.carUserId + " goods user: " + entry.cgUserId);
		// The car owner sees the state icon and never the button row; anyone else sees the buttons
		// only while orderStatus is 2, and never the icon. Because equals is called on the stored
		// user ID, that ID must be non-null here; a null entry.carUserId simply counts as not the
		// car owner.
		if (currentUserId.equals(entry.carUserId)) {
			// 车主
			viewHolder.llBtnContainer.setVisibility(View.GONE);
			viewHolder.orderStateIv.setVisibility(View.VISIBLE);
		} else {
			// 货主
			if (entry.orderStatus == 2)
				viewHolder.llBtnContainer.setVisibility(View.VISIBLE);
			else
				viewHolder.llBtnContainer.setVisibility(View.GONE);
			viewHolder.orderStateIv.setVisibility(View.GONE);
		}

		viewHolder.mOrderName.setText(entry.cgName);
		viewHolder.mCarNum.setText(entry.carPlate);
		viewHolder.mFromDis.setText(entry.fromAddress);
		viewHolder.mToDis.setText(entry.toAddress);
		// An empty date shows the "-- -- --" placeholder; dgDate must be non-null since equals is
		// called on it.
		if (!entry.dgDate.equals(""))
			viewHolder.mTime.setText(entry.dgDate);
		else
			viewHolder.mTime.setText("-- -- --");

		// Requested on every bind so a recycled ImageView is given this entry's picture instead of
		// keeping the last one.
		ImageLoader.getInstance().displayImage(entry.picUrl,viewHolder.mImage);

		// A rank of 0 or below hides the bar rather than showing empty stars; for example, rank 3
		// makes the bar visible with rating 3.
		if (entry.userRank > 0) {
			viewHolder.mUserRank.setVisibility(View.VISIBLE);
			viewHolder.mUserRank.setRating(entry.userRank);
		} else {
			viewHolder.mUserRank.setVisibility(View.GONE);
		}

		// Made visible again first because the default case hides it, and a recycled row would
		// otherwise stay hidden.
		viewHolder.mOrderStatus.setVisibility(View.VISIBLE);
		// Statuses 1, 2, 3 and 8 each set an icon and a label. Any other value, such as 5, hides
		// both the label and the state icon, overriding the owner choice above. For non-owners the
		// icon is still set but stays hidden.
		switch (entry.orderStatus) {
		case 1:
			viewHolder.orderStateIv.setImageResource(R.drawable.list_icon_new);
			viewHolder.mOrderStatus.setText("待执行");
			break;
		case 2:
			viewHolder.orderStateIv
					.setImageResource(R.drawable.list_icon_jinxingzhong);
			viewHolder.mOrderStatus.setText("执行中");
			break;
		case 3:
			viewHolder.orderStateIv.setImageResource(R.drawable.list_icon_wancheng);
			viewHolder.mOrderStatus.setText("已结算");
			break;
		case 8:
			viewHolder.orderStateIv.setImageResource(R.drawable.list_icon_quxiao);
			viewHolder.mOrderStatus.setText("已取消");
			break;
		default:
			viewHolder.orderStateIv.setVisibility(View.GONE);
			viewHolder.mOrderStatus.setVisibility(View.GONE);
			break;
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView orderStateIv;
		private TextView mOrderName;
		private TextView mCarNum;
		private TextView mOrderStatus;
		private TextView mTime;
		private TextView mFromDis;
		private TextView mToDis;
		private TextView mBtnTrace;
		private TextView mDone;
		private LinearLayout llBtnContainer;
		private ImageView mImage;
		private RatingBar mUserRank;
	}

	/**
	 * The receiver gets the clicked view and the row position; one method serves both row buttons.
	 */
	public interface ListItemClick {
		public void onClick(View v, int position);
	}
}
