/*
 * Request envelope for placing an order: version, interface type, app id and client agent, plus a
 * data string with its signature and signing method.
 */
package com.garvolio.zhpay.data;

/**
 * 下单
 * 
 */
public class RequestNewOrderData {
	//版本号
	private String version;
	//接口类型
	private String interfaceType;
	//接入方APP ID
	private String appId;
	//应用标识
	private String clientAgent;
	//签名方式
	private String signMethod;
	//签名
	private String signature;
	//数据
	private String data;
	/**
	 * 构造函数
	 */
	public RequestNewOrderData() {}
	
	/**
	 * 获取对应的值
	 * @return 接入方APP ID、应用标识、版本号、接口类型等
	 */
	public String getAppId() {
		return appId;
	}
	public String getClientAgent() {
		return clientAgent;
	}
	public String getData() {
		return data;
	}
	public String getInterfaceType() {
		return interfaceType;
	}
	public String getSignMethod() {
		return signMethod;
	}
	public String getSignature() {
		return signature;
	}
	public String getVersion() {
		return version;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setClientAgent(String clientAgent) {
		this.clientAgent = clientAgent;
	}
	/**
	 * data is one opaque string here; no encoding or packing of order fields happens in this
	 * class.
	 */
	public void setData(String data) {
		this.data = data;
	}
	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}
	public void setSignMethod(String signMethod) {
		this.signMethod = signMethod;
	}
	/**
	 * The signature is stored as given; this class neither computes it nor checks it against data
	 * or signMethod.
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setVersion(String version) {
		this.version = version;
	}

}
