/*
 * Shows a paged, pull-to-refresh list of goods-source entries for the member type passed as
 * "userFlag". Each resume runs initData, which shows the spinner and starts a page-1 load through
 * the pull-down handler. onSuccess clears the shared list for page 1, appends later pages to it,
 * and moves currentPage forward only when a full page arrives. The pull-up mode then tells whether
 * more pages can be asked for, and the phone icon in a row dials that entry's cgPhone number.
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
import com.priravio.transport.adapter.GoodsSourceAdapter;
import com.priravio.transport.data.GoodsSourceListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.GoodsSourceListReq;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源列表
 */
public class GoodsSourceListFragement extends BaseFragment implements
        GoodsSourceAdapter.ListItemClick,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView goodsSourceListView;
    private GoodsSourceAdapter goodsSourceAdapter;
    private List<GoodsSourceListItem> goodsSourceList;

    private int memberType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_listview,container,false);
        // Needs non-null arguments; a missing userFlag reads as 0.
        memberType = getArguments().getInt("userFlag");

        goodsSourceListView = (PullToRefreshListView)view.findViewById(R.id.lv_common_listview);
        goodsSourceList = new ArrayList<>();
        // The adapter gets this exact list, which is only cleared or appended to afterwards, so
        // notifying the adapter is enough to refresh rows.
        goodsSourceAdapter = new GoodsSourceAdapter(getActivity(),memberType,goodsSourceList,this);
        goodsSourceListView.setAdapter(goodsSourceAdapter);
        goodsSourceListView.setOnRefreshListener(this);
        goodsSourceListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        //首次进入刷新
        goodsSourceListView.setRefreshing();
        // Calling the handler directly, rather than waiting for a gesture, sets currentPage to 1
        // and sends the first request.
        onPullDownToRefresh(goodsSourceListView);
    }

    private void loadData(){
        GoodsSourceListReq req = new GoodsSourceListReq(getActivity(),currentPage);
        req.setRequestId(IRequest.GOODS_SOURCE_LIST_REQUEST);
        mHttp.post(req,this);
    }

    @Override
    public void onClick(View view, int position) {
        switch (view.getId()){
            case R.id.iv_phone:
                //拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+goodsSourceList.get(position).cgPhone.trim()));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSuccess(int requestId, Response response) {
        super.onSuccess(requestId, response);
        // Ends the spinner before any branching, so it also stops on error replies.
        goodsSourceListView.onRefreshComplete();
        if (response!=null && requestId==IRequest.GOODS_SOURCE_LIST_REQUEST){
            // Page 1 replaces the list, later pages append to it.
            if (currentPage==1){
                goodsSourceList.clear();
                // Notifying right after clearing redraws an empty list even if the reply then has
                // no rows.
                goodsSourceAdapter.notifyDataSetChanged();
            }
            // A null rows field shows the no-result toast and keeps the current refresh mode.
            if (response.rows==null){
                ToastUtil.show(getActivity(), R.string.no_result);
            }else{
                if (response.rows.size()>0){
                    goodsSourceList.addAll(response.rows);
                    goodsSourceAdapter.notifyDataSetChanged();
                }

                //假定每次加载个数不会低于此，低于此个数即表示没有更多数据
                if (response.rows.size()==IRequest.PAGE_SIZE){
                    //contaner 10 item
                    currentPage++;
                    // currentPage was just advanced, so the next pull-up asks for the page after
                    // this one.
                    goodsSourceListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    // A short page, including zero rows, turns pull-up off, and only a pull-down
                    // starts loading again.
                    goodsSourceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }else{
            // Shown for a null response or a reply to a different request id.
            ToastUtil.show(getActivity(),R.string.file_fail);
        }
    }

    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
        // The page counter stays put, so a later pull-up asks for the same page again.
        goodsSourceListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before loading so the reply replaces the list instead of appending to it.
        currentPage=1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }
}
