/*
 * Collects a departure and a destination province/city/county selection plus a goods tag, and
 * posts them as one MySubscribeAddItem with the user session. The province lists come from the
 * local DBAdapter. Picking a province reloads that side's cities and counties, and picking a city
 * reloads its counties, so each chain stays consistent. initView binds the widgets, initData wires
 * up the spinner chains, and onClick builds and sends the request. onSuccess shows the server
 * message; on success it also broadcasts `action` and closes the screen.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.MySubscribeAddItem;
import com.priravio.transport.db.DBAdapter;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.MySubscribeAddReq;
import com.priravio.transport.utils.ToastUtil;
import com.priravio.transport.view.SpinnerView;

import java.util.List;

/**
 * Screen for adding a subscription: a from and a to province/city/county chain plus a goods tag,
 * posted as request ADD_SUBSCRIBE_REQUEST.
 */
public class MySubscribeAddActivity extends ParentActivity implements
		View.OnClickListener {

	/**
	 * Broadcast after a subscription is saved, so receivers registered for this string learn that
	 * the list has changed.
	 */
	public static final String action = "com.priravio.transport.activity.mysubscribeaddactivity.action";

	/**
	 * Each city spinner depends on its province and each county spinner on its city; the matching
	 * `...Data` lists hold what each spinner currently shows.
	 */
	private SpinnerView fromProvince, fromCity, fromCounty,toProvince, toCity, toCounty;
	private TextView btnSaveSubscribe;
	private EditText etGoodsTag;

	/** 出发地省份 */
	private List<String> fromProviceData;
	/** 出发地城市 */
	private List<String> fromCityData;
	/** 出发地区县 */
	private List<String> fromCountyData;
	
	/** 目的地省份 */
	private List<String> toProvinceData;
	/** 目的地城市 */
	private List<String> toCityData;
	/** 目的地区县 */
	private List<String> toCountyData;

	@Override
	protected int getLayoutId() {
		return R.layout.my_subscribe_add_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.subscribe_add);
		fromProvince = (SpinnerView) findViewById(R.id.tv_subscribe_from_province);
		fromCity = (SpinnerView) findViewById(R.id.tv_subscribe_from_city);
		fromCounty = (SpinnerView) findViewById(R.id.tv_subscribe_from_county);
		toProvince = (SpinnerView) findViewById(R.id.tv_subscribe_to_province);
		toCity = (SpinnerView) findViewById(R.id.tv_subscribe_to_city);
		toCounty = (SpinnerView) findViewById(R.id.tv_subscribe_to_county);
		etGoodsTag = (EditText) findViewById(R.id.et_subscribe_goods_tag);
		btnSaveSubscribe = (Button) findViewById(R.id.bt_subscribe_add);
		btnSaveSubscribe.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		// Relies on the spinners bound in initView, since initProviceCityData dereferences all six
		// of them.
		initProviceCityData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_subscribe_add:
			// Every value is read from the spinners' current text when the button is clicked, so
			// the item carries whatever each one shows; the goods tag is trimmed of surrounding
			// spaces.
			MySubscribeAddItem item= new MySubscribeAddItem();
			item.fProv=fromProvince.getItemStr();
			item.fCity=fromCity.getItemStr();
			item.fCounty=fromCounty.getItemStr();
			item.tProv=toProvince.getItemStr();
			item.tCity=toCity.getItemStr();
			item.tCounty=toCounty.getItemStr();
			item.goodName=etGoodsTag.getText().toString().trim();

			MySubscribeAddReq subscribeAddReq=new MySubscribeAddReq(mContext, item);
			// ADD_SUBSCRIBE_REQUEST must match the case in onSuccess, or the result is never handled and the screen
			// stays open.
			subscribeAddReq.setRequestId(IRequest.ADD_SUBSCRIBE_REQUEST);
			// The reply arrives through this activity's onSuccess or onFailure, which are keyed by
			// the request id set above.
			mHttp.postEntityWithSeesion(subscribeAddReq, this);
			break;

		default:
			break;
		}
	}

	/**
	 * Starts this screen with no extras; everything it needs is loaded from the local database.
	 */
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, MySubscribeAddActivity.class);
		activity.startActivity(intent);
	}

	
	@Override
	public void onSuccess(int requestId, Response response) {
		// The parent's handler runs first; it only acts on logout and heartbeat ids, so it does
		// nothing for this request.
		super.onSuccess(requestId, response);
		if(response == null) return ;
		switch(requestId){
		case IRequest.ADD_SUBSCRIBE_REQUEST:
			// Either way the server's info text is shown, but only a successful save broadcasts
			// and finishes; on failure the screen stays open so the user can change the fields and
			// retry.
			if (response.success) {
				ToastUtil.show(mContext,response.info);
				Intent intent = new Intent(action);
				sendBroadcast(intent);
				this.finish();
			}else{
				ToastUtil.show(mContext,response.info);
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		ToastUtil.show(mContext, R.string.net_fail);
	}
	
	private void initProviceCityData() {
		// Makes each spinner clickable and shows its drop-down arrow image.
		fromProvince.setClickEnale(true);
		fromCity.setClickEnale(true);
		fromCounty.setClickEnale(true);
		fromProvince.getImgeView().setVisibility(View.VISIBLE);
		fromCity.getImgeView().setVisibility(View.VISIBLE);
		fromCounty.getImgeView().setVisibility(View.VISIBLE);

		// Both chains load the same full province list from the local database.
		fromProviceData = DBAdapter.instance(mContext).queryProviceStr();
		fromProvince.addList(fromProviceData);
		fromProvince.setOnItemOnclick(new SpinnerView.onItemClick() {
			@Override
			public void onSpinnerItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cities are looked up by the chosen province's name, and the first city and then
				// its first county are filled in, so the city and county always match the
				// province; an empty query result makes get(0) throw IndexOutOfBoundsException.
				fromCityData = DBAdapter.instance(mContext).queryCityStr(
						fromProvince.getItemStr());
				fromCity.getEditText().setText(fromCityData.get(0));
				fromCity.refresh(fromCityData);
				fromCountyData = DBAdapter.instance(mContext).queryCountyStr(
						fromCityData.get(0));
				fromCounty.getEditText().setText(fromCountyData.get(0));
				fromCounty.refresh(fromCountyData);
			}
		});
		fromCity.setOnItemOnclick(new SpinnerView.onItemClick() {
			@Override
			public void onSpinnerItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is used as an index into fromCityData, so that list must be
				// the one last passed to fromCity.refresh in the province handler.
				fromCountyData = DBAdapter.instance(mContext).queryCountyStr(
						fromCityData.get(position));
				fromCounty.getEditText().setText(fromCountyData.get(0));
				fromCounty.refresh(fromCountyData);
			}
		});

		
		// The destination chain repeats the departure setup with its own lists, so the two ends
		// can be chosen independently.
		toProvince.setClickEnale(true);
		toCity.setClickEnale(true);
		toCounty.setClickEnale(true);
		toProvince.getImgeView().setVisibility(View.VISIBLE);
		toCity.getImgeView().setVisibility(View.VISIBLE);
		toCounty.getImgeView().setVisibility(View.VISIBLE);

		toProvinceData = DBAdapter.instance(mContext).queryProviceStr();
		toProvince.addList(toProvinceData);
		toProvince.setOnItemOnclick(new SpinnerView.onItemClick() {
			@Override
			public void onSpinnerItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				toCityData = DBAdapter.instance(mContext).queryCityStr(
						toProvince.getItemStr());
				toCity.getEditText().setText(toCityData.get(0));
				toCity.refresh(toCityData);
				toCountyData = DBAdapter.instance(mContext).queryCountyStr(
						toCityData.get(0));
				toCounty.getEditText().setText(toCountyData.get(0));
				toCounty.refresh(toCountyData);
			}
		});
		toCity.setOnItemOnclick(new SpinnerView.onItemClick() {
			@Override
			public void onSpinnerItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				toCountyData = DBAdapter.instance(mContext).queryCountyStr(
						toCityData.get(position));
				toCounty.getEditText().setText(toCountyData.get(0));
				toCounty.refresh(toCountyData);
			}
		});

	}

}
