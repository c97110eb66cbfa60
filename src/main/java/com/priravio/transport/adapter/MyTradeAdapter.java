/*
 * Binds MyTradeItem records to rows showing the goods name, order ID, a settlement label, both
 * parties' names and the order date, with a trace button and a done button. The settlement label
 * depends on whether the current user, read from PreManager, is the order's cargo user: that user
 * sees payment wording, anyone else sees receipt wording. getView inflates once and caches child
 * views in a ViewHolder tag. On each call it sets both button listeners, then uses evaStatus to
 * decide whether the trace button keeps its listener.
 */
package com.priravio.transport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.MyTradeItem;
import com.priravio.transport.utils.CommonUtil;
import com.priravio.transport.utils.PreManager;

import java.util.List;

public class MyTradeAdapter extends BaseAdapter {

	private Context context;
	private List<MyTradeItem> mOwenerList;
	private int isOwener;
	private ListItemClick listItemClickCallBack;

	public MyTradeAdapter(Context context, int ownerFlag,
			List<MyTradeItem> mOwenerList, ListItemClick listItemClickCallBack) {
		this.context = context;
		this.listItemClickCallBack = listItemClickCallBack;
		this.isOwener = ownerFlag;
		this.mOwenerList = mOwenerList;
	}

	public int getCount() {
		return (mOwenerList == null) ? 0 : mOwenerList.size();
	}

	@Override
	public MyTradeItem getItem(int position) {
		return mOwenerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_trade_item, null);
			viewHolder.mOrderName = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			viewHolder.mCarNum = (TextView) convertView
					.findViewById(R.id.tv_order_carnum);
			viewHolder.mOrderStatus = (TextView) convertView
					.findViewById(R.id.tv_order_status);

			viewHolder.mFromDis = (TextView) convertView
					.findViewById(R.id.tv_trade_from);
			viewHolder.mToDis = (TextView) convertView
					.findViewById(R.id.tv_trade_to);

			viewHolder.mTime = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			viewHolder.mBtnTrace = (TextView) convertView
					.findViewById(R.id.tv_order_zhuizong_btn);
			viewHolder.mDone = (TextView) convertView
					.findViewById(R.id.tv_order_makedone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind so a recycled row reports its current position; the evaStatus check
		// below may remove it again.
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

		MyTradeItem entry = getItem(position);

		viewHolder.mOrderName.setText(entry.cgName);
		// The car-number view shows the order ID in this list.
		viewHolder.mCarNum.setText(entry.orderId);

		String status;
		// For the cargo user, settleStatus 1 gives the paid label (已支付) and any other value the
		// unpaid one (未支付). For anyone else, 1 gives received (已到账) and other values not received
		// (未到账). cgUserId must be non-null since equals is called on it.
		if (entry.cgUserId.equals(PreManager.instance(context).getUserID())) {
			if (entry.settleStatus == 1)
				status = "已支付";
			else
				status = "未支付";
		} else {
			if (entry.settleStatus == 1)
				status = "已到账";
			else
				status = "未到账";
		}

		viewHolder.mOrderStatus.setText(status);
		// Empty names show as "--"; both names must be non-null since equals is called on them.
		viewHolder.mFromDis
				.setText(entry.cgUserName.equals("") ? "--" : entry.cgUserName);
		viewHolder.mToDis.setText(entry.carUserName.equals("") ? "--"
				: entry.carUserName);
		// The raw orderDate string is formatted by CommonUtil.getDateByString before display.
		viewHolder.mTime.setText(CommonUtil.getDateByString(entry.orderDate));

		// When evaStatus is 1, the listener set above is cleared, so the trace button showing the
		// "comment yes" text does nothing on tap. This must come after the listener assignment or
		// it would be undone. Any other value keeps the listener and shows the "comment no" text.
		if (entry.evaStatus == 1) {
			viewHolder.mBtnTrace.setOnClickListener(null);
			viewHolder.mBtnTrace
					.setText(R.string.transaction_comment_yes);
		} else {
			viewHolder.mBtnTrace.setText(R.string.transaction_comment_no);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView mOrderName;
		private TextView mCarNum;
		private TextView mOrderStatus;
		private TextView mTime;
		private TextView mFromDis;
		private TextView mToDis;
		private TextView mBtnTrace;
		private TextView mDone;
	}

	/**
	 * The receiver gets whichever button was tapped and its row position.
	 */
	public interface ListItemClick {
		public void onClick(View v, int position);
	}

}
