package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;

import com.priravio.transport.R;

public class AboutActivity extends ParentActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.about_activity;
	}

	public static void invoke(Activity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
