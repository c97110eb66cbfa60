/*
 * Lets the user enter a bank card number and passes it to the hosting activity through
 * CardActionListener. onAttach takes the activity as the listener. onCreate reads the
 * supported-bank list from the arguments. onActivityCreated finds each view by a resource name
 * that PayUtils.getResId resolves at runtime, and fills the card field from
 * PayContext.payInfo.accNo. onClick works out which view was tapped. It then reports back (code
 * 0), reports the checked card number (code 2), or opens SupportBankDialog with the bank list.
 */
package com.garvolio.zhpay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.data.BankInfo;
import com.garvolio.zhpay.interfaces.CardActionListener;
import com.garvolio.zhpay.util.PayUtils;
import com.garvolio.zhpay.view.SupportBankDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 输入银行卡号片段
 */
public class AddBankCardFragment extends Fragment implements OnClickListener {
	
	/**
	 * onClick compares these view references by identity, so they must hold the same objects that
	 * received this fragment as click listener.
	 */
	private Button backButton = null;
	private TextView titleView = null;
	private EditText cardNumEdit = null;
	private Button nextButton = null;
	private TextView supportBankView = null;
	private SupportBankDialog supportBankDialog;
	
	/**
	 * Read from the "support_bank_list" argument in onCreate. When it is null or empty, tapping
	 * the support link only shows a toast.
	 */
	private List<BankInfo> supportBankList = null;
	
	/**
	 * The hosting activity, set in onAttach. Each user action is reported as an int code plus a
	 * string.
	 */
	private CardActionListener listener = null;

	/**
	 * 初始化
	 */
	private void initViews() {
		
		// 返回
		backButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "top_left_button"));
		backButton.setOnClickListener(this);
		
		// 标题
		titleView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "top_title_text"));
		titleView.setText(PayUtils.getResId(PayUtils.context, "string", "zhpay_add_bank_card"));
		
		// 银行卡号
		cardNumEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "add_bank_card_num"));
		// A non-empty accNo from the shared pay context is shown read-only: removing focusability
		// stops the user from editing it. Otherwise the field takes focus for typing.
		if (PayContext.payInfo.accNo != null && !PayContext.payInfo.accNo.equals("")) {
			cardNumEdit.setText(PayContext.payInfo.accNo);
			cardNumEdit.setFocusable(false);
			cardNumEdit.setFocusableInTouchMode(false);
		}
		else {
			cardNumEdit.requestFocus();
			cardNumEdit.setFocusable(true);
			cardNumEdit.setFocusableInTouchMode(true);
		}
		
		// 下一步
		nextButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "add_bank_card_next"));
		nextButton.setOnClickListener(this);
		
		// 支持银行
		supportBankView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "add_bank_card_support"));
		supportBankView.setOnClickListener(this);		
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		
		// 返回
		backButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "top_left_button"));
		backButton.setOnClickListener(this);		
		
		// 标题
		titleView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "top_title_text"));
		titleView.setText(PayUtils.getResId(PayUtils.context, "string", "zhpay_add_bank_card"));	
		
		// 银行卡号
		cardNumEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "add_bank_card_num"));
		// Same prefill rule as in initViews: a given account number locks the field, and null or
		// "" leaves it editable and focused.
		if (PayContext.payInfo.accNo != null && !PayContext.payInfo.accNo.equals("")) {
			cardNumEdit.setText(PayContext.payInfo.accNo);
			cardNumEdit.setFocusable(false);
			cardNumEdit.setFocusableInTouchMode(false);
		}
		else {
			cardNumEdit.requestFocus();
			cardNumEdit.setFocusable(true);
			cardNumEdit.setFocusableInTouchMode(true);
		}
				
		// 下一步
		nextButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "add_bank_card_next"));
		nextButton.setOnClickListener(this);
		
		// 支持银行
		supportBankView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "add_bank_card_support"));
		supportBankView.setOnClickListener(this);		
	}
	
	@Override
	public void onAttach(Activity activity) {
		try {
			// The activity must implement CardActionListener; otherwise attaching fails with a
			// ClassCastException.
			listener = (CardActionListener) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnResolveTelsCompletedListener");
		}
		super.onAttach(activity);
	}		

	@Override
	public void onClick(View v) {
		
		if (v == backButton) {
			listener.onAction(0, "cash_desk");		
		}
		else if (v == nextButton) {
			String cardNum = cardNumEdit.getText().toString().trim();
			// The number goes to the listener only when checkCardNum accepts it. If the check
			// fails, nothing is reported and the fragment stays on screen.
			if (PayUtils.checkCardNum(getActivity(), cardNum) == true) {
				// Code 2 carries the trimmed text, e.g. "  1234 " becomes "1234".
				listener.onAction(2, cardNumEdit.getText().toString().trim());
			}
		}
		else if (v == supportBankView) {
			if (supportBankList == null || supportBankList.size() == 0) {
				Toast.makeText(getActivity(), "暂无支持的银行卡！", Toast.LENGTH_SHORT).show();
				return;
			}
			SupportBankDialog dialog = new SupportBankDialog();
			Bundle args = new Bundle();
			// The cast succeeds only if the list's runtime class implements Serializable;
			// otherwise it throws ClassCastException here.
			args.putSerializable("bank_list", (Serializable)supportBankList);
			dialog.setArguments(args);
			dialog.show(getFragmentManager(), "AdminAlterPassword");			
		}
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment has to be created with an arguments
		// Bundle. The value comes back as Object and is cast unchecked.
		supportBankList = (List<BankInfo>) getArguments().get("support_bank_list");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout params are not applied against
		// the container.
		return inflater.inflate(PayUtils.getResId(PayUtils.context, "layout", "zhpay_fragment_add_bank_card"), null);
	}

}
