/*
 * Turns a typed yuan amount into fen, fetches an order id, then opens the zhpay SDK's InitActivity
 * with the order as Base64-encoded JSON. The amount waits in txnAmt between the click and the
 * order id reply, and the SDK's answer comes back through onActivityResult.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvolio.zhpay.activity.InitActivity;
import com.garvolio.zhpay.util.CipherUtil;
import com.google.gson.Gson;
import com.priravio.transport.R;
import com.priravio.transport.data.TransData;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.RetrieveOrderIdReq;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.utils.ToastUtil;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Recharges the account: gets an order id from the backend, then hands the payment to the bank-card SDK.
 */
public class RechargeCashActivity extends ParentActivity implements View.OnClickListener {
	/**
	 * Matched in onActivityResult so only the SDK's result is handled.
	 */
	private static final int PAY_REQUEST = 1;
	/** The merchant id the payment gateway gave this app. */
	private static final String MER_ID = "800110000000001";
	private EditText rechargeCash;
	private Button rechargeCashButton;
	/** The amount in fen. */
	private String txnAmt;

	@Override
	protected int getLayoutId() {
		return R.layout.recharge_cash_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName("账户充值");
		rechargeCash = (EditText) findViewById(R.id.et_checkout_cash);
		rechargeCashButton = (Button) findViewById(R.id.bt_recharge_cash);
		rechargeCashButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String amount = rechargeCash.getText().toString().trim();
		// Accepts whole digits with at most two decimals: "12" and "12.5" pass, ".5" and "12.345"
		// fail, and a zero amount such as "0.00" is refused by the signum check.
		if (!amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() == 0) {
			ToastUtil.show(mContext, "请输入正确的充值金额");
			return;
		}
		// Yuan to fen: "12.5" gives "1250" and "12" gives "1200"; the regex caps decimals at two,
		// so setScale(0) never needs rounding.
		txnAmt = new BigDecimal(amount).movePointRight(2).setScale(0).toString();
		RetrieveOrderIdReq orderIdRequest = new RetrieveOrderIdReq(mContext);
		orderIdRequest.setRequestId(IRequest.RETRIEVE_ORDER_ID);
		mHttp.post(orderIdRequest, this);
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// Replies to other requests are ignored here.
		if (response == null || requestId != IRequest.RETRIEVE_ORDER_ID) {
			return;
		}
		// The order id arrives in row.
		if (response.success && response.row != null) {
			startPay(response.row);
		} else {
			ToastUtil.show(mContext, response.info);
		}
	}

	/** Builds the payment data for the order and opens the SDK's cashier. */
	private void startPay(String orderId) {
		TransData transData = new TransData();
		transData.merOrderId = orderId;
		transData.subject = "账户充值";
		transData.body = "账户充值";
		transData.merId = MER_ID;
		transData.userId = PreManager.instance(mContext).getUserID();
		// Local time as 14 digits, year through second.
		transData.txnTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		transData.txnAmt = txnAmt;
		Intent intent = new Intent(this, InitActivity.class);
		intent.putExtra("version", "1.0.0");
		// The transaction is serialized to JSON, encoded as UTF-8 bytes and Base64 without line
		// breaks.
		intent.putExtra("data", CipherUtil.encode(new Gson().toJson(transData).getBytes(StandardCharsets.UTF_8)));
		startActivityForResult(intent, PAY_REQUEST);
	}

	/** The SDK returns its result with RESULT_CANCELED in every case: resp_code 1001 is paid. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; only the extras in data decide the outcome.
		if (requestCode != PAY_REQUEST || data == null) {
			return;
		}
		if (data.getStringExtra("resp_msg") != null) {
			ToastUtil.show(mContext, data.getStringExtra("resp_msg"));
		}
		// Any other code keeps the page open so the user can try again.
		if ("1001".equals(data.getStringExtra("resp_code"))) {
			finish();
		}
	}

	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, RechargeCashActivity.class);
		activity.startActivity(intent);
	}
}
