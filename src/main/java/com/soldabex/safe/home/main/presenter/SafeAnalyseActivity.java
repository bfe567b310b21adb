/*
 * Shows a toolbar and a tab strip bound to a ViewPager whose pages come from a
 * SafeAnalysePagerAdapter, and closes the screen when the toolbar's back action fires.
 */
package com.soldabex.safe.home.main.presenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.SafeAnalysePagerAdapter;
import unnamed.ToolbarClickListener;

public class SafeAnalyseActivity extends BaseActivity {

    /**
     * One tab title against four page addresses; the static getters hand out these arrays
     * themselves, so a caller that writes into one changes it for every user.
     */
    private static final String[] titles = {"态势预测"};
    private static final String[] urls = {"http://203.0.113.10:10457/MobileCalculate2.0/hostileApp/hostileAppPage",
            "http://203.0.113.10:10457/MobileCalculate2.0/hostileApp/hostileAppPage",
            "http://203.0.113.10:10457/MobileCalculate2.0/hostileApp/hostileAppPage",
            "http://203.0.113.10:10457/MobileCalculate2.0/hostileApp/hostileAppPage"};

    public static String[] getTitles() {
        return titles;
    }

    public static String[] getUrls() {
        return urls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_analyse_activity);

        ToolBar toolBar = (ToolBar) findViewById(R.id.toolbar);
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(2);
        SafeAnalysePagerAdapter mViewPagerAdapter = new SafeAnalysePagerAdapter(this, (byte) 0);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Binding after setAdapter lets the tabs take their count and labels from the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }
}
