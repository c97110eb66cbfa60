/*
 * Tests the waybill search opened by shipper01 from the home tile: a right captcha shows the
 * waybill's car plate and its last position time, a wrong one is refused, and a captcha image
 * served without a session cookie still shows. search waits for the captcha image before typing,
 * since the right code is read from the backend's UserApi as the last captcha it issued.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.priravio.transport.activity.WayBillSearchActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

import backend.CarApi;
import backend.UserApi;

public class WaybillTest extends UserAreaTest {

	/** Opens the waybill search from the home tile, waits for the captcha image, then searches a waybill. */
	private WayBillSearchActivity search(boolean rightCaptcha) {
		WayBillSearchActivity w = tap(login("shipper01"), R.string.home_my_waybill, WayBillSearchActivity.class);
		waitUntil(() -> ((ImageView) w.findViewById(R.id.waybill_verify_image)).getDrawable() != null);
		type(w, R.id.waybill_no, "YD201605010001");
		// The issued captcha is lowercased before typing; "0000" is typed as the wrong code.
		String captcha = rightCaptcha ? server.area(UserApi.class).lastCaptcha().toLowerCase() : "0000";
		type(w, R.id.waybill_verify_code, captcha);
		w.findViewById(R.id.waybill_search_btn).performClick();
		return w;
	}

	@Test
	public void showsWhereTheWaybillsCarIs() {
		WayBillSearchActivity w = search(true);
		waitForToast("查询成功");
		CarApi cars = server.area(CarApi.class);
		assertEquals("京A12345", text(w, R.id.tv_car_plate));
		assertEquals(cars.last(cars.carByPlate("京A12345").carId).time, text(w, R.id.tv_position_time));
	}

	@Test
	public void wrongCaptchaIsRefused() {
		WayBillSearchActivity w = search(false);
		waitForToast("验证码错误");
		// After a refusal the plate view is not in the screen at all, so findViewById gives null.
		assertNull(w.findViewById(R.id.tv_car_plate));
	}

	@Test
	public void captchaWithoutASessionCookieStillShows() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(80, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// This host-only route answers with a plain 80×30 PNG and sets no cookie, unlike the
		// captcha the other tests get.
		server.route("www.freight-portal.example", "/verifycode/img.shtml", c -> png.toByteArray());
		WayBillSearchActivity w = tap(login("shipper01"), R.string.home_my_waybill, WayBillSearchActivity.class);
		waitUntil(() -> ((ImageView) w.findViewById(R.id.waybill_verify_image)).getDrawable() != null);
	}
}
