/*
 * Shows the user's subscriptions in a list with pull-to-refresh paging. Pulling down sets
 * currentPage to 1 and reloads, while pulling up loads the page currentPage points at. onSuccess
 * replaces the list on page 1 and appends on later pages. A full page advances currentPage and
 * turns on pull-up. Deleting an item, or a broadcast sent after one is added, reloads from page 1.
 * The receiver is registered in initView and unregistered in onDestroy.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.MySubscribeAdapter;
import com.priravio.transport.data.MySubscribeListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.MySubscribeDeleteReq;
import com.priravio.transport.net.request.MySubscribeListReq;
import com.priravio.transport.utils.ToastUtil;
import com.priravio.transport.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅界面
 */
public class MySubscribeActivity extends ParentActivity implements MySubscribeAdapter.ListItemClick,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> , TitleView.OnTitleOptionBtnClickListener{


    private PullToRefreshListView mySubscribeListView;
    private MySubscribeAdapter mySubscribeAdapter;
    /**
     * Backing list of the adapter. The delete click reads scribeId from it by position.
     */
    private List<MySubscribeListItem> mySubscribeList;
    //动态注册一个广送去通知刷新
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void initData() {
        // The first load goes through onPullDownToRefresh, which resets currentPage to 1; the
        // refresh indicator alone does not call it.
        mySubscribeListView.setRefreshing();
        onPullDownToRefresh(mySubscribeListView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_subscribe_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName("我的订阅");
        mTitleView.setTitleOptionBtnListener(this);

        // The title option button opens the add screen through onOptionClick.
        mTitleView.setTitleOptionName("添加");
        mTitleView.setTitleOptionBtnListener(this);
        mySubscribeListView = (PullToRefreshListView) findViewById(R.id.lv_common_listview);
        mySubscribeList = new ArrayList<MySubscribeListItem>();
        mySubscribeAdapter = new MySubscribeAdapter(mContext, mySubscribeList,this);
        mySubscribeListView.setAdapter(mySubscribeAdapter);
        mySubscribeListView.setOnItemClickListener(this);
        mySubscribeListView.setOnRefreshListener(this);

        // The add screen broadcasts this action after a subscription is added, and this list
        // reloads from page 1 when it arrives. The action string must match the sender's.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPullDownToRefresh(mySubscribeListView);
            }
        };
        IntentFilter filter = new IntentFilter("com.priravio.transport.activity.mysubscribeaddactivity.action");
        //MySubscribeActivity 注册
        registerReceiver(broadcastReceiver,filter);
    }

    /**
     * Requests the page in currentPage, a field not declared in this class, and leaves the value
     * unchanged. Only onPullDownToRefresh and the paging branch of onSuccess change it.
     */
    private void loadData() {
        MySubscribeListReq subscribeListRequest = new MySubscribeListReq(mContext,currentPage);
        subscribeListRequest.setRequestId(IRequest.QUERY_SUBSCRIBE_REQUEST);
        mHttp.post(subscribeListRequest,this);
    }

    public static void invoke(Activity context){
        Intent intent = new Intent(context,MySubscribeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initView, so the pair must stay together.
        super.onDestroy();
        //销毁通知
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View view, int position) {
        switch (view.getId()){
            case R.id.tv_subscribe_shanchu:
                // scribeId is taken at click time from the current list position. After a
                // successful delete (DELETE_SUBSCRIBE_REQUEST) the list is reloaded from page 1.
                MySubscribeDeleteReq deleteReq = new MySubscribeDeleteReq(this,mySubscribeList.get(position).scribeId);
                deleteReq.setRequestId(IRequest.DELETE_SUBSCRIBE_REQUEST);
                mHttp.post(deleteReq,this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onSuccess(int requestId, Response response) {
        super.onSuccess(requestId, response);
        // Every reply, including a null one, ends the refresh animation.
        mySubscribeListView.onRefreshComplete();
        if (response != null){
            switch (requestId){
                case IRequest.QUERY_SUBSCRIBE_REQUEST:                                                                  //获取订阅列表信息
                    if (response.success){
                        // Page 1 replaces the list, and later pages are appended. Null rows are
                        // skipped in both cases.
                        if (currentPage == 1){
                            mySubscribeList.clear();
                            if (response.rows != null) mySubscribeList.addAll(response.rows);
                            mySubscribeAdapter.notifyDataSetChanged();
                        }else{
                            if (response.rows != null) mySubscribeList.addAll(response.rows);
                            mySubscribeAdapter.notifyDataSetChanged();
                        }
                        // For example, if page 1 returns PAGE_SIZE rows, currentPage becomes 2 and
                        // pull-up turns on, and the next pull-up fetches page 2. A shorter page
                        // means no more pages, so only pull-down stays on.
                        if (response.rows != null && response.rows.size() == IRequest.PAGE_SIZE){//还有下一页
                            currentPage++;
                            mySubscribeListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            mySubscribeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }else{
                        ToastUtil.show(mContext,response.info);
                    }
                    break;
                // Reloads from page 1 whatever the reply's success flag, and shows no message.
                case IRequest.DELETE_SUBSCRIBE_REQUEST:
                    onPullDownToRefresh(mySubscribeListView);
                    break;
            }
        }else{
            ToastUtil.show(mContext,R.string.net_fail);
        }
    }

    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
        mySubscribeListView.onRefreshComplete();
        // Ends the refresh and shows the network-failure toast for every failed request.
        ToastUtil.show(mContext,R.string.net_fail);
    }

    /**
     * 下拉刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes the QUERY_SUBSCRIBE_REQUEST reply replace the list instead of
        // appending to it.
        currentPage = 1;
        loadData();
    }

    /**
     * 上拉翻页
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the currentPage already moved forward by the last full-page reply.
        loadData();
    }

    @Override
    public void onOptionClick(View view) {
        // After a subscription is added, the add screen's broadcast triggers the reload registered
        // in initView.
        MySubscribeAddActivity.invoke(this);
    }
}
