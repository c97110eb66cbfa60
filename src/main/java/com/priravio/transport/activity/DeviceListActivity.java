/*
 * Lists the user's devices a page at a time, filtered by the search box text. currentPage drives
 * paging: search and pull-down reset it to 1 and reload, pull-up loads it as is, and each full
 * page advances it. An item click reported by the adapter opens DeviceLocationActivity for that
 * device's eqvId.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.DeviceListAdapter;
import com.priravio.transport.data.DeviceListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.DeviceListRequest;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息：我的GPS设备列表，按设备编号/车牌/车主查询，点击定位图标查看设备位置
 */
public class DeviceListActivity extends ParentActivity implements View.OnClickListener,
		DeviceListAdapter.ListItemClick, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView deviceListView;
	private DeviceListAdapter deviceListAdapter;
	private List<DeviceListItem> deviceList;
	private EditText edInput;

	@Override
	protected int getLayoutId() {
		return R.layout.device_list_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.home_device_info);
		findViewById(R.id.tv_device_list_search).setOnClickListener(this);
		edInput = (EditText) findViewById(R.id.et_device_list_search);
		deviceListView = (PullToRefreshListView) findViewById(R.id.lv_device_list);
		deviceList = new ArrayList<DeviceListItem>();
		deviceListAdapter = new DeviceListAdapter(this, deviceList, this);
		deviceListView.setAdapter(deviceListAdapter);
		deviceListView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		loadData();
	}

	private void loadData() {
		// The keyword is read at request time, so paging keeps the same filter only while the box
		// is unchanged.
		DeviceListRequest request = new DeviceListRequest(mContext, currentPage, edInput.getText().toString().trim());
		request.setRequestId(IRequest.DEVICE_LIST_REQUEST);
		mHttp.post(request, this);
	}

	public static void invoke(Activity activity) {
		activity.startActivity(new Intent(activity, DeviceListActivity.class));
	}

	@Override
	public void onClick(View view, int position) {
		// Called by the adapter through ListItemClick; position indexes the same deviceList the
		// adapter shows.
		DeviceLocationActivity.invoke(this, deviceList.get(position).eqvId);
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard, then restarts from page 1 so the search result replaces the list.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		currentPage = 1;
		loadData();
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// Stopped first so the refresh spinner ends on every outcome, including errors.
		deviceListView.onRefreshComplete();
		if (response != null) {
			if (response.success && requestId == IRequest.DEVICE_LIST_REQUEST) {
				// Page 1 replaces the list; later pages append.
				if (currentPage == 1) {
					deviceList.clear();
				}
				deviceList.addAll(response.rows);
				deviceListAdapter.notifyDataSetChanged();
				// A full page means more may follow, so currentPage moves on and pull-up is
				// enabled; a shorter page is the last, so only pull-down stays.
				if (response.rows.size() == IRequest.PAGE_SIZE) {
					currentPage++;
					deviceListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					deviceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				ToastUtil.show(mContext, response.info);
			}
		} else {
			ToastUtil.show(mContext, R.string.net_fail);
		}
	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		deviceListView.onRefreshComplete();
		ToastUtil.show(mContext, R.string.net_fail);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// currentPage was already advanced when the last full page arrived, so this fetches the
		// next one.
		loadData();
	}
}
