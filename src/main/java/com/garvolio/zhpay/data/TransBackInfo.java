/*
 * Holds a transaction result as nineteen string fields: transaction type and subtype, channel, tn,
 * product and access type, merchant id and order id, amount and currency, time, two reserved
 * fields, settlement amount, currency and date, success time, and response code and message. Every
 * field starts null and each has a plain getter and setter with no parsing or checking, so amounts
 * and dates stay as the exact text that was set.
 */
package com.garvolio.zhpay.data;

import java.io.Serializable;

/**
 * 交易结果返回
 * 
 */
public class TransBackInfo implements Serializable {
	/**
	 * Serialization version id; changing it makes earlier serialized TransBackInfo objects
	 * unreadable.
	 */
	private static final long serialVersionUID = 2629605443916399835L;
	//交易类型
	private String txnType = null;
	//交易子类
	private String txnSubType = null;
	//渠道ID
	private String channelId = null;
	//TN码
	private String tn = null;
	//产品类型
	private String bizType = null;
	//接入类型
	private String accessType = null;
	//商户ID
	private String merId = null;
	//商户订单号
	private String merOrderId = null;
	//交易金额
	private String txnAmt = null; 
	//交易币种
	private String currency = null; 
	//交易时间
	private String txnTime = null; 
	//商户保留域
	private String merResv1 = null; 
	//保留域
	private String resv = null; 
	//清算金额
	private String settleAmount = null; 
	//清算币种
	private String settleCurrency = null; 
	//清算日期
	private String settleDate = null; 
	//支付成功的时间
	private String succTime = null; 
	//返回码
	private String respCode = null; 
	//错误信息
	private String respMsg = null; 
	/**
	 * 构造函数
	 */
	public TransBackInfo() {}

	/**
	 * 获取对应的值
	 * @return 交易类型、TN码、商户订单号、清算金额、接入类型、交易时间、返回码等
	 */
	public String getAccessType() {
		return accessType;
	}

	public String getBizType() {
		return bizType;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getCurrency() {
		return currency;
	}

	public String getMerId() {
		return merId;
	}

	public String getMerOrderId() {
		return merOrderId;
	}

	public String getMerResv1() {
		return merResv1;
	}

	/**
	 * Static accessor for the serialization id; being static, it is not a bean property of
	 * instances.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Response code and message are stored side by side; nothing here ties a code to a message.
	 */
	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getResv() {
		return resv;
	}

	/**
	 * Settlement amount has its own currency field, settleCurrency, apart from txnAmt and
	 * currency.
	 */
	public String getSettleAmount() {
		return settleAmount;
	}

	public String getSettleCurrency() {
		return settleCurrency;
	}

	public String getSettleDate() {
		return settleDate;
	}

	/**
	 * Success time is kept apart from txnTime and holds only what the setter was given.
	 */
	public String getSuccTime() {
		return succTime;
	}

	public String getTn() {
		return tn;
	}

	/**
	 * The amount is text, so any arithmetic needs parsing by the caller.
	 */
	public String getTxnAmt() {
		return txnAmt;
	}

	public String getTxnSubType() {
		return txnSubType;
	}

	public String getTxnTime() {
		return txnTime;
	}

	public String getTxnType() {
		return txnType;
	}
	
	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public void setMerOrderId(String merOrderId) {
		this.merOrderId = merOrderId;
	}

	/**
	 * merResv1 and resv are separate reserved fields, each stored unchanged.
	 */
	public void setMerResv1(String merResv1) {
		this.merResv1 = merResv1;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public void setResv(String resv) {
		this.resv = resv;
	}

	public void setSettleAmount(String settleAmount) {
		this.settleAmount = settleAmount;
	}

	public void setSettleCurrency(String settleCurrency) {
		this.settleCurrency = settleCurrency;
	}

	public void setSettleDate(String settleDate) {
		this.settleDate = settleDate;
	}

	public void setSuccTime(String succTime) {
		this.succTime = succTime;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public void setTxnSubType(String txnSubType) {
		this.txnSubType = txnSubType;
	}

	public void setTxnTime(String txnTime) {
		this.txnTime = txnTime;
	}

	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}
	
}
