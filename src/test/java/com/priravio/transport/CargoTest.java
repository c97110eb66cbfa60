/*
 * Exercises a shipper's cargo screens. The first fragment of the my-cargos screen lists the user's
 * own offers, and its second fragment is the publish form. A published offer is checked in the
 * InfoApi store, in the own list after a pull-down and on the info lobby's goods page. names is
 * the shared read step: it waits for any refresh to end, then returns the name column.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priravio.transport.activity.HomeActivity;
import com.priravio.transport.activity.InfoLobbyActivity;
import com.priravio.transport.activity.MyCargosActivity;
import com.priravio.transport.data.CargoInfoListItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.InfoApi;

public class CargoTest extends AppTest {

	static List<String> names(MyCargosActivity cargos) {
		PullToRefreshListView list = (PullToRefreshListView) cargos.fragments.get(0).getView()
				.findViewById(R.id.lv_cargo_info_listview);
		// Reading during a refresh could return a half-loaded list.
		waitUntil(() -> !list.isRefreshing());
		return column(list(list), R.id.cg_cargo_name);
	}

	@Test
	public void myCargoListShowsMyOwnOffers() {
		MyCargosActivity cargos = tap(login("shipper01"), R.string.home_my_cargos, MyCargosActivity.class);
		assertEquals(Arrays.asList("家具", "钢材"), names(cargos));
		PullToRefreshListView list = (PullToRefreshListView) cargos.findViewById(R.id.lv_cargo_info_listview);
		// getView builds row 0 straight from the adapter, so the check does not depend on which
		// rows are laid out.
		View row = listRows(list).getView(0, null, list);
		assertEquals("北京市北京市朝阳区 浙江省杭州市西湖区 李四", text(row, R.id.tv_from_address) + " "
				+ text(row, R.id.tv_to_address) + " " + text(row, R.id.cg_user_name));
		// Two offers make a short page. As with the lobby's short pages, only pull-down stays
		// enabled.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
	}

	@Test
	public void publishedOfferShowsInMyCargosAndGoodsSources() {
		firstRun();
		HomeActivity home = login("shipper01");
		MyCargosActivity cargos = tap(home, R.string.home_my_cargos, MyCargosActivity.class);
		// The publish button switches to the form in fragment 1.
		cargos.findViewById(R.id.cargo_publish).performClick();
		View form = cargos.fragments.get(1).getView();
		type(form, R.id.cargo_name, "茶叶");
		type(form, R.id.cargo_weight, "5");
		type(form, R.id.cargo_volume, "2");
		choose(form.findViewById(R.id.cargo_expect_transfer_type), "整车");
		choose(form.findViewById(R.id.cargo_expect_car_type), "冷藏车");
		type(form, R.id.cargo_car_length, "9.6");
		type(form, R.id.cargo_transfer_price, "3000");
		pickDate(form.findViewById(R.id.cargo_date));
		pickDate(form.findViewById(R.id.cargo_end_date));
		// The from county and the destination city and county are never set by the test. The
		// stored values checked below fix what the form fills in on its own.
		choose(form.findViewById(R.id.cargo_from_province), "广东省");
		choose(form.findViewById(R.id.cargo_to_province), "浙江省");
		choose(form.findViewById(R.id.cargo_from_city), "深圳市");
		type(form, R.id.cargo_contactor, "李四");
		type(form, R.id.cargo_contact_phone, "13800000002");
		type(form, R.id.cargo_receiver, "赵六");
		type(form, R.id.cargo_receive_phone, "13900000009");
		type(form, R.id.cargo_receive_address, "杭州市上城区1号");
		form.findViewById(R.id.tv_cargo_savebtn).performClick();
		waitForToast("货源发布成功");

		// The new offer sits at index 0 of the store, ahead of the seeded ones.
		CargoInfoListItem stored = server.area(InfoApi.class).cargos.get(0);
		assertEquals("茶叶 广东省深圳市福田区 浙江省杭州市上城区 冷藏车 u2", String.join(" ", stored.cgName,
				stored.cgFprovince + stored.cgFcity + stored.cgFcounty, stored.cgTprovince + stored.cgTcity
						+ stored.cgTcounty, stored.cgCarType, stored.cgUserId));
		// The date is stored as year-month-day hours:minutes:seconds, whatever day the picker set.
		assertTrue(stored.cgDate.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		cargos.findViewById(R.id.cargos_list).performClick();
		((PullToRefreshBase.OnRefreshListener2<ListView>) cargos.fragments.get(0)).onPullDownToRefresh(null);
		// The pull-down handler is called directly with a null view. The wait ends once the third
		// offer appears.
		waitUntil(() -> names(cargos).size() == 3);
		// Newest first: the published offer leads the two seeded ones.
		assertEquals(Arrays.asList("茶叶", "家具", "钢材"), names(cargos));
		// Reuses the lobby helper, which waits for the goods page's first non-empty load.
		PullToRefreshListView goods = InfoLobbyTest.page(tap(home, R.string.info_lobby, InfoLobbyActivity.class),
				R.id.tv_goods_source_tab, 1);
		assertEquals("茶叶", text(listRows(goods).getView(0, null, goods), R.id.tv_goods_name));
	}

	@Test
	public void publishWithoutNameIsRefusedAndChoicesAreNotRepeatedOnResume() {
		MyCargosActivity cargos = tap(login("shipper01"), R.string.home_my_cargos, MyCargosActivity.class);
		// Pausing and resuming before opening the form is the case under test: the choice lists
		// must not gain repeated entries on resume.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(cargos);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(cargos);
		cargos.findViewById(R.id.cargo_publish).performClick();
		View form = cargos.fragments.get(1).getView();
		form.findViewById(R.id.tv_cargo_savebtn).performClick();
		assertEquals("请输入货物名称！", ShadowToast.getTextOfLatestToast());
		// The refused form sent nothing, so the store still holds its three offers.
		assertEquals(3, server.area(InfoApi.class).cargos.size());
		choose(form.findViewById(R.id.cargo_type), "危化品");
		ListView items = (ListView) org.robolectric.Shadows.shadowOf(cargos.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		// Two entries in the popup means resuming did not add the choices a second time.
		assertEquals(2, items.getCount());
	}

	@Test
	public void anEmptyReplyOnlyEndsTheRefresh() {
		// The list request gets an empty body. The screen must just end its refresh and show no
		// rows.
		server.route("/cargoInfo/CargoInfoList.shtml", c -> new byte[0]);
		assertEquals(Arrays.asList(), names(tap(login("shipper01"), R.string.home_my_cargos, MyCargosActivity.class)));
	}
}
