/*
 * Lists the user's orders page by page in a pull-to-refresh list, choosing the request type from
 * the role passed in the intent as userFlag. The same flag goes to MyOrderAdapter, which reports
 * button taps back through onClick(View, int). Paging works as in the message list: pull-down
 * resets currentPage to 1, pull-up keeps it, and onSuccess replaces or appends rows, enabling
 * pull-up only after a full page. Row taps and the detail button open MyOrderDetailActivity, and
 * the tracking button opens MyCarLocationActivity with the order's car plate.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.MyOrderAdapter;
import com.priravio.transport.data.MyOrderListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.ReqOrderListByCompany;
import com.priravio.transport.net.request.ReqOrderListByOwner;
import com.priravio.transport.net.request.ReqOrderListByShipper;
import com.priravio.transport.utils.CommonValue;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends ParentActivity implements MyOrderAdapter.ListItemClick , AdapterView.OnItemClickListener , PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView orderListView;
	private List<MyOrderListItem> orderList;
	private MyOrderAdapter orderAdapter;
	private int userFlag;            //用来判断用户是船主   货主  还是物流公司
	@Override
	protected int getLayoutId() {
		return R.layout.myorder_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.home_my_order);
		// userFlag defaults to 0 when the extra is absent. Any value that is neither the shipper
		// type nor the owner type falls through to the company request in loadData.
		userFlag = getIntent().getIntExtra("userFlag", 0);
		orderListView = (PullToRefreshListView) findViewById(R.id.lv_common_listview);
		orderList = new ArrayList<MyOrderListItem>();
		// The adapter shares orderList and also gets this activity as its ListItemClick callback.
		orderAdapter = new MyOrderAdapter(mContext, userFlag , orderList , this);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(this);
		orderListView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		orderListView.setRefreshing();
		onPullDownToRefresh(orderListView);
	}

	/**
	 *
	 * @MethodName: loadData
	 * @Description: 网络请求数据
	 * @return: void
	 */
	private void loadData(){
		// Every role posts with the same id ORDER_LIST_REQUEST, so onSuccess handles all three reply types alike.
		if(userFlag == CommonValue.MemberType_Shipper){//货主
			ReqOrderListByShipper  shipperOrderRequest = new ReqOrderListByShipper(mContext, currentPage);
			shipperOrderRequest.setRequestId(IRequest.ORDER_LIST_REQUEST);
			mHttp.post(shipperOrderRequest, this);
		}else if(userFlag == CommonValue.MemberType_Owner){//船主
			ReqOrderListByOwner ownerOrderRequest = new ReqOrderListByOwner(mContext, currentPage);
			ownerOrderRequest.setRequestId(IRequest.ORDER_LIST_REQUEST);
			mHttp.post(ownerOrderRequest, this);
		}else{
			ReqOrderListByCompany companyOrderRequest = new ReqOrderListByCompany(mContext, currentPage);
			companyOrderRequest.setRequestId(IRequest.ORDER_LIST_REQUEST);
			mHttp.post(companyOrderRequest, this);
		}
		
	}
	
	public static void invoke(Activity activity, int flag) {
		Intent intent = new Intent(activity, MyOrderActivity.class);
		intent.putExtra("userFlag", flag);   //判断用户的身份是  船主  货主  还是物流公司
		activity.startActivity(intent);
	}
	
	/**
	 * MyOrderAdapter calls this with the tapped child view and the row index. The index is passed
	 * to getItem as is, while onItemClick subtracts 1.
	 */
	@Override
	public void onClick(View view, int position) {           
		switch (view.getId()) {
		case R.id.tv_order_zhuizong_btn:                     //在订单列表界面基于跟踪功能  进入我的位置
			MyCarLocationActivity.invoke(this , orderAdapter.getItem(position).carPlate);
			break;
		case R.id.tv_order_makedone:                         //在订单列表界面基于进入详情
			MyOrderDetailActivity.invoke(this, orderAdapter.getItem(position));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyOrderDetailActivity.invoke(this, orderAdapter.getItem(position-1));   //注意position非零开始
	}
	
	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// The refresh indicator is stopped before any early return, so it also clears on error
		// replies.
		orderListView.onRefreshComplete();
		if (null == response) {
			ToastUtil.show(mContext, R.string.net_fail);
			return;
		}
		if (!response.success || requestId != IRequest.ORDER_LIST_REQUEST) {
			ToastUtil.show(mContext, response.info);
			return;
		}
		// Both branches append the rows and refresh the adapter; page 1 differs only by clearing
		// the old rows first and logging the new size.
		if (currentPage == 1) {
			orderList.clear();
			if (response.rows != null) orderList.addAll(response.rows);
			Log.v("log", "orderList size:"+orderList.size());
			orderAdapter.notifyDataSetChanged();
		} else {
			if (response.rows != null) orderList.addAll(response.rows);
			orderAdapter.notifyDataSetChanged();
		}
		// For example, PAGE_SIZE rows arriving for page 3 set currentPage to 4 and keep pull-up
		// on. Fewer rows turn pull-up off and leave currentPage unchanged.
		if(response.rows != null && response.rows.size() == IRequest.PAGE_SIZE){
			currentPage++;
			orderListView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

	}
	
	
	
	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		// The indicator is stopped before the toast, so a failed load does not leave it spinning.
		orderListView.onRefreshComplete();
		ToastUtil.show(mContext, R.string.net_fail);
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
