/*
 * Drives the my-cars screens against the backend's car area. The list shows online and total
 * counts and each car's plate and contact, fills a coordinate address later, and starts a call
 * from the phone icon. A row opens the car's detail, with base info, stop statistics and document
 * photos that open full size. Two tests hand a used row view back to the adapter, as scrolling
 * would, and check that it ends up with its new item's address or with no image. Screens opened
 * through myCars are recorded in polling and paused after each test.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priravio.transport.activity.MyCarActivity;
import com.priravio.transport.activity.MyCarDetailActivity;
import com.priravio.transport.activity.MyPublishActivity;
import com.priravio.transport.activity.ShowBigImageActivity;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.CarApi;

/** J14 my cars, J15 one car in detail. */
public class MyCarTest extends AppTest {

	/** Screens that poll on a timer while resumed; after each test they are paused, as leaving them would. */
	static final List<Activity> polling = new ArrayList<>();

	@After
	public void leave() {
		pausePolling();
	}

	static void pausePolling() {
		// A fresh Instrumentation is enough to call onPause on each recorded screen. Clearing the
		// list afterwards means a later test never pauses an earlier test's screens again.
		for (Activity screen : polling) new Instrumentation().callActivityOnPause(screen);
		polling.clear();
	}

	/** My cars (list page, fleet map page behind it) of the user. */
	static MyCarActivity myCars(String user) {
		MyCarActivity cars = tap(login(user), R.string.home_my_car, MyCarActivity.class);
		polling.add(cars);
		return cars;
	}

	@Test
	public void myCarsShowStatusAddressAndCallTheDriver() {
		MyCarActivity cars = myCars("driver01");
		ListView list = rows(cars.findViewById(R.id.lv_mycar), 2);
		assertEquals("1辆", text(cars, R.id.tv_car_online));
		assertEquals("2辆", text(cars, R.id.tv_car_total));
		View row = row(list, 0);
		assertEquals("京A12345", text(row, R.id.tv_mycar_licenseplate));
		assertEquals("张三", text(row, R.id.tv_mycar_contact));
		// The address arrives after the rows, so the test waits for text in latitude,longitude
		// form; the pattern checks only the 39.x,116.x shape.
		waitUntil(() -> text(row, R.id.tv_mycar_location).matches("39\\.\\d+,116\\.\\d+"));
		row.findViewById(R.id.iv_mycar_phone).performClick();
		// getNextStartedActivity takes the call intent from the shadow's queue, so nothing is
		// actually dialled.
		Intent call = shadowOf(cars).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
	}

	@Test
	public void carDetailShowsBaseInfoStatisticsAndPhotos() {
		MyCarActivity cars = myCars("driver01");
		ListView list = rows(cars.findViewById(R.id.lv_mycar), 2);
		// Row 1 is car c2, whose first image URL from the backend is compared against the
		// full-size screen's extra at the end.
		tapRow(list, 1);
		MyCarDetailActivity detail = next(cars, MyCarDetailActivity.class);
		waitUntil(() -> text(detail, R.id.tv_base_drivername).equals("赵六"));
		assertEquals("9.6米     2.4米   0.6米", text(detail, R.id.tv_base_carlwh));
		assertEquals("张三", text(detail, R.id.tv_base_ownername));
		waitUntil(() -> text(detail, R.id.tv_stop_number).equals("7"));
		ListView photos = rows(detail.findViewById(R.id.lv_mycardetail), 3);
		View photo = row(photos, 0);
		assertEquals("行驶证", text(photo, R.id.tv_aptitude_imagetype_name));
		photo.findViewById(R.id.aptitude_showbigimage).performClick();
		ShowBigImageActivity big = next(detail, ShowBigImageActivity.class);
		assertEquals(server.area(backend.CarApi.class).car("c2").imgs.get(0).imgUrl, big.getIntent().getStringExtra("imageUrl"));
	}

	@Test
	public void aReusedCarRowShowsItsOwnCarsAddress() {
		CarApi api = server.area(CarApi.class);
		// Adds cars c5 and c6 to owner u1 with empty driver and phone. Each gets one track point
		// at latitude 39.5 and longitude 116.1 + i / 10.0, which is 116.6 and 116.7, so the list
		// grows from 2 rows to 4.
		for (int i = 5; i <= 6; i++) {
			CarApi.Car car = new CarApi.Car();
			car.carId = "c" + i;
			car.ownerUserid = "u1";
			car.carPlate = "京C0000" + i;
			car.carDriver = car.carPhone = "";
			api.cars.add(car);
			api.addPoint(new CarApi.Point(car.carId, "2024-05-01 08:00:00", 116.1 + i / 10.0, 39.5, 0, 0));
		}
		ListView list = rows(myCars("driver01").findViewById(R.id.lv_mycar), 4);
		View reused = row(list, 3);
		// Scrolled back, the list reuses that row, its car's lookup still running, for the first car.
		list.getAdapter().getView(list.getHeaderViewsCount(), reused, list);
		// Idling the main looper runs everything queued for the UI thread, including any late
		// lookup result, before the texts are compared.
		shadowOf(Looper.getMainLooper()).idle();
		// The reused row must show the same text as row 0, not the address looked up for the car
		// it held before.
		assertEquals(text(row(list, 0), R.id.tv_mycar_location), text(reused, R.id.tv_mycar_location));
	}

	@Test
	public void aReusedPhotoRowShowsNoImageForADocumentWithoutOne() {
		// Clearing imgIncUrl on c2's second image leaves that document with no image.
		server.area(CarApi.class).car("c2").imgs.get(1).imgIncUrl = "";
		MyCarActivity cars = myCars("driver01");
		tapRow(rows(cars.findViewById(R.id.lv_mycar), 2), 1);
		ListView photos = rows(next(cars, MyCarDetailActivity.class).findViewById(R.id.lv_mycardetail), 3);
		View reused = row(photos, 0);
		ImageView image = (ImageView) reused.findViewById(R.id.iv_aptitude_bigimage);
		// The first row's image must be loaded before the row is reused, so a leftover drawable
		// would show in the check below.
		waitUntil(() -> image.getDrawable() != null);
		// The list reuses the first row, its image shown, for the second document.
		photos.getAdapter().getView(photos.getHeaderViewsCount() + 1, reused, photos);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("驾驶证", text(reused, R.id.tv_aptitude_imagetype_name));
		assertNull(image.getDrawable());
	}

	@Test
	public void anEmptyCarListReplyOnlyEndsTheRefresh() {
		// Every request to the car-list endpoint now returns zero bytes.
		server.route("/appCarGroupInfo/getusercarlist.shtml", c -> new byte[0]);
		PullToRefreshListView cars = (PullToRefreshListView) myCars("driver01").findViewById(R.id.lv_mycar);
		// Under this reply, the only visible effect is that the pull-to-refresh stops.
		waitUntil(() -> !cars.isRefreshing());
		// The my-publish screen's first page gets the same empty reply and must also stop
		// refreshing with no rows.
		MyPublishActivity publish = tap(login("driver01"), R.string.home_my_carsource, MyPublishActivity.class);
		PullToRefreshListView mine = (PullToRefreshListView) publish.fragments.get(0).getView().findViewById(R.id.lv_mypublish);
		waitUntil(() -> !mine.isRefreshing());
		assertEquals(0, listRows(mine).getCount());
	}
}
