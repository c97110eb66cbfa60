package com.garvolio.zhpay.data;

/**
 * 客户信息
 * 
 */
public class CustomerInfo {
	//证件号
	public String certify_id;
	//姓名
	public String customerNm;
}
