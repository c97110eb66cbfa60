/*
 * Holds app configuration strings: version, certificate id, public key and URL, with plain getters
 * and setters.
 */
package com.garvolio.zhpay.data;

/**
 * APP配置信息
 * 
 */
public class ConfigData {
	//版本号
	private String version = "";
	//证书ID
	private String cerVerId = "";
	//公钥
	private String frontPubKey = "";
	//支付地址
	private String frontURL = "";
	/**
	 * 构造函数
	 */
	public ConfigData() {}

	/**
	 * 获取对应的值
	 * @return 证书VER ID、公钥、支付地址、版本号等
	 */
	public String getCerVerId() {
		return cerVerId;
	}

	public String getFrontPubKey() {
		return frontPubKey;
	}

	public String getFrontURL() {
		return frontURL;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Fields start as empty strings, so getters never return null unless a setter was given null.
	 */
	public void setCerVerId(String cerVerId) {
		this.cerVerId = cerVerId;
	}

	/**
	 * Key text is stored exactly as given; no parsing or check happens here.
	 */
	public void setFrontPubKey(String frontPubKey) {
		this.frontPubKey = frontPubKey;
	}

	public void setFrontURL(String frontURL) {
		this.frontURL = frontURL;
	}

	/**
	 * 设置版本号
	 * @param version 版本号
	 */
	public void setVersion(String version) {
		this.version = version;
	}
}
