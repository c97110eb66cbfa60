/*
 * Submits the SMS code to confirm payment for the order tn in PayContext, then reports to the
 * caller's Handler instead of switching screens itself. onPostExecute dismisses the progress
 * dialog first. Network or parse failures show an error dialog; any non-null reply becomes exactly
 * one Message.
 */
package com.garvolio.zhpay.Async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.data.PayConfirmData;
import com.garvolio.zhpay.data.RequestPayConfirmData;
import com.garvolio.zhpay.json.ResponseParser;
import com.garvolio.zhpay.util.PayUtils;

public final class PayConfirmTask extends AsyncTask {

	private String requestJson;
	private Handler handler = null;

	/**
	 * handler must be non-null, because it is used whenever a reply arrives.
	 */
	public PayConfirmTask(String smsCode, Handler handler) {
		requestJson = "";
		RequestPayConfirmData payConfirmData = new RequestPayConfirmData();
		payConfirmData.setVersion(PayContext.version);
		payConfirmData.setTn(PayContext.tn);
		payConfirmData.setSmsCode(smsCode);
		// PayContext.payInfo must be non-null when this task is constructed.
		payConfirmData.setMerId(PayContext.payInfo.merId);
		payConfirmData.setInterfaceType("PayConfirm");
		Gson gson = new Gson();
		requestJson = gson.toJson(payConfirmData);
		this.handler = handler;
	}

	private PayConfirmData queryPayConfirm() {
		ResponseParser responseData = PayUtils.sendRequest("payconfirm_tag", requestJson);
		PayContext.pendingRequest = null;
		return responseData != null ? responseData.getPayConfirmData() : null;
	}

	private void handlePayConfirm(PayConfirmData payConfirmData) {
		PayUtils.dismissProgress();
		if (payConfirmData == null) {
			if (PayContext.errorCode.equals("")) {
				PayUtils.showError("网络连接错误");
			} else {
				PayUtils.showError((new StringBuilder()).append(PayContext.errorCode).append("|")
						.append(PayContext.errorMsg).toString());
			}
		} else {
			Message message = new Message();

			// These two cases read the code and message from PayContext.payConfirmResult. "2015"
			// and "2021" both send what=2, with the server message plus a re-entry prompt as obj.
			if (PayContext.payConfirmResult.getRespCode().equals("2015")) {
				message.what = 2;
				message.obj = PayContext.payConfirmResult.getRespMsg() + ",请重新输入";
			} else if (PayContext.payConfirmResult.getRespCode().equals("2021")) {
				message.what = 2;
				message.obj = PayContext.payConfirmResult.getRespMsg() + ",请重新获取验证码";
			} else {
				// Every other code, success included, goes out as what=3 with the reply's own
				// response code as obj, and the handler decides the outcome.
				message.what = 3;
				message.obj = payConfirmData.getRespCode();
			}

			handler.sendMessage(message);
		}
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return queryPayConfirm();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		PayUtils.showProgress("正在处理，请稍后...");
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		PayConfirmData payConfirmData = (PayConfirmData) arg0;
		handlePayConfirm(payConfirmData);
	}
}
