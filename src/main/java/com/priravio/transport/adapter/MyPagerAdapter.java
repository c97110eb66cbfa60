/*
 * Serves a caller-owned list of fragments to a ViewPager through the activity's support fragment
 * manager: page i is fragments.get(i), and the page count is the list's size, so the list must
 * keep its order.
 */
package com.priravio.transport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的分页适配器，每页一个 Fragment
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public MyPagerAdapter(FragmentActivity activity, List<Fragment> fragments) {
		super(activity.getSupportFragmentManager());
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
