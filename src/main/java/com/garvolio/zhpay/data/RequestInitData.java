/*
 * Request body for service initialisation: interface version and type, certificate version id, app
 * id and client agent, all strings null until set.
 */
package com.garvolio.zhpay.data;

/**
 * 服务初始化
 * 
 */
public class RequestInitData {
	//版本号
	private String version;
	//接口类型
	private String interfaceType;
	//证书VER ID
	private String cerVerId;
	//接入方APP ID
	private String appId;
	//应用标识
	private String clientAgent;
	/**
	 * 构造函数
	 */
	public RequestInitData() {}

	/**
	 * 获取对应的值
	 * @return 证书VER ID、应用标识、版本号、接口类型、接入方APP ID等
	 */
	public String getAppId() {
		return appId;
	}

	public String getCerVerId() {
		return cerVerId;
	}

	public String getClientAgent() {
		return clientAgent;
	}

	public String getInterfaceType() {
		return interfaceType;
	}

	public String getVersion() {
		return version;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * Certificate version id as text; ConfigData holds a value under the same name, but nothing
	 * here links the two.
	 */
	public void setCerVerId(String cerVerId) {
		this.cerVerId = cerVerId;
	}

	/**
	 * Client agent is free text stored unchanged.
	 */
	public void setClientAgent(String clientAgent) {
		this.clientAgent = clientAgent;
	}

	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
}
