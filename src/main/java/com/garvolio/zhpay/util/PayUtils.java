/*
 * Gathers the SDK's shared helpers. Resources are found by name with getIdentifier, mostly in the
 * host package saved by setPackageName, so setPackageName must run once PayContext.context is set
 * and before any dialog or string lookup. Gateway calls build an HttpTask with a fresh timestamp,
 * run it synchronously, then parse PayContext.responseBody; a null return covers both no response
 * and a JSON parse error. Dialogs attach to PayContext.activity, and the rest formats or checks
 * card, phone, amount and id input.
 */
package com.garvolio.zhpay.util;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.json.ResponseParser;
import com.garvolio.zhpay.net.HttpTask;

import java.math.BigDecimal;

/**
 * 支付工具类：资源查找、网络请求、提示框、格式化及输入校验
 */
public final class PayUtils {
	//宿主应用包名，资源按名称在此包中查找
	public static String packageName;
	//界面上下文
	public static Context context;
	//应用上下文
	public static Context appContext;
	//进度框
	private static Dialog progressDialog;

	private PayUtils() {}

	/**
	 * 保存宿主包名及上下文
	 * @param name 包名
	 */
	public static void setPackageName(String name) {
		packageName = name;
		context = PayContext.context;
		// Throws NullPointerException if PayContext.context has not been set yet.
		appContext = PayContext.context.getApplicationContext();
	}

	/**
	 * 按名称查找资源ID
	 */
	public static int getResId(String pkg, String type, String name) {
		// Uses PayContext.context's resources but looks the name up in the given package;
		// getIdentifier returns 0 when nothing matches.
		return PayContext.context.getResources().getIdentifier(name, type, pkg);
	}

	public static int getResId(Context c, String type, String name) {
		return c.getResources().getIdentifier(name, type, c.getPackageName());
	}

	public static int getResourceId(String pkg, String type, String name) {
		return getResId(pkg, type, name);
	}

	public static int getResourceId(Context c, String type, String name) {
		return getResId(c, type, name);
	}

	private static String getString(String name) {
		// Uses PayUtils.context and its own package, so setPackageName must have run.
		return context.getString(getResId(context, "string", name));
	}

	public static void log(String msg) {
		Log.d("zhpay", msg);
	}

	/**
	 * 发送请求，失败时返回null，errorCode/errorMsg为空表示网络错误
	 * @param tag 响应解析类型
	 * @param json 请求数据
	 */
	public static ResponseParser sendRequest(String tag, String json) {
		// Clearing first means a code left from an earlier call never passes for this one's
		// result.
		PayContext.errorCode = "";
		PayContext.errorMsg = "";
		PayContext.pendingRequest = newTask(json);
		return request(tag, PayContext.pendingRequest);
	}

	/**
	 * 发送支付申请请求，失败时返回null，respCode/respMsg为空表示网络错误
	 */
	public static ResponseParser postRequest(String tag, String json) {
		PayContext.respCode = "";
		PayContext.respMsg = "";
		PayContext.currentRequest = newTask(json);
		return request(tag, PayContext.currentRequest);
	}

	private static HttpTask newTask(String json) {
		// The same timestamp is stored in PayContext and passed to the task.
		PayContext.currentTimestamp = String.valueOf(System.currentTimeMillis());
		return new HttpTask(null, PayContext.SERVER_URL, json, PayContext.currentTimestamp);
	}

	private static ResponseParser request(String tag, HttpTask task) {
		// Nulled before the call so a body from a previous request is not parsed again; still null
		// afterwards means no response.
		PayContext.responseBody = null;
		task.call();
		if (PayContext.responseBody == null) {
			return null;
		}
		ResponseParser parser = new ResponseParser();
		try {
			parser.parseResponse(tag, PayContext.responseBody);
		} catch (JsonParseException e) {
			log("parse error: " + e.getMessage());
			// A parse failure is logged and also returns null.
			return null;
		}
		return parser;
	}

	private static Dialog showDialog(String layout, String textId, String msg) {
		Dialog dialog = new Dialog(PayContext.activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getResId(packageName, "layout", layout));
		((TextView) dialog.findViewById(getResId(packageName, "id", textId))).setText(msg);
		dialog.show();
		return dialog;
	}

	public static void showProgress(String msg) {
		// Closing any open progress dialog first keeps at most one on screen and none left
		// unreferenced.
		dismissProgress();
		progressDialog = showDialog("zhpay_loading_dialog", "loading_dialog_message", msg);
		// Not cancelable, so Back cannot close it; only dismissProgress does.
		progressDialog.setCancelable(false);
	}

	public static void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void showLoading() {
		showProgress(getString("zhpay_loading"));
	}

	public static void hideLoading() {
		dismissProgress();
	}

	/**
	 * 下单成功后关闭加载框
	 */
	public static void onOrderCreated() {
		hideLoading();
	}

	/**
	 * 提示框，点确定关闭
	 */
	public static void showError(String msg) {
		final Dialog dialog = showDialog("zhpay_prompt_dialog", "tv_msg_prompt_dialog", msg);
		dialog.findViewById(getResId(packageName, "id", "btn_confirm_prompt_dialog")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public static void showMessage(String msg) {
		showError(msg);
	}

	public static void toast(String msg) {
		Toast.makeText(PayContext.context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String msg) {
		toast(msg);
	}

	public static void finishPage() {
		PayContext.activity.finish();
	}

	public static String getDeviceId(Context c) {
		return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 卡类型名称：0借记卡，1信用卡
	 */
	public static String getDcTypeName(String dcType) {
		if ("0".equals(dcType)) {
			return getString("zhpay_debit_card");
		}
		// Any other value, null included, gives an empty string.
		return "1".equals(dcType) ? getString("zhpay_credit_card") : "";
	}

	public static String getCardTypeName(String dcType) {
		return getDcTypeName(dcType);
	}

	public static String formatCardType(String dcType) {
		return getDcTypeName(dcType);
	}

	/**
	 * 卡号只显示后四位
	 */
	public static String maskAccNo(String accNo) {
		if (accNo == null || accNo.length() < 4) {
			return accNo;
		}
		// Keeps the last four characters: "1234567890123456" becomes "****3456"; null or under
		// four characters comes back unchanged.
		return "****" + accNo.substring(accNo.length() - 4);
	}

	public static String maskAccountNo(String accNo) {
		return maskAccNo(accNo);
	}

	public static String formatCardNo(String accNo) {
		return maskAccNo(accNo);
	}

	/**
	 * 手机号显示前三位及后四位
	 */
	public static String maskPhone(String phone) {
		if (phone == null || phone.length() < 7) {
			return phone;
		}
		// "13800001111" becomes "138****1111"; null or under seven characters comes back
		// unchanged.
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	public static String maskPhoneNumber(String phone) {
		return maskPhone(phone);
	}

	/**
	 * 金额：分转为元，保留两位小数
	 */
	public static String formatAmount(String txnAmt) {
		// Reads txnAmt in fen: "12345" gives "123.45" and "5" gives "0.05". A fraction of a fen,
		// such as "1.5", makes setScale(2) throw ArithmeticException, since no rounding mode is
		// given.
		return new BigDecimal(txnAmt).movePointLeft(2).setScale(2).toPlainString();
	}

	/**
	 * 校验银行卡号，不正确时提示
	 */
	public static boolean checkCardNum(Context c, String cardNum) {
		// Accepts 13 to 19 digits only, so spaces or dashes fail; null throws
		// NullPointerException.
		if (cardNum.matches("\\d{13,19}")) {
			return true;
		}
		Toast.makeText(c, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 身份证号：15位数字，或17位数字加数字或X
	 */
	public static boolean isValidIdCard(String id) {
		// matches() must consume the whole string, so extra characters fail, and a lowercase x
		// also passes.
		return id.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isValidPhone(Context c, String phone) {
		// matches() needs the whole string, so a +86 prefix or spaces fail.
		return phone.matches("1\\d{10}");
	}
}
