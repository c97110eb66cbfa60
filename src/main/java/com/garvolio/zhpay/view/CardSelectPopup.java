/*
 * Lets the user pick a bound card from a popup list and reports back only through the caller's
 * Handler, so the caller's message handling decides what happens next; the popup keeps the list it
 * was given to map a tapped row back to its CardInfo.
 */
package com.garvolio.zhpay.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garvolio.zhpay.adapter.CardListAdapter;
import com.garvolio.zhpay.data.CardInfo;
import com.garvolio.zhpay.util.PayUtils;

import java.util.List;

/**
 * 选卡弹出框：点选已绑定的卡发送消息0（card_choose），点+号添加新卡发送消息1
 */
public class CardSelectPopup extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
	private List<CardInfo> cardList;
	private Handler handler;
	private View addCardButton;

	public CardSelectPopup(Activity activity, List<CardInfo> cardList, Handler handler) {
		// Inflated from a layout looked up by name in the application context's package; full
		// width, content height, and focusable through the last argument so it receives key and
		// touch input.
		super(activity.getLayoutInflater().inflate(PayUtils.getResId(PayUtils.appContext, "layout", "zhpay_popup_window_card_select_layout"), null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.cardList = cardList;
		this.handler = handler;
		View view = getContentView();
		ListView list = (ListView) view.findViewById(PayUtils.getResId(PayUtils.appContext, "id", "select_card_wheel_list"));
		list.setAdapter(new CardListAdapter(activity, cardList));
		list.setOnItemClickListener(this);
		addCardButton = view.findViewById(PayUtils.getResId(PayUtils.appContext, "id", "select_card_add_card"));
		addCardButton.setOnClickListener(this);
		view.findViewById(PayUtils.getResId(PayUtils.appContext, "id", "select_card_cancel")).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message msg = handler.obtainMessage(0);
		Bundle bundle = new Bundle();
		// putSerializable compiles only because CardInfo is Serializable; position indexes
		// cardList.
		bundle.putSerializable("card_choose", cardList.get(position));
		msg.setData(bundle);
		handler.sendMessage(msg);
		dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == addCardButton) {
			// The popup stays open here; only the cancel button and a card tap close it.
			handler.sendEmptyMessage(1);
		} else {
			dismiss();
		}
	}
}
