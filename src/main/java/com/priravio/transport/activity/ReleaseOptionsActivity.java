/*
 * Shows a car's release options in one of two modes, chosen in initView by which intent extra the
 * invoke overloads set. With a MyCarListItem, the screen is an editable form. The location
 * spinners cascade from province to city to county using DBAdapter queries, and the time fields
 * open date-time pickers. The commit button validates the form, builds an AddCarSourceInfo and
 * posts it; the reply reaches onSuccess, which toasts the server message and closes the screen on
 * success. With a MyCarSourceListItem, the fields are filled from the existing record and
 * clearSpinerClickStates locks the spinners and most inputs.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.priravio.transport.R;
import com.priravio.transport.data.AddCarSourceInfo;
import com.priravio.transport.data.MyCarListItem;
import com.priravio.transport.data.MyCarSourceListItem;
import com.priravio.transport.db.DBAdapter;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.AddCarSourceInfoReq;
import com.priravio.transport.utils.DateTimePickerDialogUtil;
import com.priravio.transport.utils.ToastUtil;
import com.priravio.transport.view.SpinnerView;

import java.util.Arrays;
import java.util.List;

public class ReleaseOptionsActivity extends ParentActivity implements View.OnClickListener {
	private SpinnerView sourceProvince,destinationProvince,carsourceType,sourceCity,sourceCounty,destinationCity,destinationCounty,carType;
	private EditText publihTime,endTime,contactWay,carLong,carWidth,carHeight,edCarWeight,edRemark;
	/**
	 * Set only in the editable (car) mode and copied into the AddCarSourceInfo on submit.
	 */
	private String carId;
	/**
	 * Non-null selects the editable mode; its carType is what gets submitted, not the carType
	 * spinner's value.
	 */
	private MyCarListItem carDeatil;

	/**
	 * Cached DBAdapter query results. The source cascade uses edProviceData, edCityData and
	 * countData, and the destination cascade uses the distination* lists, so the two cascades
	 * never overwrite each other's lists.
	 */
	private List<String> countData,edCityData,edProviceData,distinationProvinceData,distinationCityData,distinationCountData;
	@Override
	protected int getLayoutId() {
		return R.layout.releaseoptions_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		 carDeatil = (MyCarListItem) getIntent().getSerializableExtra("carDetail");
		MyCarSourceListItem carSourceDetail=(MyCarSourceListItem) getIntent().getSerializableExtra("SourceDetail");
		// The "carDetail" extra wins if both extras are present; otherwise the "SourceDetail"
		// extra is expected to be non-null.
		if (carDeatil != null) {
			mTitleView.setTitleName(carDeatil.carPlate);
			carId=carDeatil.carId;
		} else {
			mTitleView.setTitleName(carSourceDetail.carPlate);
		}

		sourceProvince = (SpinnerView) findViewById(R.id.tv_release_sourceprovince);
		sourceCity = (SpinnerView) findViewById(R.id.tv_release_sourcecity);
		sourceCounty = (SpinnerView) findViewById(R.id.tv_release_sourcecounty);
		destinationProvince = (SpinnerView) findViewById(R.id.tv_release_destinationprovince);
		destinationCity = (SpinnerView) findViewById(R.id.tv_release_destinationcity);
		destinationCounty = (SpinnerView) findViewById(R.id.tv_release_destinationcounty);

		carsourceType = (SpinnerView) findViewById(R.id.et_carinfo_carsourcetype);
		publihTime = (EditText) findViewById(R.id.et_carinfo_publihtime);
		endTime = (EditText) findViewById(R.id.et_carinfo_endtime);
		contactWay = (EditText) findViewById(R.id.et_carinfo_contactway);
		carType = (SpinnerView) findViewById(R.id.et_carinfo_cartype);

		carLong = (EditText) findViewById(R.id.tv_carinfo_carlong);
		carWidth = (EditText) findViewById(R.id.tv_carinfo_carwidth);
		carHeight = (EditText) findViewById(R.id.tv_carinfo_carheight);
		edCarWeight = (EditText) findViewById(R.id.et_releaseoption_weight);
		edRemark = (EditText) findViewById(R.id.ed_releaseoptin_remark);
		// Editable mode: the commit button is shown, the time fields open pickers, and phone,
		// length and weight are prefilled from the car. The car type is only shown as a hint with
		// its spinner disabled, since submission takes the type from the car record.
		if (carDeatil != null) {
			findViewById(R.id.tv_releaseoption_commit).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_releaseoption_commit).setOnClickListener(this);
			publihTime.setOnClickListener(this);
			endTime.setOnClickListener(this);
			contactWay.setText(carDeatil.carPhone);
			carType.setEditHintText(carDeatil.carType);
			carType.setClickEnale(false);
			// Concatenating with an empty string turns the numeric fields into display text.
			carLong.setText(carDeatil.carLength + "");
			edCarWeight.setText(carDeatil.carTonCount + "");
			initSeleteData();
		} else {
			// Read-only mode: no commit button, and the time fields get no click listener, so no
			// picker can open.
			findViewById(R.id.tv_releaseoption_commit).setVisibility(View.GONE);
			mTitleView.setTitleName(carSourceDetail.carPlate);
			publihTime.setOnClickListener(null);
			endTime.setOnClickListener(null);
			sourceProvince.getEditText().setText(carSourceDetail.carFProvince);
			sourceCity.getEditText().setText(carSourceDetail.carFCity);
			sourceCounty.getEditText().setText(carSourceDetail.carFCountry);
			destinationProvince.getEditText().setText(carSourceDetail.carTProvince);
			destinationCity.getEditText().setText(carSourceDetail.carTCity);
			destinationCounty.getEditText().setText(carSourceDetail.carTCountry);
			// carSrcType 1 displays "本地车"; any other value displays "返程车", matching the reverse
			// mapping applied when submitting.
			if (carSourceDetail.carSrcType==1){
				carsourceType.getEditText().setText("本地车");
			}else {
				carsourceType.getEditText().setText("返程车");
			}
			carType.getEditText().setText(carSourceDetail.carType);
			carType.setClickEnale(true);
			carsourceType.setSelected(false);
			publihTime.setText(carSourceDetail.carTime);
			endTime.setText(carSourceDetail.carEndTime);
			contactWay.setText(carSourceDetail.phone);
			edRemark.setText(carSourceDetail.carComment);
			carLong.setText(carSourceDetail.carLen + "");
			carWidth.setText(carSourceDetail.carWidth + "");
			carHeight.setText(carSourceDetail.carHeight + "");
			edCarWeight.setText(carSourceDetail.carWeight + "");
			// Runs after all fields are filled; it also switches click handling off again for
			// carType.
			clearSpinerClickStates();
		}

	}
	/**
	 * Disables clicks on all eight spinners, hides each spinner's image view, and disables the
	 * contact, dimension, weight and remark inputs. publihTime and endTime are left enabled here;
	 * in read-only mode they simply have no click listener.
	 */
	public void clearSpinerClickStates(){
		sourceProvince.setClickEnale(false);
		sourceCity.setClickEnale(false);
		sourceCounty.setClickEnale(false);
		sourceProvince.getImgeView().setVisibility(View.GONE);
		sourceCity.getImgeView().setVisibility(View.GONE);
		sourceCounty.getImgeView().setVisibility(View.GONE);
		destinationProvince.setClickEnale(false);
		destinationCity.setClickEnale(false);
		destinationCounty.setClickEnale(false);
		destinationProvince.getImgeView().setVisibility(View.GONE);
		destinationCity.getImgeView().setVisibility(View.GONE);
		destinationCounty.getImgeView().setVisibility(View.GONE);

		carType.setClickEnale(false);
		carsourceType.setClickEnale(false);
		carType.getImgeView().setVisibility(View.GONE);
		carsourceType.getImgeView().setVisibility(View.GONE);
		contactWay.setEnabled(false);
		carLong.setEnabled(false);
		carWidth.setEnabled(false);
		carHeight.setEnabled(false);
		edCarWeight.setEnabled(false);
		edRemark.setEnabled(false);
	}

	@Override
	protected void initData() {
	}
	/**
	 * Called only in editable mode. Wires both location cascades, then loads the source-type and
	 * car-type choices from string array resources.
	 */
	public void initSeleteData() {
		initSourceProviceCityData(sourceProvince, sourceCity,sourceCounty);
		initDestinationProviceCityData(destinationProvince, destinationCity,destinationCounty);

		String[] sourceTypeList=getResources().getStringArray(R.array.publsh_carsourcetype_array);
		carsourceType.addList(Arrays.asList(sourceTypeList));
		String[] carTypeList=getResources().getStringArray(R.array.publsh_cartype_array);
		carType.addList(Arrays.asList(carTypeList));
	}

	@Override
	public void onStart(int requestId) {
		super.onStart(requestId);
	}

	/**
	 * Batch responses are only logged with their size; nothing in the UI changes.
	 */
	@Override
	public void onSuccess(int requestId, List<? extends Response> response) {
		if(response != null){
			Log.v("log", "response size:"+response.size());
 		}
	}

	/**
	 * Opens the editable mode; the "carDetail" key must match the one initView reads.
	 */
	public static void invoke(Activity activity,MyCarListItem item) {
		Intent intent = new Intent(activity, ReleaseOptionsActivity.class);
		intent.putExtra("carDetail", item);
		activity.startActivity(intent);
	}
	
	/**
	 * Opens the read-only mode; the "SourceDetail" key must match the one initView reads.
	 */
	public static void invoke(Activity activity,MyCarSourceListItem item) {
		Intent intent = new Intent(activity, ReleaseOptionsActivity.class);
		intent.putExtra("SourceDetail", item);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		

		switch (v.getId()) {
		case R.id.et_carinfo_publihtime:
			// A new picker helper is created per tap and writes the chosen value into the tapped
			// EditText, which is publihTime or endTime.
			DateTimePickerDialogUtil dateTimePicKDialog = new DateTimePickerDialogUtil(
					this);
			dateTimePicKDialog.dateTimePickerDialog((EditText) v);
			break;

		case R.id.et_carinfo_endtime:
			DateTimePickerDialogUtil endTimePicKDialog = new DateTimePickerDialogUtil(
					this);
			endTimePicKDialog.dateTimePickerDialog((EditText) v);
			break;
		// Validation runs in a fixed order: source type, car type, publish time, end time,
		// contact, empty car type. Each check toasts and returns at its first failure, so nothing
		// is posted until every check passes.
		case R.id.tv_releaseoption_commit:
            String carsotype=carsourceType.getItemStr();
            String publtime=publihTime.getText().toString();
            String endtime=endTime.getText().toString();
            String contway=contactWay.getText().toString();
			// Read from the car record rather than the spinner. carDeatil is non-null here because
			// the commit listener is only registered in editable mode.
			String type=carDeatil.carType;
			String carlong=carLong.getText().toString();
            String carwidth=carWidth.getText().toString();
            String carheight=carHeight.getText().toString();
			String carWeight=edCarWeight.getText().toString();
			// If the selected source type string is literally "请选择类型", submission stops with a
			// toast.
			if (carsotype.equals("请选择类型")){
				ToastUtil.show(mContext,R.string.input_no_carsourcetype);
				return;
			}
			if (type.equals("请选择类型")){
				ToastUtil.show(mContext, R.string.input_no_cartype);
				return;
			}
			if (TextUtils.isEmpty(publtime)){
				ToastUtil.show(mContext, R.string.input_no_date);
				return;
			}
			// Both date checks show the same message, so the toast does not say which of the two
			// times is missing.
			if (TextUtils.isEmpty(endtime)){
				ToastUtil.show(mContext, R.string.input_no_date);
				return;
			}
			if (TextUtils.isEmpty(contway)){
				ToastUtil.show(mContext, R.string.input_no_contactway);
				return;
			}
			if (TextUtils.isEmpty(type)){
				ToastUtil.show(mContext, R.string.input_no_cartype);
				return;
			}
			AddCarSourceInfo carInfo=new AddCarSourceInfo();
			carInfo.carId = carId;
			carInfo.carType =type;
			// "返程车" maps to 2 and any other selection maps to 1; for example, "本地车" gives 1.
			if (carsotype.equals("返程车")){
				carInfo.carSrcType=2;
			}else {
				carInfo.carSrcType=1;
			}
			carInfo.carTime = publtime;
			carInfo.carEndTime = endtime;
			// Origin and destination are taken from each location spinner's current item string.
			carInfo.carFProvince=sourceProvince.getItemStr();
			carInfo.carFCity=sourceCity.getItemStr();
			carInfo.carFCountry=sourceCounty.getItemStr();
			carInfo.carFProvince=sourceProvince.getItemStr();
			carInfo.carFCity=sourceCity.getItemStr();
			carInfo.carFCountry=sourceCounty.getItemStr();
			carInfo.carTProvince=destinationProvince.getItemStr();
			carInfo.carTCity=destinationCity.getItemStr();
			carInfo.carTCountry=destinationCounty.getItemStr();
			carInfo.carComment=edRemark.getText().toString();
			// Tagged with ADD_CAR_SOURCE so the single-response onSuccess can recognise the reply;
			// this activity is passed as the callback.
			AddCarSourceInfoReq addInfoReq=new AddCarSourceInfoReq(mContext,carInfo);
			addInfoReq.setRequestId(IRequest.ADD_CAR_SOURCE);
			mHttp.postEntityWithSeesion(addInfoReq, this);
			break;
		}
	}

	/**
	 * Toasts the server's info for any non-null reply, but closes only when it reports success for
	 * ADD_CAR_SOURCE, so a failed submission keeps the form open for correction.
	 */
	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		if ((response != null)) {
			ToastUtil.show(mContext, response.info);
			if (response.success && requestId == IRequest.ADD_CAR_SOURCE) {
				finish();
			}
		}
	}
	/**
	 * Makes the three source spinners clickable with their image views visible, and loads the
	 * province list once from DBAdapter.
	 */
	private void  initSourceProviceCityData(final SpinnerView etProvince, final SpinnerView etCity, final SpinnerView etCounty){
		etProvince.getImgeView().setVisibility(View.VISIBLE);
		etCity.getImgeView().setVisibility(View.VISIBLE);
		etCounty.getImgeView().setVisibility(View.VISIBLE);
		etProvince.setClickEnale(true);
		etCity.setClickEnale(true);
		etCounty.setClickEnale(true);
		edProviceData=DBAdapter.instance(mContext).queryProviceStr();
		etProvince.addList(edProviceData);
		// Picking a province loads that province's cities, shows the first city and refreshes the
		// city list. It then does the same for the counties of that first city. For example, if
		// the province's first city is X, the city spinner shows X and the county spinner shows
		// X's first county.
		etProvince.setOnItemOnclick(new SpinnerView.onItemClick() {
			@Override
			public void onSpinnerItemClick(AdapterView<?> parent, View view, int position, long id) {
				edCityData=DBAdapter.instance(mContext).queryCityStr(etProvince.getItemStr());
				etCity.getEditText().setText(edCityData.get(0));
				etCity.refresh(edCityData);

                countData=DBAdapter.instance(mContext).queryCountyStr(edCityData.get(0));
				etCounty.getEditText().setText(countData.get(0));
				etCounty.refresh(countData);
			}
		});
		// position indexes edCityData, which is the same list handed to etCity.refresh in the
		// province handler. A province therefore has to be picked before a city.
		etCity.setOnItemOnclick(new SpinnerView.onItemClick() {
			@Override
			public void onSpinnerItemClick(AdapterView<?> parent, View view, int position, long id) {
				countData=DBAdapter.instance(mContext).queryCountyStr(edCityData.get(position));
				etCounty.getEditText().setText(countData.get(0));
				etCounty.refresh(countData);
			}
		});

	}
	/**
	 * Same cascade as the source side, but it keeps its results in the distination* fields so both
	 * cascades can be used independently.
	 */
	private void  initDestinationProviceCityData(final SpinnerView etProvince, final SpinnerView etCity, final SpinnerView etCounty){
		etProvince.getImgeView().setVisibility(View.VISIBLE);
		etCity.getImgeView().setVisibility(View.VISIBLE);
		etCounty.getImgeView().setVisibility(View.VISIBLE);
		etProvince.setClickEnale(true);
		etCity.setClickEnale(true);
		etCounty.setClickEnale(true);
		distinationProvinceData=DBAdapter.instance(mContext).queryProviceStr();
		etProvince.addList(distinationProvinceData);
		etProvince.setOnItemOnclick(new SpinnerView.onItemClick() {
			@Override
			public void onSpinnerItemClick(AdapterView<?> parent, View view, int position, long id) {
				distinationCityData=DBAdapter.instance(mContext).queryCityStr(etProvince.getItemStr());
				etCity.getEditText().setText(distinationCityData.get(0));
				etCity.refresh(distinationCityData);
				distinationCountData=DBAdapter.instance(mContext).queryCountyStr(distinationCityData.get(0));
				etCounty.getEditText().setText(distinationCountData.get(0));
				etCounty.refresh(distinationCountData);
			}
		});
		etCity.setOnItemOnclick(new SpinnerView.onItemClick() {
			@Override
			public void onSpinnerItemClick(AdapterView<?> parent, View view, int position, long id) {
				distinationCountData=DBAdapter.instance(mContext).queryCountyStr(distinationCityData.get(position));
				etCounty.getEditText().setText(distinationCountData.get(0));
				etCounty.refresh(distinationCountData);
			}
		});

	}
}
