package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.priravio.transport.activity.MyCarActivity;
import com.priravio.transport.activity.MyCarDetailActivity;
import com.priravio.transport.activity.ShowBigImageActivity;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J14 my cars, J15 one car in detail. */
public class MyCarTest extends AppTest {

	/** Screens that poll on a timer while resumed; after each test they are paused, as leaving them would. */
	static final List<Activity> polling = new ArrayList<>();

	@After
	public void leave() {
		pausePolling();
	}

	static void pausePolling() {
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
		waitUntil(() -> text(row, R.id.tv_mycar_location).matches("39\\.\\d+,116\\.\\d+"));
		row.findViewById(R.id.iv_mycar_phone).performClick();
		Intent call = shadowOf(cars).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
	}

	@Test
	public void carDetailShowsBaseInfoStatisticsAndPhotos() {
		MyCarActivity cars = myCars("driver01");
		ListView list = rows(cars.findViewById(R.id.lv_mycar), 2);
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
}
