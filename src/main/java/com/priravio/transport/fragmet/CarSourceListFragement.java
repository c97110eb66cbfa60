/*
 * Shows a paged, pull-to-refresh list of car-source entries for the member type given in the
 * "userFlag" argument. On every resume, initData shows the spinner and requests page 1. Pull-up
 * requests currentPage, which onSuccess advances only after a full page. Results go into one list
 * shared with the adapter, cleared for page 1 and appended to for later pages, and the phone icon
 * in a row dials that entry's number.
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
import com.priravio.transport.adapter.CarSourceAdapter;
import com.priravio.transport.data.CarSourceListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.CarSourceListReq;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车源列表
 */
public class CarSourceListFragement extends BaseFragment implements
        CarSourceAdapter.ListItemClick,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView carSourceListView;
    private CarSourceAdapter carSourceAdapter;
    private List<CarSourceListItem> carSourceList;

    private int memberType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_listview,container,false);
        // getArguments() must not be null; if the userFlag key is missing, getInt gives 0.
        memberType = getArguments().getInt("userFlag");

        carSourceListView = (PullToRefreshListView)view.findViewById(R.id.lv_common_listview);
        // This list instance is handed to the adapter and only changed in place afterwards, so
        // notifyDataSetChanged is enough to redraw.
        carSourceList = new ArrayList<>();
        carSourceAdapter = new CarSourceAdapter(getActivity(),memberType,carSourceList,this);
        carSourceListView.setAdapter(carSourceAdapter);
        carSourceListView.setOnRefreshListener(this);
        carSourceListView.setOnItemClickListener(this);

        return view;
    }

    @Override
    protected void initData() {
        //首次进入刷新
        carSourceListView.setRefreshing();
        // Going through onPullDownToRefresh resets currentPage to 1 before the request is sent.
        onPullDownToRefresh(carSourceListView);
    }

    private void loadData(){
        CarSourceListReq req = new CarSourceListReq(getActivity(),currentPage);
        req.setRequestId(IRequest.CAR_SOURCE_LIST_REQUEST);
        mHttp.post(req,this);
    }

    @Override
    public void onClick(View view, int position) {
        switch (view.getId()){
            case R.id.iv_phone:
                //拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+carSourceList.get(position).userPhone.trim()));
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
        // The spinner is stopped first, whatever the outcome.
        carSourceListView.onRefreshComplete();
        if (response!=null && requestId==IRequest.CAR_SOURCE_LIST_REQUEST){
            // Page 1 replaces the list, later pages append to it.
            if (currentPage==1){
                carSourceList.clear();
                carSourceAdapter.notifyDataSetChanged();
            }
            // Null rows show the no-result toast and leave the refresh mode as it was.
            if (response.rows==null){
                ToastUtil.show(getActivity(), R.string.no_result);
            }else{
                if (response.rows.size()>0){
                    carSourceList.addAll(response.rows);
                    carSourceAdapter.notifyDataSetChanged();
                }
                // Only a page of exactly PAGE_SIZE rows counts as possibly having more. For
                // example, if PAGE_SIZE is 10, ten rows on page 1 set currentPage to 2 and enable
                // pull-up, while seven rows allow pull-down only.
                if (response.rows.size()==IRequest.PAGE_SIZE){
                    //contaner 10 item
                    currentPage++;
                    carSourceListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    carSourceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }else{
            // Reached for a null response or a reply to another request id.
            ToastUtil.show(getActivity(),R.string.file_fail);
        }
    }

    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
        // currentPage is unchanged, so the next pull-up asks for the same page again.
        carSourceListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting here makes onSuccess treat the reply as page 1 and replace the list.
        currentPage=1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses currentPage as left by the last full page, which is the next page not yet loaded.
        loadData();
    }


}
