/*
 * Hosts two pages in a ViewPager: an SMS fragment first and a call fragment second, with two tab
 * labels and an underline image that slides between them. onCreate must run InitView, InitWidth
 * and initViewListener in that order. Views and the adapter come first, then the underline's
 * travel distance is measured from the screen width, then tap handlers are attached. Tapping a
 * label jumps the pager to its index. Each page change runs MyOnPageChangeListener, which animates
 * the underline from the previous index to the new one, recolors the labels and records the new
 * index in currIndex. The title bar's back action asks for confirmation before finishing and sets
 * the static CanQuit flag.
 */
package com.torrovik.mobileguard.harass;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.TAFragmentActivity;
import com.torrovik.mobileguard.components.MyFragmentPagerAdapter;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;

import unnamed.CustomDialog;

public class HarassFastReportActivity extends TAFragmentActivity {
    /**
     * Static, so once the user confirms leaving it stays true for the rest of the process; nothing
     * in this class resets it.
     */
    public static boolean CanQuit = false;

    ImageView fast_report_iv_BottomLine;

    TextView fast_report_tv_rubbish_sms;
    TextView fast_report_tv_harass_call;
    private TitleBar fast_report_harass_tb;

    ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    /**
     * Index of the page the underline currently sits under; onPageSelected reads it as the
     * animation start before overwriting it.
     */
    int currIndex = 0;
    private int bottomLineWidth;

    /**
     * Horizontal underline offset for page 1, set in InitWidth.
     */
    int position_one;
    int position_two;

    private Fragment fast_harass_sms_fragment;
    private Fragment fast_harass_call_fragment;

    private static int mGetViewId = 0;
    View.OnClickListener backOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Acts only when the clicked view carries the title bar's id, so the confirmation
            // dialog appears only for clicks reported with that view.
            switch (v.getId()) {
            case R.id.fast_report_harass_tb:
                CustomDialog exitDialog = new CustomDialog(HarassFastReportActivity.this,
                        getString(R.string.harass_fast_report_titlebar_txt),
                        getString(R.string.activity_quit_directly));
                exitDialog.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {
                    public void onClick(View view) {
                        // The flag is set before finish, so it is already true while the activity
                        // tears down.
                        CanQuit = true;
                        HarassFastReportActivity.this.finish();
                    }
                });
                exitDialog.show();
                break;
            }
        }

    };
    View.OnClickListener settingOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.fast_report_harass_tb:
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harass_fast_report_main);
        InitView();
        InitWidth();
        initViewListener();
    }

    private void InitView() {
        fast_report_harass_tb = (TitleBar) findViewById(R.id.fast_report_harass_tb);
        fast_report_harass_tb.init();
        fast_report_tv_rubbish_sms = (TextView) findViewById(R.id.fast_report_tv_rubbish_sms);
        fast_report_tv_harass_call = (TextView) findViewById(R.id.fast_report_tv_harass_call);
        fragmentsList = new ArrayList<Fragment>();
        fast_harass_sms_fragment = new HarassFastReportSmsFragment();
        fast_harass_call_fragment = new HarassFastReportCallFragment();
        fragmentsList.add(fast_harass_sms_fragment);
        fragmentsList.add(fast_harass_call_fragment);
        mPager = (ViewPager) findViewById(R.id.fast_report_harass_vPager);
        // The adapter receives the list in insertion order, so the SMS fragment is page 0 and the
        // call fragment is page 1, matching the indexes given to MyOnClickListener.
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));

        mPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
    }

    private void InitWidth() {
        fast_report_iv_BottomLine = (ImageView) findViewById(R.id.fast_report_iv_bottom_line);
        bottomLineWidth = fast_report_iv_BottomLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Each of the two tabs spans half the screen, so page 1's underline sits half a screen to
        // the right; on a 1080-pixel-wide display position_one is 540.
        position_one = (int) (screenW / 2.0);
    }

    private void initViewListener() {
        fast_report_harass_tb.setOnBackClickListener(backOnClickListener);
        fast_report_tv_rubbish_sms.setOnClickListener(new MyOnClickListener(0));
        fast_report_tv_harass_call.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * Tap handler for one label, holding a fixed page index; the page change it triggers, not the
     * tap itself, drives the underline animation.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    };

    /**
     * Static and holding an explicit activity reference, so it reads and writes the activity's tab
     * fields directly.
     */
    public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        final HarassFastReportActivity activity;

        public MyOnPageChangeListener(HarassFastReportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
            case 0:
                if (activity.currIndex == 1) {
                    // TranslateAnimation takes the from-X and then the to-X offset, relative to
                    // the view's laid-out position; going from page 1 back to page 0 with
                    // position_one 540 slides the underline from 540 to 0.
                    animation = new TranslateAnimation(activity.position_one, 0, 0, 0);
                    activity.fast_report_tv_rubbish_sms.setTextColor(Color.WHITE);
                    activity.fast_report_tv_harass_call.setTextColor(Color.parseColor("#9fc394"));
                } else if (activity.currIndex == 2) {
                    animation = new TranslateAnimation(activity.position_two, 0, 0, 0);
                    activity.fast_report_tv_rubbish_sms.setTextColor(Color.WHITE);
                    activity.fast_report_tv_harass_call.setTextColor(Color.parseColor("#9fc394"));
                }
                break;
            case 1:
                if (activity.currIndex == 0) {
                    animation = new TranslateAnimation(0, activity.position_one, 0, 0);
                    activity.fast_report_tv_rubbish_sms.setTextColor(Color.parseColor("#9fc394"));
                    activity.fast_report_tv_harass_call.setTextColor(Color.WHITE);
                } else if (activity.currIndex == 2) {
                    animation = new TranslateAnimation(activity.position_two, activity.position_one, 0, 0);
                    activity.fast_report_tv_rubbish_sms.setTextColor(Color.parseColor("#9fc394"));
                    activity.fast_report_tv_harass_call.setTextColor(Color.WHITE);
                }
                break;
            case 2:
                if (activity.currIndex == 1) {
                    animation = new TranslateAnimation(activity.position_one, activity.position_two, 0, 0);
                    activity.fast_report_tv_rubbish_sms.setTextColor(Color.parseColor("#9fc394"));
                    activity.fast_report_tv_harass_call.setTextColor(Color.parseColor("#9fc394"));
                } else if (activity.currIndex == 0) {
                    animation = new TranslateAnimation(0, activity.position_two, 0, 0);
                    activity.fast_report_tv_rubbish_sms.setTextColor(Color.parseColor("#9fc394"));
                    activity.fast_report_tv_harass_call.setTextColor(Color.parseColor("#9fc394"));
                }
                break;
            }
            // Stored only after the switch, because each case picks its start offset from the
            // previous index.
            activity.currIndex = position;
            // setFillAfter keeps the underline at its end offset after the 300 ms run; without it
            // the image would jump back to its laid-out position under page 0.
            animation.setFillAfter(true);
            animation.setInterpolator(activity.getApplicationContext(), android.R.anim.accelerate_interpolator);
            animation.setDuration(300);
            activity.fast_report_iv_BottomLine.startAnimation(animation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
