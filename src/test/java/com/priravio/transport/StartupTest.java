/*
 * Drives the startup activity under Robolectric in two cases chosen through the first-load
 * preference: a later run that moves straight on to the home screen, and a first run that imports
 * the region table before its start button leads home. shown reads the home screen as a user sees
 * it, header title first and then each grid tile's label, so both tests check the same kind of
 * list.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.priravio.transport.activity.HomeActivity;
import com.priravio.transport.activity.StartupActivity;
import com.priravio.transport.db.DBAdapter;
import com.priravio.transport.utils.PreManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartupTest extends AppTest {

	/** The home screen's title and tile labels, as a user sees them. */
	public static List<String> shown(HomeActivity home) {
		List<String> shown = new ArrayList<>();
		shown.add(text(home, R.id.header_title_tv));
		GridView grid = (GridView) home.findViewById(R.id.gv_index);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_home_text);
			// Tiles with an empty label are left out, so the grid may hold more cells than the
			// labels compared.
			if (label.getText().length() > 0) shown.add(label.getText().toString());
		}
		return shown;
	}

	@Test
	public void laterRunGoesOnToGuestHome() {
		// The flag is set before setup() runs the activity's lifecycle, so the activity starts as
		// a later run.
		PreManager.instance(RuntimeEnvironment.getApplication()).setIsFristLoad(false);
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		settle(() -> shadowOf(startup).peekNextStartedActivity() != null);
		HomeActivity home = next(startup, HomeActivity.class);
		assertEquals(Arrays.asList("货运通", "信息大厅", "我的交易", "保险产品", "我的信息", "我的车辆", "我的消息", "我的货源",
				"我的发布", "我的订单", "运单查询", "关于我们"), shown(home));
	}

	@Test
	public void firstRunImportsCityTableAndStartButtonOpensHome() {
		PreManager.instance(RuntimeEnvironment.getApplication()).setIsFristLoad(true);
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		// The first-load flag turning false marks the import as finished; the province, city and
		// county queries below rely on it.
		waitUntil(() -> !PreManager.instance(startup).getIsFristLoad());
		DBAdapter db = DBAdapter.instance(startup);
		assertEquals(Arrays.asList("北京市", "广东省", "浙江省"), db.queryProviceStr());
		assertEquals(Arrays.asList("广州市", "深圳市"), db.queryCityStr("广东省"));
		assertEquals(Arrays.asList("福田区", "南山区", "宝安区"), db.queryCountyStr("深圳市"));
		startup.findViewById(R.id.loading_start_btn).performClick();
		// 12 is the title plus eleven tile labels, the same count as the full list in
		// laterRunGoesOnToGuestHome.
		assertEquals(12, shown(next(startup, HomeActivity.class)).size());
	}
}
