/*
 * Looks up card details for an account number: the constructor serializes a CardBin request to
 * JSON with Gson, doInBackground sends it off the UI thread, and onPostExecute handles the reply
 * on the UI thread. The progress dialog from onPreExecute is dismissed whatever the outcome. On
 * success the bank id, bank name and dcType go into the shared PayContext and the screen moves to
 * card input.
 */
package com.garvolio.zhpay.Async;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.activity.InitActivity;
import com.garvolio.zhpay.data.CardBinData;
import com.garvolio.zhpay.data.RequestCardBinData;
import com.garvolio.zhpay.json.ResponseParser;
import com.garvolio.zhpay.util.PayUtils;

public final class CardBinTask extends AsyncTask {
	private String requestJson;
	/**
	 * A null reply shows PayContext's error code and message joined by "|", or the fixed network
	 * text when errorCode is empty. A reply whose code isn't "0000" shows its own code|message
	 * pair.
	 */
	private static void handleCardBin(CardBinData cardBinData) {
		PayUtils.dismissProgress();
		if (cardBinData == null) {
			if (PayContext.errorCode.equals("")) {
				PayUtils.showError("网络连接错误");
			} else {
				PayUtils.showError((new StringBuilder()).append(PayContext.errorCode).append("|")
						.append(PayContext.errorMsg).toString());
			}
		} else if ("0000".equals(cardBinData.getRespCode())) {
			PayContext.bankId = cardBinData.getBankId();
			PayContext.bankName = cardBinData.getBankName();
			PayContext.dcType = cardBinData.getDcType();
			((InitActivity) PayContext.activity).showCardInput();
		} else {
			PayUtils.showError((new StringBuilder())
					.append(cardBinData.getRespCode()).append("|")
					.append(cardBinData.getRespMsg()).toString());
		}
	}
	
	public CardBinTask(String acc) {
		requestJson = "";
		RequestCardBinData cardBinData = new RequestCardBinData();
		cardBinData.setVersion(PayContext.version);
		cardBinData.setAccNo(acc);
		cardBinData.setInterfaceType("CardBin");
		Gson gson = new Gson();
		requestJson = gson.toJson(cardBinData);
	}

	private CardBinData queryCardBin() {
		ResponseParser responseData = PayUtils.sendRequest("cardBin_tag", requestJson);
		// pendingRequest is cleared once the call returns, whether or not a response came back.
		PayContext.pendingRequest = null;
		return responseData != null ? responseData.getCardBinData() : null;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return queryCardBin();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		PayUtils.showProgress("正在查询，请稍后...");
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		CardBinData cardBinData = (CardBinData) arg0;
		handleCardBin(cardBinData);
	}

}
