/*
 * Shows a car screen as two pages in a ViewPager, a car list page and a tracks page, with two text
 * tabs above them that stay in step with the pager. A tab click selects its page and a swipe
 * highlights the matching tab, and both paths go through initTitleBtn. invoke opens the screen
 * with no extras.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.MyPagerAdapter;
import com.priravio.transport.fragmet.MyCarListFragment;
import com.priravio.transport.fragmet.MyCarTracksFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *  车辆列表
 */
public class MyCarActivity extends ParentActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	/**
	 * The add order in initView fixes the page index: 0 is the list fragment and 1 is the tracks
	 * fragment. The tab switches below depend on this order.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private TextView carList, locationInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.my_car_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.home_my_car);

		carList = (TextView) findViewById(R.id.car_list);
		carList.setOnClickListener(this);

		locationInfo = (TextView) findViewById(R.id.location_info);
		locationInfo.setOnClickListener(this);

		Fragment carListFragment = new MyCarListFragment();
		Fragment carLocationsFragment = new MyCarTracksFragment();

		fragments.add(carListFragment);
		fragments.add(carLocationsFragment);

		viewPager = (ViewPager) findViewById(R.id.vp_car_viewpager);
		adapter = new MyPagerAdapter(this, fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Maps the selected page back to its tab, so a swipe leaves the same highlight
				// that a click would.
				switch (index) {
					case 0: {
						initTitleBtn(carList);
						break;
					}
					case 1: {
						initTitleBtn(locationInfo);
						break;
					}
					default:
						break;
				}

				viewPager.setCurrentItem(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}


	/**
	 * Resets both tabs to the light color first and then paints the given view dark, so exactly
	 * one tab is highlighted. Reversing the order would erase the highlight.
	 */
	public void initTitleBtn(View view) {
		carList.setBackgroundResource(R.color.light_bule);
		locationInfo.setBackgroundResource(R.color.light_bule);
		view.setBackgroundResource(R.color.bule_1565d4);
	}

	@Override
	protected void initData() {
	}

	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, MyCarActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.car_list: {
				initTitleBtn(view);
				viewPager.setCurrentItem(0);
				break;
			}

			case R.id.location_info: {
				initTitleBtn(view);
				viewPager.setCurrentItem(1);
				break;
			}

			default:
				break;
		}

	}
}
