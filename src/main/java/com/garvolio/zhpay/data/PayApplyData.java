/*
 * Carries the payment-apply reply, a return code and message; both stay null until filled.
 */
package com.garvolio.zhpay.data;

/**
 * 支付申请
 * 
 */
public class PayApplyData {
	//返回码
	private String respCode = null;
	//返回信息
	private String respMsg = null;
	/**
	 * 构造函数
	 */
	public PayApplyData() {}

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}
}
