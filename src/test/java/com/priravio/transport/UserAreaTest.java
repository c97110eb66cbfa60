package com.priravio.transport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.priravio.transport.activity.MyInfomationActivity;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the member-area tests (messages, personal info, account, documents, help, waybill). */
public abstract class UserAreaTest extends AppTest {

	/** Logs in, opens the profile hub and taps one of its entries; the entry's screen is the hub's next activity. */
	protected static MyInfomationActivity hub(String user, int entry) {
		MyInfomationActivity hub = tap(login(user), R.string.home_my_info, MyInfomationActivity.class);
		hub.findViewById(entry).performClick();
		return hub;
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Like waitUntil, but lets the looper's clock run on, for animations such as a pull-to-refresh list's first load. */
	protected static void waitRunning(BooleanSupplier condition) {
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
