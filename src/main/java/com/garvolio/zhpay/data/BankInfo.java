/*
 * Holds one supported bank's id, name and card type code as strings, all null until set.
 */
package com.garvolio.zhpay.data;

import java.io.Serializable;

/**
 * 支持银行信息
 * 
 */
public class BankInfo implements Serializable {
	/**
	 * Fixed stream version id; changing it stops earlier serialized BankInfo objects from being
	 * read back.
	 */
	private static final long serialVersionUID = 7642350918499752207L;
	//银行的ID
	private String bankId = null;
	//银行的名字
	private String bankName = null;
	//卡的类型 借记卡(0) 贷记卡(1)
	private String dcType = null;
	/**
	 * 构造函数
	 */
	public BankInfo() {}
	/**
	 * 获取对应的值
	 * @return 对应的银行ID、NAME等
	 */
	public String getBankId() {
		return bankId;
	}

	public String getBankName() {
		return bankName;
	}

	/**
	 * Card type as a string code, "0" for debit and "1" for credit per the field comment.
	 */
	public String getDcType() {
		return dcType;
	}
	
	/**
	 * 设置银行ID
	 * @param bankId 需要设置的银行ID
	 */
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setDcType(String dcType) {
		this.dcType = dcType;
	}

}
