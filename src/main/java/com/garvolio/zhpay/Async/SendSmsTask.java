/*
 * Asks the server to send an SMS verification code for the current order tn and tells the caller's
 * Handler when it succeeds. The request is serialized when the task is built, posted in the
 * background and handled on the UI thread, where the progress dialog is dismissed first. A null
 * reply or a non-"0000" code shows an error dialog and sends no message.
 */
package com.garvolio.zhpay.Async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.data.RequestSendSmsData;
import com.garvolio.zhpay.data.SendSmsData;
import com.garvolio.zhpay.json.ResponseParser;
import com.garvolio.zhpay.util.PayUtils;

public final class SendSmsTask extends AsyncTask {

	private Handler handler = null;
	private String requestJson;

	public SendSmsTask(Handler handler) {
		requestJson = "";
		this.handler = handler;
		RequestSendSmsData sendSmsData = new RequestSendSmsData();
		sendSmsData.setVersion(PayContext.version);
		sendSmsData.setTn(PayContext.tn);
		sendSmsData.setInterfaceType("SendSms");
		Gson gson = new Gson();
		requestJson = gson.toJson(sendSmsData);
	}

	private SendSmsData querySendSms() {
		ResponseParser responseData = PayUtils.sendRequest("sendsms_tag", requestJson);
		PayContext.pendingRequest = null;
		return responseData != null ? responseData.getSendSmsData() : null;
	}

	private void handleSendSms(SendSmsData sendSmsData) {
		PayUtils.dismissProgress();
		if (sendSmsData == null) {
			if (PayContext.errorCode.equals("")) {
				PayUtils.showError("网络连接错误");
			} else {
				PayUtils.showError((new StringBuilder()).append(PayContext.errorCode).append("|")
						.append(PayContext.errorMsg).toString());
			}
		} else if ("0000".equals(sendSmsData.getRespCode())) {
			Message message = new Message();
			// Success carries only what=4 and no obj; no failure path sends a message.
			message.what = 4;

			handler.sendMessage(message);
		} else {
			PayUtils.showError((new StringBuilder()).append(sendSmsData.getRespCode())
					.append("|").append(sendSmsData.getRespMsg()).toString());
		}
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return querySendSms();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// This text appears before the request is even sent, not after the server confirms it.
		PayUtils.showProgress("验证码已发送，请注意查收...");
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		SendSmsData sendSmsData = (SendSmsData) arg0;
		handleSendSms(sendSmsData);
	}

}
