/*
 * Walks through my orders as shipper01 and driver01 against the trade and car areas. The list
 * shows four orders with their statuses, and tracking centres the map on the car's last point. On
 * the executing order, the consignee and then the carrier confirm with the receipt code, which
 * settles the order. Further tests upload receipt photos from camera and gallery, open and delete
 * one, rate the carrier, refuse a non-numeric actual amount, and finish a camera upload after the
 * screen is rebuilt from saved state. Assertions read the backend objects directly.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.amap.api.maps.MapView;
import com.priravio.transport.activity.CommentActivity;
import com.priravio.transport.activity.HomeActivity;
import com.priravio.transport.activity.MyCarLocationActivity;
import com.priravio.transport.activity.MyOrderActivity;
import com.priravio.transport.activity.MyOrderDetailActivity;
import com.priravio.transport.activity.ShowBigImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.CarApi;
import backend.TradeApi;
import backend.User;

public class OrderTest extends AppTest {

	/** Opens 我的订单 as the user and then the order at the given row (0 化肥, 1 钢材 executing, 2 水泥, 3 木材). */
	private static MyOrderDetailActivity openOrder(String user, int item) {
		MyOrderActivity orders = tap(login(user), R.string.home_my_order, MyOrderActivity.class);
		ListView lv = list(orders.findViewById(R.id.lv_common_listview));
		// Four names mean the whole list has loaded before a row is tapped.
		settle(() -> column(lv, R.id.tv_order_name).size() == 4);
		tapRow(lv, item);
		MyOrderDetailActivity detail = next(orders, MyOrderDetailActivity.class);
		// A non-empty goods id marks the detail as loaded, so callers can read from it or type
		// into it at once.
		settle(() -> text(detail, R.id.tv_order_goodsid).length() > 0);
		return detail;
	}

	@Test
	public void shipperListsOrdersAndTracksTheCar() {
		MyOrderActivity orders = tap(login("shipper01"), R.string.home_my_order, MyOrderActivity.class);
		ListView lv = list(orders.findViewById(R.id.lv_common_listview));
		settle(() -> column(lv, R.id.tv_order_name).size() == 4);
		assertEquals(Arrays.asList("化肥", "钢材", "水泥", "木材"), column(lv, R.id.tv_order_name));
		assertEquals(Arrays.asList("待执行", "执行中", "已结算", "已取消"), column(lv, R.id.tv_myorder_status));
		row(lv, 1).findViewById(R.id.tv_order_zhuizong_btn).performClick();
		MyCarLocationActivity map = next(orders, MyCarLocationActivity.class);
		CarApi.Point last = server.area(CarApi.class).last("c1");
		MapView view = (MapView) map.findViewById(R.id.amapView);
		// The camera target's latitude is the wait condition, since y holds latitude; the
		// longitude is then compared exactly, with delta 0, against x of the same point.
		settle(() -> view.getMap().getCameraPosition().target.latitude == last.y);
		assertEquals(last.x, view.getMap().getCameraPosition().target.longitude, 0);
	}

	@Test
	public void consigneeAndCarrierConfirmWithTheReceiptCode() {
		TradeApi trade = server.area(TradeApi.class);
		// The order object is fetched before the screens run, so the same backend object shows
		// each change: carPayNum after the consignee, orderStatus after the carrier.
		TradeApi.Order order = trade.orderByRelpk("YD201605010001");
		MyOrderDetailActivity detail = openOrder("shipper01", 1);
		assertEquals("钢材", text(detail, R.id.tv_order_goodsname));
		type(detail, R.id.et_order_actual_delivery, "19.5");
		type(detail, R.id.et_order_receivercode, "99999");
		detail.findViewById(R.id.tv_order_shipper_commit).performClick();
		settle(() -> "收货码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code leaves carPayNum at 0; only after 12345 is the typed 19.5 stored.
		assertEquals(0, order.carPayNum, 0);
		type(detail, R.id.et_order_receivercode, "12345");
		detail.findViewById(R.id.tv_order_shipper_commit).performClick();
		settle(detail::isFinishing);
		assertEquals(19.5, order.carPayNum, 0);

		// The same order (row 1) is reopened as the carrier. A wrong confirmation code keeps
		// orderStatus at 2, and the right one moves it to 3 and sets the first trade's
		// settleStatus to 1.
		detail = openOrder("driver01", 1);
		assertEquals("3200.0", text(detail, R.id.tv_order_price));
		type(detail, R.id.order_receivercode, "00000");
		detail.findViewById(R.id.tv_order_owenercommitbtn).performClick();
		settle(() -> "确认码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, order.orderStatus);
		type(detail, R.id.order_receivercode, "12345");
		detail.findViewById(R.id.tv_order_owenercommitbtn).performClick();
		settle(detail::isFinishing);
		assertEquals(3, order.orderStatus);
		assertEquals(1, trade.trades.get(0).settleStatus);
	}

	/** Taps the grid's add cell, picks camera or gallery, plays the system's part and confirms the upload. */
	private static void addPhoto(MyOrderDetailActivity detail, int source) throws Exception {
		GridView grid = (GridView) detail.findViewById(R.id.gv_myorder_showimage);
		// n counts the add cell, which is the last cell. A fresh view of it at n - 1 is built only
		// to click its button.
		int n = grid.getAdapter().getCount();
		grid.getAdapter().getView(n - 1, null, grid).findViewById(R.id.image_add).performClick();
		// Item 0 of the chooser is the camera and item 1 the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		returnPhoto(detail);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With no photos, n is 1, just the add cell, so the first upload waits for 2 cells and the
		// second for 3.
		settle(() -> grid.getAdapter().getCount() == n + 1);
	}

	@Test
	public void receiptPhotosUploadShowAndDelete() throws Exception {
		MyOrderDetailActivity detail = openOrder("driver01", 1);
		addPhoto(detail, 0);
		addPhoto(detail, 1);
		TradeApi trade = server.area(TradeApi.class);
		assertEquals(2, trade.images.size());
		TradeApi.Image first = trade.images.get(0);
		assertEquals(Arrays.asList(7, "京A12345", trade.orderByRelpk("YD201605010001").orderId),
				Arrays.asList(first.type, first.carPlate, first.orderId));

		GridView grid = (GridView) detail.findViewById(R.id.gv_myorder_showimage);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ShowBigImageActivity big = next(detail, ShowBigImageActivity.class);
		assertEquals(first.imgUrl, big.getIntent().getStringExtra("imageUrl"));

		// The long-click listener is called directly, and its dialog's negative button performs
		// the delete. That takes the grid from 3 cells to 2 and the backend from two images to
		// one.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(() -> grid.getAdapter().getCount() == 2);
		assertEquals(1, trade.images.size());
		// The remaining image is not the first one, so the deleted image was the one in cell 0.
		assertTrue(trade.images.get(0) != first);
	}

	@Test
	public void consigneeRatesTheCarrier() {
		MyOrderDetailActivity detail = openOrder("shipper01", 1);
		detail.findViewById(R.id.tv_order_shipper_comment).performClick();
		CommentActivity comment = next(detail, CommentActivity.class);
		assertEquals("京A12345", text(comment, R.id.tv_comment_carnum));
		comment.findViewById(R.id.tv_comment_smill_ok).performClick();
		((RatingBar) comment.findViewById(R.id.rb_comment_speed)).setRating(4);
		type(comment, R.id.et_comment_input, "准时送达");
		comment.findViewById(R.id.tv_comment_commit).performClick();
		settle(comment::isFinishing);
		TradeApi trade = server.area(TradeApi.class);
		assertEquals("准时送达", trade.evaluations.get(0).comments);
		assertEquals(4, trade.evaluations.get(0).deliverySpeed);
		User carrier = server.store().user("u1");
		assertEquals(3, carrier.rank);
	}

	@Test
	public void anActualAmountThatIsNoNumberIsRefused() {
		MyOrderDetailActivity detail = openOrder("shipper01", 1);
		// A lone dot is no number. The refusal toast is checked without any wait, so it appears at
		// once on the click, and orderStatus stays 2.
		type(detail, R.id.et_order_actual_delivery, ".");
		type(detail, R.id.et_order_receivercode, "12345");
		detail.findViewById(R.id.tv_order_shipper_commit).performClick();
		assertEquals(detail.getString(R.string.myorderlist_no_paynum), ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.area(TradeApi.class).orderByRelpk("YD201605010001").orderStatus);
	}

	@Test
	public void cameraPhotoUploadsAfterTheScreenWasRecreatedMeanwhile() throws Exception {
		MyOrderDetailActivity detail = openOrder("driver01", 1);
		GridView grid = (GridView) detail.findViewById(R.id.gv_myorder_showimage);
		// Follows the same steps as addPhoto up to the camera choice.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Bundle state = new Bundle();
		// The rebuilt screen gets only this Bundle, so whatever it needs to finish the camera
		// upload has to survive in the saved state.
		new Instrumentation().callActivityOnSaveInstanceState(detail, state);
		detail = Robolectric.buildActivity(MyOrderDetailActivity.class, detail.getIntent()).setup(state).get();
		returnPhoto(detail);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Success here means one image stored in the backend; the rebuilt screen's grid is not
		// checked.
		settle(() -> server.area(TradeApi.class).images.size() == 1);
	}
}
