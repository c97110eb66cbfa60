/*
 * Checks the message list as a logged-in driver: two messages load with the newest first and only
 * that one marked new, tapping it opens a detail screen with the full text and time, and an empty
 * server reply ends in the network-failure toast.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.priravio.transport.activity.MyMessageActivity;
import com.priravio.transport.activity.MyMessageDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends UserAreaTest {

	@Test
	public void listsMyMessagesNewestFirstAndOpensOne() {
		MyMessageActivity list = tap(login("driver01"), R.string.home_my_offer, MyMessageActivity.class);
		ListView lv = list(list.findViewById(R.id.lv_common_listview));
		// Waits until the list holds exactly two message rows besides its header and footer views;
		// with one header and one footer, the count must reach 4.
		settle(() -> lv.getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount() + 2);
		View row = row(lv, 0);
		assertEquals("您有一笔运费3000.0元待结算，运单号YD201605010001", text(row, R.id.tv_mymessage_title));
		assertEquals("2016-05-01", text(row, R.id.tv_mymessage_time));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_mymessage_new).getVisibility());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.iv_mymessage_new).getVisibility());

		// Position and id 1 are passed for the first message row, not 0.
		lv.performItemClick(row, 1, 1);
		MyMessageDetailActivity detail = next(list, MyMessageDetailActivity.class);
		assertEquals("您有一笔运费3000.0元待结算，运单号YD201605010001", text(detail, R.id.tv_messagedetail_content));
		assertEquals("2016-05-01 09:00:00", text(detail, R.id.tv_messagedetail_time));
	}

	@Test
	public void anEmptyReplyShowsTheNetworkFailure() {
		// The message-list request now gets a zero-byte body, so the screen receives no message
		// data.
		server.route("/userMessage/getUserMessageList.shtml", c -> new byte[0]);
		MyMessageActivity list = tap(login("driver01"), R.string.home_my_offer, MyMessageActivity.class);
		settle(() -> list.getString(R.string.net_fail).equals(ShadowToast.getTextOfLatestToast()));
	}
}
