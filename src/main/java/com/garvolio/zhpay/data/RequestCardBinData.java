/*
 * Request body for a card lookup: interface version, interface type and card number, all null
 * until set.
 */
package com.garvolio.zhpay.data;

/**
 * 卡查询
 * 
 */
public class RequestCardBinData {
	//接口版本号
	private String version; 
	//接口类型
	private String interfaceType; 
	//卡号
	private String accNo;
	/**
	 * 构造函数
	 */
	public RequestCardBinData() {}

	/**
	 * 获取对应的值
	 * @return 卡号、版本号、接口类型
	 */
	public String getAccNo() {
		return accNo;
	}

	public String getInterfaceType() {
		return interfaceType;
	}

	public String getVersion() {
		return version;
	}
	
	/**
	 * 设置卡号
	 * @param accNo 卡号
	 */
	public void setAccNo(String accNo) {
		// The card number is stored as given; no trimming or format check happens here.
		this.accNo = accNo;
	}

	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
}
