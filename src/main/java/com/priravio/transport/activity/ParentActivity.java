/*
 * Base screen that binds the shared title bar, makes its back button finish the activity, and
 * registers itself as the listener of the shared UserSessionManager. Session timer callbacks go
 * through one handler. idleTimeReached and heartBeatCallback each post a message, the handler
 * turns it into a broadcast, and userSessionBroadcastReceiver answers by posting a logout or
 * heartbeat request, but only while the user is logged in. A successful logout stops the
 * persistent timer, clears the stored user data and opens the login screen. Every touch restarts
 * the idle timer, so only a period without touches ends the session.
 */
package com.priravio.transport.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.priravio.transport.R;
import com.priravio.transport.model.UserSessionManager;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.HeartBeatRequset;
import com.priravio.transport.net.request.UserLogoutReq;
import com.priravio.transport.utils.CommonValue;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.utils.ToastUtil;
import com.priravio.transport.view.TitleView;

public class ParentActivity extends BaseActivity implements
		UserSessionManager.UserSessionManagerListener {

	/**
	 * The handler sends these action strings and the receiver tests for them, so both must use the
	 * same constants.
	 */
	protected static final String USER_SESSION_LOGOUT = "action.usersession.userlogout";
	protected static final String HEART_BEAT_REACHED = "action.usersession.heartbeat";

	protected UserSessionManager userSessionManager;
	
	protected int currentPage = 1;

	protected TitleView mTitleView;

	@Override
	protected int getLayoutId() {
		// Subclasses override this to supply their content layout.
		return 0;
	}

	@Override
	protected void initViewView(Bundle savedInstanceState) {
		mTitleView = (TitleView) findViewById(R.id.tv_commont_title);

		// 返回时候调用finish方法即可
		mTitleView.setTitleBackBtnListener(new TitleView.OnTitleBackBtnClickListener() {

			@Override
			public void onClick(View view) {
				ParentActivity.this.finish();

			}
		});
		userSessionManager = UserSessionManager.shareInstance();
		userSessionManager.setListener(this);

		initView(savedInstanceState);

	}

	/**
	 * Empty hook for subclasses' view setup.
	 */
	protected void initView(Bundle savedInstanceState){};
	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(int requestId) {
		super.onStart(requestId);
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// Only successful responses are acted on here; failures go to onFailure.
		if (response == null)
			return;
		if (response.success) {
			switch (requestId) {
			// USER_LOGOUT_REQUEST is logout: the timers stop and stored user data is cleared before
			// going back to login.
			case IRequest.USER_LOGOUT_REQUEST:
				userSessionManager.stopPersistentTimer();
				userSessionManager.setLogin(false);
				userSessionManager.setUserSessionID("");
				PreManager.instance(mContext).setUserID("");
				PreManager.instance(mContext).setRealName("");
				PreManager.instance(mContext).setMoblie("");
				PreManager.instance(mContext).setUserCode("");
				CommonValue.UserInfo_headPath = "";
				CommonValue.rank = -1;
				CommonValue.checkstatues = -1;
				LoginActivity.invoke(this);
				this.finish();
				break;

			// A successful heartbeat only logs; the session state is left unchanged.
			case IRequest.HEART_BEAT_REQUEST:
				Log.e("ParentActivity", "heart beat successfully");
				break;
			}
		}

	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		// The network-failure toast below is shown for every request id, including subclass
		// requests that reach here through super.
		switch (requestId) {
		case IRequest.USER_LOGOUT_REQUEST:
			Log.e("ParentActivity", "fail to logout");
			break;

		case IRequest.HEART_BEAT_REQUEST:
			Log.e("ParentActivity", "fail to heart beat");
			break;
		}
		ToastUtil.show(mContext, R.string.net_fail);
	}

	/**
	 * Checks isLogin before each post, so an idle or heartbeat broadcast that arrives after logout
	 * sends nothing.
	 */
	protected BroadcastReceiver userSessionBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ParentActivity.USER_SESSION_LOGOUT)) {
				if (userSessionManager.isLogin()) {
					UserLogoutReq logoutReq = new UserLogoutReq(mContext);
					logoutReq.setRequestId(IRequest.USER_LOGOUT_REQUEST);
					mHttp.post(logoutReq, ParentActivity.this);
				}
			}
			if (action.equals(ParentActivity.HEART_BEAT_REACHED)) {
				if (userSessionManager.isLogin()) {
					HeartBeatRequset heartBeatRequset = new HeartBeatRequset(
							mContext);
					heartBeatRequset.setRequestId(IRequest.HEART_BEAT_REQUEST);
					mHttp.post(heartBeatRequset, ParentActivity.this);
				}
			}
		}
	};

	/**
	 * Private message codes that the handler uses only to tell the two session events apart.
	 */
	private static final int IDLE_TIME_REACHED = 2048;
	private static final int HEART_BEAT_MESSAGE = 2304;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case IDLE_TIME_REACHED:
				intent.setAction(ParentActivity.USER_SESSION_LOGOUT);
				break;

			case HEART_BEAT_MESSAGE:
				intent.setAction(ParentActivity.HEART_BEAT_REACHED);
				break;
			}
			sendBroadcast(intent);
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When logged out, a back press skips super, so the default back handling does not start
		// and the screen is not closed by the back key.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (KeyEvent.KEYCODE_BACK == keyCode)
				&& (!userSessionManager.isLogin())) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stopping and then starting resets the idle countdown on every touch.
		userSessionManager.stopIdleTimer();
		userSessionManager.startIdleTimer();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void idleTimeReached() {
		// Queued through the handler and not broadcast directly, so the broadcast is sent from the
		// handler's thread.
		Message message = new Message();
		message.what = IDLE_TIME_REACHED;
		handler.sendMessage(message);
	}

	@Override
	public void heartBeatCallback() {
		// Same hand-off as the idle case, but it leads to a heartbeat request.
		Log.e("ParentActivity", "perform heart beat");
		Message message = new Message();
		message.what = HEART_BEAT_MESSAGE;
		handler.sendMessage(message);
	}

}
