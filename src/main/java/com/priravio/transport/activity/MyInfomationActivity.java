/*
 * Shows the signed-in user's profile summary and links to the account sub-screens. initView fills
 * in the name and phone from PreManager, and initData adds the avatar and star rating from
 * CommonValue. Each row's click opens its screen. The logout button only broadcasts an action
 * string. When a reply reaches onSuccess with success set, the stored user fields and CommonValue
 * state are cleared and the login screen replaces this one.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.net.Response;
import com.priravio.transport.utils.CommonValue;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyInfomationActivity extends ParentActivity implements View.OnClickListener{
	private TextView tvUserName;  //显示的姓名
	private TextView tvTel;       //显示的电话号码
	private ImageView ivHead;     //显示的头像
	private RatingBar rbRank;     //显示级别
	private Button logoutBtn;
	
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.myinfomation_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.home_my_info);
		tvUserName = (TextView)findViewById(R.id.tv_myinfo_username);
		tvTel =(TextView) findViewById(R.id.tv_myinfo_tel);
		ivHead = (ImageView)findViewById(R.id.iv_myinfo_header);
		rbRank =(RatingBar)findViewById(R.id.rb_myinfo_ratingbar);
		logoutBtn = (Button)findViewById(R.id.bt_user_logout);
		logoutBtn.setOnClickListener(this);
		findViewById(R.id.tv_myinfo_personalinfobtn).setOnClickListener(this);
		findViewById(R.id.tv_myinfo_changepswordbtn).setOnClickListener(this);
		findViewById(R.id.tv_myinfo_myaccount).setOnClickListener(this);
		findViewById(R.id.tv_myinfo_mysubscribe).setOnClickListener(this);
		findViewById(R.id.tv_myinfo_zizhibtn).setOnClickListener(this);
		findViewById(R.id.tv_myinfo_helpbtn).setOnClickListener(this);
		findViewById(R.id.tv_myinfo_aboutbtn).setOnClickListener(this);
		
		// When getRealName returns an empty string, the user name is shown instead of the real
		// name.
		tvUserName.setText(PreManager.instance(mContext).getRealName().equals("")? PreManager.instance(mContext).getUserName() : PreManager.instance(mContext).getRealName());
	    tvTel.setText(PreManager.instance(mContext).getMoblie());
	}
	

	@Override
	protected void initData() {
		//显示头像
		if (!CommonValue.UserInfo_headPath.equals("")) {
			ImageLoader.getInstance().displayImage(CommonValue.UserInfo_headPath , ivHead);
		}
		//设置星级
		if (CommonValue.rank != -1) {
			rbRank.setRating(CommonValue.rank);
		}
		
	}
	
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, MyInfomationActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_myinfo_personalinfobtn:
			PersonalInfoActivity.invoke(this);
			break;
		case R.id.tv_myinfo_changepswordbtn:
			ChangePWActivity.invoke(this);
			break;
		case R.id.tv_myinfo_myaccount:
			MyAccountActivity.invoke(this);
			break;
		case R.id.tv_myinfo_mysubscribe:
			MySubscribeActivity.invoke(this);
			break;
		case R.id.tv_myinfo_zizhibtn:
			AptitudeActivity.invoke(this);
			break;
		case R.id.tv_myinfo_helpbtn:
			HelpActivity.invoke(this);
			break;
		case R.id.tv_myinfo_aboutbtn:
			AboutActivity.invoke(this);
			break;
		// No request is made here; the action is only broadcast, and this screen stays open until
		// onSuccess finishes it.
		case R.id.bt_user_logout:
			Intent intent = new Intent();
			intent.setAction("action.usersession.userlogout");
			sendBroadcast(intent);
			break;
		default:
			break;
		}
	}


	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// A null or unsuccessful reply leaves all stored data untouched; any successful reply runs
		// the clear-out below, whatever its requestId.
		if (response == null || !response.success) {
			return;
		}
		// The session id and stored profile fields are cleared first. CommonValue is then reset to
		// the values initData treats as unset (an empty path and -1), so no earlier user data
		// carries over.
		userSessionManager.setUserSessionID("");
		PreManager.instance(mContext).setUserID("");
		PreManager.instance(mContext).setRealName("");
		PreManager.instance(mContext).setMoblie("");
		PreManager.instance(mContext).setUserCode("");
		
		CommonValue.UserInfo_headPath = "";
		CommonValue.rank = -1;
		CommonValue.checkstatues = -1;
		// Login is started before finish() removes this screen from the back stack, so going back
		// from login does not return here.
		LoginActivity.invoke(this);
		finish();
	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		// The toast is shown before the parent's failure handling runs.
		ToastUtil.show(mContext, R.string.net_fail);
		super.onFailure(requestId, error);
	}

}
