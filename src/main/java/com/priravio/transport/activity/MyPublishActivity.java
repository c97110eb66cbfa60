/*
 * A two-page screen listing what the user has published: page 0 holds MyCarFragment and page 1
 * holds MyCarSourceFragment. Tapping a title button highlights it and moves the pager to that
 * page. Swiping fires onPageSelected, which highlights the matching button through initTitleBtn,
 * so the buttons and pages stay in step either way.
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
import com.priravio.transport.fragmet.MyCarFragment;
import com.priravio.transport.fragmet.MyCarSourceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的车源货源
 */
public class MyPublishActivity extends ParentActivity implements View.OnClickListener {

    private MyPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * The order of this list sets the page indexes: 0 pairs with tradeListBtn and 1 with
     * acountBtn.
     */
    public List<Fragment> fragments = new ArrayList<>();
    private TextView tradeListBtn;
    private TextView acountBtn;
    private int memberType;


    @Override
    protected int getLayoutId() {
        return R.layout.my_publish_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName(R.string.irelease_my_release);
        tradeListBtn = (TextView) findViewById(R.id.tv_trade_listbtn);
        acountBtn = (TextView) findViewById(R.id.tv_trade_acountbtn);
        tradeListBtn.setOnClickListener(this);
        acountBtn.setOnClickListener(this);

        Fragment myTradeList = new MyCarFragment();
        fragments.add(myTradeList);
        fragments.add(new MyCarSourceFragment());

        viewPager = (ViewPager) findViewById(R.id.vp_mytrade_viewpager);
        adapter = new MyPagerAdapter(this,fragments);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Maps the new page index to its title button. Only 0 and 1 exist, since two
                // fragments are added.
                switch (position){
                    case 0:
                        initTitleBtn(tradeListBtn);
                        break;
                    case 1:
                        initTitleBtn(acountBtn);
                        break;
                }
                viewPager.setCurrentItem(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    public static void invoke(Activity activity){
        Intent intent = new Intent(activity,MyPublishActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_trade_listbtn:
                initTitleBtn(v);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_trade_acountbtn:
                initTitleBtn(v);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Resets both buttons to the light colour, then marks v. As a result exactly one of the two
     * buttons is highlighted after each call.
     */
    public void initTitleBtn(View v) {
        tradeListBtn.setBackgroundResource(R.color.light_bule);
        acountBtn.setBackgroundResource(R.color.light_bule);
        v.setBackgroundResource(R.color.bule_1565d4);
    }
}
