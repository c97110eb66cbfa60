/*
 * Tests driver01's trades screen against the backend's trade data: the first fragment's order list
 * and one trade's detail, then the statistics fragment for a date range. The statistics test also
 * checks that a range starting after its end is refused with the trade_compare_time message.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.priravio.transport.activity.MyTradeActivity;
import com.priravio.transport.activity.MyTradeDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class TradeTest extends AppTest {

	@Test
	public void carrierSeesTradesAndATradesDetail() {
		MyTradeActivity trades = tap(login("driver01"), R.string.home_my_trade, MyTradeActivity.class);
		ListView lv = list(trades.fragments.get(0).getView().findViewById(R.id.lv_common_listview));
		// Two orders are expected once loaded, 钢材 then 水泥.
		settle(() -> column(lv, R.id.tv_order_name).size() == 2);
		assertEquals(Arrays.asList("钢材", "水泥"), column(lv, R.id.tv_order_name));
		assertEquals(Arrays.asList("未到账", "已到账"), column(lv, R.id.tv_order_status));
		// Row 1 is the 水泥 trade, marked 已到账; its detail must show the same status and its 2000.0
		// amount.
		row(lv, 1).findViewById(R.id.tv_order_makedone).performClick();
		View detail = next(trades, MyTradeDetailActivity.class).getWindow().getDecorView();
		assertEquals("2000.0元", text(detail, R.id.tv_transaction_settlementamount));
		assertEquals("已到账", text(detail, R.id.tv_transaction_paymentstatus));
		assertEquals("2016-04-22 09:00:00", text(detail, R.id.tv_transaction_settlementtime));
	}

	@Test
	public void statisticsForARangeAndARangeEndingBeforeItStartsIsRefused() {
		MyTradeActivity trades = tap(login("driver01"), R.string.home_my_trade, MyTradeActivity.class);
		trades.findViewById(R.id.tv_trade_acountbtn).performClick();
		View page = trades.fragments.get(1).getView();
		pickDate(page.findViewById(R.id.tv_mytrade_fromtime), 2016, 4, 1);
		pickDate(page.findViewById(R.id.tv_mytrade_totime), 2016, 5, 31);
		page.findViewById(R.id.tv_mytrade_searchbtn).performClick();
		settle(() -> text(page, R.id.tv_tradestatistics_tradecount).length() > 0);
		assertEquals("交易数 2 笔", text(page, R.id.tv_tradestatistics_tradecount));
		// Totals use thousands separators: 5000 shows as "5,000 元". The 2,000 received matches the
		// one 已到账 trade's 2000.0 from the detail test, while the total covers both trades.
		assertEquals("5,000 元", text(page, R.id.tv_tradestatistics_totalreceive));
		assertEquals("2,000 元", text(page, R.id.tv_tradestatistics_realreceive));
		assertEquals(View.GONE, page.findViewById(R.id.tradestatistics_pay_section).getVisibility());

		// Only the start moves, to June 1, after the kept end of May 31, so the search is refused
		// with a toast.
		pickDate(page.findViewById(R.id.tv_mytrade_fromtime), 2016, 6, 1);
		page.findViewById(R.id.tv_mytrade_searchbtn).performClick();
		assertEquals(trades.getString(R.string.trade_compare_time), ShadowToast.getTextOfLatestToast());
	}
}
