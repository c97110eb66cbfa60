/*
 * Runs order-page UI work chosen by msg.what: showing the selected card, add-card and
 * return-to-client callbacks, toasts, enabling the bind button and starting the code countdown. It
 * writes the fragment's selectedCard and uses the fragment's views, listener and popup directly.
 */
package com.garvolio.zhpay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garvolio.zhpay.common.VerifyCodeTimer;
import com.garvolio.zhpay.data.CardInfo;
import com.garvolio.zhpay.util.PayUtils;

/**
 * @ClassName PlaceOrderHandler.java<br>
 * @Description 下单页消息处理器<br>
 */
final class PlaceOrderHandler extends Handler {
	private PlaceOrderFragment fragment;// 下单页
	
	/**
	 * 下单页消息处理器构造方法
	 * 
	 * @param fragment 下单页
	 */
	PlaceOrderHandler(PlaceOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 显示卡信息-点选卡单选框处理
			Bundle bundle = msg.getData();
			// Reads the CardInfo stored under key card_choose; if it is absent, both labels keep
			// their previous text.
			fragment.selectedCard = (CardInfo) bundle.getSerializable("card_choose");
			if (fragment.selectedCard != null) {
				fragment.cardInfoText.setText(fragment.selectedCard.getBankName() + " " + PayUtils.formatCardType(fragment.selectedCard.getDcType()) + PayUtils.maskAccountNo(fragment.selectedCard.getAccNo()));
				fragment.phoneNumberText.setText(PayUtils.maskPhoneNumber(fragment.selectedCard.getPhoneNo()));
			}
			break;
		case 1:// 点+号添加卡
			fragment.listener.onAction(1, "add_card");
			fragment.cardPopup.dismiss();
			break;
		case 2:// 弹出提示框处理
			// Codes 2 and 3 need a non-null msg.obj, which is turned into text with toString.
			PayUtils.toast(msg.obj.toString());
			break;
		case 3:// 跳回客户端处理
			fragment.listener.onAction(3, msg.obj.toString());
			break;
		case 4:// 显示验证码发送成功处理
			fragment.bindButton.setBackgroundResource(PayUtils.getResourceId(PayUtils.appContext, "drawable", "zhpay_btn_orange"));
			fragment.bindButton.setEnabled(true);
			PayUtils.toast("验证码发送成功！");
			break;
		case 5:// 启动倒数定时器
			// Each code-5 message starts a fresh timer on getCodeButton.
			VerifyCodeTimer timer = new VerifyCodeTimer(fragment.getCodeButton);
			timer.start();
			break;
		default:
			break;
		}
	}
}
