/*
 * Shows a paged cargo list with pull-to-refresh. A pull-down reloads page 1, a pull-up requests
 * currentPage, and onSuccess adds each reply's rows to cargoInfoList, which backs the adapter. A
 * reply of exactly IRequest.PAGE_SIZE rows advances currentPage and enables pulling from the end;
 * a shorter reply allows only pull-down, so no further page is requested.
 */
package com.priravio.transport.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.CargoInfoAdapter;
import com.priravio.transport.data.CargoInfoListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.CargoInfoListReq;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCargoListFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private PullToRefreshListView cargoInfoListView;
	private List<CargoInfoListItem> cargoInfoList;
	private CargoInfoAdapter cargoInfoAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cargo_list_activity, container, false);
		this.cargoInfoListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_cargo_info_listview);
		cargoInfoList = new ArrayList<CargoInfoListItem>();
		// The adapter holds this same list, so changes show after notifyDataSetChanged.
		cargoInfoAdapter = new CargoInfoAdapter(getActivity(), cargoInfoList);
		cargoInfoListView.setAdapter(cargoInfoAdapter);
		cargoInfoListView.setOnItemClickListener(this);
		cargoInfoListView.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void initData() {
		// Starting the refresh indicator does not call the refresh listener (pull-to-refresh
		// 2.1.1), so the first page is loaded as a pull-down would.
		cargoInfoListView.setRefreshing();
		onPullDownToRefresh(cargoInfoListView);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts at page 1, and onSuccess then clears the old rows before
		// adding the new ones.
		currentPage = 1;
		this.loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses currentPage as advanced by the last full page.
		this.loadData();
	}

	@Override
	public void onClick(View v) {
	}

	private void loadData() {
		CargoInfoListReq cargoInfoReq = new CargoInfoListReq(getActivity(), currentPage);
		cargoInfoReq.setRequestId(IRequest.CARGO_LIST_REQUEST);
		mHttp.post(cargoInfoReq, MyCargoListFragment.this);
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// Stops the refresh indicator on every reply, including unsuccessful ones.
		this.cargoInfoListView.onRefreshComplete();
		if (response != null && response.success && requestId == IRequest.CARGO_LIST_REQUEST) {
			// 如果初始页数为第一页，那么清除之前list的数据
			if (this.currentPage == 1) {
				cargoInfoList.clear();
			}
			if (response.rows == null) {
				ToastUtil.show(getActivity(), R.string.no_result);
			} else {
				this.cargoInfoList.addAll(response.rows);
			}
			this.cargoInfoAdapter.notifyDataSetChanged();

			// 判断返回的记录数有没有默认的条数，然后调整currentPage，以便加载下一页数据
			if (response.rows != null && response.rows.size() == IRequest.PAGE_SIZE) {
				// Example: page 1 returns PAGE_SIZE rows, so currentPage becomes 2 and the next
				// pull-up fetches page 2; if page 2 is shorter, pulling up is switched off and
				// currentPage stays 2 until a pull-down.
				this.currentPage++;
				this.cargoInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				this.cargoInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else if (response != null) {
			ToastUtil.show(getActivity(), response.info);
		}
	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		// A failure leaves currentPage and the mode unchanged, so the next pull asks for the same
		// page again.
		this.cargoInfoListView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
