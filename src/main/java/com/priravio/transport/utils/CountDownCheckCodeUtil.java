/*
 * Disables a TextView and counts down on it once a second from a Timer thread, then re-enables it.
 * Every text change is posted to the UI thread.
 */
package com.priravio.transport.utils;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownCheckCodeUtil {
	/**
	 * Only the most recent timer is kept, so cancel() stops that one.
	 */
	private static Timer timer;

	/**
	 * 开始60秒倒计时，期间控件不可点击
	 *
	 * @param btnCheckCode
	 *            显示倒计时的控件
	 * @param activity
	 *            用于在UI线程更新控件
	 */
	public static void lock(TextView btnCheckCode, Activity activity) {
		timer = new Timer();
		btnCheckCode.setEnabled(false);
		timer.schedule(new CountDownTimer(btnCheckCode, 60, timer, activity),
				0, 1000);
	}
	public static void cancel(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	private static class CountDownTimer extends TimerTask {
		TextView fixCode;
		private int countNumber;
		private Timer timer;
		private Activity activity;

		public CountDownTimer(TextView checkCode, int countNumber,
				Timer timer, Activity activity) {
			this.fixCode = checkCode;
			this.countNumber = countNumber;
			this.timer = timer;
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Starting at 60, the text runs from 60秒 down to 0秒. After showing 0 the count
					// reaches -1, so the label resets, the view re-enables and the timer stops.
					fixCode.setText(countNumber + "秒");
					countNumber--;
					if (countNumber < 0) {
						fixCode.setText("获取验证码");
						fixCode.setEnabled(true);
						timer.cancel();
					}
				}
			});
		}

	}
}
