/*
 * Lists the user's cars page by page with pull-to-refresh and lets the user narrow the list by
 * keyword. A single currentPage counter serves both the plain list request and the keyword
 * request. Both use CAR_LIST_REQUEST, so onSuccess treats their replies the same way. Every
 * refresh path checks the search box to pick which request to send. Clearing the box reloads the
 * plain list, and tapping a row opens the release options screen for that car.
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
import com.priravio.transport.adapter.MyPublishAdapter;
import com.priravio.transport.data.MyCarListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.MyCarListRequest;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车辆
 */

public class MyCarFragment extends BaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
    private PullToRefreshListView myPublishListView;
    private List<MyCarListItem> myPublishList;
    private MyPublishAdapter myPublishAdapter;
    /**
     * Keyword box. Its trimmed text decides between the keyword and plain requests on every pull.
     */
    private EditText edInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_publish_car_activity, container, false);
        myPublishListView = (PullToRefreshListView) view.findViewById(R.id.lv_mypublish);
        myPublishList = new ArrayList<>();
        view.findViewById(R.id.tv_mypublish_searchbtn).setOnClickListener(this);
        edInput = (EditText) view.findViewById(R.id.mypublish_search_input);
        myPublishAdapter = new MyPublishAdapter(getActivity(), myPublishList);
        myPublishListView.setAdapter(myPublishAdapter);
        myPublishListView.setOnRefreshListener(this);
        myPublishListView.setOnItemClickListener(this);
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
                // Clearing the box drops back to page 1 of the unfiltered list.
                // onPullDownToRefresh then finds the box blank and calls loadData.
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
        // Shows the refresh indicator and sends the first request straight away through the
        // pull-down path.
        myPublishListView.setRefreshing();
        onPullDownToRefresh(myPublishListView);
    }


    /**我的车辆列表
     * 网络请求*/
    private void loadData() {
        // Plain list request for currentPage with no keyword.
        MyCarListRequest carListRequest = new MyCarListRequest(getActivity(), currentPage);
        carListRequest.setRequestId(IRequest.CAR_LIST_REQUEST);
        mHttp.post(carListRequest, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mypublish_searchbtn:
                // Whitespace-only input counts as empty, so "  " shows the no-keyword hint and
                // sends nothing.
                if (TextUtils.isEmpty(edInput.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), R.string.irelease_no_key);
                } else {
                    currentPage = 1;
                    LoadKeySearchData();
                    // Hides the soft keyboard once a search has been sent, using the window's
                    // decor view token.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                            .getWindowToken(), 0);
                }
                break;

        }
    }

    @Override
    public void onSuccess(int requestId, Response response) {
        super.onSuccess(requestId, response);
        myPublishListView.onRefreshComplete();
        // A null response only ends the spinner, as a failure does.
        if (response != null && response.success && requestId == IRequest.CAR_LIST_REQUEST) {
            // Page 1 replaces the list, so a first page with no rows leaves it empty.
            if (currentPage == 1) {
                myPublishList.clear();
                myPublishAdapter.notifyDataSetChanged();
            }
            // A null rows list shows the no-result hint and returns before the pull mode is set,
            // so the mode stays as it was.
            if (response.rows == null) {
                ToastUtil.show(getActivity(), R.string.no_result);
                return;
            }
            myPublishList.addAll(response.rows);
            myPublishAdapter.notifyDataSetChanged();
            // A full page means more may follow. Page 1 with PAGE_SIZE rows moves currentPage to 2
            // and enables pull-up; fewer rows leave pull-down only.
            if (response.rows.size() == IRequest.PAGE_SIZE) {
                currentPage++;
                myPublishListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                myPublishListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else if (response != null) {
            // A reply that failed, or one for another id, shows its message. A null response shows
            // none.
            ToastUtil.show(getActivity(), response.info);
        }
    }

    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
        // Only stops the spinner. No message is shown and currentPage is unchanged, so the same
        // page is asked for next time.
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
        // No page reset: the request uses the page onSuccess moved to, and the same box test as
        // pull-down chooses the keyword or plain request.
        if (edInput.getText().toString().trim().length() > 0) {
            LoadKeySearchData();
        } else {
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the list view's position is one higher than the index into
        // myPublishList.
        ReleaseOptionsActivity.invoke(getActivity(), myPublishList.get(position - 1));
    }

    private void LoadKeySearchData() {
        // Same request class and id as loadData, with the trimmed keyword added.
        MyCarListRequest carListRequest = new MyCarListRequest(getActivity(), currentPage, edInput.getText().toString().trim());
        carListRequest.setRequestId(IRequest.CAR_LIST_REQUEST);
        mHttp.post(carListRequest, this);
    }
}
