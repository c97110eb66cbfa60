/*
 * Carries the reply to sending an SMS code: a return code and message, null until filled.
 */
package com.garvolio.zhpay.data;

/**
 * 发送短信验证码
 * 
 */
public class SendSmsData {
	//返回码
	private String respCode = null;
	//返回信息
	private String respMsg = null;
	/**
	 * 构造函数
	 */
	public SendSmsData() {}

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}
}
