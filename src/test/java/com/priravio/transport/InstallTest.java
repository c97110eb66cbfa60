/*
 * Exercises company01's install-record screens against InstallApi. These are the list with search,
 * paging and a map, the add and edit forms with photos, the review screen's unchecked, passed and
 * rejected pages, and pinch handling on the photo detail. Extra records go in through addRecords
 * before login so the first load sees them. Photos come from pickPhoto: it taps the add button,
 * chooses camera or gallery in the dialog, and returnPhoto answers as the system would. Loads go
 * through the server, so the checks poll.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.priravio.transport.activity.HomeActivity;
import com.priravio.transport.activity.ImageDetailActivity;
import com.priravio.transport.activity.InstallAddActivity;
import com.priravio.transport.activity.InstallCheckActivity;
import com.priravio.transport.activity.InstallCheckDetailActivity;
import com.priravio.transport.activity.InstallEditActivity;
import com.priravio.transport.activity.InstallListActivity;
import com.priravio.transport.activity.InstallLocationActivity;
import com.priravio.transport.data.InstallInfoItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.InstallApi;

public class InstallTest extends AppTest {

	private InstallListActivity openList() {
		HomeActivity home = login("company01");
		InstallListActivity.invoke(home);
		InstallListActivity list = next(home, InstallListActivity.class);
		ListView lv = list(list.findViewById(R.id.lv_install_list));
		// The server starts with four records, so four rows means the first load is done.
		waitUntil(() -> column(lv, R.id.tv_equipment_id).size() == 4);
		return list;
	}

	/** Picks a photo from the camera (R.id.photo) or the gallery (R.id.file); the test plays the system. */
	static void pickPhoto(Activity screen, int source) throws Exception {
		screen.findViewById(R.id.tv_add_btn).performClick();
		// The source id picks the dialog's camera or gallery button.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(source).performClick();
		returnPhoto(screen);
	}

	@Test
	public void listSearchesRecordsAndShowsLocation() {
		InstallListActivity list = openList();
		ListView lv = list(list.findViewById(R.id.lv_install_list));
		type(list, R.id.et_install_list_search, "津A");
		list.findViewById(R.id.tv_install_list_search).performClick();
		// The search leaves the one record with a matching plate.
		waitUntil(() -> column(lv, R.id.tv_car_plate).equals(Arrays.asList("津A10001")));
		View row = row(lv, 0);
		assertEquals("未审核", text(row, R.id.tv_install_status));
		row.findViewById(R.id.iv_location_icon).performClick();
		InstallLocationActivity map = next(list, InstallLocationActivity.class);
		waitUntil(() -> map.findViewById(R.id.tv_install_location) != null);
		assertEquals("EQ1001", text(map, R.id.tv_equipment_id));
		// The location is shown as latitude,longitude.
		assertEquals("39.084158,117.200983", text(map, R.id.tv_install_location));
		// Clearing the text restores all four rows without pressing search.
		type(list, R.id.et_install_list_search, "");
		waitUntil(() -> column(lv, R.id.tv_equipment_id).size() == 4);
	}

	/** Adds n records by 周工 with the given review status; id, equipment number and plate end in 0 to n - 1. */
	private void addRecords(int n, int checkStatus, String id, String eqvNo, String plate) {
		// Example: n 9 with plate prefix 晋A9000 gives plates 晋A90000 to 晋A90008 and ids extra0 to
		// extra8.
		for (int i = 0; i < n; i++) {
			InstallInfoItem r = new InstallInfoItem();
			r.installId = id + i;
			r.eqvNo = eqvNo + i;
			r.carPlate = plate + i;
			r.installUser = "周工";
			r.checkStatus = checkStatus;
			// All added records sit at coordinates 0,0.
			r.x = r.y = 0.0;
			// Appended to the live server list, after the seeded records.
			server.area(InstallApi.class).records.add(r);
		}
	}

	@Test
	public void pullUpAddsTheNextPageAndResumeReloadsTheFirst() {
		// 9 extra plus 4 seeded makes 13 records.
		addRecords(9, 0, "extra", "EQ900", "晋A9000");
		login("company01");
		// A controller is kept so the screen can be paused and resumed later.
		ActivityController<InstallListActivity> screen = Robolectric.buildActivity(InstallListActivity.class).setup();
		PullToRefreshListView ptr = screen.get().findViewById(R.id.lv_install_list);
		// The first page stops at 10 of the 13 records.
		ListView lv = rows(ptr, 10);
		screen.get().onPullUpToRefresh(ptr);
		// The pull-up adds the remaining 3, 10 + 3 = 13.
		rows(ptr, 13);
		// Row 12 is the last added record, so added records list after the seeded ones.
		assertEquals("晋A90008", column(lv, R.id.tv_car_plate).get(12));
		// Resuming reloads from the first page, dropping back to 10 rows that start with a seeded
		// record.
		screen.pause().resume();
		rows(ptr, 10);
		assertEquals("冀A40004", column(lv, R.id.tv_car_plate).get(0));
	}

	@Test
	public void addRecordWithCameraAndGalleryPhotos() throws Exception {
		InstallListActivity list = openList();
		list.findViewById(R.id.header_option_tv).performClick();
		InstallAddActivity add = next(list, InstallAddActivity.class);
		pickPhoto(add, R.id.photo);
		pickPhoto(add, R.id.file);
		GridView grid = (GridView) add.findViewById(R.id.gv_install_images);
		// Waits until both cells exist and the second cell has its image, so the grid holds both
		// photos before saving.
		settle(() -> grid.getChildCount() == 2
				&& ((ImageView) grid.getChildAt(1).findViewById(R.id.install_image)).getDrawable() != null);
		type(add, R.id.et_equipment_id, "EQ3001");
		type(add, R.id.et_car_plate, "津C30001");
		type(add, R.id.et_install_person, "孙工");
		add.findViewById(R.id.bt_install_submit).performClick();
		waitForToast("添加成功");
		// The new record is stored at index 0.
		InstallInfoItem r = server.area(InstallApi.class).records.get(0);
		assertEquals(Arrays.asList("EQ3001", "津C30001", "孙工"), Arrays.asList(r.eqvNo, r.carPlate, r.installUser));
		// Both photos, from camera and gallery, reached the server with the record.
		assertEquals(2, r.images.size());

		View cell = grid.getChildAt(1);
		Drawable tapped = ((ImageView) cell.findViewById(R.id.install_image)).getDrawable();
		grid.performItemClick(cell, 1, 1);
		ImageDetailActivity detail = next(add, ImageDetailActivity.class);
		// assertSame requires the detail screen to show the very Drawable object of the tapped
		// cell, not a new decode.
		assertSame(tapped, ((ImageView) detail.findViewById(R.id.image_detail)).getDrawable());
	}

	@Test
	public void saveWithoutRequiredFieldsShowsMessage() {
		// Built without login: the checks below stop the form before any server call.
		InstallAddActivity add = Robolectric.buildActivity(InstallAddActivity.class).setup().get();
		View submit = add.findViewById(R.id.bt_install_submit);
		// Fields are checked in this order: equipment number, then plate, then installer. Each
		// submit reports the first one still empty.
		submit.performClick();
		assertEquals("请输入设备编号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_equipment_id, "EQ3001");
		submit.performClick();
		assertEquals("请输入车牌", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_car_plate, "津C30001");
		submit.performClick();
		assertEquals("请输入安装人", ShadowToast.getTextOfLatestToast());
		// No refused submit added a record.
		assertEquals(4, server.area(InstallApi.class).records.size());
	}

	@Test
	public void editKeepsPhotosAndDeleteRemovesRecord() throws Exception {
		InstallListActivity list = openList();
		ListView lv = list(list.findViewById(R.id.lv_install_list));
		// Row 1 is the record with plate 津A10001.
		tapRow(lv, 1);
		InstallEditActivity edit = next(list, InstallEditActivity.class);
		assertEquals("津A10001", text(edit, R.id.et_car_plate));
		type(edit, R.id.et_car_plate, "津A10009");
		pickPhoto(edit, R.id.file);
		// The picked photo is uploaded at once, with its own toast, before the form is saved.
		waitForToast("图片上传成功");
		edit.findViewById(R.id.bt_install_submit).performClick();
		waitForToast("修改成功");
		InstallApi api = server.area(InstallApi.class);
		InstallInfoItem r = api.records.get(1);
		assertEquals("津A10009", r.carPlate);
		// The record already had one photo and gained one, 1 + 1 = 2, so editing kept the old
		// photo.
		assertEquals(2, r.images.size());

		// On the edit screen the header option deletes the record and closes the screen.
		edit.findViewById(R.id.header_option_tv).performClick();
		waitUntil(edit::isFinishing);
		assertNull(api.record(r.installId));
	}

	/** Opens the given item row of the review list and passes it, or rejects it with the reason. */
	private static void review(InstallCheckActivity check, ListView lv, int item, String reason) {
		tapRow(lv, item);
		InstallCheckDetailActivity detail = next(check, InstallCheckDetailActivity.class);
		// A null reason leaves the default choice and passes the record. Otherwise the reject
		// option is chosen and the reason typed.
		if (reason != null) {
			detail.findViewById(R.id.rb_install_unpass).performClick();
			type(detail, R.id.et_check_result, reason);
		}
		detail.findViewById(R.id.bt_check_submit).performClick();
		waitForToast("审核完成");
		// Clearing the toasts keeps the next review's wait from matching this review's toast.
		ShadowToast.reset();
	}

	private static ListView page(InstallCheckActivity check, int i) {
		// Fragment 0 holds unchecked records, 1 passed and 2 rejected.
		return list(check.fragments.get(i).getView().findViewById(R.id.lv_common_listview));
	}

	@Test
	public void reviewMovesRecordsToPassedAndRejectedPages() {
		HomeActivity home = login("company01");
		InstallCheckActivity.invoke(home);
		InstallCheckActivity check = next(home, InstallCheckActivity.class);
		ListView unchecked = page(check, 0);
		// Two of the four seeded records start unchecked.
		waitUntil(() -> column(unchecked, R.id.tv_car_plate).equals(Arrays.asList("冀A40004", "津A10001")));
		View row = row(unchecked, 1);
		assertEquals(1, ((GridView) row.findViewById(R.id.gv_install_images)).getAdapter().getCount());
		review(check, unchecked, 0, null);
		// Item 1 is still tapped for the second review, and the stored record 1 receives the
		// reason.
		review(check, unchecked, 1, "照片不清晰");
		assertEquals("照片不清晰", server.area(InstallApi.class).records.get(1).checkResult);

		// A fresh screen loads every page after both reviews.
		check = Robolectric.buildActivity(InstallCheckActivity.class).setup().get();
		check.findViewById(R.id.tv_install_unpass_tab).performClick();
		ListView left = page(check, 0), passed = page(check, 1), rejected = page(check, 2);
		// Unchecked is empty. Passed and rejected each add the reviewed record ahead of their
		// seeded one.
		waitUntil(() -> column(left, R.id.tv_car_plate).isEmpty()
				&& column(passed, R.id.tv_car_plate).equals(Arrays.asList("冀A40004", "冀B30003"))
				&& column(rejected, R.id.tv_car_plate).equals(Arrays.asList("津A10001", "京A20002")));
	}

	@Test
	public void locationWhereNoRoadIsNearShowsTheRecord() {
		// Moved before the list opens, so the first load and the map already see the new
		// coordinates.
		InstallInfoItem r = server.area(InstallApi.class).records.get(3);
		r.x = 140.0;
		r.y = 30.0;
		InstallListActivity list = openList();
		row(list(list.findViewById(R.id.lv_install_list)), 3).findViewById(R.id.iv_location_icon).performClick();
		InstallLocationActivity map = next(list, InstallLocationActivity.class);
		waitUntil(() -> map.findViewById(R.id.tv_install_location) != null);
		// Row 3 shows the record moved above.
		assertEquals("EQ1003", text(map, R.id.tv_equipment_id));
		assertEquals("", text(map, R.id.tv_install_location));
	}

	@Test
	public void pinchStartingWithTheFingersTogetherLeavesThePhotoUnzoomed() throws Exception {
		login("company01");
		InstallAddActivity add = Robolectric.buildActivity(InstallAddActivity.class).setup().get();
		pickPhoto(add, R.id.file);
		GridView grid = (GridView) add.findViewById(R.id.gv_install_images);
		settle(() -> grid.getChildCount() == 1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ImageView photo = next(add, ImageDetailActivity.class).findViewById(R.id.image_detail);
		// The first finger touches at (100, 100).
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Pointer-down carries pointer index 1 in its index bits, which marks the second finger
		// going down.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 105));
		// The fingers start 5 pixels apart and spread to 100 apart.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 160));
		float[] m = new float[9];
		photo.getImageMatrix().getValues(m);
		// A scale of 1 means a pinch that starts this close did not zoom the photo.
		assertEquals(1, m[Matrix.MSCALE_X], 0);
	}

	/** A two-finger event with the fingers at x1 and x2 on the line y = 100. */
	private static MotionEvent touch(int action, float x1, float x2) {
		// Pointer ids 0 and 1 stay the same across the events, so the moves line up with the
		// fingers put down.
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			at[i].y = 100;
		}
		at[0].x = x1;
		at[1].x = x2;
		// Two pointers, meta state 0, button state 0, x and y precision 1, and zero for the
		// remaining arguments.
		return MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void passedPageReloadsItsFirstPageOnResume() {
		// The 10 added passed records join one seeded passed record, 10 + 1 = 11.
		addRecords(10, 1, "passed", "EQ800", "晋B8000");
		login("company01");
		ActivityController<InstallCheckActivity> screen = Robolectric.buildActivity(InstallCheckActivity.class).setup();
		screen.get().findViewById(R.id.tv_install_pass_tab).performClick();
		PullToRefreshBase.OnRefreshListener2<ListView> passed = (PullToRefreshBase.OnRefreshListener2<ListView>) screen.get().fragments.get(1);
		PullToRefreshListView ptr = screen.get().fragments.get(1).getView().findViewById(R.id.lv_common_listview);
		rows(ptr, 10);
		// The pull-up fetches the last passed record, so the list grows from 10 to 11.
		passed.onPullUpToRefresh(ptr);
		rows(ptr, 11);
		screen.pause().resume();
		// After resume the page holds the first 10 again, led by the seeded passed record.
		assertEquals("冀B30003", column(rows(ptr, 10), R.id.tv_car_plate).get(0));
	}
}
