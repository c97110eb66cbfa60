package com.priravio.transport;

import com.priravio.transport.activity.MyInfomationActivity;

/** Shared by the member-area tests (messages, personal info, account, documents, help, waybill). */
public abstract class UserAreaTest extends AppTest {

	/** Logs in, opens the profile hub and taps one of its entries; the entry's screen is the hub's next activity. */
	protected static MyInfomationActivity hub(String user, int entry) {
		// Returns the hub, not the entry's screen; callers reach that screen with next(hub, ...).
		MyInfomationActivity hub = tap(login(user), R.string.home_my_info, MyInfomationActivity.class);
		hub.findViewById(entry).performClick();
		return hub;
	}
}
