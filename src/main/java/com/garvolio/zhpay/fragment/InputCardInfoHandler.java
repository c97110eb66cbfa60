/*
 * Dispatches messages to the card-input fragment by msg.what. Code 2 toasts msg.obj, 3 forwards
 * msg.obj to the fragment's listener as action 3, 4 re-enables the bind button and toasts that the
 * code was sent, and 5 starts a VerifyCodeTimer on the get-code button; other codes do nothing.
 */
package com.garvolio.zhpay.fragment;

import android.os.Handler;
import android.os.Message;

import com.garvolio.zhpay.common.VerifyCodeTimer;
import com.garvolio.zhpay.util.PayUtils;

final class InputCardInfoHandler extends Handler {
	private InputCardInfoFragment fragment;
	
	InputCardInfoHandler(InputCardInfoFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			PayUtils.showToast(msg.obj.toString());
			break;
		case 3:
			this.fragment.listener.onAction(3, msg.obj.toString());
			break;

		case 4:
			fragment.bindButton.setBackgroundResource(PayUtils.getResId(PayUtils.packageName, "drawable", "zhpay_btn_orange"));
			fragment.bindButton.setEnabled(true);
			PayUtils.showToast("验证码发送成功！");
			break;
		case 5:
			VerifyCodeTimer timer = new VerifyCodeTimer(fragment.getCodeButton);
			timer.start();
			break;
		default:
			break;
		}
	}
}
