/*
 * Hosts the software manager screen: a ViewPager of three fragments, with one TextView tab per
 * page. Tab clicks go through SoftwareManagerTabClickListener with the page index, and swipes go
 * through TabPageChangeListener, both of which receive this activity. Static getters expose the
 * tabs and the pager to code outside the class. onDestroy passes the activity to FieldClearer
 * before the base teardown.
 */
package com.torrovik.mobileguard.module.softwaremanager.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldClearer;
import unnamed.InstallAppFragment;
import unnamed.MobileZoneFragment;
import unnamed.SoftApkFragment;
import unnamed.SoftwareManagerTabClickListener;
import unnamed.TabPageChangeListener;
import unnamed.TabPagerAdapter;
import unnamed.TitleBarClickListener;

/**
 * Three tabs: installed apps, apk files and a download zone. The fragment list order and the
 * SoftwareManagerTabClickListener indices must agree (0, 1, 2).
 */
public class SoftWareManagerActivity extends BaseActivity {

    private TitleBar titleBar;
    private ViewPager viewPager;
    private TextView appTab;
    private TextView apkTab;
    private TextView downloadTab;
    private List<Fragment> fragments;
    private Fragment installAppFragment;
    private Fragment softApkFragment;
    private Fragment mobileZoneFragment;

    public static TextView getSoftAppTab(SoftWareManagerActivity activity) {
        return activity.appTab;
    }

    public static TextView getSoftApkTab(SoftWareManagerActivity activity) {
        return activity.apkTab;
    }

    public static TextView getDownloadTab(SoftWareManagerActivity activity) {
        return activity.downloadTab;
    }

    public static ViewPager getPager(SoftWareManagerActivity activity) {
        return activity.viewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_ware_manager);
        titleBar = (TitleBar) findViewById(R.id.soft_manager_tb);
        viewPager = (ViewPager) findViewById(R.id.soft_vPager);
        appTab = (TextView) findViewById(R.id.sfotapp);
        apkTab = (TextView) findViewById(R.id.softapk);
        downloadTab = (TextView) findViewById(R.id.download_softapk);
        titleBar.setOnTitleClickListener(new TitleBarClickListener(this));

        fragments = new ArrayList<Fragment>();
        installAppFragment = new InstallAppFragment();
        softApkFragment = new SoftApkFragment();
        mobileZoneFragment = new MobileZoneFragment();
        fragments.add(installAppFragment);
        fragments.add(softApkFragment);
        fragments.add(mobileZoneFragment);

        // A limit of 2 keeps two pages on each side of the current one alive. With three pages,
        // that means no fragment is torn down while switching tabs.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setAdapter(new TabPagerAdapter(
                getSupportFragmentManager(), fragments));

        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

        // These indices are positions in the fragments list above. Reordering that list means
        // updating them to match.
        appTab.setOnClickListener(new SoftwareManagerTabClickListener(this, 0));
        apkTab.setOnClickListener(new SoftwareManagerTabClickListener(this, 1));
        downloadTab.setOnClickListener(new SoftwareManagerTabClickListener(this, 2));
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity's fields are still set.
        FieldClearer.clearFields(SoftWareManagerActivity.class, this);
        super.onDestroy();
    }


    /**
     * Click listener that closes this screen.
     */
    View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoftWareManagerActivity.this.finish();
        }
    };

}
