/*
 * Checks company01's device list and the map screen a row's location icon opens. The first test
 * loads three devices, searches by owner name and checks the map's info fields. The second test
 * moves a stored device to x 140, y 30 before logging in and expects the map to show the device
 * with empty location text.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.priravio.transport.activity.DeviceListActivity;
import com.priravio.transport.activity.DeviceLocationActivity;
import com.priravio.transport.activity.HomeActivity;
import com.priravio.transport.data.DeviceListItem;

import org.junit.Test;

import java.util.Arrays;

import backend.InstallApi;

public class DeviceTest extends AppTest {

	@Test
	public void listSearchesMyDevicesAndShowsOneOnTheMap() {
		HomeActivity home = login("company01");
		// invoke starts the list from the home screen, and next takes that started activity.
		DeviceListActivity.invoke(home);
		DeviceListActivity list = next(home, DeviceListActivity.class);
		ListView lv = list(list.findViewById(R.id.lv_device_list));
		// The list loads asynchronously, so the test polls until all three devices show.
		waitUntil(() -> column(lv, R.id.tv_phone_number).equals(Arrays.asList("EQ1001", "EQ1002", "EQ1003")));
		type(list, R.id.et_device_list_search, "张三");
		list.findViewById(R.id.tv_device_list_search).performClick();
		// The owner search leaves a single device.
		waitUntil(() -> column(lv, R.id.tv_car_plate).equals(Arrays.asList("京A20002")));

		row(lv, 0).findViewById(R.id.iv_location_icon).performClick();
		DeviceLocationActivity map = next(list, DeviceLocationActivity.class);
		// The location view cannot be found until the map screen has shown its info fields.
		waitUntil(() -> map.findViewById(R.id.tv_car_location) != null);
		// The info fields are read through the window's decor view.
		View window = map.getWindow().getDecorView();
		// The location is shown as latitude,longitude.
		assertEquals(Arrays.asList("京A20002", "张三", "有线设备", "39.916527,116.397128"),
				Arrays.asList(text(window, R.id.tv_car_plate), text(window, R.id.tv_car_owner),
						text(window, R.id.tv_device_type), text(window, R.id.tv_car_location)));
	}

	@Test
	public void deviceWhereNoRoadIsNearShowsOnTheMap() {
		// Changed before login, so the list and the map already see the new coordinates.
		DeviceListItem d = server.area(InstallApi.class).devices.get(1);
		d.x = 140.0;
		d.y = 30.0;
		HomeActivity home = login("company01");
		DeviceListActivity.invoke(home);
		DeviceListActivity list = next(home, DeviceListActivity.class);
		ListView lv = rows(list.findViewById(R.id.lv_device_list), 3);
		row(lv, 1).findViewById(R.id.iv_location_icon).performClick();
		DeviceLocationActivity map = next(list, DeviceLocationActivity.class);
		waitUntil(() -> map.findViewById(R.id.tv_car_location) != null);
		assertEquals("京A20002", text(map, R.id.tv_car_plate));
		assertEquals("", text(map, R.id.tv_car_location));
	}
}
