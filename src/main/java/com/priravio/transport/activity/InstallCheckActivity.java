/*
 * Shows three lists of installation records (unchecked, passed and not passed) as ViewPager pages,
 * with a row of three tab labels above them. Fragments are added in the same order as the tabs, so
 * page indices 0, 1 and 2 map to the uncheck, pass and unpass tabs in both the click handler and
 * the page listener. initTitleBtn keeps a single tab highlighted by resetting all three and then
 * coloring the chosen one, whether the change came from a tap or a swipe.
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
import com.priravio.transport.fragmet.InstallPassListFragement;
import com.priravio.transport.fragmet.InstallUncheckListFragement;
import com.priravio.transport.fragmet.InstallUnpassListFragement;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName: InstallCheckActivity.java
 * @describe: 安装审核界面
 */
public class InstallCheckActivity extends ParentActivity implements View.OnClickListener {
    /**
     * 未审核
     */
    private TextView installUncheckTab;
    /**
     * 审核通过
     */
    private TextView installPassTab;
    /**
     * 审核未通过
     */
    private TextView installUnpassTab;

    // ViewPager
    private ViewPager viewPager;                                 // viewPager
    private MyPagerAdapter adapter;                            // ViewPager的适配器
    /**
     * The order of the adds below fixes the page indices. It has to agree with the switch cases in
     * onClick and onPageSelected, or the wrong tab is highlighted.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();// Fragement列表

    @Override
    protected int getLayoutId() {
        return R.layout.install_check_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName("安装审核");

        installUncheckTab = (TextView) findViewById(R.id.tv_install_uncheck_tab);
        installPassTab = (TextView) findViewById(R.id.tv_install_pass_tab);
        installUnpassTab = (TextView) findViewById(R.id.tv_install_unpass_tab);
        installUncheckTab.setOnClickListener(this);
        installPassTab.setOnClickListener(this);
        installUnpassTab.setOnClickListener(this);

        // 初始化fragment, 将要添加到fragementlist中，然后利用adapter添加到ViewPager中。
        Fragment installUncheckFragement = new InstallUncheckListFragement();
        fragments.add(installUncheckFragement);

        Fragment installPassFragement = new InstallPassListFragement();
        fragments.add(installPassFragement);

        Fragment installUnpassFragement = new InstallUnpassListFragement();
        fragments.add(installUnpassFragement);

        // ViewPager部分
        viewPager = (ViewPager) findViewById(R.id.vp_info_lobby_viewpager);
        // The adapter takes the filled list, so every fragment must be added before this point.
        adapter = new MyPagerAdapter(this, fragments);
        viewPager.setAdapter(adapter);

        // 配置监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlight in step when the user swipes; a position outside 0 to 2
                // leaves the highlight unchanged.
                switch (position) {
                    case 0:
                        initTitleBtn(installUncheckTab);
                        break;
                    case 1:
                        initTitleBtn(installPassTab);
                        break;
                    case 2:
                        initTitleBtn(installUnpassTab);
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

    public static void invoke(Activity activity) {
        Intent intent = new Intent(activity, InstallCheckActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A tap highlights the tab itself and moves the pager. When the page actually changes,
     * onPageSelected sets the same highlight again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_install_uncheck_tab:
                initTitleBtn(v);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_install_pass_tab:
                initTitleBtn(v);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_install_unpass_tab:
                initTitleBtn(v);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Resets all three tabs to the light color first so the previous selection loses its
     * highlight, then colors v, which is expected to be one of the three tabs.
     */
    public void initTitleBtn(View v) {
        installUncheckTab.setBackgroundResource(R.color.light_bule);
        installPassTab.setBackgroundResource(R.color.light_bule);
        installUnpassTab.setBackgroundResource(R.color.light_bule);
        v.setBackgroundResource(R.color.bule_1565d4);
    }
}
