/*
 * Plain holder for one payment request: order and merchant ids, goods name and detail, customer
 * data, time, amount as text, callback, timeout and pay type. Every field is a String except
 * customerInfo, which is an object from the payment package.
 */
package com.priravio.transport.data;

import com.garvolio.zhpay.data.CustomerInfo;

public class TransData {

    /**
     * 商户订单号
     */
    public String merOrderId;

    /**
     * 商品名称
     */
    public String subject;

    /**
     * 商品详情
     */
    public String body;

    /**
     * 商户号
     */
    public String merId;

    /**
     * 付款类型 1.借记卡支付 2.贷记卡支付
     */
    public String dcType;

    /**
     * 客户号
     */
    public String userId;

    /**
     * 客户姓名
     */
    public String accNo;

    /**
     * 交易时间
     */
    public String txnTime;

    /**
     * 交易金额
     */
    public String txnAmt;

    /**
     * 回调地址
     */
    public String backUrl;

    /**
     * 预支付链接存活时间
     */
    public String payTimeOut;

    /**
     * 客户端信息
     */
    public CustomerInfo customerInfo;

    /**
     * 银联支付类型
     */
    public String payType;
}
