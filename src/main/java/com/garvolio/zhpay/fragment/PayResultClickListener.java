/*
 * Closes the payment result page when its view is clicked: the fragment's result bundle goes into
 * an Intent, which is set as the host activity's result before the page is finished.
 */
package com.garvolio.zhpay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.util.PayUtils;

/**
 * @ClassName PayResultClickListener.java<br>
 * @Description 支付结果页监听器<br>
 */
final class PayResultClickListener implements View.OnClickListener {
	private PayResultFragment fragment;// 支付结果页
	
	/**
	 * 支付结果页监听器构造方法
	 * 
	 * @param fragment 支付结果页
	 */
	PayResultClickListener(PayResultFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		Intent data = new Intent();
	
		data.putExtras(fragment.buildResultBundle());
		// Every click uses RESULT_CANCELED; the payment outcome travels only in the bundle.
		PayContext.activity.setResult(Activity.RESULT_CANCELED, data);
		PayUtils.finishPage();
	}
}
