package com.priravio.transport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priravio.transport.activity.HomeActivity;
import com.priravio.transport.activity.LoginActivity;
import com.priravio.transport.model.UserSessionManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared by the app's tests: the backend stand-in with fresh seed data, and the main looper run until a reply is in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** Runs the main looper until the condition holds, or fails after ten seconds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs in on LoginActivity as a user would (seed password) and returns the home screen it opens. */
	protected static HomeActivity login(String username) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_user)).setText(username);
		((EditText) login.findViewById(R.id.et_loing_pwd)).setText("123456");
		login.findViewById(R.id.bt_login_dologin).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, HomeActivity.class);
	}

	/** Taps the home tile with the given label and returns the screen it opens. */
	protected static <T extends Activity> T tap(HomeActivity home, int label, Class<T> type) {
		GridView grid = (GridView) home.findViewById(R.id.gv_index);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			if (((TextView) tile.findViewById(R.id.tv_home_text)).getText().equals(home.getString(label))) {
				grid.performItemClick(tile, i, i);
				return next(home, type);
			}
		}
		throw new AssertionError("no tile " + home.getString(label));
	}

	/** Starts, as the system would, the activity that the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!type.getName().equals(intent.getComponent().getClassName())) fail("started " + intent.getComponent());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Ends the app's in-memory session, so its 60 s heartbeat timer fires into no later test. */
	@After
	public void endAppSession() {
		UserSessionManager.shareInstance().stopPersistentTimer();
		UserSessionManager.shareInstance().setLogin(false);
	}

	/** The rows a pull-to-refresh list shows, without its header and footer. */
	protected static ListAdapter listRows(View list) {
		return ((HeaderViewListAdapter) ((PullToRefreshListView) list).getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** Opens a SpinnerView's drop-down and taps the item with the given text, once it is there. */
	protected static void choose(View spinner, String item) {
		spinner.findViewById(R.id.spinnerid).performClick();
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		int[] at = { -1 };
		waitUntil(() -> {
			for (int i = 0; i < items.getCount(); i++) if (item.equals(items.getItemAtPosition(i))) at[0] = i;
			return at[0] >= 0;
		});
		items.performItemClick(null, at[0], at[0]);
	}
}
