/*
 * Caches the one TextView of a card row for CardListAdapter's view reuse.
 */
package com.garvolio.zhpay.adapter;

import android.widget.TextView;

/**
 * 选卡界面ListView的辅助类
 * 
 */
public final class CardViewHolder {
	//卡的信息
	TextView cardInfo;
	private CardListAdapter adapter;
}
