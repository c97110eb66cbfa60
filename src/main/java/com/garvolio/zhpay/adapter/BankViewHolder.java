/*
 * Caches one bank row's logo and name views so getView can skip repeated lookups.
 */
package com.garvolio.zhpay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 支持银行ListView的辅助类
 * 
 */
public final class BankViewHolder {
	//银行的logo图标
	ImageView bankImage;
	//银行的名字
	TextView bankName;
	private BankListAdapter adapter;
}
