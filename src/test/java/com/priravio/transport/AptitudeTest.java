/*
 * Drives a shipper account's documents screen through Robolectric against the in-process test
 * server. The flows covered are opening it from the profile hub, picking a photo from the gallery
 * or the camera for a slot, confirming the upload, viewing the image large and deleting it. open
 * sets docs and list, and pick and upload read them, so each test calls open first. The server's
 * image list is the reference after every step, and waitUntil polls because uploads and deletions
 * finish asynchronously.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.priravio.transport.activity.AptitudeActivity;
import com.priravio.transport.activity.ShowBigImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.TradeApi;

public class AptitudeTest extends UserAreaTest {

	/**
	 * Reassigned in the recreation test, so helpers that read it target the newest screen
	 * instance.
	 */
	private AptitudeActivity docs;
	private ListView list;

	/** shipper01's documents from the profile hub: ID card front and back, trading card. */
	private void open() {
		docs = next(hub("shipper01", R.id.tv_myinfo_zizhibtn), AptitudeActivity.class);
		// The tests index three slots, 0 to 2, through this list.
		list = rows(docs.findViewById(R.id.lv_common_listview), 3);
	}

	/** Taps a slot's add button, picks camera (0) or gallery (1) and hands a photo back; returns the screen's request. */
	private Intent pick(int slot, int source) throws Exception {
		row(list, slot).findViewById(R.id.iv_aptitude_add).performClick();
		// The index selects the chooser dialog's item: 0 is the camera and 1 is the gallery, as
		// pick's comment states.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		// The request is returned so a caller can check it; the gallery path expects ACTION_PICK.
		return returnPhoto(docs);
	}

	/** Confirms the upload dialog and waits until the server holds n images and the slot shows one. */
	private void upload(int n, int slot) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Both checks are needed. The count shows the server stored the image, and the hidden add
		// button shows the slot redrew with it. n counts every image stored so far in the test,
		// not just this slot's.
		waitUntil(() -> images().size() == n && row(list, slot).findViewById(R.id.iv_aptitude_add).getVisibility() == View.GONE);
	}

	private List<TradeApi.Image> images() {
		// Read afresh on every call, so each check sees the server's current state.
		return server.area(TradeApi.class).images;
	}

	@Test
	public void uploadsFromGalleryAndCameraShowsLargeAndDeletes() throws Exception {
		open();
		assertEquals("身份证图片（正）", text(row(list, 0), R.id.tv_aptitude_imagetype_name));
		Intent gallery = pick(0, 1);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		upload(1, 0);
		// The camera request is not checked, so its return value is dropped.
		pick(2, 0);
		upload(2, 2);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// Slots 0 and 2 were stored with types 1 and 3, which is each slot index plus one in this
		// run.
		assertEquals(1, images().get(0).type);
		assertEquals(3, images().get(1).type);
		assertTrue(server.seen().contains("https://www.freight-app.example/img/newupload.shtml"));

		row(list, 0).findViewById(R.id.aptitude_showbigimage).performClick();
		ShowBigImageActivity big = next(docs, ShowBigImageActivity.class);
		assertEquals(images().get(0).imgUrl, big.getIntent().getStringExtra("imageUrl"));

		row(list, 0).findViewById(R.id.aptitude_deletebigimage).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitForToast("删除成功");
		// The add button showing again means slot 0 is empty on screen.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_aptitude_add).getVisibility());
		assertEquals(1, images().size());
		// Only the slot 2 image, type 3, is left.
		assertEquals(3, images().get(0).type);
	}

	@Test
	public void deletingADocumentWithoutImageIsRefused() {
		open();
		// Slot 1 never received an image.
		row(list, 1).findViewById(R.id.aptitude_deletebigimage).performClick();
		assertEquals(docs.getString(R.string.image_idwrong), ShadowToast.getTextOfLatestToast());
		// The refusal comes only as a toast, so no confirmation dialog was ever built.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void photoTakenWhileTheScreenWasRecreatedIsDroppedWithoutACrash() throws Exception {
		open();
		// Camera is chosen, but the screen is saved and rebuilt before the photo comes back.
		row(list, 2).findViewById(R.id.iv_aptitude_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(docs, state);
		// setup(state) hands the saved bundle to the new instance's creation.
		docs = Robolectric.buildActivity(AptitudeActivity.class, docs.getIntent()).setup(state).get();
		returnPhoto(docs);
		// The new screen still builds its three rows, so the late result did not break it.
		rows(docs.findViewById(R.id.lv_common_listview), 3);
		// The dropped photo never reached the server.
		assertEquals(0, images().size());
	}
}
