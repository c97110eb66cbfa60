/*
 * Shows the user's system messages in a pull-to-refresh list that loads page by page. Pulling down
 * resets currentPage to 1 and pulling up keeps it; both call loadData, which posts a
 * ReqUserMessageList for that page with this activity as the callback. onSuccess replaces the list
 * on page 1 or appends to it otherwise, and enables pull-up only when a full page arrived. Tapping
 * a row opens MyMessageDetailActivity with that item.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.MyMessageAdapter;
import com.priravio.transport.data.MyMessageItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.ReqUserMessageList;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends ParentActivity implements View.OnClickListener , AdapterView.OnItemClickListener , PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView messageListView;
	/**
	 * The adapter shares this list, which is changed in place and followed by
	 * notifyDataSetChanged, so the adapter is never rebuilt.
	 */
	private List<MyMessageItem> messageList;
	private MyMessageAdapter messageAdapter;
	@Override
	protected int getLayoutId() {
		return R.layout.mymessage_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.myoffer_title_mymessage);
		messageListView = (PullToRefreshListView) findViewById(R.id.lv_common_listview);
		messageList = new ArrayList<MyMessageItem>();
		messageAdapter = new MyMessageAdapter(mContext, messageList);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnRefreshListener(this);
		messageListView.setOnItemClickListener(this);
	}


	@Override
	protected void initData() {
		// Starts the refresh animation and takes the pull-down path, and so the first load of page 1
		// (setRefreshing alone does not call the listener).
		messageListView.setRefreshing();
		onPullDownToRefresh(messageListView);
	}
	
	/**
	 *
	 * @MethodName: loadData
	 * @Description: 网络获取数据
	 * @return: void
	 */
	private void loadData(){
		// currentPage is read when the request is built and is advanced only in onSuccess, so a
		// pull-up sent before a reply arrives asks for the same page again.
		ReqUserMessageList userMessageReq = new ReqUserMessageList(mContext, currentPage);
		// MESSAGE_LIST_REQUEST tags this request so onSuccess can tell its reply apart from others.
		userMessageReq.setRequestId(IRequest.MESSAGE_LIST_REQUEST);
		mHttp.post(userMessageReq, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, MyMessageActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {// 注意:需要有head-view时position是从1开始，不用head-view时position是从0开始
		// The item itself travels in the intent, so the detail screen needs no request of its own.
		MyMessageDetailActivity.invoke(this , messageList.get(position-1));
	}
	
	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// The refresh indicator is stopped before any return below, so it also clears on error
		// replies.
		messageListView.onRefreshComplete();
		// A null response is shown as a network failure, as in MyOrderActivity.
		if (null == response) {
			ToastUtil.show(mContext, R.string.net_fail);
			return;
		}
		// A reply carrying another request id is shown as its info text, and its rows are not
		// added.
		if (!response.success || requestId != IRequest.MESSAGE_LIST_REQUEST) {
			ToastUtil.show(mContext, response.info);
			return;
		}
		// Page 1 replaces the list, so a pull-down drops rows loaded earlier; later pages are
		// appended.
		if (currentPage == 1) {
			messageList.clear();
		}
		if (response.rows != null) messageList.addAll(response.rows);
		messageAdapter.notifyDataSetChanged();
		// With PAGE_SIZE rows on page 1, currentPage becomes 2 and both pulls are enabled. A
		// shorter page, or no rows, leaves currentPage unchanged and allows only pull-down, so
		// pull-up does not ask past the last page.
		if(response.rows != null && response.rows.size() == IRequest.PAGE_SIZE){
			currentPage++;
			messageListView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	
	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		ToastUtil.show(mContext, R.string.net_fail);
		// The indicator is stopped here as well, so a failed load does not leave it spinning.
		messageListView.onRefreshComplete();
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
