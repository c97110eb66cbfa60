/*
 * Turns JSON response strings into typed data objects with one Gson instance, picking the target
 * type by a request tag. Each result stays in a field for its getter until the same tag is parsed
 * again. Order results are also written to PayContext's bank and card lists, and pay-confirm
 * results to PayContext's payConfirmResult and payResponse.
 */
package com.garvolio.zhpay.json;

import com.google.gson.Gson;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.data.CardBinData;
import com.garvolio.zhpay.data.ConfigData;
import com.garvolio.zhpay.data.InitData;
import com.garvolio.zhpay.data.NewOrderData;
import com.garvolio.zhpay.data.PayApplyData;
import com.garvolio.zhpay.data.PayConfirmData;
import com.garvolio.zhpay.data.SendSmsData;
import com.garvolio.zhpay.data.TransBackInfo;
import com.garvolio.zhpay.util.CipherUtil;
import com.garvolio.zhpay.util.PayUtils;

import java.io.UnsupportedEncodingException;

/**
 * @ClassName ResponseParser.java<br>
 * @Description 响应体解析<br>
 */
public final class ResponseParser {
	/**
	 * 参数
	 */
	private static String configTag = "config_tag";
	/**
	 * Tags are matched with equals, so callers must pass these exact strings; any other tag parses
	 * nothing and leaves every field unchanged.
	 */
	private static String initTag = "init_tag";
	private static String newOrderTag = "neworder_tag";
	private static String cardBinTag = "cardBin_tag";
	private static String payApplyTag = "payapply_tag";
	private static String sendSmsTag = "sendsms_tag";
	private static String payConfirmTag = "payconfirm_tag";

	private Gson gson = null;// Json对象构建器

	/**
	 * 支付数据声明
	 */
	private ConfigData configData;
	private InitData initData;
	private CardBinData cardBinData; 
	private NewOrderData newOrderData;
	private PayApplyData payApplyData;
	private SendSmsData sendSmsData;
	private PayConfirmData payConfirmData;
	
	/**
	 * 响应体解析器构造方法
	 */
	public ResponseParser() {
		gson = new Gson();
	}

	/**
	 * 获取配置信息
	 * 
	 * @return ConfigData 配置信息
	 */
	public final ConfigData getConfigData() {
		return configData;
	}

	/**
	 * Json解析到实体类型
	 * 
	 * @param tag 类型字段
	 * @param result 响应体字符串
	 */
	public final void parseResponse(String tag, String result) {
		// The tag and the full response body are logged before parsing.
		PayUtils.log("parseByString-->" + tag);
		PayUtils.log("result-->" + result);
		if (tag.equals(configTag)) {
			configData = gson.fromJson(result, ConfigData.class);
		}
		else if (tag.equals(initTag)) {
			initData = gson.fromJson(result, InitData.class);
		}
		else if (tag.equals(cardBinTag)) {
			cardBinData = gson.fromJson(result, CardBinData.class);
		}
		else if (tag.equals(newOrderTag)) {
			newOrderData = gson.fromJson(result, NewOrderData.class);
			if (PayContext.bankInfoList != null) {
				// Clearing first also empties the old list objects for anyone still holding a
				// reference to them, before the fields are replaced.
				PayContext.bankInfoList.clear();
			}
			if (PayContext.cardInfoList != null) {
				PayContext.cardInfoList.clear();
			}
			// Both lists come from fields of the parsed order data and are deserialized again
			// through the TypeToken subclasses, which keep their element types BankInfo and
			// CardInfo.
			PayContext.bankInfoList = gson.fromJson(newOrderData.getSupportBankList(), new BankInfoListType().getType());
			PayContext.cardInfoList = gson.fromJson(newOrderData.getUserCardList(), new CardInfoListType().getType());
		}
		else if (tag.equals(payApplyTag)) {
			payApplyData = gson.fromJson(result, PayApplyData.class);
		}
		else if (tag.equals(sendSmsTag)) {
			sendSmsData = gson.fromJson(result, SendSmsData.class);
		}
		else if (tag.equals(payConfirmTag)) {
			payConfirmData = gson.fromJson(result, PayConfirmData.class);
			PayContext.payConfirmResult = null;
			// PayContext.payConfirmResult and this parser's field now refer to the same object.
			PayContext.payConfirmResult = payConfirmData;
			// The encrypted data is decrypted and parsed only when the response code is "0000" and
			// data is present. Otherwise payResponse keeps its previous value.
			if(payConfirmData.getRespCode().equals("0000") && payConfirmData.getData() != null)
			{
				try {
					// The data field is decrypted by CipherUtil, the bytes are decoded as UTF-8,
					// and the text is parsed into TransBackInfo.
					String data = new String(CipherUtil.decrypt(payConfirmData.getData()), "UTF-8");
					PayContext.payResponse = null;
					PayContext.payResponse = gson.fromJson(data, TransBackInfo.class);
				} catch (UnsupportedEncodingException e) {
					// If decoding fails, payResponse is left untouched; exceptions of other types
					// are not caught here and reach the caller.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取初始化数据
	 *
	 * @return InitData 初始化数据
	 */
	public final InitData getInitData() {
		return initData;
	}

	/**
	 * 获取卡BIN信息
	 *
	 * @return CardBinData 卡BIN信息
	 */
	public final CardBinData getCardBinData() {
		return cardBinData;
	}

	/**
	 * 获取下单详情
	 *
	 * @return NewOrderData 下单详情
	 */
	public final NewOrderData getNewOrderData() {
		return newOrderData;
	}

	/**
	 * 获取申请支付数据
	 *
	 * @return PayApplyData 申请支付数据
	 */
	public final PayApplyData getPayApplyData() {
		return payApplyData; 
	}

	/**
	 * 获取发送短信信息
	 * 
	 * @return SendSmsData 发送短信信息
	 */
	public final SendSmsData getSendSmsData() {
		return sendSmsData;
	}

	/**
	 * 获取支付结果信息
	 * 
	 * @return PayConfirmData 支付结果信息
	 */
	public final PayConfirmData getPayConfirmData() {
		return payConfirmData;
	}
}
