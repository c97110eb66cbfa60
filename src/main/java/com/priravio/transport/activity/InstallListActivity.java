/*
 * Shows a paged, searchable list of equipment install records and sends taps on to the add, edit
 * and map screens. Every fetch goes through loadData, which posts a request for currentPage
 * filtered by the trimmed search text. onSuccess replaces the list on page 1 and appends on later
 * pages, then moves currentPage on and enables pull-up only when a full page came back. Pull-down,
 * the search button, typing, clearing the box and each resume all set currentPage to 1 before
 * loading, so the shared installInfoList behind the adapter is rebuilt from the first page.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.InstallListAdapter;
import com.priravio.transport.data.InstallInfoItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.EquipmentInstallInfoListRequest;
import com.priravio.transport.utils.ToastUtil;
import com.priravio.transport.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InstallListActivity extends ParentActivity implements View.OnClickListener,
		InstallListAdapter.ListItemClick,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private PullToRefreshListView installListView;
	private InstallListAdapter installListAdapter;
	private List<InstallInfoItem> installInfoList;
	private EditText edInput;

	@Override
	protected int getLayoutId() {
		return R.layout.install_list_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.home_install_record);
		mTitleView.setTitleOptionName("添加");
		mTitleView.setTitleOptionBtnListener(new TitleView.OnTitleOptionBtnClickListener() {
			@Override
			public void onOptionClick(View v) {
				InstallAddActivity.invoke(InstallListActivity.this);
			}
		});
		findViewById(R.id.tv_install_list_search).setOnClickListener(this);
		edInput = (EditText) findViewById(R.id.et_install_list_search);
		installListView = (PullToRefreshListView) findViewById(R.id.lv_install_list);
		// installInfoList is the one list the adapter reads. Later steps clear and refill it in
		// place rather than replacing it, so the adapter keeps showing the current rows.
		installInfoList = new ArrayList<InstallInfoItem>();
		installListAdapter = new InstallListAdapter(this, installInfoList, this);
		installListView.setAdapter(installListAdapter);
		installListView.setOnItemClickListener(this);
		installListView.setOnRefreshListener(this);

		edInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters just inserted, so only typing or pasting
				// restarts the search from page 1. Deletions are handled in afterTextChanged.
				if (count>0){
					currentPage=1;
					loadData();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Clearing the box completely reloads the unfiltered first page and shows the
				// refresh indicator. A deletion that leaves some text behind triggers no reload.
				if (s==null||s.toString().equals("")){
					currentPage=1;
					installListView.setRefreshing();
					onPullDownToRefresh(installListView);
				}

			}
		});
	}

	@Override
	protected void initData() {
		installListView.setRefreshing();
	}


    @Override
    protected void onResume() {
        super.onResume();
        onPullDownToRefresh(installListView);
    }
    
    private void loadData(){
    	// The keyword is read from the box when the request is sent. A pull-up therefore uses
    	// whatever text is present then, together with the currentPage that onSuccess already
    	// advanced.
    	EquipmentInstallInfoListRequest request = new EquipmentInstallInfoListRequest(mContext,currentPage,edInput.getText().toString().trim());
		request.setRequestId(IRequest.INSTALL_LIST_REQUEST);
		mHttp.post(request, this);
    }


	public static void invoke(Activity activity) {
		Intent i = new Intent(activity, InstallListActivity.class);
		activity.startActivity(i);
	}

	@Override
	public void onClick(View v, int position) {
		// Rows from the adapter report the data index directly, so position is used as is here,
		// unlike in onItemClick.
		switch (v.getId()) {
		case R.id.iv_location_icon:
			InstallLocationActivity.invoke(this, installInfoList.get(position));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_install_list_search:
			if (TextUtils.isEmpty(edInput.getText().toString().trim())) {
				ToastUtil.show(this, "请输入查询条件");
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
				currentPage=1;
				loadData();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list reports positions one ahead of the data, so position 1 maps to installInfoList
		// index 0.
		InstallInfoItem editInstallInfo=installInfoList.get(position-1);
		InstallEditActivity.invoke(this,editInstallInfo);
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// The spinner is stopped before any branch, so it ends on success, on a server error and
		// on a null response alike.
		installListView.onRefreshComplete();
		if (response != null) {
			if (response.success && requestId==IRequest.INSTALL_LIST_REQUEST) {
				// Page 1 replaces the rows, so a new search or a pull-down never keeps results
				// from an earlier query. Later pages append.
				if (currentPage==1){
					installInfoList.clear();
					if(response.rows!=null) installInfoList.addAll(response.rows);
					installListAdapter.notifyDataSetChanged();
				}else {
					if(response.rows!=null) installInfoList.addAll(response.rows);
					installListAdapter.notifyDataSetChanged();
				}
				// A full page means more rows may exist. For example, if PAGE_SIZE were 10 and
				// page 1 returned 10 rows, currentPage becomes 2 and pull-up is enabled. If it
				// returned 7 rows, currentPage stays 1 and only pull-down is allowed.
				if (response.rows!=null&&response.rows.size()==IRequest.PAGE_SIZE){
					currentPage++;
					installListView.setMode(PullToRefreshBase.Mode.BOTH);
				}else {
					installListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
		installListView.onRefreshComplete();
		ToastUtil.show(mContext, R.string.net_fail);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// currentPage is not changed here, because onSuccess already moved it to the next page
		// after the last full page.
		loadData();
	}
}
