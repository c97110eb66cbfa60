/*
 * Shows the user's trades in a pull-to-refresh list that pages through the server. The "userFlag"
 * argument picks which of two list requests is sent, and it is also handed to the adapter and the
 * comment screen. Pulling down resets to page 1, and pulling up requests the current page.
 * onSuccess replaces or appends rows, and it moves to the next page only when a full page came
 * back. Buttons inside a row, reported through the adapter callback, open the comment or detail
 * screen.
 */
package com.priravio.transport.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.activity.CommentActivity;
import com.priravio.transport.activity.MyTradeDetailActivity;
import com.priravio.transport.adapter.MyTradeAdapter;
import com.priravio.transport.data.CommontUserInfo;
import com.priravio.transport.data.MyTradeItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.OwnerTradeListReq;
import com.priravio.transport.net.request.ShipperTradeListReq;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyTradeListFragment extends BaseFragment implements
		MyTradeAdapter.ListItemClick, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mTradeListView;

	private MyTradeAdapter tradeAdapter;
	private List<MyTradeItem> tradeList;
	private int memberType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.common_listview,
				container, false);
		// The fragment must be created with arguments, because getArguments() returns null without
		// them and this line would throw; a missing "userFlag" key reads as 0.
		memberType = getArguments().getInt("userFlag");
		mTradeListView = (PullToRefreshListView) contentView
				.findViewById(R.id.lv_common_listview);
		tradeList = new ArrayList<MyTradeItem>();
		tradeAdapter = new MyTradeAdapter(getActivity(), memberType, tradeList, this);
		mTradeListView.setAdapter(tradeAdapter);
		mTradeListView.setOnRefreshListener(this);
		mTradeListView.setOnItemClickListener(this);
		return contentView;
	}

	@Override
	protected void initData() {
		// Only shows the refresh indicator; the first page load is started explicitly on the next
		// line.
		mTradeListView.setRefreshing();
		onPullDownToRefresh(mTradeListView);
	}
	
	private void loadData() {
		// A flag of 3 sends the shipper request, and every other value, including the default 0,
		// sends the owner request. Both are tagged TRADE_LIST_REQUEST so that onSuccess accepts
		// either one.
		if(memberType == 3){
			ShipperTradeListReq shipperTradeReq = new ShipperTradeListReq(getActivity(), currentPage);
			shipperTradeReq.setRequestId(IRequest.TRADE_LIST_REQUEST);
			mHttp.post(shipperTradeReq, this);
		}else{
			OwnerTradeListReq ownerTradeReq = new OwnerTradeListReq(getActivity(), currentPage);
			ownerTradeReq.setRequestId(IRequest.TRADE_LIST_REQUEST);
			mHttp.post(ownerTradeReq, this);
		}
	}

	@Override
	public void onClick(View view, int position) {
		// View ids belong to buttons inside a row, and the adapter passes the row position. That
		// position is used as the adapter index with no header offset.
		switch (view.getId()) {
		case R.id.tv_order_zhuizong_btn:
			MyTradeItem item = tradeAdapter.getItem(position);
			CommontUserInfo commonInfo = new CommontUserInfo(item.carUserId, item.flocation, item.tlocation, item.orderDate, 
					item.carPlate, item.orderId, item.cgName);
			CommentActivity.invoke(getActivity(), memberType, commonInfo);
			break;
		case R.id.tv_order_makedone:
			MyTradeDetailActivity.invoke(getActivity(), tradeAdapter.getItem(position));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// Stopped before any checks so that the indicator also ends on the error and empty paths
		// below.
		mTradeListView.onRefreshComplete();
		if (response == null
				|| (requestId != IRequest.TRADE_LIST_REQUEST)) {
			ToastUtil.show(getActivity(), R.string.file_fail);
			return;
		}
		// Returns before the list is cleared, so a refresh that yields no rows keeps the
		// previously shown trades.
		if(response.rows == null){
			ToastUtil.show(getActivity(), R.string.no_result);
			return;
		}
		if (currentPage == 1) {
			tradeList.clear();
		}
		tradeList.addAll(response.rows);
		tradeAdapter.notifyDataSetChanged();
		// A full page of PAGE_SIZE (10) rows means more may exist. For example, 10 rows on page 1
		// set currentPage to 2 and enable pull-up, while 7 rows leave the page unchanged and allow
		// only pull-down.
		if (response.rows.size() == IRequest.PAGE_SIZE) {
			currentPage++;
			mTradeListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			mTradeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		mTradeListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Fetches whatever page the last successful full response advanced currentPage to.
		loadData();
	}
}
