/*
 * Cashier-desk screen that shows an order and lets the user pay with a saved card or bind a new
 * one. onCreate reads the order response from the arguments. initViews, run from
 * onActivityCreated, fills the order fields and picks bind mode when there are no saved cards, or
 * quick-pay mode with the first card preselected. Clicks then drive the flow: back cancels the
 * host activity, the card row opens a CardSelectPopup, get-code runs PayApplyTask for the selected
 * card, and the main button either asks the host to add a card or runs PayConfirmTask with the
 * typed code. PlaceOrderHandler and RotateBackListener receive this fragment and can reach its
 * package-private fields.
 */
package com.garvolio.zhpay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolio.zhpay.Async.PayApplyTask;
import com.garvolio.zhpay.Async.PayConfirmTask;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.data.CardInfo;
import com.garvolio.zhpay.data.PlaceOrderResponseInfo;
import com.garvolio.zhpay.interfaces.CardActionListener;
import com.garvolio.zhpay.util.PayUtils;
import com.garvolio.zhpay.view.CardSelectPopup;

import java.text.SimpleDateFormat;
import java.util.List;

public class PlaceOrderFragment extends Fragment implements View.OnClickListener{
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	
	private Button topLeftButton = null;
	private TextView titleText = null;
	private TextView goodsNameText = null;
	private TextView merchantNameText = null;
	private TextView orderAmountText = null;
	private TextView orderDateTimeText = null;
	private TextView orderIdText = null;
	private LinearLayout quickPayLayout = null;
	TextView cardInfoText = null;
	private RelativeLayout moreCardLayout = null;
	Button moreCardButton = null;
	TextView phoneNumberText = null;
	Button getCodeButton = null;
	private EditText codeInput = null;
	Button bindButton = null;
	
	private PlaceOrderResponseInfo placeOrderInfo = null;
	private List<CardInfo> cardList = null;
	/**
	 * Card used for code requests; initViews sets it to the first saved card, and it stays null in
	 * bind mode, so the get-code branch then does nothing.
	 */
	CardInfo selectedCard = null;
	
	/**
	 * Chooses what the main button does: true sends the add-card action to the host, false
	 * confirms payment with the entered code.
	 */
	private boolean needBind = true;
	CardSelectPopup cardPopup = null;
	
	/**
	 * Host activity cast in onAttach; attaching to an activity that does not implement
	 * CardActionListener throws a ClassCastException.
	 */
	CardActionListener listener = null;
	
	Animation rotateAnimation = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}
	
	@Override
	public void onAttach(Activity activity) {
		try {
			listener = (CardActionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnResolveTelsCompletedListener");
		}
		
		super.onAttach(activity);
	}
	
	private void initViews() {
		topLeftButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "top_left_button"));
		topLeftButton.setOnClickListener(this);

		titleText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "top_title_text"));
		titleText.setText(PayUtils.getResId(PayUtils.packageName, "string", "zhpay_cashier_desk"));
		goodsNameText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_goods_name"));
		merchantNameText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_merchant_name"));
		orderAmountText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_order_amount"));
		orderDateTimeText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_order_date_time"));
		orderIdText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_order_id"));
		quickPayLayout = (LinearLayout) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_quick_pay_layout"));
		cardInfoText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_card_bank_and_type_and_end_four_num"));
		moreCardLayout = (RelativeLayout) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_more_card_layout"));
		moreCardButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_more_card"));
		moreCardButton.setOnClickListener(this);
		phoneNumberText = (TextView) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_phone_number"));
		getCodeButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_get_verification_code"));
		codeInput = (EditText) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_input_verification_code"));
		bindButton = (Button) getView().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_bind_or_immediate_payment"));
		bindButton.setOnClickListener(this);
		
		// With no order info nothing is filled in and needBind keeps its default true, so the main
		// button still asks the host to add a card.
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
			
			cardList = placeOrderInfo.getUserCardList();
			
			//没有卡，则显示绑定界面
			if (cardList == null || cardList.size() == 0) {
				// Bind mode: the quick-pay block is hidden and the main button is relabelled,
				// coloured orange and enabled for adding a card.
				quickPayLayout.setVisibility(View.GONE);
				
				needBind = true;
				bindButton.setText(PayUtils.getResId(PayUtils.packageName, "string", "zhpay_bind_card"));
				bindButton.setBackgroundResource(PayUtils.getResId(PayUtils.packageName, "drawable", "zhpay_btn_orange"));
				bindButton.setEnabled(true);
			}
			//有卡，则显示快捷支付界面
			else {
				quickPayLayout.setVisibility(View.VISIBLE);
				
				needBind = false;
				//默认值
				selectedCard = cardList.get(0);
				// The label is the bank name, a space, the card type name from dcType and the
				// masked account number, with no separator between the last two.
				cardInfoText.setText(selectedCard.getBankName() + " " + PayUtils.getCardTypeName(selectedCard.getDcType()) + PayUtils.maskAccNo(selectedCard.getAccNo()));
				// A non-empty PayContext.payInfo.accNo hides the more-card button and leaves the
				// row without a click listener, so the card popup cannot be opened; payInfo itself
				// must be non-null here.
				if (PayContext.payInfo.accNo != null && !PayContext.payInfo.accNo.equals("")) {
					moreCardButton.setVisibility(View.GONE);
				} else {
					moreCardLayout.setOnClickListener(this);
				}
				phoneNumberText.setText(PayUtils.maskPhone(selectedCard.getPhoneNo()));
				// Only quick-pay mode wires the get-code button, so in bind mode it ignores
				// clicks.
				getCodeButton.setOnClickListener(this);
				bindButton.setText(PayUtils.getResId(PayUtils.packageName, "string", "zhpay_quick_payment"));
			}
		}
	}
	
	/**
	 * Built when the fragment is constructed, before any lifecycle callback, and shared with the
	 * card popup and both async tasks, which each receive it.
	 */
	private Handler handler = new PlaceOrderHandler(this);
	
	public PlaceOrderFragment() {
	}

	@Override
	public void onClick(View v) {
		// Back cancels the whole payment: the PayContext activity gets RESULT_CANCELED with
		// resp_code 2026 and a transaction-abandoned message, then finishes.
		if (v == topLeftButton) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("resp_code", "2026");
			bundle.putString("resp_msg", "交易放弃！");
			intent.putExtras(bundle);
			PayContext.activity.setResult(Activity.RESULT_CANCELED, intent);
			PayContext.activity.finish();
		} else if (v == moreCardButton || v == moreCardLayout) {
			// Each open reloads the rotate animation with a linear interpolator, builds a new
			// popup from the current card list, registers RotateBackListener for its dismissal,
			// and shows the popup at the bottom centre of place_order_layout.
			rotateAnimation = null;
			rotateAnimation = AnimationUtils.loadAnimation(PayContext.activity, PayUtils.getResId(PayUtils.packageName, "anim", "zhpay_button_rotate"));
			LinearInterpolator lir = new LinearInterpolator();
			rotateAnimation.setInterpolator(lir);
			moreCardButton.startAnimation(rotateAnimation);
			cardPopup = new CardSelectPopup(getActivity(),cardList, handler);
			cardPopup.setOnDismissListener(new RotateBackListener(this));
			cardPopup.showAtLocation((View) getActivity().findViewById(PayUtils.getResId(PayUtils.packageName, "id", "place_order_layout")), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		} else if (v == getCodeButton) {
			// Without a selected card no code request is made.
			if (selectedCard != null) {
				PayApplyTask payApplyTask = new PayApplyTask(selectedCard.getAccNo(), false, null, null, null, null, null, handler);
				payApplyTask.execute();
			}
		} else if (v == bindButton) {
			if (needBind) {
				// Asks the host listener for action 1 with the argument "add_card".
				listener.onAction(1, "add_card");
			} else {
				// The input is trimmed, so a code of only spaces counts as empty and shows the
				// prompt toast instead of starting PayConfirmTask.
				String verifyCode = codeInput.getText().toString().trim();
				if (verifyCode == null || verifyCode.equals("")) {
					Toast.makeText(getActivity(), "请输入验证码！", Toast.LENGTH_SHORT).show();
				} else {
					PayConfirmTask payConfirmTask = new PayConfirmTask(verifyCode, handler);
					payConfirmTask.execute();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the untyped get and a cast; getArguments must be non-null, and a value of another
		// type under this key throws a ClassCastException.
		placeOrderInfo = (PlaceOrderResponseInfo) getArguments().get("place_order_response_info");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so container layout parameters are not applied.
		View view = inflater.inflate(PayUtils.getResId(PayUtils.packageName, "layout", "zhpay_fragment_place_order"), null);
		
		return view;
	}
}
