/*
 * Feeds a ListView one row per BankInfo in the list given to the constructor, showing a bank logo
 * and name. getCount and getItem read that list directly, so the adapter reflects the caller's
 * list as it stands each time the view asks. getView inflates a row layout only when no recycled
 * view is offered, caches the row's ImageView and TextView in a BankViewHolder stored as the
 * view's tag, and on every call fills them from the BankInfo at that position.
 */
package com.garvolio.zhpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolio.zhpay.data.BankInfo;
import com.garvolio.zhpay.util.PayUtils;

import java.util.List;

/**
 * 支持银行列表ListView的适配器
 * 
 */
public final class BankListAdapter extends BaseAdapter {
	/**
	 * 上下文对象
	 */
	private Context context = null;
	/**
	 * 支持银行的信息列表
	 */
	private List<BankInfo> bankList = null;
	/**
	 * 构造函数
	 * @param context
	 * @param bankList
	 */
	public BankListAdapter(Context context, List<BankInfo> bankList) {
		this.context = context;
		// The list reference is kept as passed, not copied, so the caller's later edits show once
		// the ListView redraws; a null list makes getCount throw.
		this.bankList = bankList;
	}
	/**
	 * 获得ListView的总行数
	 * @return 总行数
	 */
	@Override
	public final int getCount() {
		return bankList.size();
	}
	/**
	 * 根据指定的行号获取列表项
	 * @param position 行号
	 * @return 列表项
	 */
	@Override
	public final Object getItem(int position) {
		return bankList.get(position);
	}
	/**
	 * 获得列表项ID，即行号
	 */
	@Override
	public final long getItemId(int position) {
		// Ids are just row positions, so one id names a different bank once the list changes order
		// or length.
		return position;
	}
	/**
	 * 根据指定的行号设置ListView各列的值
	 * @param position 行号
	 * @param convertView 实现VIEW的复用
	 * @param parent 父对象
	 */
	@Override
	public final View getView(int position, 
			View convertView, ViewGroup parent) {
		BankViewHolder holder = null;
		if (convertView == null) {
			LinearLayout bankView = null;
			LayoutInflater inflater = LayoutInflater.from(context);
			int id = PayUtils.getResId(PayUtils.appContext, "layout", 
					"zhpay_item_support_bank_layout");
			bankView = (LinearLayout) inflater.inflate(id, null);
			holder = new BankViewHolder();
			id = PayUtils.getResId(PayUtils.appContext, "id", "item_bank_img");
			holder.bankImage = (ImageView) bankView.findViewById(id);
			id = PayUtils.getResId(PayUtils.appContext, "id", "item_bank_name");
			holder.bankName = (TextView) bankView.findViewById(id);
			bankView.setTag(holder);
			convertView = bankView;
		} else {
			// Recycled views were made by this method and carry a BankViewHolder tag, which skips
			// inflation and the child lookups.
			holder = (BankViewHolder) convertView.getTag();
		}
		BankInfo bankInfo = bankList.get(position);
		// The drawable name is built from the bank id, e.g. id "0102" gives "zhpay_bank_0102"; it
		// runs on every call because a recycled row still shows its previous bank.
		int id = PayUtils.getResId(PayUtils.appContext,"drawable", 
				"zhpay_bank_" + bankInfo.getBankId());
		holder.bankImage.setImageResource(id);
		holder.bankName.setText(bankInfo.getBankName());
		return convertView;
	}
}
