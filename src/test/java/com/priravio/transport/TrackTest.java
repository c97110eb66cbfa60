/*
 * Tests the car screens against the backend's CarApi area: the fleet map and its tapped-car panel,
 * the live position, track replay by day, driving segments built from stored points, refusal of
 * queries lacking a plate or start time, playback to the last point, addresses in reused segment
 * rows, and a car that drops out of one poll. fleet and tapC2 give the common start: open
 * driver01's cars, switch to the map and tap where c2 was last reported until its panel shows.
 * waitForReply takes the latest dialog's closing as the end of a request.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.priravio.transport.activity.MyCarActivity;
import com.priravio.transport.activity.MyCarDetailActivity;
import com.priravio.transport.activity.MyCarLocationActivity;
import com.priravio.transport.activity.MyCarSpeedDetailActivity;
import com.priravio.transport.activity.MyCarSpeedListActivity;
import com.priravio.transport.activity.MyCarTrackActivity;
import com.priravio.transport.data.CarSpeedInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import backend.CarApi;

/** J16 fleet map, J17 live position, J18 track replay, J19 driving segments; the track rules. */
public class TrackTest extends AppTest {

	@After
	public void leave() {
		// Runs after every test, failed ones included, so polling started by these screens is
		// paused before the next test.
		MyCarTest.pausePolling();
	}

	/** driver01's fleet map with car c2 (off since its drive three hours ago) tapped, once its panel shows. */
	MyCarActivity fleet() {
		MyCarActivity cars = MyCarTest.myCars("driver01");
		cars.findViewById(R.id.location_info).performClick();
		tapC2(cars, View.VISIBLE);
		return cars;
	}

	/** Taps the fleet map where car c2 last was until the bottom panel has the given visibility. */
	void tapC2(MyCarActivity cars, int panel) {
		MapView map = (MapView) cars.findViewById(R.id.amapView);
		CarApi.Point p = server.area(CarApi.class).last("c2");
		// Projection and tap are redone on each check, so a marker placed or a camera moved after
		// the first try is still hit; y is latitude and x longitude.
		waitUntil(() -> {
			Point at = map.getMap().getProjection().toScreenLocation(new LatLng(p.y, p.x));
			// A bare ACTION_UP at the car's screen point, with down time and event time 0.
			map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
			return cars.findViewById(R.id.ll_bottom_panel).getVisibility() == panel;
		});
	}

	static void waitForReply() {
		// The dialog is taken before waiting, so the condition follows that one progress dialog,
		// not a later one; a dialog must have been shown before this is called.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
	}

	@Test
	public void fleetMapShowsTappedCarsStateAndStayTime() {
		MyCarActivity cars = fleet();
		assertEquals("京B67890 熄火", text(cars, R.id.tv_car_plate) + " " + text(cars, R.id.tv_car_status));
		// Only the hours are checked, since the minutes depend on when the test runs relative to
		// c2's last drive.
		assertTrue(text(cars, R.id.tv_stop_time).startsWith("3小时"));
		assertEquals(server.area(CarApi.class).last("c2").time, text(cars, R.id.tv_position_time));
	}

	@Test
	public void livePositionCentresTheCar() {
		MyCarActivity cars = fleet();
		cars.findViewById(R.id.bt_car_track).performClick();
		MyCarLocationActivity live = next(cars, MyCarLocationActivity.class);
		MyCarTest.polling.add(live);
		CarApi.Point p = server.area(CarApi.class).last("c2");
		MapView map = (MapView) live.findViewById(R.id.amapView);
		// The wait keys on latitude alone; longitude and zoom are then checked exactly, with a
		// delta of 0.
		waitUntil(() -> map.getMap().getCameraPosition().target.latitude == p.y);
		CameraPosition camera = map.getMap().getCameraPosition();
		assertEquals(p.x, camera.target.longitude, 0);
		assertEquals(12, camera.zoom, 0);
	}

	@Test
	public void trackReplayCoversThePickedDays() {
		MyCarActivity cars = fleet();
		cars.findViewById(R.id.bt_car_route).performClick();
		MyCarTrackActivity track = next(cars, MyCarTrackActivity.class);
		waitForReply();
		Calendar day = Calendar.getInstance();
		// Three days back; Calendar.MONTH counts from 0, hence the +1 for pickDate.
		day.add(Calendar.DAY_OF_MONTH, -3);
		pickDate(track.findViewById(R.id.tv_track_fromtime), day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH));
		waitForReply();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 08:00:00", text(track, R.id.tv_track_time));
		assertTrue(text(track, R.id.tv_track_route).startsWith("全程："));
		assertTrue(track.findViewById(R.id.ll_top_panel).isShown());
	}

	@Test
	public void drivingSegmentsAndDistancesComeFromTheStoredPoints() {
		CarApi api = server.area(CarApi.class);
		// Each string is "time dx dy speed", dx and dy in hundredths of a degree added to 117 E
		// and 39 N. Zero speed at 08:00 and at 08:15 to 08:30 gives the two stops asserted below.
		// The first drive runs 08:02 to 08:10, four steps of 0.01° north at about 1.11 km each,
		// near 4.45 km, shown as 4.4km and 8 minutes.
		for (String p : new String[] { "08:00 0 0 0", "08:02 0 1 30", "08:04 0 2 30", "08:06 0 3 30", "08:08 0 4 30",
				"08:10 0 5 30", "08:15 0 5 0", "08:30 0 5 0", "08:32 1 5 30", "08:34 2 5 30", "08:36 3 5 30" }) {
			String[] f = p.split(" ");
			api.addPoint(new CarApi.Point("c4", "2024-05-01 " + f[0] + ":00", 117 + Integer.parseInt(f[1]) / 100.0,
					39 + Integer.parseInt(f[2]) / 100.0, Integer.parseInt(f[3]), 0));
		}
		MyCarActivity cars = MyCarTest.myCars("company01");
		ListView list = rows(cars.findViewById(R.id.lv_mycar), 2);
		tapRow(list, 1);
		MyCarDetailActivity detail = next(cars, MyCarDetailActivity.class);
		waitUntil(() -> text(detail, R.id.tv_stop_number).equals("2"));
		detail.findViewById(R.id.ll_stop_list).performClick();
		MyCarSpeedListActivity segments = next(detail, MyCarSpeedListActivity.class);
		ListView lv = (ListView) segments.findViewById(R.id.lv_speed_list);
		View first = row(lv, 0);
		assertEquals("2024-05-01 08:02:00 出发 4.4km 行驶8分钟", text(first, R.id.tv_start_time) + " "
				+ text(first, R.id.tv_drive_distance) + " " + text(first, R.id.tv_drive_time));
		lv.performItemClick(first, 0, 0);
		MyCarSpeedDetailActivity replay = next(segments, MyCarSpeedDetailActivity.class);
		waitForReply();
		assertEquals("全程：4.45公里", text(replay, R.id.tv_track_route));
		// Picking the same day widens the range from the segment to the whole day, so the total
		// grows from 4.45 to 5.56 km and the time becomes 08:00:00, the day's first point.
		pickDate(replay.findViewById(R.id.tv_track_fromtime), 2024, 5, 1);
		waitForReply();
		assertEquals("2024-05-01", text(replay, R.id.tv_track_fromtime));
		assertEquals("全程：5.56公里 2024-05-01 08:00:00", text(replay, R.id.tv_track_route) + " " + text(replay, R.id.tv_track_time));
	}

	@Test
	public void trackQueryWithoutPlateOrTimeIsRefused() {
		// Each intent empties one required value: the plate here, the start time in the second,
		// which also carries a car id.
		Intent intent = new Intent().putExtra("plate", "").putExtra("startTime", "2024-05-01").putExtra("endTime", "2024-05-01");
		Robolectric.buildActivity(MyCarTrackActivity.class, intent).setup();
		assertEquals("车牌号不能为空！", ShadowToast.getTextOfLatestToast());
		intent = new Intent().putExtra("carId", "c1").putExtra("plate", "京A12345").putExtra("startTime", "")
				.putExtra("endTime", "2024-05-01");
		Robolectric.buildActivity(MyCarSpeedDetailActivity.class, intent).setup();
		assertEquals("起始时间不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playbackEndsOnTheLastPointsTime() {
		CarApi api = server.area(CarApi.class);
		for (int i = 0; i < 3; i++) {
			// Three points five minutes apart, each 0.01° further north at speed 30; the last, at
			// 08:10:00, is the time expected when playback ends.
			api.addPoint(new CarApi.Point("c4", String.format("2024-05-01 08:%02d:00", 5 * i), 117, 39 + i / 100.0, 30, 0));
		}
		login("company01");
		Intent day = new Intent().putExtra("carId", "c4").putExtra("plate", "津D22222").putExtra("startTime", "2024-05-01")
				.putExtra("endTime", "2024-05-01");
		// Both replay screens get the same day's intent, so one assertion covers both.
		for (Class<? extends Activity> type : Arrays.asList(MyCarTrackActivity.class, MyCarSpeedDetailActivity.class)) {
			Activity replay = Robolectric.buildActivity(type, day).setup().get();
			waitForReply();
			replay.findViewById(R.id.bt_play_route).performClick();
			// Advancing the main looper's clock by 81 seconds runs every task due in that span, so
			// playback reaches its end without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));
			assertEquals("抵达终点 2024-05-01 08:10:00", text(replay, R.id.tv_track_route) + " " + text(replay, R.id.tv_track_time));
		}
	}

	@Test
	public void aReusedSegmentRowShowsItsOwnSegmentsAddresses() {
		ArrayList<CarSpeedInfo> segments = new ArrayList<>();
		// Eight half-hour segments, each 0.05° of longitude long and starting 0.1° further east
		// than the last, so no two rows share addresses.
		for (int i = 0; i < 8; i++) {
			CarSpeedInfo s = new CarSpeedInfo();
			// "0" + i yields hours 00 to 07, a valid time only while i stays below 10.
			s.startTime = "2024-05-01 0" + i + ":00:00";
			s.endTime = "2024-05-01 0" + i + ":30:00";
			s.startX = 116 + i / 10.0;
			s.endX = 116.05 + i / 10.0;
			s.startY = s.endY = 39.9;
			segments.add(s);
		}
		Intent intent = new Intent().putExtra("carId", "c1").putExtra("plate", "京A12345").putExtra("speedList", segments);
		ListView lv = (ListView) Robolectric.buildActivity(MyCarSpeedListActivity.class, intent).setup().get().findViewById(R.id.lv_speed_list);
		shadowOf(Looper.getMainLooper()).idle();
		View reused = row(lv, 7);
		// Scrolled back, the list reuses that row, its lookups still running, for the first segment.
		lv.getAdapter().getView(0, reused, lv);
		shadowOf(Looper.getMainLooper()).idle();
		View first = row(lv, 0);
		// The reused view must end with the first segment's addresses, not those of segment 7,
		// whose lookups were pending when it was rebound.
		assertEquals(text(first, R.id.tv_start_location), text(reused, R.id.tv_start_location));
		assertEquals(text(first, R.id.tv_end_location), text(reused, R.id.tv_end_location));
	}

	@Test
	public void aCarMissingFromOnePollIsOnTheMapAgainWhenItReturns() {
		MyCarActivity cars = fleet();
		for (int i = 0; i < 7; i++) cars.findViewById(R.id.zoom_in_button).performClick();
		CarApi.Car c2 = server.area(CarApi.class).car("c2");
		Instrumentation screen = new Instrumentation();
		// With c2 given to u3, driver01 no longer owns it when the screen is paused and resumed,
		// and a tap at its last spot must leave the panel gone; giving it back must bring the
		// panel back.
		c2.ownerUserid = "u3";
		screen.callActivityOnPause(cars);
		screen.callActivityOnResume(cars);
		tapC2(cars, View.GONE);
		c2.ownerUserid = "u1";
		screen.callActivityOnPause(cars);
		screen.callActivityOnResume(cars);
		tapC2(cars, View.VISIBLE);
	}
}
