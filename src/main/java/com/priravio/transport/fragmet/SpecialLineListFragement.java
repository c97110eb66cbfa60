/*
 * Lists special lines in a pull-to-refresh list that pages through SPECIAL_LINE_LIST_REQUEST, with
 * the same page-1-reset and full-page-advance scheme as the trade list. Tapping a row opens its
 * detail screen, and the phone icon in a row starts a call to that line's contact number. Unlike
 * the trade list, a first-page response clears the shown rows before the null check, so an empty
 * result empties the list.
 */
package com.priravio.transport.fragmet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.activity.SpecialLineDetailActivity;
import com.priravio.transport.adapter.SpecialLineAdapter;
import com.priravio.transport.data.SpecialLineListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.SpecialLineListReq;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SpecialLineListFragement extends BaseFragment implements
		SpecialLineAdapter.ListItemClick, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView specialLineListView;

	private SpecialLineAdapter specialLineAdapter;
	private List<SpecialLineListItem> specialLineList;
	private int memberType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.common_listview,
				container, false);
		// memberType here is only passed on to the adapter; the request itself does not depend on
		// it.
		memberType = getArguments().getInt("userFlag");
		specialLineListView = (PullToRefreshListView) contentView
				.findViewById(R.id.lv_common_listview);
		specialLineList = new ArrayList<SpecialLineListItem>();
		specialLineAdapter = new SpecialLineAdapter(getActivity(), memberType, specialLineList, this);
		specialLineListView.setAdapter(specialLineAdapter);
		specialLineListView.setOnRefreshListener(this);
		specialLineListView.setOnItemClickListener(this);
		return contentView;
	}

	@Override
	protected void initData() {
		// Shows the indicator, then starts the page-1 load directly.
		specialLineListView.setRefreshing();
		onPullDownToRefresh(specialLineListView);
	}
	
	private void loadData() {
		SpecialLineListReq specialLineListReq = new SpecialLineListReq(getActivity(), currentPage);
		specialLineListReq.setRequestId(IRequest.SPECIAL_LINE_LIST_REQUEST);
		mHttp.post(specialLineListReq, this);
	}

	@Override
	public void onClick(View view, int position) {
		switch (view.getId()) {
		case R.id.iv_phone:
			// ACTION_CALL places the call at once rather than opening the dialer, and it requires
			// the CALL_PHONE permission. The adapter's position indexes the backing list directly,
			// and the stored number is trimmed of surrounding whitespace.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ specialLineList.get(position).fLinkTel.trim()));
	        startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView positions count the pull-to-refresh header row placed before the adapter's
		// items, so position 1 maps to adapter item 0.
		SpecialLineDetailActivity.invoke(getActivity(), specialLineAdapter.getItem(position - 1));
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		specialLineListView.onRefreshComplete();
		if (response == null
				|| (requestId != IRequest.SPECIAL_LINE_LIST_REQUEST)) {
			ToastUtil.show(getActivity(), R.string.file_fail);
			return;
		}
		// Clearing and notifying happen before the null-rows check, so a page-1 response without
		// rows leaves an empty list on screen.
		if (currentPage == 1) {
			specialLineList.clear();
			specialLineAdapter.notifyDataSetChanged();
		}
		if(response.rows == null){
			ToastUtil.show(getActivity(), R.string.no_result);
			return;
		}
		// Skips the adapter refresh when the page came back empty.
		if(response.rows.size() > 0 ){
			specialLineList.addAll(response.rows);
			specialLineAdapter.notifyDataSetChanged();
		}
		// With PAGE_SIZE 10, a 10-row response advances currentPage and enables pull-up, and
		// anything shorter limits the list to pull-down.
		if (response.rows.size() == IRequest.PAGE_SIZE) {
			currentPage++;
			specialLineListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			specialLineListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		specialLineListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}
}
