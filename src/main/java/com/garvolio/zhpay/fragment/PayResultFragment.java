/*
 * Shows how a payment ended and builds the bundle returned to the caller. onCreate reads the order
 * details and a pay-result code from the arguments; onActivityCreated binds the views, then
 * updateResultView picks the success or failure layout. Success needs pay_result "0000" plus a
 * PayContext.payResponse whose respCode is "1001"; any other non-null pay_result shows failure.
 * The screen and buildResultBundle both read static PayContext state, which must be filled before
 * this fragment runs.
 */
package com.garvolio.zhpay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.data.PlaceOrderResponseInfo;
import com.garvolio.zhpay.interfaces.CardActionListener;
import com.garvolio.zhpay.util.PayUtils;

public class PayResultFragment extends Fragment{
	
	/**
	 * View references looked up in initViews; they stay null until onActivityCreated, so the show
	 * methods must not run earlier.
	 */
	private Button topLeftButton = null;
	private TextView titleText = null;
	private TextView goodsNameText = null;
	private TextView merchantNameText = null;
	private TextView orderAmountText = null;
	private TextView orderDateTimeText = null;
	private TextView orderIdText = null;
	private ImageView iconView = null;
	private TextView statusText = null;
	private TextView reasonText = null;
	private TextView returnButton = null;
	
	private CardActionListener payListener;
	
	private PlaceOrderResponseInfo placeOrderInfo = null;
	
	/**
	 * Result code from the pay_result argument: null means nothing to show, "0000" defers to
	 * PayContext.payResponse, and any other value is treated as a failure code.
	 */
	String payResult = null;
	
	private void initViews() {
		topLeftButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "top_left_button"));
		topLeftButton.setVisibility(View.GONE);
		
		titleText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "top_title_text"));
		titleText.setText(PayUtils.getResId(PayUtils.packageName, "string", "zhpay_pay_result"));
		
		goodsNameText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "pay_result_goods_name"));
		merchantNameText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "pay_result_merchant_name"));
		orderAmountText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "pay_result_order_amount"));
		orderDateTimeText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "pay_result_order_date_time"));
		orderIdText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "pay_result_order_id"));
		iconView = (ImageView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "pay_result_icon"));
		statusText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "pay_result_status"));
		reasonText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "pay_result_reason"));
		returnButton = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "pay_result_return"));
		
		returnButton.setOnClickListener(new PayResultClickListener(this));
	}
	
	/**
	 * Example: payResult "0000" with respCode "1001" shows success; "0000" with respCode "1002" or
	 * with no response shows failure; payResult "2026" shows failure without looking at the
	 * response.
	 */
	private void updateResultView() {
		//没有支付结果，不更新界面
		if (payResult == null) {
			return;
		}
		if (!payResult.equals("0000")) {
			showFailedResult();
			return;
		}
		//respCode 为 1001 时显示成功，否则显示失败
		if (PayContext.payResponse == null) {
			showFailedResult();
		} else if (PayContext.payResponse.getRespCode().equals("1001")) {
			showSuccessResult();
		} else {
			showFailedResult();
		}
	}
	
	/**
	 * Goods and merchant names come from the order info, while amount, time and order id come from
	 * PayContext.payResponse; any null value leaves that view's layout text unchanged, and the
	 * reason line is hidden.
	 */
	private void showSuccessResult() {
		if (placeOrderInfo != null) {
			if (placeOrderInfo.getSubject() != null) {
				goodsNameText.setText(placeOrderInfo.getSubject());
			}
			if (placeOrderInfo.getMerName() != null) {
				merchantNameText.setText(placeOrderInfo.getMerName());
			}
		}
		
		if (PayContext.payResponse != null) {
			if (PayContext.payResponse.getTxnAmt() != null) {
				// The amount is formatted by PayUtils.formatAmount, and the yuan unit string from
				// resources is appended.
				orderAmountText.setText(PayUtils.formatAmount(PayContext.payResponse.getTxnAmt()) + getString(PayUtils.getResId(PayUtils.packageName, "string", "zhpay_yuan_text")));
			}
			if (PayContext.payResponse.getTxnTime() != null) {
				orderDateTimeText.setText(PayContext.payResponse.getTxnTime());
			}
		
			if (PayContext.payResponse.getMerOrderId() != null) {
				orderIdText.setText(PayContext.payResponse.getMerOrderId());
			}
		}
		
		
		
		iconView.setImageResource(PayUtils.getResId(PayUtils.packageName, "drawable", "zhpay_icon_ok"));
		statusText.setText(PayUtils.getResId(PayUtils.packageName, "string", "zhpay_pay_result_success"));
		statusText.setTextColor(getResources().getColor(PayUtils.getResId(PayUtils.packageName, "color", "zhpay_green_text_color")));
		reasonText.setVisibility(View.GONE);
	}

	/**
	 * Unlike the success view, every order field here comes from the order info; the reason line
	 * shows the response message when a response exists and otherwise keeps its layout text.
	 */
	private void showFailedResult() {
		if (placeOrderInfo != null) {
			if (placeOrderInfo.getSubject() != null) {
				goodsNameText.setText(placeOrderInfo.getSubject());
			}
			if (placeOrderInfo.getMerName() != null) {
				merchantNameText.setText(placeOrderInfo.getMerName());
			}

			if (placeOrderInfo.getTxnAmt() != null) {
				orderAmountText.setText(PayUtils.formatAmount(placeOrderInfo.getTxnAmt()) + getString(PayUtils.getResId(PayUtils.packageName, "string", "zhpay_yuan_text")));
			}
			if (placeOrderInfo.getTxnTime() != null) {
				orderDateTimeText.setText(placeOrderInfo.getTxnTime());
			}

			if (placeOrderInfo.getMerOrderId() != null) {
				orderIdText.setText(placeOrderInfo.getMerOrderId());
			}
		}
		
		iconView.setImageResource(PayUtils.getResId(PayUtils.packageName, "drawable", "zhpay_icon_fail"));
		statusText.setText(PayUtils.getResId(PayUtils.packageName, "string", "zhpay_pay_result_failed"));
		statusText.setTextColor(getResources().getColor(PayUtils.getResId(PayUtils.packageName, "color", "zhpay_orange_text_color")));
		
		if (PayContext.payResponse != null) {
			reasonText.setText(PayContext.payResponse.getRespMsg());
		}
	}

	/**
	 * Builds the result for the caller. It reads PayContext.payConfirmResult without a null check,
	 * so that object must be set before this runs.
	 */
	Bundle buildResultBundle() {
		Bundle bundle = new Bundle();
		
		bundle.putString("signature", PayContext.payConfirmResult.getSignature());
		bundle.putString("sign_method", PayContext.payConfirmResult.getSignMethod());

		// Signature fields are always written. A payResult other than "0000" becomes resp_code
		// with the confirm result's message; "0000" copies code and message from the pay response
		// plus the confirm data; a null payResult or a missing response leaves only the signature
		// keys.
		if (payResult != null) {
			if (!payResult.equals("0000")) {
				bundle.putString("resp_code", payResult);
				bundle.putString("resp_msg", PayContext.payConfirmResult.getRespMsg());
			} else if (PayContext.payResponse != null) {
				bundle.putString("resp_code", PayContext.payResponse.getRespCode());
				bundle.putString("resp_msg", PayContext.payResponse.getRespMsg());
				bundle.putString("data", PayContext.payConfirmResult.getData());
			}
		}
		return bundle;		
	}
	
	
	/**
	 * initViews must run first because updateResultView writes into the views it looks up; getView
	 * is available here since onCreateView has already returned the layout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		updateResultView();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Both reads need arguments set on the fragment, or getArguments returns null and this
		// throws; a missing pay_result simply leaves payResult null.
		this.placeOrderInfo = (PlaceOrderResponseInfo) getArguments()
				.getSerializable("place_order_response_info");
		payResult = getArguments().getString("pay_result");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the container's layout parameters are not applied to the
		// returned view.
		return inflater.inflate(PayUtils.getResId(PayUtils.packageName, "layout", "zhpay_fragment_pay_result"), null);
	}
}
