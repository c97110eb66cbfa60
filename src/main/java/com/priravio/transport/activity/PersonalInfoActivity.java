/*
 * Loads the member's basic info into editable fields, then sends an edited copy back. The
 * UserBaseInfo from the load is kept in info and reused for the save, so fields not copied from
 * the form keep their loaded values. After a successful save, the real name and mobile are also
 * written to PreManager and the page closes.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.UserBaseInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.UserBaseInfoModifyReq;
import com.priravio.transport.net.request.UserBaseInfoReq;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.utils.ToastUtil;

/**
 * @ClassName: PersonalInfoActivity
 * @Description: 个人信息：读取并修改会员基本信息
 */
public class PersonalInfoActivity extends ParentActivity implements View.OnClickListener {
	private EditText etUserName;//用户名
	private EditText etName;//真实姓名
	private EditText etIdCard;//身份证号
	private EditText etRegDate;//注册日期
	private TextView tvProvince, tvCity, tvCounty;//所在地
	private EditText etTelephone;//电话
	private EditText etBankDeposit;//开户行
	private EditText etBankUser;//开户名
	private EditText etBankNum;//银行账号
	/**
	 * Null until the load succeeds; save does nothing before then.
	 */
	private UserBaseInfo info;

	@Override
	protected int getLayoutId() {
		return R.layout.personalinfo_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.personal_info);
		etUserName = (EditText) findViewById(R.id.et_personalinfo_username);
		etName = (EditText) findViewById(R.id.et_personalinfo_name);
		etIdCard = (EditText) findViewById(R.id.et_personalinfo_idcard);
		etRegDate = (EditText) findViewById(R.id.et_personalinfo_registrationdate);
		tvProvince = (TextView) findViewById(R.id.tv_personalinfo_locationprovince);
		tvCity = (TextView) findViewById(R.id.tv_personalinfo_locationcity);
		tvCounty = (TextView) findViewById(R.id.tv_personalinfo_locationcounty);
		etTelephone = (EditText) findViewById(R.id.et_personalinfo_telephone);
		etBankDeposit = (EditText) findViewById(R.id.et_personalinfo_bankdeposit);
		etBankUser = (EditText) findViewById(R.id.et_personalinfo_bankuser);
		etBankNum = (EditText) findViewById(R.id.et_personalinfo_banknum);
		findViewById(R.id.tv_personalinfo_savebtn).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		UserBaseInfoReq infoReq = new UserBaseInfoReq(mContext);
		infoReq.setRequestId(IRequest.USER_BASIC_INFO);
		mHttp.post(infoReq, this);
	}

	public static void invoke(Activity activity) {
		activity.startActivity(new Intent(activity, PersonalInfoActivity.class));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_personalinfo_savebtn && info != null) {
			// Only real name, id number, phone and bank fields are copied back; username,
			// registration date and location are sent as loaded, even if edited.
			info.userRealName = etName.getText().toString().trim();
			info.identiNO = etIdCard.getText().toString().trim();
			info.mobile = etTelephone.getText().toString().trim();
			info.bank = etBankDeposit.getText().toString().trim();
			info.accName = etBankUser.getText().toString().trim();
			info.account = etBankNum.getText().toString().trim();
			UserBaseInfoModifyReq modifyReq = new UserBaseInfoModifyReq(mContext, info);
			modifyReq.setRequestId(IRequest.MODIFY_BASIC_INFO);
			// Sent with the session, unlike the plain post used for loading.
			mHttp.postEntityWithSeesion(modifyReq, this);
		}
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		if (response == null) {
			return;
		}
		// Either request's failure shows the server message; the branches below only see success.
		if (!response.success) {
			ToastUtil.show(mContext, response.info);
		} else if (requestId == IRequest.USER_BASIC_INFO && response.rows != null && !response.rows.isEmpty()) {
			info = (UserBaseInfo) response.rows.get(0);
			etUserName.setText(info.userName);
			etName.setText(info.userRealName);
			etIdCard.setText(info.identiNO);
			etRegDate.setText(info.regDate);
			tvProvince.setText(info.province);
			tvCity.setText(info.city);
			tvCounty.setText(info.county);
			etTelephone.setText(info.mobile);
			etBankDeposit.setText(info.bank);
			etBankUser.setText(info.accName);
			etBankNum.setText(info.account);
		} else if (requestId == IRequest.MODIFY_BASIC_INFO) {
			// 我的信息页读取本地保存的姓名和电话
			PreManager.instance(mContext).setRealName(info.userRealName);
			// info holds the values just sent, so the stored name and mobile match the submission.
			PreManager.instance(mContext).setMoblie(info.mobile);
			ToastUtil.show(mContext, response.info);
			// Closes only after a successful save, so a failed one leaves the form open for
			// another try.
			finish();
		}
	}
}
