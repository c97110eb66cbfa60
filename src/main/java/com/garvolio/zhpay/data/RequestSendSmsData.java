/*
 * Request body for sending an SMS: interface version, interface type and the tn, all strings null
 * until set.
 */
package com.garvolio.zhpay.data;

/**
 * 发送短信
 * 
 */
public class RequestSendSmsData {
	//接口版本号
	private String version;
	//接口类型
	private String interfaceType;
	//TN号
	private String tn;
	/**
	 * 构造函数
	 */
	public RequestSendSmsData() {}

	/**
	 * 获取对应的值
	 * @return 版本号、接口类型、TN号
	 */
	public String getInterfaceType() {
		return interfaceType;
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
	 * The request carries no phone number; tn is the only field beyond version and interface type.
	 */
	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
}
