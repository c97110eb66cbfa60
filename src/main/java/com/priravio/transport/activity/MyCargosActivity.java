/*
 * Hosts two pages, a cargo list and a cargo publish form, in a ViewPager, and keeps two header
 * tabs in step with the page on screen. A tap on a tab highlights it and moves the pager. A swipe
 * arrives in onPageSelected, which highlights the matching tab. Both paths go through
 * initTitleBtn, so only one tab is highlighted at a time.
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
import com.priravio.transport.fragmet.CargoPublishFragement;
import com.priravio.transport.fragmet.MyCargoListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCargosActivity extends ParentActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	private TextView  cargoList;
	private TextView cargoPublish;
	/**
	 * The order of this list is the page index: 0 is the cargo list and 1 is the publish page,
	 * matching the cases in onPageSelected and onClick.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected int getLayoutId() {
		return R.layout.my_cargos_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.home_my_cargos);
		cargoList=(TextView)findViewById(R.id.cargos_list);
		cargoList.setOnClickListener(this);
		cargoPublish=(TextView)findViewById(R.id.cargo_publish);
		cargoPublish.setOnClickListener(this);
		
		Fragment cargoListFragment = new MyCargoListFragment();
		Fragment cargoPublishFragment = new CargoPublishFragement();
		
		fragments.add(cargoListFragment);
		fragments.add(cargoPublishFragment);
		
		viewPager = (ViewPager) findViewById(R.id.vp_cargo_viewpager);
		adapter = new MyPagerAdapter(this, fragments);
		viewPager.setAdapter(adapter);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Only positions 0 and 1 change a tab; with the two fragments added above, the
				// pager produces no other position.
				switch (position) {
				case 0:
					initTitleBtn(cargoList);
					break;
				case 1:
					initTitleBtn(cargoPublish);
					break;					
				}
				viewPager.setCurrentItem(position);
			}
		});
	}
	/**
	 * Both tabs are reset to the plain colour before the given view is marked, so the previously
	 * active tab loses its highlight; v is expected to be one of the two tabs.
	 */
	public void initTitleBtn(View v){
		cargoList.setBackgroundResource(R.color.light_bule);
		cargoPublish.setBackgroundResource(R.color.light_bule);
		v.setBackgroundResource(R.color.bule_1565d4);
	}

	@Override
	protected void initData() {

	}
	
	public static void invoke(Activity activity, int position) {
		Intent intent = new Intent(activity, MyCargosActivity.class);
		activity.startActivity(intent);
	}
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, MyCargosActivity.class);
		activity.startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		// Each tab sets its own highlight and then the page; when the page changes, setCurrentItem
		// also fires onPageSelected, which marks the same tab again.
		switch(v.getId()){
		case R.id.cargos_list:
			initTitleBtn(v);
			viewPager.setCurrentItem(0);
			break;
		case R.id.cargo_publish:
			initTitleBtn(v);
			viewPager.setCurrentItem(1);
			break;
		}
	}

	

}
