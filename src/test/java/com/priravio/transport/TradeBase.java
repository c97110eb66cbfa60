package com.priravio.transport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers shared by the trade, order and publish tests: reading and tapping pull-to-refresh list rows. */
public abstract class TradeBase extends AppTest {

	/** Runs the main looper with time passing (pull-to-refresh scrolls, dialogs) until the condition holds. */
	static void settle(BooleanSupplier condition) {
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The row at the given item index (the header is row 0). */
	static View row(ListView lv, int item) {
		return lv.getAdapter().getView(item + 1, null, lv);
	}

	/** The text of the given view in each item row, as the user reads it. */
	static List<String> column(ListView lv, int id) {
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) out.add(text(a.getView(i, null, lv), id));
		return out;
	}

	/** Taps the item row at the given index, as the list reports it (header included). */
	static void tapRow(ListView lv, int item) {
		lv.performItemClick(row(lv, item), item + 1, item + 1);
	}
}
