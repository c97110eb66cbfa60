package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priravio.transport.activity.HomeActivity;
import com.priravio.transport.activity.ImageDetailActivity;
import com.priravio.transport.activity.InstallAddActivity;
import com.priravio.transport.activity.InstallCheckActivity;
import com.priravio.transport.activity.InstallCheckDetailActivity;
import com.priravio.transport.activity.InstallEditActivity;
import com.priravio.transport.activity.InstallListActivity;
import com.priravio.transport.activity.InstallLocationActivity;
import com.priravio.transport.data.InstallInfoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.InstallApi;

public class InstallTest extends AppTest {

	/** The text of the given view in each row of a list, as the user reads it. */
	public static List<String> column(ListView lv, int id) {
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) out.add(text(a.getView(i, null, lv), id));
		return out;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Runs the main looper, with time passing for layout frames, until the condition holds. */
	static void settle(BooleanSupplier condition) {
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private InstallListActivity openList() {
		HomeActivity home = login("company01");
		InstallListActivity.invoke(home);
		InstallListActivity list = next(home, InstallListActivity.class);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_install_list)).getRefreshableView();
		waitUntil(() -> column(lv, R.id.tv_equipment_id).size() == 4);
		return list;
	}

	/** Picks a photo from the camera (R.id.photo) or the gallery (R.id.file); the test plays the system. */
	static void pickPhoto(Activity screen, int source) throws Exception {
		screen.findViewById(R.id.tv_add_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(source).performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = output != null ? new File(output.getPath()) : new File(screen.getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent result = output != null ? null : new Intent().setData(Uri.fromFile(photo));
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
	}

	@Test
	public void listSearchesRecordsAndShowsLocation() {
		InstallListActivity list = openList();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_install_list)).getRefreshableView();
		type(list, R.id.et_install_list_search, "津A");
		list.findViewById(R.id.tv_install_list_search).performClick();
		waitUntil(() -> column(lv, R.id.tv_car_plate).equals(Arrays.asList("津A10001")));
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("未审核", text(row, R.id.tv_install_status));
		row.findViewById(R.id.iv_location_icon).performClick();
		InstallLocationActivity map = next(list, InstallLocationActivity.class);
		waitUntil(() -> map.findViewById(R.id.tv_install_location) != null);
		assertEquals("EQ1001", text(map.getWindow().getDecorView(), R.id.tv_equipment_id));
		assertEquals("39.084158,117.200983", text(map.getWindow().getDecorView(), R.id.tv_install_location));
	}

	@Test
	public void addRecordWithCameraAndGalleryPhotos() throws Exception {
		InstallListActivity list = openList();
		list.findViewById(R.id.header_option_tv).performClick();
		InstallAddActivity add = next(list, InstallAddActivity.class);
		pickPhoto(add, R.id.photo);
		pickPhoto(add, R.id.file);
		GridView grid = (GridView) add.findViewById(R.id.gv_install_images);
		settle(() -> grid.getChildCount() == 2
				&& ((ImageView) grid.getChildAt(1).findViewById(R.id.install_image)).getDrawable() != null);
		type(add, R.id.et_equipment_id, "EQ3001");
		type(add, R.id.et_car_plate, "津C30001");
		type(add, R.id.et_install_person, "孙工");
		add.findViewById(R.id.bt_install_submit).performClick();
		waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		InstallInfoItem r = server.area(InstallApi.class).records.get(0);
		assertEquals(Arrays.asList("EQ3001", "津C30001", "孙工"), Arrays.asList(r.eqvNo, r.carPlate, r.installUser));
		assertEquals(2, r.images.size());

		View cell = grid.getChildAt(1);
		grid.performItemClick(cell, 1, 1);
		ImageDetailActivity detail = next(add, ImageDetailActivity.class);
		assertSame(((ImageView) cell.findViewById(R.id.install_image)).getDrawable(),
				((ImageView) detail.findViewById(R.id.image_detail)).getDrawable());
	}

	@Test
	public void saveWithoutRequiredFieldsShowsMessage() {
		InstallAddActivity add = Robolectric.buildActivity(InstallAddActivity.class).setup().get();
		View submit = add.findViewById(R.id.bt_install_submit);
		submit.performClick();
		assertEquals("请输入设备编号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_equipment_id, "EQ3001");
		submit.performClick();
		assertEquals("请输入车牌", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_car_plate, "津C30001");
		submit.performClick();
		assertEquals("请输入安装人", ShadowToast.getTextOfLatestToast());
		assertEquals(4, server.area(InstallApi.class).records.size());
	}

	@Test
	public void editKeepsPhotosAndDeleteRemovesRecord() throws Exception {
		InstallListActivity list = openList();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_install_list)).getRefreshableView();
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		InstallEditActivity edit = next(list, InstallEditActivity.class);
		assertEquals("津A10001", ((EditText) edit.findViewById(R.id.et_car_plate)).getText().toString());
		type(edit, R.id.et_car_plate, "津A10009");
		pickPhoto(edit, R.id.file);
		waitUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
		edit.findViewById(R.id.bt_install_submit).performClick();
		waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		InstallApi api = server.area(InstallApi.class);
		InstallInfoItem r = api.records.get(1);
		assertEquals("津A10009", r.carPlate);
		assertEquals(2, r.images.size());

		edit.findViewById(R.id.header_option_tv).performClick();
		waitUntil(edit::isFinishing);
		assertNull(api.record(r.installId));
	}

	/** Opens the given row of the review list and passes it, or rejects it with the reason. */
	private static void review(InstallCheckActivity check, ListView lv, int position, String reason) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		InstallCheckDetailActivity detail = next(check, InstallCheckDetailActivity.class);
		if (reason != null) {
			detail.findViewById(R.id.rb_install_unpass).performClick();
			type(detail, R.id.et_check_result, reason);
		}
		detail.findViewById(R.id.bt_check_submit).performClick();
		waitUntil(() -> "审核完成".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	private static ListView page(InstallCheckActivity check, int i) {
		return ((PullToRefreshListView) check.fragments.get(i).getView().findViewById(R.id.lv_common_listview))
				.getRefreshableView();
	}

	@Test
	public void reviewMovesRecordsToPassedAndRejectedPages() {
		HomeActivity home = login("company01");
		InstallCheckActivity.invoke(home);
		InstallCheckActivity check = next(home, InstallCheckActivity.class);
		ListView unchecked = page(check, 0);
		waitUntil(() -> column(unchecked, R.id.tv_car_plate).equals(Arrays.asList("冀A40004", "津A10001")));
		View row = unchecked.getAdapter().getView(2, null, unchecked);
		assertEquals(1, ((GridView) row.findViewById(R.id.gv_install_images)).getAdapter().getCount());
		review(check, unchecked, 1, null);
		review(check, unchecked, 2, "照片不清晰");
		assertEquals("照片不清晰", server.area(InstallApi.class).records.get(1).checkResult);

		check = Robolectric.buildActivity(InstallCheckActivity.class).setup().get();
		check.findViewById(R.id.tv_install_unpass_tab).performClick();
		ListView left = page(check, 0), passed = page(check, 1), rejected = page(check, 2);
		waitUntil(() -> column(left, R.id.tv_car_plate).isEmpty()
				&& column(passed, R.id.tv_car_plate).equals(Arrays.asList("冀A40004", "冀B30003"))
				&& column(rejected, R.id.tv_car_plate).equals(Arrays.asList("津A10001", "京A20002")));
	}
}
