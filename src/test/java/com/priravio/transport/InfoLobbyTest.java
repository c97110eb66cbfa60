/*
 * Checks the info lobby's three pages: car sources, goods sources and special lines. Each page is
 * a fragment whose list loads from InfoApi on the test server. page and phone are static so
 * CargoTest can reuse them. page taps a tab and waits for a finished, non-empty load, and phone
 * taps a row's phone icon and returns the dial URI. Paging is tested by calling a fragment's
 * refresh listener directly.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priravio.transport.activity.InfoLobbyActivity;
import com.priravio.transport.activity.SpecialLineDetailActivity;
import com.priravio.transport.model.InfoListItem;
import com.priravio.transport.view.UnscrollableListView;

import org.junit.Test;

import backend.InfoApi;

public class InfoLobbyTest extends AppTest {

	/** The list of the lobby's page, once its first load is shown. */
	static PullToRefreshListView page(InfoLobbyActivity lobby, int tab, int page) {
		lobby.findViewById(tab).performClick();
		// The page index follows tab order: 0 cars, 1 goods, 2 special lines.
		PullToRefreshListView list = (PullToRefreshListView) lobby.fragments.get(page).getView().findViewById(R.id.lv_common_listview);
		// The list must have rows and no running refresh. A page whose server list is empty would
		// never satisfy this, so page suits only lists with data.
		waitUntil(() -> !listRows(list).isEmpty() && !list.isRefreshing());
		return list;
	}

	/** The dialer number the phone icon of the row starts. */
	static String phone(InfoLobbyActivity lobby, View row) {
		row.findViewById(R.id.iv_phone).performClick();
		// getNextStartedActivity takes the intent off the queue, so a second phone call reads a
		// fresh one.
		Intent call = shadowOf(lobby).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The data is a tel: URI holding the number to dial.
		return call.getData().toString();
	}

	@Test
	public void carSourcesPageTenAtATimeUntilAShortPageAndPhoneTheOwner() {
		InfoLobbyActivity lobby = tap(login("driver01"), R.string.info_lobby, InfoLobbyActivity.class);
		PullToRefreshListView list = page(lobby, R.id.tv_car_source_tab, 0);
		// Ten rows is a full page, so the BOTH mode keeps pull-up loading available.
		assertEquals(10, listRows(list).getCount());
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		View row = listRows(list).getView(0, null, list);
		assertEquals("京A00001 广东省广州市天河区 广东省深圳市南山区 平板车 返程车 5.2米 3.0吨 王五",
				String.join(" ", text(row, R.id.tv_car_plate), text(row, R.id.tv_from_address),
						text(row, R.id.tv_to_address), text(row, R.id.tv_car_type), text(row, R.id.tv_car_source_type),
						text(row, R.id.tv_car_length), text(row, R.id.tv_car_weight), text(row, R.id.tv_user_name)));
		assertEquals("tel:13800000003", phone(lobby, row));

		((PullToRefreshBase.OnRefreshListener2<ListView>) lobby.fragments.get(0)).onPullUpToRefresh(list);
		// The next page brings the remaining 2 cars, 10 + 2 = 12. Two is fewer than a full page,
		// so the list then allows pull-down only.
		waitUntil(() -> listRows(list).getCount() == 12);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
	}

	@Test
	public void goodsSourcesShowWeightOrVolumeAndPhoneTheShipper() {
		InfoLobbyActivity lobby = tap(login("driver01"), R.string.info_lobby, InfoLobbyActivity.class);
		PullToRefreshListView list = page(lobby, R.id.tv_goods_source_tab, 1);
		// Three goods is a short page, hence pull-down only from the start.
		assertEquals(3, listRows(list).getCount());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		View fruit = listRows(list).getView(0, null, list), furniture = listRows(list).getView(1, null, list);
		assertEquals("水果 8.0吨 浙江省杭州市西湖区 广东省广州市天河区", String.join(" ", text(fruit, R.id.tv_goods_name),
				text(fruit, R.id.tv_goods_weight), text(fruit, R.id.tv_from_address), text(fruit, R.id.tv_to_address)));
		// The same weight view shows 8.0 with one unit for the fruit and 30.0 with another for the
		// furniture.
		assertEquals("家具 30.0立方", text(furniture, R.id.tv_goods_name) + " " + text(furniture, R.id.tv_goods_weight));
		assertEquals("tel:13800000002", phone(lobby, furniture));
	}

	@Test
	public void tappingTheLastSpecialLineOpensThatLine() {
		InfoLobbyActivity lobby = tap(login("driver01"), R.string.info_lobby, InfoLobbyActivity.class);
		ListView list = page(lobby, R.id.tv_special_line_tab, 2).getRefreshableView();
		// Item clicks count header rows, so the third line sits at the header count plus 2.
		int last = list.getHeaderViewsCount() + 2;
		list.performItemClick(list.getChildAt(last), last, last);
		SpecialLineDetailActivity detail = next(lobby, SpecialLineDetailActivity.class);
		UnscrollableListView info = (UnscrollableListView) detail.findViewById(R.id.lv_line_info);
		assertEquals("李四专线", ((InfoListItem) info.getAdapter().getItem(0)).value);
		assertEquals("广东省深圳市南山区", ((InfoListItem) info.getAdapter().getItem(1)).value);
		UnscrollableListView from = (UnscrollableListView) detail.findViewById(R.id.lv_from_info);
		// Entry 3 of the origin block holds the contact number.
		assertEquals("13800000002", ((InfoListItem) from.getAdapter().getItem(3)).value);
	}

	@Test
	public void pullingDownAfterTheServerEmptiedTheListsShowsNoRows() {
		InfoLobbyActivity lobby = tap(login("driver01"), R.string.info_lobby, InfoLobbyActivity.class);
		PullToRefreshListView cars = page(lobby, R.id.tv_car_source_tab, 0), goods = page(lobby, R.id.tv_goods_source_tab, 1);
		// The lists are emptied only after page has seen their first load, since page would not
		// return for an empty list.
		server.area(InfoApi.class).carSources.clear();
		server.area(InfoApi.class).cargos.clear();
		// Pass 0 refreshes the cars page and pass 1 the goods page, each through its own
		// fragment's listener.
		for (int i = 0; i < 2; i++) {
			PullToRefreshListView ptr = i == 0 ? cars : goods;
			((PullToRefreshBase.OnRefreshListener2<ListView>) lobby.fragments.get(i)).onPullDownToRefresh(ptr);
			ListView lv = ptr.getRefreshableView();
			// The count equals headers plus footers only when no data rows are left.
			waitUntil(() -> lv.getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		}
	}
}
