/*
 * Tests the subscription list reached from the profile hub against the subscriptions kept by the
 * backend's InfoApi area. mySubscriptions logs a user in and goes home, then my info, then my
 * subscriptions; routes turns the loaded rows into "from>to" strings, so assertions compare text
 * as shown. One test pads the stored list to ten rows for u1 and deletes the first. The other adds
 * a subscription through the add screen, then checks the stored record and the refreshed list.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priravio.transport.activity.MyInfomationActivity;
import com.priravio.transport.activity.MySubscribeActivity;
import com.priravio.transport.activity.MySubscribeAddActivity;
import com.priravio.transport.data.MySubscribeListItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.InfoApi;

public class SubscribeTest extends AppTest {

	static MySubscribeActivity mySubscriptions(String user) {
		MyInfomationActivity info = tap(login(user), R.string.home_my_info, MyInfomationActivity.class);
		info.findViewById(R.id.tv_myinfo_mysubscribe).performClick();
		return next(info, MySubscribeActivity.class);
	}

	/** Each row as "from > to", once the list has loaded. */
	static List<String> routes(MySubscribeActivity subs) {
		PullToRefreshListView list = (PullToRefreshListView) subs.findViewById(R.id.lv_common_listview);
		// Rows are read only once refreshing has stopped, so the adapter holds the loaded page.
		waitUntil(() -> !list.isRefreshing());
		List<String> routes = new ArrayList<>();
		for (int i = 0; i < listRows(list).getCount(); i++) {
			View row = listRows(list).getView(i, null, list);
			routes.add(text(row, R.id.tv_mysubscribe_from) + ">" + text(row, R.id.tv_mysubscribe_to));
		}
		return routes;
	}

	@Test
	public void listShowsMySubscriptionsAndDeleteFromAFullPageRemovesOne() {
		List<MySubscribeListItem> stored = server.area(InfoApi.class).subscriptions;
		// Nine subscriptions for u1 plus its seeded one give the ten rows asserted below; tCity
		// holds the index, so no two added rows are alike.
		for (int i = 0; i < 9; i++) {
			MySubscribeListItem older = new MySubscribeListItem();
			older.scribeId = "older" + i;
			older.userId = "u1";
			older.fProv = older.tProv = "浙江省";
			older.tCity = "" + i;
			stored.add(older);
		}
		MySubscribeActivity subs = mySubscriptions("driver01");
		List<String> shown = routes(subs);
		assertEquals(10, shown.size());
		assertEquals("北京市北京市朝阳区>广东省深圳市南山区", shown.get(0));
		PullToRefreshListView list = (PullToRefreshListView) subs.findViewById(R.id.lv_common_listview);
		listRows(list).getView(0, null, list).findViewById(R.id.tv_subscribe_shanchu).performClick();
		// The store must drop to ten entries, then the list must show old rows 1 to 9 in order,
		// which proves the first row was the one removed.
		waitUntil(() -> stored.size() == 10);
		waitUntil(() -> routes(subs).equals(shown.subList(1, 10)));
	}

	@Test
	public void addedSubscriptionShowsInTheList() {
		firstRun();
		MySubscribeActivity subs = mySubscriptions("driver01");
		// routes is called here only to let the list finish loading before the header option opens
		// the add screen.
		routes(subs);
		subs.findViewById(R.id.header_option_tv).performClick();
		MySubscribeAddActivity add = next(subs, MySubscribeAddActivity.class);
		choose(add.findViewById(R.id.tv_subscribe_from_province), "广东省");
		choose(add.findViewById(R.id.tv_subscribe_from_city), "深圳市");
		choose(add.findViewById(R.id.tv_subscribe_to_province), "浙江省");
		// The padded tag is expected back trimmed in the stored record checked below.
		type(add, R.id.et_subscribe_goods_tag, " 茶叶 ");
		add.findViewById(R.id.bt_subscribe_add).performClick();
		waitUntil(add::isFinishing);
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
		MySubscribeListItem stored = server.area(InfoApi.class).subscriptions.get(0);
		assertEquals("u1 茶叶", stored.userId + " " + stored.goodName);
		// Two rows: the seeded route and the new one, shown first. The county and the destination
		// city were not picked, so the expected row has 福田区, the first county StartupTest lists
		// for 深圳市, and 杭州市上城区.
		waitUntil(() -> routes(subs).size() == 2);
		assertEquals("广东省深圳市福田区>浙江省杭州市上城区", routes(subs).get(0));
	}
}
