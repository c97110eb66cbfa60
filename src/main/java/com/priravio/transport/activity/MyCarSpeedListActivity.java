/*
 * Lists a car's speed segments passed in by invoke and opens the detail screen for a tapped
 * segment. It passes on the car's id and plate along with that segment's start and end times.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.SpeedListAdapter;
import com.priravio.transport.data.CarSpeedInfo;

import java.util.ArrayList;

/**
 * 车速详情列表
 */
public class MyCarSpeedListActivity extends ParentActivity implements AdapterView.OnItemClickListener {


	private String carId, carPlate;
	private SpeedListAdapter speedListAdapter;
	private ArrayList<CarSpeedInfo> speedList;

	private ListView speedListView;


	@Override
	protected int getLayoutId() {
		return R.layout.speed_list_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		mTitleView.setTitleName("路段详情");

		carId = getIntent().getStringExtra("carId");
		// The plate travels under the key "plate", not "carPlate", so invoke and this read must
		// use the same keys.
		carPlate = getIntent().getStringExtra("plate");

		speedList = (ArrayList<CarSpeedInfo>) getIntent().getSerializableExtra("speedList");

		speedListView = (ListView) findViewById(R.id.lv_speed_list);
		// The adapter is built on the same list that onItemClick indexes, so a row's position is
		// also its index in speedList.
		speedListAdapter = new SpeedListAdapter(mContext, speedList);
		speedListView.setAdapter(speedListAdapter);
		speedListView.setOnItemClickListener(this);

	}

	@Override
	protected void initData() {
	}


	public static void invoke(Activity activity, String carId, String plate, ArrayList<CarSpeedInfo> speedList) {
		Intent intent = new Intent(activity, MyCarSpeedListActivity.class);
		intent.putExtra("carId", carId);
		intent.putExtra("plate", plate);

		intent.putExtra("speedList", speedList);

		activity.startActivity(intent);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CarSpeedInfo carSpeedInfo = speedList.get(position);

		// Only the segment's start and end times are passed on; the rest of the CarSpeedInfo stays
		// here.
		MyCarSpeedDetailActivity.invoke(this, carId, carPlate, carSpeedInfo.startTime, carSpeedInfo.endTime);
	}

}
