/*
 * Shows a two-page pager holding a trade list and trade statistics for the member type passed in
 * as "userFlag". Both fragments receive that flag as an argument. Tapping a tab button and swiping
 * the pager both call initTitleBtn, so the highlighted tab always follows the visible page.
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
import com.priravio.transport.fragmet.MyTradeCountFragment;
import com.priravio.transport.fragmet.MyTradeListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyTradeActivity extends ParentActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private TextView tradeListBtn, acountBtn;
	/**
	 * Defaults to 0 when the launching intent has no "userFlag" extra; it is forwarded to both
	 * fragments.
	 */
	private int memberType;
	/**
	 * Order matters: index 0 is the list and index 1 is the statistics, matching the positions
	 * used in onPageSelected and onClick.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private MyPagerAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.my_trade_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.home_my_trade);
		memberType = getIntent().getIntExtra("userFlag", 0);
		tradeListBtn = (TextView) findViewById(R.id.tv_trade_listbtn);
		acountBtn = (TextView) findViewById(R.id.tv_trade_acountbtn);
		tradeListBtn.setOnClickListener(this);
		acountBtn.setOnClickListener(this);

		MyTradeListFragment myTradeList = new MyTradeListFragment();
		// Each fragment gets its own Bundle carrying the same flag.
		Bundle bundle = new Bundle();
		bundle.putInt("userFlag", memberType);
		myTradeList.setArguments(bundle);
		fragments.add(myTradeList);

		MyTradeCountFragment myTradeStatistics = new MyTradeCountFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("userFlag", memberType);
		myTradeStatistics.setArguments(bundle1);
		fragments.add(myTradeStatistics);

		viewPager = (ViewPager) findViewById(R.id.vp_mytrade_viewpager);
		adapter = new MyPagerAdapter(this, fragments);
		viewPager.setAdapter(adapter);
		// Swiping to a page highlights the matching tab; a position other than 0 or 1 leaves the
		// highlight unchanged.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					initTitleBtn(tradeListBtn);
					break;
				case 1:
					initTitleBtn(acountBtn);
					break;
				default:
					break;
				}
				viewPager.setCurrentItem(position);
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
	 * All setup happens in initView; the fragments load their own data.
	 */
	@Override
	protected void initData() {

	}

	/**
	 * The flag is forwarded as the "userFlag" extra that initView reads.
	 */
	public static void invoke(Activity activity, int flag) {
		Intent intent = new Intent(activity, MyTradeActivity.class);
		intent.putExtra("userFlag", flag);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_trade_listbtn:
			initTitleBtn(v);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_trade_acountbtn:
			initTitleBtn(v);
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	/**
	 * Resets both tabs to the normal colour before marking v, so exactly one stays highlighted as
	 * long as v is one of the two tabs.
	 */
	public void initTitleBtn(View v) {
		tradeListBtn.setBackgroundResource(R.color.light_bule);
		acountBtn.setBackgroundResource(R.color.light_bule);
		v.setBackgroundResource(R.color.bule_1565d4);
	}
}
