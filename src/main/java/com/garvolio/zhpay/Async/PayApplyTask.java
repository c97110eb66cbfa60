/*
 * Builds a payment-apply request from card and cardholder details, posts it off the UI thread,
 * then reacts on the UI thread. The JSON is made once in the constructor from PayContext's version
 * and tn, so those must be set first. On a "0000" response it sends message 5 to the caller's
 * handler and starts SendSmsTask with that same handler; any other result shows a message.
 */
package com.garvolio.zhpay.Async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.data.PayApplyData;
import com.garvolio.zhpay.data.RequestPayApplyData;
import com.garvolio.zhpay.json.ResponseParser;
import com.garvolio.zhpay.util.PayUtils;

/**
 * 支付申请异步类
 */

public final class PayApplyTask extends AsyncTask
{
	
	/**
	 * Request body fixed at construction; sendRequest posts it unchanged.
	 */
	private String MessageJson = "";
	// 消息处理器
	private Handler handler = null;
	
	public PayApplyTask(String accNo,boolean isNewCard,String certifyId,String customerNm,String phoneNo,String cvv2,String expired,Handler h)
	{
		handler = h;
		RequestPayApplyData message = new RequestPayApplyData();
		message.setVersion(PayContext.version);
		message.setTn(PayContext.tn);
		/**
		 * 支付类型
		 */
		message.setPayType("0002");
		/**
		 * 卡号
		 */
		message.setAccNo(accNo);
		
		message.setNewCard(isNewCard);
		
		// Cardholder fields go out only for a new card, and cvv2 and expired are set only when
		// non-null and non-empty.
		if (isNewCard)
		{
			message.setCertify_id(certifyId);
			
			message.setCustomerNm(customerNm);
			
			message.setPhoneNo(phoneNo);
			if (cvv2!=null&&!cvv2.equals(""))
				message.setCvv2(cvv2);
			if (expired!=null&&!expired.equals(""))
				message.setExpired(expired);
		}

		message.setInterfaceType("PayApply");
		MessageJson = new Gson().toJson(message);
	}

	/**
	 * 发送交易信息到服务器
	 */
	private PayApplyData sendRequest()
	{
		ResponseParser parser = PayUtils.postRequest("payapply_tag",MessageJson);
		// Cleared once the post returns, even when the parser is null.
		PayContext.currentRequest = null;
		return parser!=null?parser.getPayApplyData():null;
	}
	
	/**
	 * 处理返回结果
	 */
	private void handleResult(PayApplyData data)
	{
		PayUtils.dismissProgress();
		if (data==null)
		{
			// With no data, an empty PayContext.respCode is treated as a network failure;
			// otherwise the shared code and message are shown as "code|msg".
			if (PayContext.respCode.equals(""))
				PayUtils.showMessage("网络连接错误");
			else
				PayUtils.showMessage(PayContext.respCode+"|"+PayContext.respMsg);
		}
		else
		{
			// 申请结果
			if ("0000".equals(data.getRespCode()))
			{
	    		// 发送申请请求短信验证码
	    		Message msg = new Message();
	    		msg.what = 5;
	    		handler.sendMessage(msg);
	    		SendSmsTask task = new SendSmsTask(handler);
	    		task.execute(new Integer[0]);
			}
			else
			{
				PayUtils.showMessage(data.getRespCode()+"|"+data.getRespMsg());				
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast holds because doInBackground returns only a PayApplyData or null.
		handleResult((PayApplyData) result);
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before doInBackground; handleResult dismisses this progress first
		// on every path.
		super.onPreExecute();
        //正在申请支付
		PayUtils.showProgress("正在申请支付，请稍后...");
	}
}
