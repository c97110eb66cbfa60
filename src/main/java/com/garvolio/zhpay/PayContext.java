/*
 * Holds the payment flow's shared state as static fields: the host activity and screen, the
 * caller's encoded transaction data, order, card-BIN and result data, and the status of the latest
 * gateway request. Nothing is instantiated; code reads and writes these fields directly, so their
 * values last for the process and each new flow overwrites the last.
 */
package com.garvolio.zhpay;

import android.app.Activity;
import android.content.Context;

import com.garvolio.zhpay.data.BankInfo;
import com.garvolio.zhpay.data.CardInfo;
import com.garvolio.zhpay.data.PayConfirmData;
import com.garvolio.zhpay.data.TransBackInfo;
import com.garvolio.zhpay.data.TransData;
import com.garvolio.zhpay.net.HttpTask;

import java.util.List;

/**
 * 支付全局信息
 */
public final class PayContext {
	//支付网关地址，各接口以interfaceType区分
	public static final String SERVER_URL = "http://gateway.garvolio-pay.example/zhpay/gateway";

	//界面
	public static Activity activity;
	/**
	 * PayUtils.setPackageName and the resource lookups read this, so it must be set before they
	 * run.
	 */
	public static Context context;
	public static int screenWidth;
	public static int screenHeight;
	public static String deviceId;

	//调用方传入的数据
	public static String version;
	public static String signature;
	public static String signMethod;
	public static String encodedData;
	public static TransData payInfo;

	//客户端信息
	public static String clientAgent;
	public static String appId;
	public static String cerVerId;

	//订单信息
	public static boolean initialized;
	public static boolean orderCreated;
	public static String tn;
	public static String merName;
	public static String merOrderId;
	public static String txnAmt;
	public static List<BankInfo> bankInfoList;
	public static List<CardInfo> cardInfoList;

	//卡BIN信息
	public static String cardNum;
	public static String bankId;
	public static String bankName;
	public static String dcType;

	//支付结果
	public static PayConfirmData payConfirmResult;
	public static TransBackInfo payResponse;

	//请求状态
	public static String errorCode = "";
	public static String errorMsg = "";
	public static String respCode = "";
	public static String respMsg = "";
	public static HttpTask pendingRequest;
	public static HttpTask currentRequest;
	/**
	 * PayUtils nulls this before each task call and treats null afterwards as failure, so the task
	 * must fill it before call() returns.
	 */
	public static String responseBody;
	public static String cookie;
	public static Object sessionData;
	public static String sessionId = "";
	public static String currentTimestamp;
	public static int connectTimeout = 60000;

	private PayContext() {}
}
