/*
 * Shows a paged, pull-to-refresh list of install records, requested with 2 as the request's third
 * argument, and opens the check detail or location screen for a chosen row. A resume or pull-down
 * sets currentPage to 1 and sends loadData. A pull-up sends loadData for the page onSuccess last
 * advanced to. onSuccess clears the list on page 1, appends on later pages, and turns pull-up on
 * only when a full page arrives. installInfoList is shared with the adapter, so each change to it
 * is followed by notifyDataSetChanged.
 */
package com.priravio.transport.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.activity.InstallCheckDetailActivity;
import com.priravio.transport.activity.InstallLocationActivity;
import com.priravio.transport.adapter.InstallCheckListAdapter;
import com.priravio.transport.data.InstallInfoItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.EquipmentInstallInfoListRequest;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InstallUnpassListFragement extends BaseFragment implements InstallCheckListAdapter.ListItemClick, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView installListView;
    private InstallCheckListAdapter installListAdapter;
    /**
     * Same list object the adapter was built with. Clearing and appending keep that link, and
     * reassigning the field would break it.
     */
    private List<InstallInfoItem> installInfoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.common_listview,container,false);
            installListView = (PullToRefreshListView) view.findViewById(R.id.lv_common_listview);
            installInfoList = new ArrayList<>();
            installListAdapter = new InstallCheckListAdapter(getActivity(),installInfoList,this);
            installListView.setAdapter(installListAdapter);
            installListView.setOnRefreshListener(this);
            installListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        installListView.setRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches from page 1, so the list reflects the server whenever the fragment
        // is shown again.
        onPullDownToRefresh(installListView);
    }

    private void loadData() {
        // The 2 passed here, against 0 in the uncheck list, is the only request argument that
        // differs between the two lists. The request id ties the reply to the check in onSuccess.
        EquipmentInstallInfoListRequest request = new EquipmentInstallInfoListRequest(getActivity(),currentPage,2);
        request.setRequestId(IRequest.INSTALL_UNPASS_LIST_REQUEST);
        mHttp.post(request,this);
    }

    @Override
    public void onClick(View view, int position) {
        switch (view.getId()){
            case R.id.iv_location_icon:
                // The adapter passes the row's index into installInfoList, so no offset is applied
                // here.
                InstallLocationActivity.invoke(getActivity(),installInfoList.get(position));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the list view counts positions from 1 for the first data row,
        // while installInfoList starts at 0.
        InstallInfoItem editInstallInfo = installInfoList.get(position-1);
        InstallCheckDetailActivity.invoke(getActivity(),editInstallInfo);
    }

    @Override
    public void onSuccess(int requestId, Response response) {
        super.onSuccess(requestId, response);
        // The indicator is stopped first, whatever the reply holds.
        installListView.onRefreshComplete();
        if(response!=null){
            if(response.success&&requestId==IRequest.INSTALL_UNPASS_LIST_REQUEST){
                if(currentPage==1){
                    installInfoList.clear();
                    if(response.rows!=null) installInfoList.addAll(response.rows);
                    installListAdapter.notifyDataSetChanged();
                }else{
                    if(response.rows!=null) installInfoList.addAll(response.rows);
                    installListAdapter.notifyDataSetChanged();
                }
                // A page holding exactly PAGE_SIZE rows may have more after it, so currentPage
                // moves on (for example from 1 to 2) and both pull directions are allowed. With
                // fewer rows, or none, currentPage stays put and only pull-down remains.
                if(response.rows!=null&&response.rows.size()==IRequest.PAGE_SIZE){
                    currentPage++;
                    installListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    installListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }else{
                // Covers both a reply whose success flag is false and a reply for another request
                // id, showing response.info for either.
                ToastUtil.show(getActivity(),response.info);
            }
        }else{
            ToastUtil.show(getActivity(),R.string.net_fail);
        }
    }

    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
        installListView.onRefreshComplete();
        // Shows the generic network-failure text; currentPage is not changed, so the next request
        // asks for the same page.
        ToastUtil.show(getActivity(),R.string.net_fail);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 tells onSuccess to replace the list instead of appending to it.
        currentPage = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No reset here, so the request continues from the page counter that onSuccess advanced.
        loadData();
    }
}
