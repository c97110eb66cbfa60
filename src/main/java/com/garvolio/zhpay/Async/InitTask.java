/*
 * Runs the first step of the payment flow. It builds an Init request from the version, client
 * agent, app id and certificate version id held in PayContext and sends it on a background thread.
 * On code "0000" it marks PayContext initialized and starts a NewOrderTask, so an order is only
 * created after init succeeds. Failures go to PayUtils.showError, and no progress dialog is
 * involved.
 */
package com.garvolio.zhpay.Async;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.data.InitData;
import com.garvolio.zhpay.data.RequestInitData;
import com.garvolio.zhpay.json.ResponseParser;
import com.garvolio.zhpay.util.PayUtils;

public final class InitTask extends AsyncTask {

	private String requestJson;

	public InitTask() {
		requestJson = "";

		RequestInitData initData = new RequestInitData();
		initData.setVersion(PayContext.version);
		initData.setClientAgent(PayContext.clientAgent);
		initData.setAppId(PayContext.appId);
		initData.setCerVerId(PayContext.cerVerId);
		initData.setInterfaceType("Init");

		Gson gson = new Gson();
		requestJson = gson.toJson(initData);
	}

	private InitData queryInit() {
		ResponseParser responseData = PayUtils.sendRequest("init_tag", requestJson);
		PayContext.pendingRequest = null;
		return responseData != null ? responseData.getInitData() : null;
	}

	private static void handleInitResult(InitData initData) {
		if (initData == null) {
			if (PayContext.errorCode.equals("")) {
				PayUtils.showError("网络连接错误");
			} else {
				PayUtils.showError((new StringBuilder()).append(PayContext.errorCode).append("|")
						.append(PayContext.errorMsg).toString());
			}
		} else if ("0000".equals(initData.getRespCode())) {
			PayContext.initialized = true;
			(new NewOrderTask()).execute(new Integer[0]);
		} else {
			PayUtils.showError((new StringBuilder()).append(initData.getRespCode())
					.append("|").append(initData.getRespMsg()).toString());
		}
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return queryInit();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		handleInitResult((InitData) arg0);
	}

}
