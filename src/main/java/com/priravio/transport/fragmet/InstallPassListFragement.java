/*
 * Lists equipment-install records from the INSTALL_PASS request with pull-to-refresh paging. Here
 * initData only shows the spinner, and this class's onResume sends the page-1 request after the
 * base resume. Tapping a row opens the detail screen for that record, and the location icon opens
 * the location screen. onSuccess replaces the list for page 1, appends later pages, and advances
 * currentPage only after a full page. A reply without success shows its info text, and a null
 * reply or a failure shows the network-error toast.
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

public class InstallPassListFragement extends BaseFragment implements InstallCheckListAdapter.ListItemClick,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView installListView;
    private InstallCheckListAdapter installListAdapter;

    private List<InstallInfoItem> installInfoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_listview, container, false);
        installListView = (PullToRefreshListView)view.findViewById(R.id.lv_common_listview);
        installInfoList = new ArrayList<>();
        // The adapter receives this list, which is only changed in place later, so
        // notifyDataSetChanged refreshes the rows.
        installListAdapter = new InstallCheckListAdapter(getActivity(),installInfoList,this);
        installListView.setAdapter(installListAdapter);
        installListView.setOnRefreshListener(this);
        installListView.setOnItemClickListener(this);

        return view;
    }

    @Override
    protected void initData() {
        //首次进入刷新
        installListView.setRefreshing();
    }

    @Override
    public void onResume() {
        // super.onResume runs initData, which starts the spinner, and the request follows; each
        // resume resets to page 1 and drops any extra pages.
        super.onResume();
        onPullDownToRefresh(installListView);
    }

    /**
     * 加载数据
     */
    private void loadData(){
        EquipmentInstallInfoListRequest request = new EquipmentInstallInfoListRequest(getActivity(), currentPage, 1);
        request.setRequestId(IRequest.INSTALL_PASS_REQUEST);
        mHttp.post(request,this);
    }


    @Override
    public void onClick(View view,int position) {
        switch (view.getId()){
            case R.id.iv_location_icon:
                //执行定位操作
                InstallLocationActivity.invoke(getActivity(),installInfoList.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the pull-to-refresh list, whose header row is position 0.
        InstallInfoItem editInstallInfo = installInfoList.get(position-1);
        // Passes the tapped record itself to the detail screen.
        InstallCheckDetailActivity.invoke(getActivity(),editInstallInfo);
    }

    @Override
    public void onSuccess(int requestId, Response response) {
        super.onSuccess(requestId, response);
        installListView.onRefreshComplete();
        if (response != null) {
            // The request id is checked together with success, so a reply to another id also
            // reaches the else branch and shows its info.
            if (response.success&&requestId==IRequest.INSTALL_PASS_REQUEST){
                // Page 1 replaces the list, later pages append. A success with null rows is an empty
                // page.
                if(currentPage==1){
                    installInfoList.clear();
                    if(response.rows!=null) installInfoList.addAll(response.rows);
                    installListAdapter.notifyDataSetChanged();
                }else{
                    if(response.rows!=null) installInfoList.addAll(response.rows);
                    installListAdapter.notifyDataSetChanged();
                }

                // Null rows count as a short page, so pull-up is turned off.
                if (response.rows!=null&&response.rows.size()==IRequest.PAGE_SIZE){
                    //contaner 10 item
                    currentPage++;
                    installListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    installListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }else{
                // Shows the server's info text as sent.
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
        // currentPage stays unchanged, so the next pull-up asks for the same page.
        ToastUtil.show(getActivity(),R.string.net_fail);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes onSuccess clear the list before adding the new rows.
        currentPage=1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for currentPage, which onSuccess has already advanced past the last full page.
        loadData();
    }

}
