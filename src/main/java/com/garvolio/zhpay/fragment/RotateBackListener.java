/*
 * When the card-choice popup is dismissed, loads the rotate-back animation, gives it linear timing
 * and plays it on the more-card button. The animation is stored in the fragment's rotateAnimation.
 */
package com.garvolio.zhpay.fragment;

import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.util.PayUtils;

/**
 * @ClassName RotateBackListener.java<br>
 * @Description 选择银行卡弹出框消失监听器<br>
 */
final class RotateBackListener implements PopupWindow.OnDismissListener {
	private PlaceOrderFragment fragment;

	/**
	 * 选择银行卡弹出框消失监听器构造方法
	 * 
	 * @param fragment 下单页
	 */
	RotateBackListener(PlaceOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss() {
		fragment.rotateAnimation = null;
		// A new Animation is loaded on each dismissal, so no state carries over from an earlier
		// run.
		fragment.rotateAnimation = AnimationUtils.loadAnimation(PayContext.activity, PayUtils.getResourceId(PayUtils.appContext, "anim", "zhpay_button_rotate_back"));
		LinearInterpolator lin = new LinearInterpolator();
		fragment.rotateAnimation.setInterpolator(lin);
		fragment.moreCardButton.startAnimation(fragment.rotateAnimation);
	}
}
