/*
 * Shows one car's details as three swipeable fragments for base info, statistics and images, each
 * tied to a text tab. The car arrives as a serialized MyCarListItem under "cardetail". Its plate
 * becomes the title, and its id and plate are handed to every fragment through one shared Bundle.
 * Tab clicks and swipes both route through initTitleState so only the current page's tab is dark,
 * and the screen opens on the middle page.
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
import com.priravio.transport.data.MyCarListItem;
import com.priravio.transport.fragmet.MyCarBaseInfoFragment;
import com.priravio.transport.fragmet.MyCarImageInfoFragment;
import com.priravio.transport.fragmet.MyCarStatisticsInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *  车辆详情
 */
public class MyCarDetailActivity extends ParentActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	public List<Fragment> fragments = new ArrayList<Fragment>();

	private TextView baseInfoBtn, owenshipInfoBtn, imageInfoBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.my_car_detail_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		// Expects the "cardetail" extra that invoke puts, holding the car chosen by the caller.
		MyCarListItem myCar = (MyCarListItem) getIntent().getSerializableExtra("cardetail");

		mTitleView.setTitleName(myCar.carPlate);

		baseInfoBtn = (TextView) findViewById(R.id.tv_mycar_baseinfobtn);
		owenshipInfoBtn = (TextView) findViewById(R.id.tv_mycar_owenshipinfobtn);
		imageInfoBtn = (TextView) findViewById(R.id.tv_mycar_iamgeinfobtn);

		baseInfoBtn.setOnClickListener(this);
		owenshipInfoBtn.setOnClickListener(this);
		imageInfoBtn.setOnClickListener(this);

		// The same Bundle instance is set as arguments on all three fragments, so each one sees
		// the same carId and carPlate.
		Bundle buddle = new Bundle();
		buddle.putString("carId", myCar.carId);
		buddle.putString("carPlate", myCar.carPlate);

		Fragment baseInfoFragment = new MyCarBaseInfoFragment();
		Fragment statisticsInfoFragment = new MyCarStatisticsInfoFragment();
		Fragment imageInfoFragment = new MyCarImageInfoFragment();

		baseInfoFragment.setArguments(buddle);
		statisticsInfoFragment.setArguments(buddle);
		imageInfoFragment.setArguments(buddle);

		// The add order is the page index: 0 is base info, 1 is statistics (the tab named
		// owenshipInfoBtn) and 2 is images. onClick and onPageSelected both rely on these indexes.
		fragments.add(baseInfoFragment);
		fragments.add(statisticsInfoFragment);
		fragments.add(imageInfoFragment);

		viewPager = (ViewPager) findViewById(R.id.vp_mycardetail_viewpager);
		adapter = new MyPagerAdapter(this, fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				switch (index) {
					case 0: {
						initTitleState(baseInfoBtn);
						break;
					}

					case 1: {
						initTitleState(owenshipInfoBtn);
						break;
					}

					case 2: {
						initTitleState(imageInfoBtn);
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

		// The statistics tab is highlighted directly and page 1 is selected, so the screen opens
		// on the middle page with its tab already marked.
		initTitleState(owenshipInfoBtn);


		viewPager.setCurrentItem(1);

	}

	@Override
	protected void initData() {
	}

	public static void invoke(Activity activity, MyCarListItem myItem) {
		Intent intent = new Intent(activity, MyCarDetailActivity.class);
		intent.putExtra("cardetail", myItem);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three tabs fall through the switch and do nothing.
		switch (v.getId()) {
			case R.id.tv_mycar_baseinfobtn: {
				initTitleState(v);
				viewPager.setCurrentItem(0);
				break;
			}

			case R.id.tv_mycar_owenshipinfobtn: {
				initTitleState(v);
				viewPager.setCurrentItem(1);
				break;
			}

			case R.id.tv_mycar_iamgeinfobtn: {
				initTitleState(v);
				viewPager.setCurrentItem(2);
				break;
			}
		}
	}

	/**
	 * Clears all three tabs to the light color, then darkens the given one. The view passed in
	 * must be one of the three tabs for exactly one to stay highlighted.
	 */
	public void initTitleState(View img) {
		baseInfoBtn.setBackgroundResource(R.color.light_bule);
		owenshipInfoBtn.setBackgroundResource(R.color.light_bule);

		imageInfoBtn.setBackgroundResource(R.color.light_bule);
		img.setBackgroundResource(R.color.bule_1565d4);
	}
}
