/*
 * Splits the bank list passed in its arguments into debit and credit lists and shows each in its
 * own ListView, hiding a section that ends up empty.
 */
package com.garvolio.zhpay.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvolio.zhpay.adapter.BankListAdapter;
import com.garvolio.zhpay.data.BankInfo;
import com.garvolio.zhpay.util.PayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持银行对话框：参数bank_list，按借记卡、信用卡分两栏显示（dcType 9 两栏都有）
 */
public class SupportBankDialog extends DialogFragment {

	/**
	 * Fragments are re-created through a public no-argument constructor, so data must come in
	 * through arguments.
	 */
	public SupportBankDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(PayUtils.getResId(PayUtils.appContext, "layout", "zhpay_support_bank_dialog"), container, false);
		List<BankInfo> debitBanks = new ArrayList<BankInfo>();
		List<BankInfo> creditBanks = new ArrayList<BankInfo>();
		// getArguments() must hold a Serializable list under bank_list; the cast is unchecked.
		for (BankInfo bank : (List<BankInfo>) getArguments().getSerializable("bank_list")) {
			// A dcType of "1" goes only to credit and "0" only to debit; any other value, null
			// included, goes to both lists.
			if (!"1".equals(bank.getDcType())) {
				debitBanks.add(bank);
			}
			if (!"0".equals(bank.getDcType())) {
				creditBanks.add(bank);
			}
		}
		showBanks(view, "support_debit_card", debitBanks);
		showBanks(view, "support_credit_card", creditBanks);
		return view;
	}

	/**
	 * 显示一栏银行，没有银行时隐藏该栏
	 */
	private void showBanks(View view, String listId, List<BankInfo> banks) {
		ListView list = (ListView) view.findViewById(PayUtils.getResId(PayUtils.appContext, "id", listId));
		list.setAdapter(new BankListAdapter(getActivity(), banks));
		if (banks.isEmpty()) {
			list.setVisibility(View.GONE);
			// The section's header is found by the list id plus "_text", so layouts must follow
			// that naming.
			view.findViewById(PayUtils.getResId(PayUtils.appContext, "id", listId + "_text")).setVisibility(View.GONE);
		}
	}
}
