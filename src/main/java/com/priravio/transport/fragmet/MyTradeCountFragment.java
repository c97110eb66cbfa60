/*
 * Lets the user pick a date range and an optional plate, then shows the trade count and payment
 * totals returned for them. memberType, read from the userFlag argument, decides which of the pay
 * and receive sections are visible. onClick checks the dates before posting a TradeCountListReq
 * with the session, and onSuccess writes the first returned TradeStatistics row into the text
 * views. initData does nothing, so nothing is requested until the search button is pressed.
 */
package com.priravio.transport.fragmet;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.TradeCountEntity;
import com.priravio.transport.data.TradeStatistics;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.TradeCountListReq;
import com.priravio.transport.utils.CommonUtil;
import com.priravio.transport.utils.ToastUtil;

public class MyTradeCountFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvFromTime;// 开始时间
	private TextView tvToTime;// 结束时间
	private TextView tvCarPlate;// 车牌号
	private TextView tvResultNote;

	private ListView lvSearchResult;

	private TextView tvTradeCount;
	private LinearLayout paySection;
	private LinearLayout receiveSection;

	private TextView tvTotalPay;// 货主应付
	private TextView tvRealPay;// 货主实付

	private TextView tvTotalReceive;// 车主应收
	private TextView tvRealReceive;// 车主实收

	private int memberType;

	private TradeStatistics tradeStatistics;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_trade_count_activity, container, false);
		// Bundle.getInt reads a missing userFlag as 0, which falls into the branch that shows both
		// sections.
		memberType = getArguments().getInt("userFlag");

		tvFromTime = (TextView) view.findViewById(R.id.tv_mytrade_fromtime);
		tvToTime = (TextView) view.findViewById(R.id.tv_mytrade_totime);
		tvCarPlate = (TextView) view.findViewById(R.id.et_mytrade_carplate);
		view.findViewById(R.id.tv_mytrade_searchbtn).setOnClickListener(this);
		tvFromTime.setOnClickListener(this);
		tvToTime.setOnClickListener(this);

		tvResultNote = (TextView) view.findViewById(R.id.tv_mytrade_rusultnote);
		// The no-result note stays hidden until a search returns no rows.
		tvResultNote.setVisibility(View.GONE);
		tvTradeCount = (TextView) view.findViewById(R.id.tv_tradestatistics_tradecount);
		paySection = (LinearLayout) view.findViewById(R.id.tradestatistics_pay_section);
		tvTotalPay = (TextView) view.findViewById(R.id.tv_tradestatistics_totalpay);
		tvRealPay = (TextView) view.findViewById(R.id.tv_tradestatistics_realpay);

		receiveSection = (LinearLayout) view.findViewById(R.id.tradestatistics_receive_section);
		tvTotalReceive = (TextView) view.findViewById(R.id.tv_tradestatistics_totalreceive);
		tvRealReceive = (TextView) view.findViewById(R.id.tv_tradestatistics_realreceive);

		if (memberType == 2) {// 司机
			paySection.setVisibility(View.GONE);
			receiveSection.setVisibility(View.VISIBLE);
		} else if (memberType == 3) {// 货主
			paySection.setVisibility(View.VISIBLE);
			receiveSection.setVisibility(View.GONE);
		} else {
			paySection.setVisibility(View.VISIBLE);
			receiveSection.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mytrade_fromtime:
			// The tapped TextView is handed to CommonUtil, and the search later reads the date
			// text from this same view.
			Dialog datePickerDialog_time = CommonUtil.onDatePickerDialog(
					getActivity(), (TextView) v);
			datePickerDialog_time.show();
			break;
		case R.id.tv_mytrade_totime:
			Dialog datePickerDialog_time2 = CommonUtil.onDatePickerDialog(
					getActivity(), (TextView) v);
			datePickerDialog_time2.show();
			break;
		case R.id.tv_mytrade_searchbtn:

			String timeFrom = tvFromTime.getText().toString().trim();
			String timeTo = tvToTime.getText().toString().trim();
			// The plate may be empty; it is sent trimmed, as typed.
			String carPlate = tvCarPlate.getText().toString().trim();

			// Each break leaves the switch early, so no request is sent after a failed check.
			if (TextUtils.isEmpty(timeFrom)) {
				ToastUtil.show(getActivity(), R.string.trade_no_starttime);
				break;
			}
			if (TextUtils.isEmpty(timeTo)) {
				ToastUtil.show(getActivity(), R.string.trade_no_endtime);
				break;
			}

			int result = CommonUtil.compare_date(timeFrom, timeTo);

			// Only a result of -1 from compare_date lets the search go on; any other value shows
			// the time-order message.
			if (result != -1) {
				ToastUtil.show(getActivity(), R.string.trade_compare_time);
				break;
			}

			TradeCountEntity entity = new TradeCountEntity();
			entity.begin = timeFrom;
			entity.end = timeTo;
			entity.plate = carPlate;

			TradeCountListReq req = new TradeCountListReq(getActivity(), entity);
			req.setRequestId(IRequest.TRADE_COUNT_LIST_REQUEST);
			// The reply reaches onSuccess under TRADE_COUNT_LIST_REQUEST.
			mHttp.postEntityWithSeesion(req, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// An unsuccessful reply or another request id leaves the views as they were.
		if (response != null && response.success
				&& requestId == IRequest.TRADE_COUNT_LIST_REQUEST) {
			if (response.rows != null && response.rows.size() > 0) {
				// Only the first row is used; an empty reply clears the earlier totals and shows the
				// no-result note instead.
				tvResultNote.setVisibility(View.GONE);
				tradeStatistics = (TradeStatistics) response.rows.get(0);

				tvTradeCount.setText("交易数 " + tradeStatistics.tradeCount + " 笔");
				// Both the pay and receive totals are filled whatever memberType is; only section
				// visibility decides what the user sees.
				tvTotalPay.setText(tradeStatistics.cgAmount + " 元");
				tvRealPay.setText(tradeStatistics.cgPaidAmount + " 元");

				tvTotalReceive.setText(tradeStatistics.carAmount + " 元");
				tvRealReceive.setText(tradeStatistics.carPaidAmount + " 元");
			} else {
				tvResultNote.setVisibility(View.VISIBLE);
				tvTradeCount.setText("");
				tvTotalPay.setText("");
				tvRealPay.setText("");
				tvTotalReceive.setText("");
				tvRealReceive.setText("");
			}
		}
	}

}
