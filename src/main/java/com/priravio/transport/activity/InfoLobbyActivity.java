/*
 * Hosts three swipeable list pages for car sources, goods sources and special lines, each with a
 * tab above it. Every page fragment gets the member flag passed to invoke. Tab taps move the
 * pager, and pager swipes move the tab highlight through the same helper that recolours all tabs.
 * Back closes the screen at once.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.MyPagerAdapter;
import com.priravio.transport.fragmet.CarSourceListFragement;
import com.priravio.transport.fragmet.GoodsSourceListFragement;
import com.priravio.transport.fragmet.SpecialLineListFragement;

import java.util.ArrayList;
import java.util.List;

public class InfoLobbyActivity extends ParentActivity implements View.OnClickListener{

    private ViewPager viewPager;
    /**
     * List order is the page order, and positions 0, 1 and 2 match the tab cases in onClick and
     * onPageSelected.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private MyPagerAdapter adapter;
    private TextView carSourceTab;
    private TextView goodsSourceTab;
    private TextView specialLineTab;
    private int memberType;
    
    @Override
    protected int getLayoutId() {
        return R.layout.info_lobby_activity;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        
        mTitleView.setTitleName(R.string.info_lobby);
        // Read under the key invoke writes; a missing extra gives 0.
        memberType = getIntent().getIntExtra("userFlag", 0);
        
        carSourceTab = (TextView) findViewById(R.id.tv_car_source_tab);
        goodsSourceTab = (TextView) findViewById(R.id.tv_goods_source_tab);
        specialLineTab = (TextView) findViewById(R.id.tv_special_line_tab);
        carSourceTab.setOnClickListener(this);
        goodsSourceTab.setOnClickListener(this);
        specialLineTab.setOnClickListener(this);
        
        Fragment fragment1 = new CarSourceListFragement();  //车源
        // Each fragment gets its own Bundle holding the same flag, so no two fragments share one
        // arguments object.
        Bundle bundle = new Bundle();
        bundle.putInt("userFlag", memberType);
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        
        Fragment fragment2 = new GoodsSourceListFragement();  //货源
        Bundle bundle1 = new Bundle();
        bundle1.putInt("userFlag", memberType);
        fragment2.setArguments(bundle1);
        fragments.add(fragment2);
        
        Fragment fragment3 = new SpecialLineListFragement();  //专线
        Bundle bundle2 = new Bundle();
        bundle2.putInt("userFlag", memberType);
        fragment3.setArguments(bundle2);
        fragments.add(fragment3);
        
        //初始化ViewPager
        viewPager = (ViewPager) findViewById(R.id.vp_info_lobby_viewpager);
        adapter = new MyPagerAdapter(InfoLobbyActivity.this, fragments);
        viewPager.setAdapter(adapter);

        // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                case 0:
                    initTitleBtn(carSourceTab);
                    break;
                case 1:
                    initTitleBtn(goodsSourceTab);
                    break;
                case 2:
                    initTitleBtn(specialLineTab);
                    break;
                }
                // The pager is already on this page, so this call asks it to move to the page it
                // is showing.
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
    
    @Override
    protected void initData() {
        
    }
    
    /**
     * Passes the caller's member type as userFlag, the only extra this screen reads.
     */
    public static void invoke(Activity activity, int userFlag) {
        Intent intent = new Intent(activity, InfoLobbyActivity.class);
        intent.putExtra("userFlag", userFlag);
        activity.startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        // The tab is highlighted before paging; the resulting page change highlights it again
        // through onPageSelected.
        switch (view.getId()) {
        case R.id.tv_car_source_tab:
            initTitleBtn(view);
            viewPager.setCurrentItem(0);
            break;
        case R.id.tv_goods_source_tab:
            initTitleBtn(view);
            viewPager.setCurrentItem(1);
            break;
        case R.id.tv_special_line_tab:
            initTitleBtn(view);
            viewPager.setCurrentItem(2);
            break;
        }
        
    }
    
    /**
     * 初始化按钮状态
     * 
     * @param v
     */
    public void initTitleBtn(View v) {
        // All three tabs are reset to the light colour first, so exactly one tab, the one passed
        // in, ends up highlighted.
        carSourceTab.setBackgroundResource(R.color.light_bule);
        goodsSourceTab.setBackgroundResource(R.color.light_bule);
        specialLineTab.setBackgroundResource(R.color.light_bule);
        v.setBackgroundResource(R.color.bule_1565d4);
    }
    
    /**
     * Back finishes this screen on the first press and consumes the key; any other key goes to the
     * parent.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean flag;
        if (event.getAction() == KeyEvent.ACTION_DOWN  
        && KeyEvent.KEYCODE_BACK == keyCode)  {  
            finish();
            flag = true;  
        } else {  
            flag = super.onKeyDown(keyCode, event);  
        }  
        
        return flag;
    }  
}
