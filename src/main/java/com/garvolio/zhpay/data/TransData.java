package com.garvolio.zhpay.data;

/**
 * 交易信息
 * 
 */
public class TransData { 
	public String payType;  //支付方式
	public String accNo; //卡号
	public String subject;  //订单标题
	public String body;   //订单描述
	public String merId;   //商户号

	public String payTimeOut;   //订单过期时间
	public String userId;       //用户ID
	public String txnTime;   //交易时间
	public String txnAmt; //交易金额

	public CustomerInfo customerInfo;  //客户信息
	public String backUrl; //支付结果通知地址
	/**
	 * The same "0" and "1" encoding is used as in CardInfo and BankInfo.
	 */
	public String dcType;  //0 借记卡 1 贷记卡
	public String merOrderId; //商户订单号
}
