/*
 * Displays one trade passed in as the serializable "tradedetail" extra. The layout depends on who
 * is viewing it. When the stored user id equals the trade's carUserId, the settlement amount is
 * shown and the price hidden; otherwise the transport cost is shown and the amount hidden. In both
 * cases a settleStatus of 0 hides the check mark and shows an unpaid status, and any other value
 * shows it as paid.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.MyTradeItem;
import com.priravio.transport.utils.PreManager;

public class MyTradeDetailActivity extends ParentActivity {

	private TextView orderNumber, deliverySide, carrierParty, sourceName,
			carPlate, quantityShipments, priCe, settlementAmount,
			settlementTime, paymentTime, paymentStatus;
	private ImageView duiGou;
	private LinearLayout priceLayout, amountLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.my_trade_detail_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.trade_jiaoyi);
		orderNumber = (TextView) findViewById(R.id.tv_transaction_ordernumber);
		deliverySide = (TextView) findViewById(R.id.tv_transaction_deliveryside);
		carrierParty = (TextView) findViewById(R.id.tv_transaction_carrierparty);
		sourceName = (TextView) findViewById(R.id.tv_transaction_sourcename);
		carPlate = (TextView) findViewById(R.id.tv_transaction_carplate);
		quantityShipments = (TextView) findViewById(R.id.tv_transaction_quantityshipments);
		priceLayout=(LinearLayout) findViewById(R.id.transaction_price_layout);
		priCe = (TextView) findViewById(R.id.tv_transaction_price);
		amountLayout=(LinearLayout) findViewById(R.id.transaction_settlementamount_layout);
		settlementAmount = (TextView) findViewById(R.id.tv_transaction_settlementamount);
		settlementTime = (TextView) findViewById(R.id.tv_transaction_settlementtime);
		paymentTime = (TextView) findViewById(R.id.tv_transaction_paymenttime);
		paymentStatus = (TextView) findViewById(R.id.tv_transaction_paymentstatus);
		duiGou = (ImageView) findViewById(R.id.im_transaction_duigou);
	}

	@Override
	protected void initData() {
		// Read without a null check, so the screen must be started with this extra, as invoke
		// does; without it the next line throws NullPointerException.
		MyTradeItem tradeDetail=(MyTradeItem) getIntent().getSerializableExtra("tradedetail"); 
		orderNumber.setText(tradeDetail.orderId);
		deliverySide.setText(tradeDetail.cgUserName);
		carrierParty.setText(tradeDetail.carUserName);
		sourceName.setText(tradeDetail.cgName);
		carPlate.setText(tradeDetail.carPlate);
		// The weight is shown with the tonne suffix appended to its string form.
		quantityShipments.setText(tradeDetail.cgWeight+"吨");
		
		// A match with carUserId means the viewer is the carrier, who sees what they will receive
		// rather than the shipper's freight price.
		String userID = PreManager.instance(mContext).getUserID();
		if( userID.equals(tradeDetail.carUserId)){
			amountLayout.setVisibility(View.VISIBLE);
			settlementAmount.setText(tradeDetail.amount+"元");
			priceLayout.setVisibility(View.GONE);
			// Only 0 counts as unpaid. This branch uses literal status strings, while the other
			// branch uses string resources.
			if(tradeDetail.settleStatus==0){
				duiGou.setVisibility(View.GONE);
				paymentStatus.setText("未到账");
			}else{
				duiGou.setVisibility(View.VISIBLE);
				paymentStatus.setText("已到账");
			}
		}else{
			priceLayout.setVisibility(View.VISIBLE);
			priCe.setText(tradeDetail.cgTransCost+"元");
			amountLayout.setVisibility(View.GONE);
			if(tradeDetail.settleStatus==0){
				duiGou.setVisibility(View.GONE);
				paymentStatus.setText(R.string.transaction_payment_no);
			}else{
				duiGou.setVisibility(View.VISIBLE);
				paymentStatus.setText(R.string.transaction_payment_has);
			}
		}
		// Both times are shown as received, with no formatting.
		settlementTime.setText(tradeDetail.settleTime);
		paymentTime.setText(tradeDetail.payTime);
	}
	
	/**
	 * Passes the whole item through the intent, which requires MyTradeItem to be serializable.
	 */
	public static void invoke(Activity activity,MyTradeItem myTradeItem) {
		Intent intent = new Intent(activity, MyTradeDetailActivity.class);
		intent.putExtra("tradedetail", myTradeItem);
		activity.startActivity(intent);
	}
}
