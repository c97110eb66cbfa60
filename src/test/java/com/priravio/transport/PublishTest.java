/*
 * Covers the my-publish screen as driver01. The first page lists the user's cars and searches
 * them, and a row opens the release form, which publishes a car source into the info area. The
 * second page lists the user's published car sources and opens the last one read-only.
 * searchThenPullDown checks on both pages that a pull-down refresh keeps the search keyword.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.priravio.transport.activity.MyPublishActivity;
import com.priravio.transport.activity.ReleaseOptionsActivity;
import com.priravio.transport.data.CarSourceListItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.InfoApi;

public class PublishTest extends AppTest {

	@Test
	public void searchMyCarAndPublishItAsACarSource() {
		firstRun();
		MyPublishActivity publish = tap(login("driver01"), R.string.home_my_carsource, MyPublishActivity.class);
		View page = publish.fragments.get(0).getView();
		ListView lv = list(page.findViewById(R.id.lv_mypublish));
		// The first page shows two rows before the search; the 京B keyword narrows it to one plate.
		settle(() -> column(lv, R.id.iv_mypublish_slience).size() == 2);
		type(page, R.id.mypublish_search_input, "京B");
		page.findViewById(R.id.tv_mypublish_searchbtn).performClick();
		settle(() -> column(lv, R.id.iv_mypublish_slience).equals(Arrays.asList("京B67890")));
		tapRow(lv, 0);
		ReleaseOptionsActivity form = next(publish, ReleaseOptionsActivity.class);
		View root = form.getWindow().getDecorView();
		assertEquals("京B67890", text(root, R.id.header_title_tv));
		choose(form.findViewById(R.id.et_carinfo_carsourcetype), "返程车");
		choose(form.findViewById(R.id.tv_release_sourceprovince), "北京市");
		choose(form.findViewById(R.id.tv_release_destinationprovince), "广东省");
		pickDate(root.findViewById(R.id.et_carinfo_publihtime));
		pickDate(root.findViewById(R.id.et_carinfo_endtime));
		type(form, R.id.ed_releaseoptin_remark, "可拼车");
		form.findViewById(R.id.tv_releaseoption_commit).performClick();
		settle(form::isFinishing);
		CarSourceListItem cs = server.area(InfoApi.class).carSources.get(0);
		// Only provinces are chosen on the form, yet the stored cities are 北京市 and 广州市, so a city
		// comes with each province. carType comes from car c2, and carSrcType is compared as a
		// string.
		assertEquals(Arrays.asList("c2", "京B67890", "平板车", "2", "北京市北京市", "广东省广州市", "可拼车"),
				Arrays.asList(cs.carId, cs.carPlate, cs.carType, "" + cs.carSrcType, cs.carFProvince + cs.carFCity,
						cs.carTProvince + cs.carTCity, cs.carComment));
	}

	@Test
	public void myCarSourcesAndTheLastOneReadOnly() {
		List<String> mine = new ArrayList<>();
		// The expected plates come from the info area itself: each car source whose userId is u1,
		// in stored order.
		for (CarSourceListItem cs : server.area(InfoApi.class).carSources) if ("u1".equals(cs.userId)) mine.add(cs.carPlate);
		MyPublishActivity publish = tap(login("driver01"), R.string.home_my_carsource, MyPublishActivity.class);
		// tv_trade_acountbtn switches to the second page, fragments index 1.
		publish.findViewById(R.id.tv_trade_acountbtn).performClick();
		ListView lv = list(publish.fragments.get(1).getView().findViewById(R.id.lv_mypublish));
		settle(() -> column(lv, R.id.iv_mypublish_slience).size() == mine.size());
		assertEquals(mine, column(lv, R.id.iv_mypublish_slience));
		assertEquals("过期", column(lv, R.id.carsource_status).get(0));
		// The last row opens the same form as publishing, but with the commit button hidden and
		// the contact filled in.
		tapRow(lv, mine.size() - 1);
		View view = next(publish, ReleaseOptionsActivity.class).getWindow().getDecorView();
		assertEquals(mine.get(mine.size() - 1), text(view, R.id.header_title_tv));
		assertEquals(View.GONE, view.findViewById(R.id.tv_releaseoption_commit).getVisibility());
		assertEquals("13800000001", text(view, R.id.et_carinfo_contactway));
	}

	/** Searches the page (of n rows) for the keyword, pulls it down once the search shows; returns the plates then shown. */
	private static List<String> searchThenPullDown(Fragment page, int n, String keyword) {
		PullToRefreshListView ptr = page.getView().findViewById(R.id.lv_mypublish);
		ListView lv = list(ptr);
		settle(() -> column(lv, R.id.iv_mypublish_slience).size() == n);
		type(page.getView(), R.id.mypublish_search_input, keyword);
		page.getView().findViewById(R.id.tv_mypublish_searchbtn).performClick();
		// Fewer than n rows shows that the search has been applied.
		settle(() -> column(lv, R.id.iv_mypublish_slience).size() < n);
		// setRefreshing puts the list into its refreshing state, and then the page's own pull-down
		// callback is called directly. The cast throws ClassCastException if the page is no
		// OnRefreshListener2.
		ptr.setRefreshing();
		((PullToRefreshBase.OnRefreshListener2<ListView>) page).onPullDownToRefresh(ptr);
		settle(() -> !ptr.isRefreshing());
		return column(lv, R.id.iv_mypublish_slience);
	}

	@Test
	public void pullingDownAfterASearchKeepsTheSearch() {
		MyPublishActivity publish = tap(login("driver01"), R.string.home_my_carsource, MyPublishActivity.class);
		assertEquals(Arrays.asList("京B67890"), searchThenPullDown(publish.fragments.get(0), 2, "京B"));
		publish.findViewById(R.id.tv_trade_acountbtn).performClick();
		// On the second page, six sources narrow to the two plates starting with 京A0001; the
		// pull-down must return those same two, not all six.
		assertEquals(Arrays.asList("京A00010", "京A00012"), searchThenPullDown(publish.fragments.get(1), 6, "京A0001"));
	}
}
