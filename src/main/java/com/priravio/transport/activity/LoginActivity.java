/*
 * Signs a user in and opens HomeActivity with the list of feature keys the user may see. initData
 * builds a fixed list of eleven keys and fills in the saved username and password. The login
 * button posts the trimmed credentials; onSuccess then stores the session and profile, keeps only
 * the keys the server returned, pads the list and opens the home screen. The tv_login_youke link
 * skips the server and passes the full list. Failed logins clear the session and every stored
 * profile value.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.UserloginInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.UserLoginReq;
import com.priravio.transport.utils.CommonValue;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.utils.ToastUtil;

import java.util.ArrayList;

public class LoginActivity extends ParentActivity implements View.OnClickListener {
	
	private EditText edUserName;
	private EditText edPassWord;
	private Button btLogin;
	private TextView tvYouKe;
	private TextView tvRegist;
	private TextView tvForget;

	/**
	 * initData builds permissions in a fixed order. Both paths that open HomeActivity change it in
	 * place before passing it on.
	 */
	private ArrayList<String> permissions;

	@Override
	protected int getLayoutId() {
		return R.layout.login_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.login_login);
		mTitleView.setTitleBackBtnVisibility(View.GONE);
		mTitleView.removeTitleBackBtnListener();

		tvYouKe = (TextView) findViewById(R.id.tv_login_youke);
		tvYouKe.setOnClickListener(this);
		tvRegist = (TextView) findViewById(R.id.tv_login_regist);
		tvRegist.setOnClickListener(this);
		tvForget = (TextView) findViewById(R.id.tv_login_forget);
		tvForget.setOnClickListener(this);
		btLogin = (Button) findViewById(R.id.bt_login_dologin);
		btLogin.setOnClickListener(this);
		edUserName = (EditText) findViewById(R.id.et_login_user);
		edPassWord = (EditText) findViewById(R.id.et_loing_pwd);

	}

	@Override
	protected void initData() {
		permissions = new ArrayList<>();
		permissions.add("info_lobby");//信息大厅
		permissions.add("dealinfo");//交易管理
		permissions.add("insure_product");//保险产品
		permissions.add("userinfo");//个人信息
		permissions.add("carinfo");//车辆信息
		permissions.add("messages");//消息管理
		permissions.add("mycargos");//我的货源
		permissions.add("publishs");//发布信息
		permissions.add("orderinfo");//订单管理
		permissions.add("waybillquery");//运单查询
		permissions.add("aboutus");//关于我们

		String userName = PreManager.instance(mContext).getUserName();
		String pwd = PreManager.instance(mContext).getPassWord();
		// The fields are filled in only when both saved values are non-null; if one is missing,
		// both boxes stay empty.
		if (userName != null && pwd != null) {
			edUserName.setText(userName);
			edPassWord.setText(pwd);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	public static void invoke(Activity activity) {
		Intent i = new Intent(activity, LoginActivity.class);
		activity.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_dologin:
			Log.v("LoginActivity", "login button click");
			String username = edUserName.getText().toString().trim();
			String password = edPassWord.getText().toString().trim();
			// The empty checks run on trimmed text, so input made only of spaces counts as empty
			// and nothing is sent.
			if (TextUtils.isEmpty(username)) {
				ToastUtil.show(mContext, R.string.input_no_username);
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.show(mContext, R.string.input_no_password);
			} else {
				UserLoginReq requesLogin = new UserLoginReq(mContext, username, password);
				requesLogin.setRequestId(IRequest.USER_LOGIN_REQUEST);
				mHttp.post(requesLogin, this);
			}
			break;
		case R.id.tv_login_youke:
			// HomeActivity receives a list whose size is a multiple of 3, padded with "empty"
			// entries. Here the 11 keys become 12.
			while (permissions.size()%3!=0){
				permissions.add("empty");
			}
			HomeActivity.invoke(this,permissions,0,"游客");
			finish();
			break;
		case R.id.tv_login_regist:
			startActivity(new Intent(this, UserRegisterActivity.class));
			break;
		case R.id.tv_login_forget:
			startActivity(new Intent(this, ForgetActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		if (response != null && response.success) {
			if (requestId == IRequest.USER_LOGIN_REQUEST) {
				userSessionManager.setLogin(true);
				// response.row carries the session id. The persistent timer is stopped and then
				// started, which restarts it for the new session.
				userSessionManager.setUserSessionID(response.row);
				userSessionManager.stopPersistentTimer();
				userSessionManager.startPersistentTimer();
				
				 ArrayList<String> rows = response.rows;
				 // attributes is cast to UserloginInfo without a check, so a successful response
				 // must carry that type there.
				 UserloginInfo userinfo = (UserloginInfo) response.attributes;

				PreManager pm = PreManager.instance(mContext);
				pm.setUserName(userinfo.username);
				// The stored password is taken from the input box, not from the response.
				pm.setPassWord(edPassWord.getText().toString().trim());
				pm.setUserID(userinfo.userid);
				pm.setRealName(userinfo.realname);
				pm.setMoblie(userinfo.mobile);
                pm.setUserCode(userinfo.usercode);
				
				CommonValue.UserInfo_headPath = userinfo.imgUrl;
				CommonValue.rank = userinfo.rank;
				CommonValue.checkstatues = userinfo.checkstatus;
				
				// Removing a key shifts the next one into index i, so i is stepped back to test
				// that key as well. Surviving keys keep their order. For example, if the server
				// returns 7 of the 11 keys, 7 remain and the padding below adds 2 "empty" entries
				// to reach 9.
				for (int i = 0; i <permissions.size() ; i++) {
					String perm=permissions.get(i);
					if (!rows.contains(perm)){
						permissions.remove(i);
						i--;
					}
				}
				while (permissions.size()%3!=0){
					permissions.add("empty");
				}
				HomeActivity.invoke(this,permissions,userinfo.type,userinfo.typestr);
				finish();
			}
		} else if (response != null) {
			ToastUtil.show(mContext, response.info);

			userSessionManager.setLogin(false);
			userSessionManager.setUserSessionID("");
			
			PreManager pm = PreManager.instance(mContext);
			pm.setUserName("");
			pm.setPassWord("");
			pm.setUserID("");
			pm.setRealName("");
			pm.setMoblie("");
          pm.setUserCode("");
		}
	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		ToastUtil.show(mContext, R.string.net_fail);
		super.onFailure(requestId, error);

		// Only a failed login request clears the session. Failures of other request ids just show
		// the toast.
		if (requestId == IRequest.USER_LOGIN_REQUEST) {
			userSessionManager.setLogin(false);
			userSessionManager.setUserSessionID("");
			
			PreManager pm = PreManager.instance(mContext);
			pm.setUserName("");
			pm.setPassWord("");
			pm.setUserID("");
			pm.setRealName("");
			pm.setMoblie("");
          pm.setUserCode("");
		}
	}
}
