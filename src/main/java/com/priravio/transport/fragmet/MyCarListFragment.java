/*
 * Shows the user's vehicles in a paged pull-to-refresh list, headed by three counts: vehicles
 * online, total vehicles and total distance. Pulling down resets the inherited page counter to 1
 * and posts a list request, and pulling up posts the same request for the current page. onSuccess
 * clears the list on page 1 and appends the returned rows. It also refreshes the counts from the
 * response attributes and advances the page only after a full page, which decides whether pull-up
 * stays enabled. Tapping a row opens its detail screen, and tapping the phone icon in a row starts
 * a call to that vehicle's number.
 */
package com.priravio.transport.fragmet;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.activity.MyCarDetailActivity;
import com.priravio.transport.adapter.MyCarListAdapter;
import com.priravio.transport.data.MyCarListItem;
import com.priravio.transport.data.MyCarTotal;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.MyCarListRequest;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's item-click callback, the row listener and the refresh listener, so each
 * list event lands in one of the methods below.
 */
public class MyCarListFragment extends BaseFragment implements MyCarListAdapter.ListItemClick, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView tvCarOnline;
	private TextView tvCarTotal;
	private TextView tvTotalDistance;

	private PullToRefreshListView myCarListView;
	private MyCarListAdapter myCarListAdapter;
	/**
	 * The same list object is handed to the adapter; onSuccess changes it in place and then calls
	 * notifyDataSetChanged so the rows redraw.
	 */
	private List<MyCarListItem> myCarList;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_car_list_activity, container, false);


		tvCarOnline = (TextView) view.findViewById(R.id.tv_car_online);
		tvCarTotal = (TextView) view.findViewById(R.id.tv_car_total);
		tvTotalDistance = (TextView) view.findViewById(R.id.tv_total_distance);

		myCarListView = (PullToRefreshListView) view.findViewById(R.id.lv_mycar);
		myCarList = new ArrayList<>();

		myCarListAdapter = new MyCarListAdapter(getActivity(), myCarList, MyCarListFragment.this);
		myCarListView.setAdapter(myCarListAdapter);
		myCarListView.setOnItemClickListener(MyCarListFragment.this);
		myCarListView.setOnRefreshListener(this);

		return view;
	}

	@Override
	protected void initData() {
		// Shows the pull-down refresh and takes its path, which resets to page 1 and loads, so the
		// first load shares the refresh path (setRefreshing alone does not call the listener).
		myCarListView.setRefreshing();
		onPullDownToRefresh(myCarListView);
	}

	/**
	 * 加载车辆列表
	 */
	private void loadData() {
		// currentPage is the next page to fetch: it is 1 after a pull-down and is moved on by
		// onSuccess after each full page.
		MyCarListRequest carListRequest = new MyCarListRequest(getActivity(), currentPage);
		carListRequest.setRequestId(IRequest.CAR_LIST_REQUEST);
		mHttp.post(carListRequest, this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The refresh header row takes position 0, so the data index is one less; the first
		// vehicle arrives as position 1.
		MyCarDetailActivity.invoke(getActivity(), myCarList.get(position - 1));
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No reset here: currentPage already points past the last full page onSuccess received, so
		// this fetches the next one.
		loadData();
	}

	@Override
	public void onClick(View view, int position) {
		switch (view.getId()) {
			case R.id.iv_mycar_phone:
				// Here position comes from the adapter's own callback, so it indexes myCarList
				// with no header offset; ACTION_CALL dials at once rather than opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + myCarList.get(position).carPhone.trim()));
				startActivity(intent);
				break;
		}
	}

	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// Ends the refresh spinner before any check, so it stops even when the response is
		// rejected.
		myCarListView.onRefreshComplete();

		if (response != null && response.success && requestId == IRequest.CAR_LIST_REQUEST) {
			// A page-1 result replaces the list; later pages append to it.
			if (currentPage == 1) {
				myCarList.clear();
			}

			// A missing row list only raises a toast; the totals below are still updated from the
			// attributes.
			if (response.rows == null) {
				ToastUtil.show(getActivity(),R.string.no_result);
			}

			MyCarTotal myCarTotal = (MyCarTotal) response.attributes;
			setTextViewRichText(tvCarOnline, String.valueOf(myCarTotal.online), "辆");
			setTextViewRichText(tvCarTotal, String.valueOf(myCarTotal.totalCar), "辆");
			// The #.# pattern keeps at most one decimal and drops a trailing zero: 1234.56 shows
			// as 1234.6 and 5.0 as 5.
			setTextViewRichText(tvTotalDistance, new DecimalFormat("#.#").format(myCarTotal.totalDistance), "km");

			if (response.rows != null) {
				myCarList.addAll(response.rows);
			}
			myCarListAdapter.notifyDataSetChanged();

			// A full page means more may follow: with PAGE_SIZE at, say, 10, ten rows move
			// currentPage from 1 to 2 and allow pull-up, while seven rows keep the page and leave
			// only pull-down.
			if (response.rows != null && response.rows.size() == IRequest.PAGE_SIZE) {
				currentPage++;
				myCarListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				myCarListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

		} else if (response != null) {
			ToastUtil.show(getActivity(), response.info);
		}
	}


	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		myCarListView.onRefreshComplete();
	}



	/**
	 * Builds a two-part label: str1 at 1.5x size in black, then str2 at 0.75x size in bold black,
	 * each styled over its own character range.
	 */
	private void setTextViewRichText(TextView textView, String str1, String str2) {

		SpannableStringBuilder builder = new SpannableStringBuilder();

		//添加第一段文字，放大，黑色
		builder.append(str1);
		int start = 0;
		int end = str1.length();
		builder.setSpan(new RelativeSizeSpan(1.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		//添加第二段文字，缩小，黑色加粗
		builder.append(str2);
		// The second range starts where the first ended: for "12" and "辆", str1 covers 0 to 2 and
		// str2 covers 2 to 3.
		start = end;
		end += str2.length();
		builder.setSpan(new RelativeSizeSpan(0.75f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		//展示
		textView.setText(builder);
	}

}
