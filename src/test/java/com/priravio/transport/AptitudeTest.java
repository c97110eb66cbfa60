package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priravio.transport.activity.AptitudeActivity;
import com.priravio.transport.activity.ShowBigImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import backend.TradeApi;

public class AptitudeTest extends UserAreaTest {

	private AptitudeActivity docs;
	private ListView list;

	/** shipper01's documents from the profile hub: ID card front and back, trading card. */
	private void open() {
		docs = next(hub("shipper01", R.id.tv_myinfo_zizhibtn), AptitudeActivity.class);
		list = ((PullToRefreshListView) docs.findViewById(R.id.lv_common_listview)).getRefreshableView();
		waitUntil(() -> list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 3);
	}

	private View row(int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Taps a slot's add button and picks camera (0) or gallery (1); returns the intent the screen started. */
	private Intent pick(int slot, int source) {
		row(slot).findViewById(R.id.iv_aptitude_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		return shadowOf(docs).getNextStartedActivityForResult().intent;
	}

	/** A photo as the camera or gallery app would leave it. */
	private static File photo(File f) throws Exception {
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** Confirms the upload dialog and waits until the server holds n images and the slot shows one. */
	private void upload(int n, int slot) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> images().size() == n && row(slot).findViewById(R.id.iv_aptitude_add).getVisibility() == View.GONE);
	}

	private List<TradeApi.Image> images() {
		return server.area(TradeApi.class).images;
	}

	@Test
	public void uploadsFromGalleryAndCameraShowsLargeAndDeletes() throws Exception {
		open();
		assertEquals("身份证图片（正）", text(row(0), R.id.tv_aptitude_imagetype_name));
		Intent gallery = pick(0, 1);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.fromFile(photo(new File(docs.getCacheDir(), "gallery.jpg")));
		shadowOf(docs).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		upload(1, 0);
		Intent camera = pick(2, 0);
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(docs).receiveResult(camera, Activity.RESULT_OK, null);
		upload(2, 2);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, images().get(0).type);
		assertEquals(3, images().get(1).type);

		row(0).findViewById(R.id.aptitude_showbigimage).performClick();
		ShowBigImageActivity big = next(docs, ShowBigImageActivity.class);
		assertEquals(images().get(0).imgUrl, big.getIntent().getStringExtra("imageUrl"));

		row(0).findViewById(R.id.aptitude_deletebigimage).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitForToast("删除成功");
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_aptitude_add).getVisibility());
		assertEquals(1, images().size());
		assertEquals(3, images().get(0).type);
	}

	@Test
	public void deletingADocumentWithoutImageIsRefused() {
		open();
		row(1).findViewById(R.id.aptitude_deletebigimage).performClick();
		assertEquals(docs.getString(R.string.image_idwrong), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
