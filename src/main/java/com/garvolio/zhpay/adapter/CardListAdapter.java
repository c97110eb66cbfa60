/*
 * Feeds a ListView one text row per CardInfo in the caller's list. Rows are built and recycled
 * like the bank list: the row layout is inflated only when no convertView is offered, and its
 * single TextView is cached in a CardViewHolder tag. Each getView call writes one line made of the
 * bank name, a debit or credit label chosen by dcType, and the card number passed through
 * PayUtils.formatCardNo.
 */
package com.garvolio.zhpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolio.zhpay.data.CardInfo;
import com.garvolio.zhpay.util.PayUtils;

import java.util.List;

/**
 * 选卡列表ListView的适配器
 * 
 */
public final class CardListAdapter extends BaseAdapter {
	/**
	 * 上下文对象
	 */
	private Context context = null;
	/**
	 * 卡的信息列表
	 */
	private List<CardInfo> cardList = null;
	/**
	 * 构造函数
	 * @param context
	 * @param cardList
	 */
	public CardListAdapter(Context context, List<CardInfo> cardList) {
		this.context = context;
		this.cardList = cardList;
	}
	/**
	 * 获得ListView的总行数
	 * @return 总行数
	 */
	@Override
	public final int getCount() {
		return cardList.size();
	}
	/**
	 * 根据指定的行号获取列表项
	 * @param position 行号
	 * @return 列表项
	 */
	@Override
	public final Object getItem(int position) {
		return cardList.get(position);
	}
	/**
	 * 获得列表项ID，即行号
	 */
	@Override
	public final long getItemId(int position) {
		// Row position doubles as the item id, so ids do not stay with a card when the list
		// changes.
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
		CardViewHolder holder = null;
		if (convertView == null) {
			LinearLayout bankView = null;
			LayoutInflater inflater = LayoutInflater.from(context);
			int id = PayUtils.getResId(PayUtils.appContext, "layout", 
					"zhpay_item_select_card_layout");
			bankView = (LinearLayout) inflater.inflate(id, null);
			holder = new CardViewHolder();
			id = PayUtils.getResId(PayUtils.appContext, "id", "item_card_info");
			holder.cardInfo = (TextView) bankView.findViewById(id);
			bankView.setTag(holder);
			convertView = bankView;
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		CardInfo cardInfo = cardList.get(position);
		String cardPost = "";
		// dcType must be non-null here; "0" picks the debit label, "1" the credit label, and any
		// other value adds no label.
		if (cardInfo.getDcType().equals("0")) {
			cardPost = context.getString(PayUtils.getResId(PayUtils.appContext, "string", 
					"zhpay_debit_card"));
		} else if (cardInfo.getDcType().equals("1")) {
			cardPost = context.getString(PayUtils.getResId(PayUtils.appContext,"string", 
					"zhpay_credit_card"));
		}
		// Bank name, a space, the label, then the formatted number, e.g. bank name A with dcType
		// "1" gives "A " + credit label + formatCardNo(accNo), with no space between label and
		// number.
		String cardInf = cardInfo.getBankName() + " " + cardPost + 
				PayUtils.formatCardNo(cardInfo.getAccNo());
		holder.cardInfo.setText(cardInf);
		return convertView;
	}
}
