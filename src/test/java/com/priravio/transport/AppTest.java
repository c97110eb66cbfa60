package com.priravio.transport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priravio.transport.activity.HomeActivity;
import com.priravio.transport.activity.LoginActivity;
import com.priravio.transport.activity.StartupActivity;
import com.priravio.transport.model.UserSessionManager;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.view.SpinnerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared by the app's tests: the backend stand-in with fresh seed data, and the main looper run until a reply is in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Replaced before every test by a new start() call.
	 */
	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
	}

	/**
	 * Static, so it runs once after all tests of the class, not after each one.
	 */
	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** Runs the main looper until the condition holds, or fails after ten seconds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs whatever was posted to the main looper, such as replies, before
			// the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// Checked after the condition, so a condition that holds right at the deadline still
			// passes.
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				// Gives other threads time to post their results without a busy spin.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper with time passing (pull-to-refresh scrolls, dialogs, delays) until the condition holds. */
	protected static void settle(BooleanSupplier condition) {
		waitUntil(() -> {
			// The looper clock only moves when advanced. 50 ms per round lets scrolls, dialogs and
			// posted delays fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	/** Waits until the latest toast shows the text. */
	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The app's first run, which imports the city table the pickers read. */
	protected static void firstRun() {
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		// The flag is cleared once the import ends. The screen itself is dropped; callers only
		// need the imported table.
		waitUntil(() -> !PreManager.instance(startup).getIsFristLoad());
	}

	/** Logs in on LoginActivity as a user would (seed password) and returns the home screen it opens. */
	protected static HomeActivity login(String username) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_user, username);
		type(login, R.id.et_loing_pwd, "123456");
		login.findViewById(R.id.bt_login_dologin).performClick();
		// The home screen is started only after the login reply arrives.
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, HomeActivity.class);
	}

	/** Taps the home tile with the given label and returns the screen it opens. */
	protected static <T extends Activity> T tap(HomeActivity home, int label, Class<T> type) {
		GridView grid = (GridView) home.findViewById(R.id.gv_index);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Labels are read from views the adapter builds, so the match does not depend on which
			// tiles the grid has laid out.
			View tile = grid.getAdapter().getView(i, null, grid);
			// Matching by label resource keeps this working if tile order changes.
			if (((TextView) tile.findViewById(R.id.tv_home_text)).getText().equals(home.getString(label))) {
				grid.performItemClick(tile, i, i);
				return next(home, type);
			}
		}
		throw new AssertionError("no tile " + home.getString(label));
	}

	/** Starts, as the system would, the activity that the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		// Use peekNextStartedActivity to look without consuming.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		// The intent names its component by class name, so names are compared.
		if (!type.getName().equals(intent.getComponent().getClassName())) fail("started " + intent.getComponent());
		// Building from the intent hands its extras to the new screen, as a real start would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Ends the app's in-memory session, so its 60 s heartbeat timer fires into no later test. */
	@After
	public void endAppSession() {
		UserSessionManager.shareInstance().stopPersistentTimer();
		// Reset so the next test's login starts from logged out.
		UserSessionManager.shareInstance().setLogin(false);
	}

	/** The text the view with the given id shows. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text the view with the given id shows on the screen. */
	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Types the text into the field with the given id. */
	protected static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** Types the text into the field with the given id on the screen. */
	protected static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	/** The list inside a pull-to-refresh list. */
	protected static ListView list(View ptr) {
		return ((PullToRefreshListView) ptr).getRefreshableView();
	}

	/** The list inside a pull-to-refresh list, once it shows the given number of item rows. */
	protected static ListView rows(View ptr, int count) {
		ListView list = list(ptr);
		// The adapter count includes header and footer rows. With one header and one footer, 5
		// means 3 items. The wait is needed because rows arrive with the reply.
		waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
		return list;
	}

	/** The rows a pull-to-refresh list shows, without its header and footer. */
	protected static ListAdapter listRows(View list) {
		// The cast holds only while the list has headers or footers, which makes ListView wrap its
		// adapter.
		return ((HeaderViewListAdapter) list(list).getAdapter()).getWrappedAdapter();
	}

	/** The item row at the given index (after the list's headers). */
	protected static View row(ListView lv, int item) {
		// Offset by the header count: with one header, item 0 is adapter position 1.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + item, null, lv);
	}

	/** Taps the item row at the given index (after the list's headers). */
	protected static void tapRow(ListView lv, int item) {
		int at = lv.getHeaderViewsCount() + item;
		// The full-adapter position is passed as both position and id.
		lv.performItemClick(row(lv, item), at, at);
	}

	/** The text of the given view in each item row, as the user reads it. */
	protected static List<String> column(ListView lv, int id) {
		// The wrapped adapter holds only items, so no header offset is needed here.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) out.add(text(a.getView(i, null, lv), id));
		return out;
	}

	/** Opens a SpinnerView's drop-down, taps the item with the given text once it is there; returns what it then shows. */
	protected static String choose(View spinner, String item) {
		spinner.findViewById(R.id.spinnerid).performClick();
		// The drop-down is a popup window: the latest one the application opened.
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		// One-element array because the lambda cannot assign a local. -1 means not found yet.
		int[] at = { -1 };
		waitUntil(() -> {
			// Items may fill in after the popup opens, hence the wait. With duplicate texts, the
			// last match wins.
			for (int i = 0; i < items.getCount(); i++) if (item.equals(items.getItemAtPosition(i))) at[0] = i;
			return at[0] >= 0;
		});
		items.performItemClick(null, at[0], at[0]);
		return ((SpinnerView) spinner).getItemStr();
	}

	/** Taps the date field and confirms the picker it opens, first set to year, month (1-12), day if given. */
	protected static void pickDate(View field, int... day) {
		field.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// DatePickerDialog counts months from 0, so month 3 is passed as 2. With no arguments, the
		// picker keeps its initial date.
		if (day.length > 0) ((DatePickerDialog) dialog).updateDate(day[0], day[1] - 1, day[2]);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the date callback run before the caller reads the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the camera or gallery app the screen just started: leaves a small JPEG where asked; returns the request. */
	protected static Intent returnPhoto(Activity screen) throws Exception {
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		// Camera requests carry EXTRA_OUTPUT. Gallery picks have none and get the file back as
		// result data.
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = output != null ? new File(output.getPath()) : new File(screen.getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 64x48 bitmap at JPEG quality 90 gives a small file that still decodes.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// A camera result carries no data, since the file is already where asked.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
				output != null ? null : new Intent().setData(Uri.fromFile(photo)));
		return request.intent;
	}
}
