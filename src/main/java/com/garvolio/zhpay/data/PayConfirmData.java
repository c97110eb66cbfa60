/*
 * Carries the payment-confirm reply: return code and message, plus the result data string with its
 * signature and sign method; every field stays null until filled from outside.
 */
package com.garvolio.zhpay.data;

/**
 * 支付确认
 * 
 */
public class PayConfirmData {
	//返回码
	private String respCode = null;
	//返回信息
	private String respMsg = null;
	//交易结果数据串
	private String data = null;
	//签名
	private String signature = null;
	//签名方法
	private String signMethod = null;
	/**
	 * 构造函数
	 */
	public PayConfirmData() {}

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getData() {
		return data;
	}

	public String getSignature() {
		return signature;
	}

	public String getSignMethod() {
		return signMethod;
	}
}
