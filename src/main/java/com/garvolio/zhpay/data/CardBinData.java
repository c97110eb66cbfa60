/*
 * Carries the card-BIN query reply: return code and message, issuing bank id and name, and
 * debit/credit type. With no setters, its fields stay null until filled from outside.
 */
package com.garvolio.zhpay.data;

/**
 * 卡BIN查询
 * 
 */
public class CardBinData {
	//返回码
	private String respCode = null;
	//返回信息
	private String respMsg = null;
	//银行的ID
	private String bankId = null;
	//银行的名字
	private String bankName = null;
	//卡的类型 借记卡(0) 贷记卡(1)
	private String dcType = null;
	/**
	 * 构造函数
	 */
	public CardBinData() {}

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getBankId() {
		return bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public String getDcType() {
		return dcType;
	}
}
