/*
 * Creates the merchant order after initialization. The constructor packs the sign method, version,
 * client agent, app id, signature and encoded data from PayContext into a NewOrder JSON request,
 * and the background step posts it. On success the handler copies the returned order fields into
 * PayContext, then moves the InitActivity to its place-order screen; any failure ends in an error
 * dialog.
 */
package com.garvolio.zhpay.Async;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.activity.InitActivity;
import com.garvolio.zhpay.data.NewOrderData;
import com.garvolio.zhpay.data.RequestNewOrderData;
import com.garvolio.zhpay.json.ResponseParser;
import com.garvolio.zhpay.util.PayUtils;

public final class NewOrderTask extends AsyncTask {

	private String requestJson;

	/**
	 * PayContext is read here, at construction, so signature and encodedData must already be set;
	 * later changes don't reach this request.
	 */
	public NewOrderTask() {
		requestJson = "";
		RequestNewOrderData newOrderData = new RequestNewOrderData();
		newOrderData.setSignMethod(PayContext.signMethod);
		newOrderData.setVersion(PayContext.version);
		newOrderData.setClientAgent(PayContext.clientAgent);
		newOrderData.setAppId(PayContext.appId);
		newOrderData.setSignature(PayContext.signature);
		newOrderData.setData(PayContext.encodedData);
		newOrderData.setInterfaceType("NewOrder");
		Gson gson = new Gson();
		requestJson = gson.toJson(newOrderData);
	}

	private NewOrderData queryNewOrder() {
		ResponseParser responseData = PayUtils.sendRequest("neworder_tag", requestJson);
		PayContext.pendingRequest = null;
		return responseData != null ? responseData.getNewOrderData() : null;
	}

	private static void handleNewOrderResult(NewOrderData newOrderData) {
		if (newOrderData == null) {
			if (PayContext.errorCode.equals("")) {
				PayUtils.showError("网络连接错误");
			} else {
				PayUtils.showError((new StringBuilder()).append(PayContext.errorCode).append("|")
						.append(PayContext.errorMsg).toString());
			}
		} else if ("0000".equals(newOrderData.getRespCode())) {
			// orderCreated and the order fields are only set on the "0000" branch; error branches
			// leave PayContext as it was.
			PayContext.orderCreated = true;
			PayContext.tn = newOrderData.getTn();
			PayContext.merName = newOrderData.getMerName();
			PayContext.merOrderId = newOrderData.getMerOrderId();
			PayContext.txnAmt = newOrderData.getTxnAmt();
			newOrderData.getTxnTime();
			// Runs after tn, merName, merOrderId and txnAmt are stored and before the activity
			// switches screens.
			PayUtils.onOrderCreated();
			((InitActivity) PayContext.activity).showPlaceOrder();
		} else {
			PayUtils.showError((new StringBuilder())
					.append(newOrderData.getRespCode()).append("|")
					.append(newOrderData.getRespMsg()).toString());
		}
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return queryNewOrder();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		handleNewOrderResult((NewOrderData) arg0);
	}

}
