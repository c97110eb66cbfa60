/*
 * Captures the generic type List<BankInfo> so Gson can parse the supported-bank list into BankInfo
 * elements.
 */
package com.garvolio.zhpay.json;

import com.google.gson.reflect.TypeToken;
import com.garvolio.zhpay.data.BankInfo;

import java.util.List;

/**
 * @ClassName BankInfoListType.java<br>
 * @Description 银行卡信息列表Json解析<br>
 */
final class BankInfoListType extends TypeToken<List<BankInfo>> {
	private ResponseParser parser;
}
