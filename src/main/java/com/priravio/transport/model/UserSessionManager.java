/*
 * Keeps the single shared login flag and session id, which IRequest reads to build its JSESSIONID
 * cookie. It also runs two java.util.Timer schedules: a one-shot idle timeout after 15 minutes and
 * a heartbeat every minute. Each schedule calls the registered listener only when a listener is
 * set and the user is logged in at the moment it fires. These callbacks arrive on the timer's own
 * background thread, not the UI thread.
 */
package com.priravio.transport.model;

import android.util.Log;

import com.priravio.transport.net.AsyncHttpUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 包含用户登录的一系列状态，例如：是否登录、Session ID。
 */
public class UserSessionManager {
	private static UserSessionManager uniqueInstance = null;

	private boolean isLogin = false; // 用户是否已经登录

	private String userSessionID = "";

	private AsyncHttpUtil asyncHttpUtil; // 网络通道

	public static UserSessionManager shareInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new UserSessionManager();
		}
		return uniqueInstance;
	}

	private UserSessionManager() {
		isLogin = false;

		userSessionID = "";

		asyncHttpUtil = new AsyncHttpUtil();
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getUserSessionID() {
		return userSessionID;
	}

	public void setUserSessionID(String userSessionID) {
		this.userSessionID = userSessionID;
	}

	/**
	 * 15 * 60 * 1000 = 900,000 ms, which is 15 minutes.
	 */
	private static final long Application_Timeout_In_Millis = 15 * 60 * 1000;

	/**
	 * 60 * 1000 = 60,000 ms, used as both the first delay and the repeat period.
	 */
	private static final long Session_Persistency_In_Millis = 60 * 1000;

	private TimerTask idleTimerTask = null;
	private Timer idleTimer = null;

	private TimerTask persistentTimerTask = null;
	private Timer persistentTimer = null;

	private UserSessionManagerListener listener;

	/**
	 * 会话空闲超时和心跳的回调
	 */
	public static interface UserSessionManagerListener {
		void idleTimeReached();

		void heartBeatCallback();
	}

	public void startIdleTimer() {
		// A cancelled Timer cannot be reused and a TimerTask can be scheduled only once, so each
		// start discards both and builds fresh ones. Calling this again therefore restarts the
		// full 15-minute countdown.
		stopIdleTimer();
		if (idleTimer == null) {
			idleTimer = new Timer();
		}

		if (idleTimerTask == null) {
			idleTimerTask = new TimerTask() {
				public void run() {
					// The login state is checked when the task fires, so a logout before the
					// deadline suppresses the callback.
					if (listener != null && isLogin()) {
						listener.idleTimeReached();
					}
				}
			};
		}

		if (idleTimer != null && idleTimerTask != null) {
			idleTimer.schedule(idleTimerTask, Application_Timeout_In_Millis); // 设置计时器
																				// 设置时间后执行任务
		}
	}

	public void stopIdleTimer() {
		if (idleTimer != null) {
			idleTimer.cancel();
			idleTimer = null;
		}

		if (idleTimerTask != null) {
			idleTimerTask.cancel();
			idleTimerTask = null;
		}
	}

	public void startPersistentTimer() {
		Log.e("UserSessionManager", "start persistent timer");
		stopPersistentTimer();
		if (persistentTimer == null) {
			persistentTimer = new Timer();
		}

		if (persistentTimerTask == null) {
			persistentTimerTask = new TimerTask() {
				public void run() {
					if (listener != null && isLogin()) {
						listener.heartBeatCallback();
					}
				}
			};
		} else {
			persistentTimerTask.cancel();
		}
		if (persistentTimer != null && persistentTimerTask != null) {
			// The first heartbeat comes 60 s after start and then every 60 s until
			// stopPersistentTimer cancels the timer.
			persistentTimer.schedule(persistentTimerTask,
					Session_Persistency_In_Millis,
					Session_Persistency_In_Millis);
		}
	}

	public void stopPersistentTimer() {
		if (persistentTimer != null) {
			persistentTimer.cancel();
			persistentTimer = null;
		}

		if (persistentTimerTask != null) {
			persistentTimerTask.cancel();
			persistentTimerTask = null;
		}
	}

	/**
	 * 外部的监听者将自己添加进来来接受通知
	 */
	public void setListener(UserSessionManagerListener listener) {
		this.listener = listener;
	}
}
