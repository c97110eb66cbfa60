/*
 * Counts down two minutes in one-second steps, keeping the given button unclickable and grey while
 * it shows the seconds left, then makes it clickable and orange again with the request prompt
 * text.
 */
package com.garvolio.zhpay.common;

import android.os.CountDownTimer;
import android.widget.Button;

import com.garvolio.zhpay.util.PayUtils;

/**
 * 验证码倒计时器
 *
 */
public final class VerifyCodeTimer extends CountDownTimer {
	//倒计时期间设置为不可点击的按钮
	private Button button;
	/**
	 * 构造函数
	 * @param millisInFuture 倒计时总时长
	 * @param countDownInterval 每一步的间隔
	 */
	private VerifyCodeTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	/**
	 * 构造函数，倒计时120秒，每秒一步
	 * @param button 需要控制的按钮句柄
	 */
	public VerifyCodeTimer(Button button) {
		// 120000 ms in total with 1000 ms ticks, so the text starts near 120 seconds.
		super(120000, 1000);
		this.button = button;
	}
	/**
	 * 倒计时完毕后调用的函数
	 */
	@Override
	public final void onFinish() {
		button.setClickable(true);
		button.setText("获取验证码");
		int id = PayUtils.getResId(PayUtils.appContext, "drawable", "zhpay_btn_orange");
		button.setBackgroundResource(id);
	}
	/**
	 * 倒计时中每一步时调用的函数
	 * @param milliSecondsRemain 剩余时间
	 */
	@Override
	public final void onTick(long milliSecondsRemain) {
		button.setClickable(false);
		// Integer division drops the fraction, e.g. 119500 ms left shows 119.
		button.setText(milliSecondsRemain / 1000 + "秒后重发");
		int id = PayUtils.getResId(PayUtils.appContext, "drawable", "zhpay_btn_gray");
		button.setBackgroundResource(id);
	}
}
