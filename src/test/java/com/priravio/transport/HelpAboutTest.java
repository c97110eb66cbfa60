/*
 * Checks the static help and about pages. Every TextView's text under the content view is
 * collected in depth-first view order, then the whole list is compared, title bar entries first.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priravio.transport.activity.AboutActivity;
import com.priravio.transport.activity.HelpActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpAboutTest extends UserAreaTest {

	/** The texts a static page shows, title first. */
	private static List<String> shown(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.findViewById(android.R.id.content), out);
		// List.remove(Object) drops only the first empty string, so any later empty text stays in
		// the list.
		out.remove(""); // the title bar's empty option label
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Buttons are TextViews, so their labels are collected too. A view's own text comes before
		// its children's.
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		// The instanceof test sits in the loop condition, so a leaf view ends the loop before any
		// cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	@Test
	public void helpPageFromTheProfileHubShowsHowToGetHelp() {
		HelpActivity help = next(hub("driver01", R.id.tv_myinfo_helpbtn), HelpActivity.class);
		// The first two entries are the title bar's back label and the page title.
		assertEquals(Arrays.asList("返回", "帮助", "客服电话", "400-800-6688（工作日 9:00-18:00）", "客服QQ", "800066880", "帮助中心",
				"http://www.freight-app.example/help"), shown(help));
	}

	@Test
	public void aboutPageFromTheHomeTileShowsTheCompany() {
		AboutActivity about = tap(login("shipper01"), R.string.aboutus, AboutActivity.class);
		assertEquals(Arrays.asList("返回", "关于我们", "货运通物流信息服务平台", "联系电话", "400-800-6688", "电子邮箱",
				"service@freight-app.example", "官方网站", "http://www.freight-app.example"), shown(about));
	}
}
