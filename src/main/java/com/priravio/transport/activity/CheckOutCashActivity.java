/*
 * Collects a withdrawal amount and posts it as a cash-out request; a successful reply that carries
 * a row shows the server message and closes the screen. Unsuccessful replies show their message,
 * and network failures show a generic error.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.priravio.transport.R;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.MyInfoCheckoutCashReq;
import com.priravio.transport.utils.ToastUtil;

public class CheckOutCashActivity extends ParentActivity implements View.OnClickListener {
	private EditText checkoutCash;
	private Button applyCashButton;

	@Override
	protected int getLayoutId() {
		return R.layout.checkout_cash_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		mTitleView.setTitleName("申请提现");
		checkoutCash = (EditText) findViewById(R.id.et_checkout_cash);
		applyCashButton = (Button) findViewById(R.id.bt_apply_cash);
		applyCashButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_apply_cash:
					// Empty or non-numeric text counts as no amount; only an amount above zero is sent.
					double amount;
					try {
						amount = Double.parseDouble(checkoutCash.getText().toString());
					} catch (NumberFormatException e) {
						amount = 0;
					}
					// For example "12.5" is sent as 12.5, while "0", "-3", "abc" or an empty field
					// get the error toast and nothing is posted.
					if (amount <= 0) {
						ToastUtil.show(mContext, "请输入正确的提现金额");
						break;
					}
					MyInfoCheckoutCashReq checkoutCashRequest = new MyInfoCheckoutCashReq(mContext, amount);
					checkoutCashRequest.setRequestId(IRequest.CHECKOUT_CASH_REQUEST);
					mHttp.post(checkoutCashRequest, this);
				break;
		}
	}
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, CheckOutCashActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onSuccess(int requestId, Response2 response) {
		super.onSuccess(requestId, response);
		if (response != null) {
			if (response.success) {
				switch (requestId) {
					case IRequest.CHECKOUT_CASH_REQUEST:
						// A successful reply without a row neither closes the screen nor shows
						// anything.
						if (response.row != null) {
							ToastUtil.show(mContext, response.info);
							Log.v("tag", "提现成功");
							CheckOutCashActivity.this.finish();
						}
						break;
					default:
						break;
				}
			} else {
				ToastUtil.show(mContext, response.info);
			}
		}
	}

	@Override public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		ToastUtil.show(mContext, R.string.net_fail);
	}
}
