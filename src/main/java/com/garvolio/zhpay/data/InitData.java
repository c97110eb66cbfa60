/*
 * Carries an initialisation result: response code and message plus a PIN key version and public
 * key, all strings that stay null until set.
 */
package com.garvolio.zhpay.data;

/**
 * 服务初始化
 * 
 */
public class InitData {
	//返回码
	private String respCode = null; 
	//返回信息
	private String respMsg = null; 
	//PIN KEY的版本号
	private String pinKeyVersion = null; 
	//PIN KEY使用的公钥
	private String pinPubKey = null;
	/**
	 * 构造函数
	 */
	public InitData() {}

	/**
	 * 获取对应的值
	 * @return 返回码、返回信息、PIN KEY的版本号、PIN KEY使用的公钥
	 */
	public String getPinKeyVersion() {
		return pinKeyVersion;
	}

	public String getPinPubKey() {
		return pinPubKey;
	}

	/**
	 * This class does no checking of the response code; every value comes back exactly as it was
	 * set.
	 */
	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setPinKeyVersion(String pinKeyVersion) {
		this.pinKeyVersion = pinKeyVersion;
	}

	public void setPinPubKey(String pinPubKey) {
		this.pinPubKey = pinPubKey;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
	
}
