package com.garvolio.zhpay.json;

import com.google.gson.reflect.TypeToken;
import com.garvolio.zhpay.data.CardInfo;

import java.util.List;

/**
 * @ClassName CardInfoListType.java<br>
 * @Description 卡信息列表Json解析<br>
 */
final class CardInfoListType extends TypeToken<List<CardInfo>> {
	/**
	 * 响应体解析器
	 */
	private ResponseParser parser;
}
