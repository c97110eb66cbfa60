/*
 * Request body for payment confirmation: interface version and type, the tn, merchant id and SMS
 * code, all null until set.
 */
package com.garvolio.zhpay.data;

/**
 * 支付确认
 * 
 */
public class RequestPayConfirmData {
	//接口版本号
	private String version;
	//接口类型
	private String interfaceType;
	//TN号
	private String tn;
	//商户ID
	private String merId;
	//短信验证码
	private String smsCode;
	/**
	 * 构造函数
	 */
	public RequestPayConfirmData() {}

	/**
	 * 获取对应的值
	 * @return 版本号、接口类型、MerId等
	 */
	public String getInterfaceType() {
		return interfaceType;
	}

	public String getMerId() {
		return merId;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public String getTn() {
		return tn;
	}

	public String getVersion() {
		return version;
	}
	
	/**
	 * 设置接口类型
	 * @param interfaceType 接口类型
	 */
	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}

	/**
	 * Merchant id is plain text with no validation.
	 */
	public void setMerId(String merId) {
		this.merId = merId;
	}

	/**
	 * The SMS code is stored as typed; no length or digit check is made here.
	 */
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
}
