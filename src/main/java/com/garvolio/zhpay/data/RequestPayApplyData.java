/*
 * Request body for a payment application: version, interface type, pay type, the tn, card number,
 * CVV2, expiry, phone number, customer name and certificate id, plus a new-card flag.
 */
package com.garvolio.zhpay.data;

/**
 * 支付申请
 * 
 */
public class RequestPayApplyData {
	//版本号
	private String version;
	//接口类型
	private String interfaceType;
	//支付方式
	private String payType;
	//卡号
	private String accNo;
	//CVV2
	private String cvv2;
	//有效期
	private String expired;
	//TN号
	private String tn;
	//手机号
	private String phoneNo;
	//姓名
	private String customerNm;
	//证件号
	private String certify_id;
	//是否新卡
	private boolean isNewCard;
	/**
	 * 构造函数
	 */
	public RequestPayApplyData() {}
	
	/**
	 * 获取对应的值
	 * @return 卡号、CVV2、有效期、手机号、姓名、证件号、TN号、版本号、接口类型等
	 */
	public String getAccNo() {
		return accNo;
	}
	/**
	 * certify_id keeps its underscore in the accessor names, matching CustomerInfo's public
	 * certify_id field.
	 */
	public String getCertify_id() {
		return certify_id;
	}
	public String getCustomerNm() {
		return customerNm;
	}
	public String getCvv2() {
		return cvv2;
	}
	public String getExpired() {
		return expired;
	}
	public String getInterfaceType() {
		return interfaceType;
	}
	public String getPayType() {
		return payType;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public String getTn() {
		return tn;
	}
	public String getVersion() {
		return version;
	}
	/**
	 * isNewCard is the one primitive field, so it reads false until setNewCard is called, while
	 * the String fields start null.
	 */
	public boolean isNewCard() {
		return isNewCard;
	}
	/**
	 * 设置卡号
	 * @param accNo 卡号
	 */
	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}
	
	/**
	 * 设置证件号
	 * @param certify_id 证件号
	 */
	public void setCertify_id(String certify_id) {
		this.certify_id = certify_id;
	}
	
	/**
	 * 设置姓名
	 * @param customerNm 姓名
	 */
	public void setCustomerNm(String customerNm) {
		this.customerNm = customerNm;
	}
	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}
	/**
	 * Expiry text is stored as given; no date format is enforced here.
	 */
	public void setExpired(String expired) {
		this.expired = expired;
	}
	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}
	/**
	 * Getter isNewCard and setter setNewCard follow JavaBean boolean naming, giving a bean
	 * property named newCard.
	 */
	public void setNewCard(boolean isNewCard) {
		this.isNewCard = isNewCard;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	
	public void setTn(String tn) {
		this.tn = tn;
	}
	public void setVersion(String version) {
		this.version = version;
	}

}
