/*
 * Common base for the app's screens: onCreate prepares shared services, sets the layout, then
 * calls the subclass hooks, and the class is the default listener for AsyncHttpUtil results. The
 * progress dialog exists before initViewView runs, and initData runs last, so requests can use
 * views that are already bound. The HTTP callbacks are empty defaults, except onSuccess for
 * Response, which sends the user to the login screen on a "loginfailed" reply.
 */
package com.priravio.transport.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.priravio.transport.net.AsyncHttpUtil;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.Response2;
import com.priravio.transport.utils.CommonValue;
import com.priravio.transport.view.XProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements AsyncHttpUtil.IHttpListener {

	protected XProgressDialog dialog;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected abstract int getLayoutId();
	protected abstract void initViewView(Bundle savedInstanceState);
	protected abstract void initData();

	protected Context mContext = null;
	protected AsyncHttpUtil mHttp = new AsyncHttpUtil();
	@Override protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		//此处注册推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
		String device_token = UmengRegistrar.getRegistrationId(this);
		// The push registration id is stored as the shared API token each time a screen is
		// created.
		CommonValue.Api_Token = device_token;
		
		// A layout id of 0 skips setContentView.
		if (getLayoutId() != 0) setContentView(getLayoutId());

        dialog = XProgressDialog.createDialog(mContext);
		initViewView(savedInstanceState);
		initData();
	}

	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStart(int requestId) {

	}

	@Override public void onSuccess(int requestId, Response response) {
        // A reply whose info is exactly "loginfailed" opens login and closes this screen.
        if(response !=null && response.info !=null && response.info.equals("loginfailed")){
            LoginActivity.invoke(BaseActivity.this);
            finish();
        }
	}

	@Override public void onSuccess(int requestId, Response2 response) {

	}

	@Override public void onSuccess(int requestId, List<? extends Response> response) {

	}

	@Override public void onFailure(int requestId, Throwable error) {

	}
	
	@Override protected void onPause() {
		super.onPause();
	}

	public void showDialog() {
		// Null title and message give a dialog with no text set.
		showDialog(null, null);
	}

	public void showDialog(String title, String message) {
		if (dialog != null) {
			dialog.setTitile(title);
			dialog.setMessage(message);
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null) dialog.dismiss();
	}
}
