package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;

import com.priravio.transport.R;

public class DeviceListActivity extends ParentActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.device_list_activity;
	}

	public static void invoke(Activity activity) {
		activity.startActivity(new Intent(activity, DeviceListActivity.class));
	}
}
