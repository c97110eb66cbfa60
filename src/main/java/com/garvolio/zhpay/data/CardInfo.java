/*
 * Holds one user card: its number, phone number, bank id and name, and debit or credit type code,
 * all strings that stay null until set.
 */
package com.garvolio.zhpay.data;

import java.io.Serializable;

/**
 * 卡的信息
 * 
 */
public class CardInfo implements Serializable {
	/**
	 * Serialization version id; keep it fixed so saved CardInfo objects still deserialize.
	 */
	private static final long serialVersionUID = 3412895571127900635L;
	//卡号
	private String accNo = null; 
	//手机号
	private String phoneNo = null; 
	//银行的ID
	private String bankId = null;
	//银行的名字
	private String bankName = null;
	//卡的类型 借记卡(0) 贷记卡(1)
	private String dcType = null;
	/**
	 * 构造函数
	 */
	public CardInfo() {}
	/**
	 * 获取对应的值
	 * @return 对应的卡号、银行ID、NAME、手机号等
	 */
	public String getAccNo() {
		return accNo;
	}

	public String getBankId() {
		return bankId;
	}

	public String getBankName() {
		return bankName;
	}

	/**
	 * CardListAdapter calls equals on this value against "0" and "1", so cards shown there need it
	 * non-null.
	 */
	public String getDcType() {
		return dcType;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	/**
	 * 设置卡号
	 * @param accNo 需要设置的卡号
	 */
	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setDcType(String dcType) {
		this.dcType = dcType;
	}

	/**
	 * 设置手机号
	 * @param phoneNo 需要设置的手机号
	 */
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

}
