/*
 * Collects the cardholder's details for a chosen card and runs a two-step bind over background
 * tasks. onCreate reads the card number and BankInfo from the arguments. onActivityCreated binds
 * the views by runtime-resolved names and shows the card data. When dcType is "0" it hides the
 * validity-term and CVV rows. It fills the owner name and ID number from
 * PayContext.payInfo.customerInfo and locks them. The code button checks the fields and starts
 * PayApplyTask. The bind button starts PayConfirmTask with the entered code. Both tasks report
 * back through the shared handler, and back sends action 1 to the listener.
 */
package com.garvolio.zhpay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolio.zhpay.Async.PayApplyTask;
import com.garvolio.zhpay.Async.PayConfirmTask;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.data.BankInfo;
import com.garvolio.zhpay.interfaces.CardActionListener;
import com.garvolio.zhpay.util.PayUtils;

/**
 * 输入卡基本信息，包括持卡人姓名、证件号、手机号、验证码等。输入卡的有效期、CVV2等级联信息。
 */
public class InputCardInfoFragment extends Fragment implements OnClickListener {

	/**
	 * onClick compares these view references by identity to decide which action to run.
	 */
	private Button backButton = null;
	private TextView titleView = null;
	private TextView cardNumView = null;
	private TextView bankNameView = null;
	private TextView cardTypeView = null;
	private EditText ownerNameEdit = null;
	private LinearLayout validTermLayout = null;
	private EditText validTermEdit = null;
	private View validTermLine = null;
	private EditText documentNumEdit = null;
	private LinearLayout cvvLayout = null;
	private EditText cvvEdit = null;
	private View cvvLine = null;
	private EditText phoneEdit = null;
	/**
	 * Package-private rather than private, so other classes in this package can reach it.
	 */
	Button getCodeButton = null;
	private EditText codeEdit = null;
	Button bindButton = null;
	
	/**
	 * The hosting activity, set in onAttach. Back is reported through it as code 1.
	 */
	CardActionListener listener = null;
	
	/**
	 * From the "card_num" argument. It is shown on screen and passed to PayApplyTask as the card
	 * being bound.
	 */
	private String cardNum = null;
	/**
	 * From the "bank_info" argument. Its dcType decides whether the validity-term and CVV rows are
	 * shown, and whether onClick requires them.
	 */
	private BankInfo bankInfo = null;
	
	/**
	 * Built when the field is initialized with this fragment. The same instance goes to both
	 * PayApplyTask and PayConfirmTask, so results of both steps arrive at one handler.
	 */
	private Handler handler = new InputCardInfoHandler(this);
	
	/**
	 * 初始化
	 */	
	private void initViews() {
		
		// 返回
		backButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "top_left_button"));
		backButton.setOnClickListener(this);
		
		// 标题
		titleView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "top_title_text"));
		titleView.setText(PayUtils.getResId(PayUtils.context, "string", "zhpay_enter_info"));
		
		// 卡号
		cardNumView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_card_num"));
				
		// 发卡行
		bankNameView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_issuing_bank"));
				
		// 卡类型
		cardTypeView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_card_type"));
		
		// 所有者姓名
		ownerNameEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_owner_name"));
		
		// 有效期
		validTermLayout = (LinearLayout) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_valid_term_layout"));
		validTermEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_valid_term"));
		validTermLine = getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_valid_term_line"));
		
		// 证件号
		documentNumEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_document_num"));
		
		// CVV2
		cvvLayout = (LinearLayout) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_cvv_layout"));
		cvvEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_cvv"));
		cvvLine = getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_cvv_line"));
		
		// 手机号
		phoneEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_phone_num"));		
		getCodeButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_get_verification_code"));
		getCodeButton.setOnClickListener(this);

		// 验证码
		codeEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_verification_code"));
		
		// 绑定并支付
		bindButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_bind_and_pay"));	
		bindButton.setOnClickListener(this);	
		
		// cardNum and bankInfo are set in onCreate, which runs before the view is available, so
		// they are ready by the time views are bound.
		if (cardNum != null) {
			cardNumView.setText(cardNum);
		}
		
		if (bankInfo != null) {
			if (bankInfo.getBankName() != null) {
				bankNameView.setText(bankInfo.getBankName());
			}
			if (bankInfo.getDcType() != null) {	
				if (bankInfo.getDcType().equals("0")) {
					cardTypeView.setText(PayUtils.getResId(PayUtils.context, "string", "zhpay_debit_card"));
					validTermLayout.setVisibility(View.GONE);
					validTermLine.setVisibility(View.GONE);
					cvvLayout.setVisibility(View.GONE);
					cvvLine.setVisibility(View.GONE);					
				}
				else if (bankInfo.getDcType().equals("1")) {
					cardTypeView.setText(PayUtils.getResId(PayUtils.context, "string", "zhpay_credit_card"));
				}
			}
		}
		
		if (PayContext.payInfo.customerInfo != null) {
			String customerNm = PayContext.payInfo.customerInfo.customerNm;
			if (customerNm != null && !customerNm.equals("")) {
				ownerNameEdit.setText(customerNm);
				ownerNameEdit.setFocusable(false);
				ownerNameEdit.setFocusableInTouchMode(false);
			}
			String certify_id = PayContext.payInfo.customerInfo.certify_id;
			if (certify_id != null && !certify_id.equals("")) {
				documentNumEdit.setText(certify_id);
				documentNumEdit.setFocusable(false);
				documentNumEdit.setFocusableInTouchMode(false);
			}			
		}
	}
	
	/**
	 * 数据刷新
	 */
	private void refreshData() {
		
		// Writes into the view fields without looking them up again, so the views must already be
		// bound.
		if (cardNum != null) {
			cardNumView.setText(cardNum);
		}
		
		if (bankInfo != null) {
			if (bankInfo.getBankName() != null) {
				bankNameView.setText(bankInfo.getBankName());
			}
			if (bankInfo.getDcType() != null) {		
				if (bankInfo.getDcType().equals("0")) {
					cardTypeView.setText(PayUtils.getResId(PayUtils.context, "string", "zhpay_debit_card"));
					validTermLayout.setVisibility(View.GONE);
					validTermLine.setVisibility(View.GONE);
					cvvLayout.setVisibility(View.GONE);
					cvvLine.setVisibility(View.GONE);					
				}
				else if (bankInfo.getDcType().equals("1")) {
					cardTypeView.setText(PayUtils.getResId(PayUtils.context, "string", "zhpay_credit_card"));
				}
			}
		}
		
		if (PayContext.payInfo.customerInfo != null) {
			String customerNm = PayContext.payInfo.customerInfo.customerNm;
			if (customerNm != null && !customerNm.equals("")) {
				ownerNameEdit.setText(customerNm);
				ownerNameEdit.setFocusable(false);
				ownerNameEdit.setFocusableInTouchMode(false);
			}
			String certify_id = PayContext.payInfo.customerInfo.certify_id;
			if (certify_id != null && !certify_id.equals("")) {
				documentNumEdit.setText(certify_id);
				documentNumEdit.setFocusable(false);
				documentNumEdit.setFocusableInTouchMode(false);
			}			
		}
	}	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Binding happens here because getView() is non-null only after onCreateView has returned
		// the inflated layout.
		super.onActivityCreated(savedInstanceState);
		
		// 返回
		backButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "top_left_button"));
		backButton.setOnClickListener(this);
		
		// 标题
		titleView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "top_title_text"));
		titleView.setText(PayUtils.getResId(PayUtils.context, "string", "zhpay_enter_info"));
		
		// 卡号
		cardNumView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_card_num"));
		
		// 发卡行
		bankNameView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_issuing_bank"));
		
		// 卡类型
		cardTypeView = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_card_type"));
		
		// 所有者姓名
		ownerNameEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_owner_name"));
		
		// 有效期
		validTermLayout = (LinearLayout) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_valid_term_layout"));
		validTermEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_valid_term"));
		validTermLine = getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_valid_term_line"));
		
		// 证件号
		documentNumEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_document_num"));
		
		// CVV2
		cvvLayout = (LinearLayout) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_cvv_layout"));
		cvvEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_cvv"));
		cvvLine = getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_cvv_line"));
		
		// 手机号
		phoneEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_phone_num"));		
		getCodeButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_get_verification_code"));
		getCodeButton.setOnClickListener(this);

		// 验证码
		codeEdit = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_verification_code"));
		
		// 绑定并支付
		bindButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.context, "id", "input_info_bind_and_pay"));	
		bindButton.setOnClickListener(this);	
		
		// A null card number leaves the view's layout text unchanged.
		if (cardNum != null) {
			cardNumView.setText(cardNum);
		}
		
		if (bankInfo != null) {
			if (bankInfo.getBankName() != null) {
				bankNameView.setText(bankInfo.getBankName());
			}
			if (bankInfo.getDcType() != null) {	
				// dcType "0" shows the debit label and hides the validity-term and CVV rows with
				// their dividers. "1" shows the credit label and keeps them. Any other value
				// leaves both the label and the rows as laid out.
				if (bankInfo.getDcType().equals("0")) {
					cardTypeView.setText(PayUtils.getResId(PayUtils.context, "string", "zhpay_debit_card"));
					validTermLayout.setVisibility(View.GONE);
					validTermLine.setVisibility(View.GONE);
					cvvLayout.setVisibility(View.GONE);
					cvvLine.setVisibility(View.GONE);					
				}
				else if (bankInfo.getDcType().equals("1")) {
					cardTypeView.setText(PayUtils.getResId(PayUtils.context, "string", "zhpay_credit_card"));
				}
			}
		}
		
		// Names and ID numbers already known to the pay context are shown read-only. Null or ""
		// leaves the field editable.
		if (PayContext.payInfo.customerInfo != null) {
			String customerNm = PayContext.payInfo.customerInfo.customerNm;
			if (customerNm != null && !customerNm.equals("")) {
				ownerNameEdit.setText(customerNm);
				ownerNameEdit.setFocusable(false);
				ownerNameEdit.setFocusableInTouchMode(false);
			}
			String certify_id = PayContext.payInfo.customerInfo.certify_id;
			if (certify_id != null && !certify_id.equals("")) {
				documentNumEdit.setText(certify_id);
				documentNumEdit.setFocusable(false);
				documentNumEdit.setFocusableInTouchMode(false);
			}			
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		try {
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
			// Action 1 with "add_card" sends the user back to the card-number step.
			listener.onAction(1, "add_card");
		}
		else if (v == getCodeButton) {
			// All five fields are read trimmed, including CVV and validity term when their rows
			// are hidden. For a debit card these are usually "", and they are still passed on.
			String ownerName = ownerNameEdit.getText().toString().trim();
			String certifyId = documentNumEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			String cvv = cvvEdit.getText().toString().trim();
			String validTerm = validTermEdit.getText().toString().trim();
			
			// Presence checks run in order: name, ID number, phone. Only the first missing one
			// gets a toast, and no task starts.
			if (ownerName == null || ownerName.equals("")) {
				Toast.makeText(getActivity(), "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
			}
			else if (certifyId == null || certifyId.equals("")) {
				Toast.makeText(getActivity(), "请输入证件号", Toast.LENGTH_SHORT).show();
			}
			else if (phone == null || phone.equals("")) {
				Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			}
			else {
				// Only credit cards ("1") must have CVV and validity term. Each missing value
				// returns early with its own toast.
				if (bankInfo.getDcType().equals("1")) {
					if (cvv == null || cvv.equals("")) {
						Toast.makeText(getActivity(), "请输入卡背后三位数", Toast.LENGTH_SHORT).show();
						return;
					}
					if (validTerm == null || validTerm.equals("")) {
						Toast.makeText(getActivity(), "请输入有效期", Toast.LENGTH_SHORT).show();
						return;
					}					
				}

				// Format checks run only after every required field is present. The ID number is
				// checked before the phone.
				if (!PayUtils.isValidIdCard(certifyId)) {
					Toast.makeText(getActivity(), "请输入正确的证件号", Toast.LENGTH_SHORT).show();
				}
				else if (!PayUtils.isValidPhone(getActivity(), phone)) {
					Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
				else {
					// 请求绑卡申请
					new PayApplyTask(cardNum, true, certifyId, ownerName, phone, cvv, validTerm, handler).execute();
				}
			}
		}		
		else if (v == bindButton) {
			String verifyCode = codeEdit.getText().toString().trim();
			// Only an empty code is rejected here. Any other value goes to the confirm step.
			if (verifyCode == null || verifyCode.equals("")) {
				Toast.makeText(getActivity(), "请输入验证码！", Toast.LENGTH_SHORT).show();
			}		
			else {
				// 请求绑卡确认
				new PayConfirmTask(verifyCode, handler).execute();
			}
		}
			
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null. A missing "card_num" leaves cardNum null, and the card
		// number view is then left as laid out.
		cardNum = getArguments().getString("card_num");
		// A missing "bank_info" leaves bankInfo null. The bank name and card type then stay as
		// laid out.
		bankInfo = (BankInfo) getArguments().getSerializable("bank_info");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is resolved by name through getResId, like the view IDs, and inflated without
		// a parent.
		return inflater.inflate(PayUtils.getResId(PayUtils.context, "layout", "zhpay_fragment_input_card_info"), null);
	}

}
