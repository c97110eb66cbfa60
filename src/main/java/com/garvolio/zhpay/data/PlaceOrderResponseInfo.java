/*
 * Holds a placed order's display data: tn, subject, merchant name, amount, time and order id as
 * strings, plus the user's cards and the supported banks as typed lists, all null until set.
 */
package com.garvolio.zhpay.data;

import java.io.Serializable;
import java.util.List;

/**
 * 下单结果
 * 
 */
public class PlaceOrderResponseInfo implements Serializable { 
	/**
	 * Serialization version id; serializing this object also writes both lists, whose CardInfo and
	 * BankInfo elements are themselves Serializable.
	 */
	private static final long serialVersionUID = -2702255261013791387L;
	//TN码
	private String tn = null;
	//订单标题
	private String subject = null;
	//商户的名字
	private String merName = null;
	//交易金额
	private String txnAmt = null;
	//交易时间
	private String txnTime = null;
	//商户订单号
	private String merOrderId = null;
	//用户的卡列表
	private List<CardInfo> userCardList = null;
	//支持的银行列表
	private List<BankInfo> supportBankList = null;
	/**
	 * 构造函数
	 */
	public PlaceOrderResponseInfo() {}

	/**
	 * 获取对应的值
	 *@return 商户的名字、订单号、交易金额、订单标题、TN码、交易时间、用户的卡信息列表等
	 */
	public String getMerName() {
		return merName;
	}

	public String getMerOrderId() {
		return merOrderId;
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this object;
	 * BankListAdapter displays lists of this type.
	 */
	public List<BankInfo> getSupportBankList() {
		return supportBankList;
	}

	public String getTn() {
		return tn;
	}

	public String getTxnAmt() {
		return txnAmt;
	}

	public String getTxnTime() {
		return txnTime;
	}

	public List<CardInfo> getUserCardList() {
		return userCardList;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public void setMerOrderId(String merOrderId) {
		this.merOrderId = merOrderId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSupportBankList(List<BankInfo> supportBankList) {
		this.supportBankList = supportBankList;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public void setTxnTime(String txnTime) {
		this.txnTime = txnTime;
	}

	/**
	 * Stores the reference as given, so a later change to the caller's list is seen here too.
	 */
	public void setUserCardList(List<CardInfo> userCardList) {
		this.userCardList = userCardList;
	}

}
