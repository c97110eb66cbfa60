/*
 * Static helpers: a mobile-number check, mapping an image-type name to its 1-based code, trimming
 * and comparing yyyy-MM-dd dates, and building a date picker that writes its pick into a TextView.
 */
package com.priravio.transport.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：手机号校验、图片类型、日期处理
 */
public class CommonUtil {

	/**
	 * Matches eleven digits that start with 1 and have a second digit from 3 to 9. For example,
	 * 13800000001 matches and 12800000001 does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 资质图片名称，下标 + 1 即 CommonValue.ImageType_* */
	private static final String[] IMAGE_TYPE_NAMES = { "身份证图片（正）", "身份证图片（反）", "交易卡片", "行驶证", "驾驶证",
			"车辆照片", "收货回单", "经营范围", "税务登记", "组织机构代码", "个人头像", "危险品证" };

	public static boolean isMobileNum(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * @return CommonValue.ImageType_* ，未知名称返回 -1
	 */
	public static int getImageType(String imgTypeName) {
		for (int i = 0; i < IMAGE_TYPE_NAMES.length; i++) {
			if (IMAGE_TYPE_NAMES[i].equals(imgTypeName)) {
				// Codes are 1-based: the first name gives 1 and the twelfth gives 12.
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 取日期部分；无法解析时原样返回
	 */
	public static String getDateByString(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			// parse reads only the leading yyyy-MM-dd and ignores any trailing time, so formatting
			// the result keeps just the date part. A null or unparseable string comes back
			// unchanged.
			return format.format(format.parse(time));
		} catch (ParseException | NullPointerException e) {
			return time;
		}
	}

	/**
	 * @return -1 第一个日期较早，1 较晚，0 相同或无法比较
	 */
	public static int compare_date(String date1, String date2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			Date d1 = format.parse(date1);
			Date d2 = format.parse(date2);
			// signum folds compareTo into -1, 0 or 1. An unparseable string gives 0, the same as
			// equal dates, while null is not caught.
			return Integer.signum(d1.compareTo(d2));
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 选择日期，写入 textView（yyyy-MM-dd）
	 */
	public static Dialog onDatePickerDialog(Activity activity, final TextView textView) {
		return onDatePickerDialog(activity, Calendar.getInstance(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are 0-based, hence the +1. %02d pads month and day to two
				// digits.
				textView.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		});
	}

	public static Dialog onDatePickerDialog(Activity activity, Calendar calendar,
			DatePickerDialog.OnDateSetListener listener) {
		// The dialog starts on the given calendar's date and is returned without being shown.
		return new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}
}
