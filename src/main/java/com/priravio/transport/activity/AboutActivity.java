package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priravio.transport.R;

/**
 * A static about page with only a title; no data is loaded.
 */
public class AboutActivity extends ParentActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.about_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.aboutus);
	}

	/**
	 * Opens the page with no extras; it reads none.
	 */
	public static void invoke(Activity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
