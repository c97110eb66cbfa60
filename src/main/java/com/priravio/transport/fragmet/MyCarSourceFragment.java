/*
 * Lists the user's published vehicle-source entries in a paged pull-to-refresh list, with a search
 * box that narrows the list by keyword. The plain request and the keyword request use the same
 * request id and the inherited page counter, so onSuccess handles them alike. Page 1 replaces the
 * list, later pages append, and a full page advances the counter and enables pull-up. Pull-down
 * and pull-up choose the keyword request whenever the trimmed search text is non-empty, and
 * clearing the box triggers an unfiltered reload. Tapping a row opens the release-options screen
 * for that entry.
 */
package com.priravio.transport.fragmet;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.priravio.transport.R;
import com.priravio.transport.activity.ReleaseOptionsActivity;
import com.priravio.transport.adapter.MyPublishSourceAdapter;
import com.priravio.transport.data.MyCarSourceListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.MyCarSourceListRequest;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCarSourceFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView myPublishListView;

	private MyPublishSourceAdapter myPublishAdapter;
	private List<MyCarSourceListItem> myPublishList;

	private EditText edInput;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_publish_carsource_activity, container, false);

		myPublishListView = (PullToRefreshListView) view.findViewById(R.id.lv_mypublish);
		myPublishList = new ArrayList<>();

		// The search button is routed to onClick below.
		view.findViewById(R.id.tv_mypublish_searchbtn).setOnClickListener(this);
		edInput = (EditText) view.findViewById(R.id.mypublish_search_input);

		myPublishAdapter = new MyPublishSourceAdapter(getActivity(), myPublishList);
		myPublishListView.setAdapter(myPublishAdapter);

		myPublishListView.setOnRefreshListener(this);
		myPublishListView.setOnItemClickListener(this);
		//添加搜索框的监听
		edInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.equals("")) {
					currentPage = 1;
					loadData();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box drops the keyword: page 1 is reloaded through the pull-down
				// path, which now takes the plain request because the text is blank.
				if (s == null || s.toString().equals("")) {
					currentPage = 1;
					myPublishListView.setRefreshing();
					onPullDownToRefresh(myPublishListView);
				}
			}
		});


		return view;
	}


	@Override
	protected void initData() {
		myPublishListView.setRefreshing();
		onPullDownToRefresh(myPublishListView);
	}

	/**
	 * 加载车辆列表
	 */
	private void loadData() {
		MyCarSourceListRequest carListRequest = new MyCarSourceListRequest(getActivity(), currentPage);
		carListRequest.setRequestId(IRequest.CAR_SOURCE_LIST_REQUEST);
		mHttp.post(carListRequest, this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_mypublish_searchbtn:
				// Blank or whitespace-only input is refused with a toast, so a search always
				// carries a keyword.
				if (TextUtils.isEmpty(edInput.getText().toString().trim())) {
					ToastUtil.show(getActivity(), R.string.irelease_no_key);
				} else {
					currentPage = 1;
					LoadKeySearchData();
					// Hides the soft keyboard once the search is sent, using the activity window's
					// token.
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
				}
				break;
		}
	}


	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		myPublishListView.onRefreshComplete();

		// Failed or null responses only end the spinner here, with no toast.
		if (response != null && response.success && requestId == IRequest.CAR_SOURCE_LIST_REQUEST) {
			// Page 1 replaces the rows, whether it came from a plain load, a search or a cleared
			// box.
			if (currentPage == 1) {
				myPublishList.clear();
			}

			if (response.rows == null) {
				ToastUtil.show(getActivity(),R.string.no_result);
			}

			if (response.rows != null) {
				myPublishList.addAll(response.rows);
			}
			myPublishAdapter.notifyDataSetChanged();

			// With PAGE_SIZE at, say, 20, a 20-row page moves currentPage on and keeps pull-up;
			// fewer rows leave only pull-down, which ends paging for this query.
			if (response.rows != null && response.rows.size() == IRequest.PAGE_SIZE) {
				currentPage++;
				myPublishListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				myPublishListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

		}
	}


	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		myPublishListView.onRefreshComplete();
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		// A non-blank search box reloads the keyword search, so pull-up goes on with the same rows.
		if (edInput.getText().toString().trim().length() > 0) {
			LoadKeySearchData();
		} else {
			loadData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same choice as pull-down but with no page reset, so it requests the page after the last
		// full one for the current query.
		if (edInput.getText().toString().trim().length() > 0) {
			LoadKeySearchData();
		} else {
			loadData();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The refresh header takes position 0, so the entry index is one less.
		ReleaseOptionsActivity.invoke(getActivity(), myPublishList.get(position - 1));
	}

	private void LoadKeySearchData() {
		// The trimmed search text goes with the page number, so leading or trailing spaces never
		// reach the request.
		MyCarSourceListRequest carListRequest = new MyCarSourceListRequest(getActivity(), currentPage, edInput.getText().toString().trim());
		carListRequest.setRequestId(IRequest.CAR_SOURCE_LIST_REQUEST);
		mHttp.post(carListRequest, this);
	}


}
