/*
 * Lets the user change the password: the button handler checks both fields and posts a change
 * request, and a successful reply stores the new password locally and closes the screen.
 * Unsuccessful replies show the server's message, and network failures show a generic error.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.ReqChangepwd;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.utils.ToastUtil;

/**
 * @ClassName: ChangePWActivity
 * @Description: 修改密码
 */
public class ChangePWActivity extends ParentActivity implements View.OnClickListener {
	private EditText changepsOld;//原密码
	private EditText loingPwd;//新密码
	private TextView dologinBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.changeps_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.personal_chageps);
		changepsOld = (EditText) findViewById(R.id.et_changeps_old);
		loingPwd = (EditText) findViewById(R.id.et_loing_pwd);
		dologinBtn = (TextView) findViewById(R.id.bt_login_dologin);
		dologinBtn.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}
	
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, ChangePWActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.bt_login_dologin: {
				//1.获取输入的字串
				String oldpsw = changepsOld.getText().toString().trim();
				String newPsw = loingPwd.getText().toString().trim();
				//2.判断输入字串的可行性
				if (TextUtils.isEmpty(oldpsw)) {
					ToastUtil.show(mContext, R.string.changepsw_no_old);
				} else if (changepsOld.getText().toString().trim().length() < 6 || changepsOld.getText().toString().trim().length() > 15) {
					ToastUtil.show(mContext, R.string.changepsw_no_oldlenght);
				} else if (TextUtils.isEmpty(newPsw)) {
					ToastUtil.show(mContext, R.string.changepsw_no_new);
				} else if (loingPwd.getText().toString().trim().length() < 6 || loingPwd.getText().toString().trim().length() > 15) {
					ToastUtil.show(mContext, R.string.changepsw_no_newlenght);
				} else {


					ReqChangepwd changePsw = new ReqChangepwd(mContext, oldpsw, newPsw);
					changePsw.setRequestId(IRequest.CHANGE_PASSWORD_REQUEST);
					mHttp.post(changePsw, this);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		if (response != null&&response.success) {
                switch (requestId) {
                    case IRequest.CHANGE_PASSWORD_REQUEST:
                        //修改申请
                        ToastUtil.show(mContext, response.info);
                        // The new password is read from the field again when the reply arrives and
                        // saved to preferences.
                        PreManager.instance(mContext).setPassWord(loingPwd.getText().toString().trim());
                        finish();
                        break;
                    default:
                        break;
                }
            }else if (response != null) {
			ToastUtil.show(mContext, response.info);
		}
	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		ToastUtil.show(mContext, R.string.net_fail);
	}
}
