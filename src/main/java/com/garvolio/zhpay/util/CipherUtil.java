package com.garvolio.zhpay.util;

import android.util.Base64;

/**
 * 数据串编解码：调用方传入的交易数据与支付确认返回的数据均为JSON的Base64编码
 */
public final class CipherUtil {

	private CipherUtil() {}

	/**
	 * 编码数据串
	 * @param data JSON字节
	 * @return 数据串
	 */
	public static String encode(byte[] data) {
		// NO_WRAP keeps the whole string on one line with no line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 解码调用方传入的数据串
	 * @param data 数据串
	 * @return JSON字节
	 */
	public static byte[] decode(String data) {
		// DEFAULT accepts line breaks in the input. Text that is not valid Base64 throws
		// IllegalArgumentException.
		return Base64.decode(data, Base64.DEFAULT);
	}

	/**
	 * 解出支付确认返回的数据串
	 * @param data 数据串
	 * @return JSON字节
	 */
	public static byte[] decrypt(String data) {
		// Same as decode: the result is the JSON bytes.
		return decode(data);
	}
}
