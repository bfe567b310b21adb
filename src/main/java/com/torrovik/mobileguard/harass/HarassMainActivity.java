/*
 * Hosts the harassment screen: three pager pages (SMS, calls, number marker) with tab labels and
 * an animated underline. A tab tap moves the ViewPager, and MyOnPageChangeListener recolors the
 * labels and slides the underline from the old tab to the new one. It also clears GuardService's
 * unread counters and sends an "update_notification" message through NotificationHelper. Static
 * fields carry state across instances and screens: currIndex and mGetViewId record the tab,
 * onPause saves it and onResume restores it. isSms and isCall tell onDestroy which histories to
 * mark read, and CanQuit is also read by HarassKeyWordsActivity. onCreate must build the pager,
 * width and label fields before onResume uses them.
 */
package com.torrovik.mobileguard.harass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.TAFragmentActivity;
import com.torrovik.mobileguard.components.MyFragmentPagerAdapter;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.service.GuardService;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;

import unnamed.NotificationHelper;
import unnamed.LogUtil;

public class HarassMainActivity extends TAFragmentActivity {

    private TitleBar harass_tb;
    SmsHistoryDal mHistoryDal;
    /**
     * Set once the SMS or call page has been shown. onDestroy marks that history as read, then
     * clears them.
     */
    public static boolean isCall = false, isSms = false;
    CallHistoryDal mCallHistoryDal;
    /**
     * Static and shared with HarassKeyWordsActivity. While true, the back button, back key,
     * settings button and keyword add button do nothing.
     */
    public static boolean CanQuit = false;
    ImageView ivBottomLine;
    TextView tv_number_marker;
    TextView tv_harass_call;
    TextView tv_rubbish_sms;
    /**
     * Static, so the chosen tab survives from one instance to the next. onResume uses it to pick
     * the page to open.
     */
    static int mGetViewId = R.id.tv_rubbish_sms;
    /**
     * Underline offsets in pixels: one third and two thirds of the screen width.
     */
    int position_one, position_two, bottomLineWidth;
    public static int currIndex = 0, index = 0;
    private Animation animation;

    View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!CanQuit) {
                CanQuit = false;
                HarassMainActivity.this.finish();
            }
        }
    };

    View.OnClickListener settingOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!CanQuit) {
                Intent intent = new Intent(HarassMainActivity.this, HarassSettingActivity.class);
                startActivity(intent);
            }
        }
    };

    private void InitTextView() {
        tv_rubbish_sms = (TextView) findViewById(R.id.tv_rubbish_sms);
        tv_harass_call = (TextView) findViewById(R.id.tv_harass_call);
        tv_number_marker = (TextView) findViewById(R.id.tv_number_marker);

        tv_rubbish_sms.setOnClickListener(new MyOnClickListener(0));
        tv_harass_call.setOnClickListener(new MyOnClickListener(1));
        tv_number_marker.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * Static so other code can reach it. onDestroy clears it only when it belongs to this
     * instance, so a newer instance's pager stays.
     */
    static ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    private Fragment harasscallfragment;
    private Fragment harasssmsfragment;
    private Fragment harassnumberfragment;

    private void InitView() {
        harass_tb = (TitleBar) findViewById(R.id.harass_tb);
        // The right button gets no text, only the settings click handler.
        harass_tb.setRightButton(null, settingOnClickListener);
        harass_tb.setOnBackClickListener(backOnClickListener);
        // Shown on Android 4.4 (KitKat, API 19) and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            harass_tb.showNotice("短信拦截暂不支持该系统版本");
        }

        mPager = (ViewPager) findViewById(R.id.harass_vPager);
        fragmentsList = new ArrayList<Fragment>();

        harasssmsfragment = new HarassSmsFragment();
        harasscallfragment = new HarassCallFragment();
        harassnumberfragment = new HarassNumberFragment();

        // The order here fixes the page indexes (0 SMS, 1 calls, 2 number marker). The tab clicks,
        // onPageSelected, onPause and onResume all assume this order.
        fragmentsList.add(harasssmsfragment);
        fragmentsList.add(harasscallfragment);
        fragmentsList.add(harassnumberfragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitWidth() {
        ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        bottomLineWidth = ivBottomLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Truncated to whole pixels: a 1080 px wide screen gives position_one 360 and position_two
        // 720, and 1079 gives 359 and 718.
        position_one = (int) (dm.widthPixels / 3.0);

        position_two = position_one * 2;
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        /**
         * Chooses the page from the clicked view's id, not from the index passed to the
         * constructor.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_rubbish_sms:
                    mPager.setCurrentItem(0);
                    break;

                case R.id.tv_harass_call:
                    mPager.setCurrentItem(1);
                    break;

                case R.id.tv_number_marker:
                    mPager.setCurrentItem(2);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 切换页面时改变标签颜色，并移动底部滚动条
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageSelected(int position) {
            TranslateAnimation animation;  // 动画类
            // Default animation, kept when the old and new page pair matches none of the branches
            // below. Each branch otherwise starts at the old tab's offset and ends at the new one.
            // For example, going from page 2 to 0 on a 1080 px screen moves the underline from 720
            // to 0.
            animation = new TranslateAnimation(0, position_one, 0, 0);
            switch (position) {
                case 0:
                    isSms = true;
                    // The notification update is sent only when there were unread SMS. isSms is
                    // set every time this page is shown.
                    if (GuardService.unreadSmsCount != 0) {
                        GuardService.unreadSmsCount = 0;
                        NotificationHelper.send(HarassMainActivity.this, "update_notification", "", "");
                    }
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        tv_rubbish_sms.setTextColor(Color.WHITE);
                        tv_harass_call.setTextColor(Color.parseColor("#9fc394"));
                        tv_number_marker.setTextColor(Color.parseColor("#9fc394"));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        tv_rubbish_sms.setTextColor(Color.WHITE);
                        tv_harass_call.setTextColor(Color.parseColor("#9fc394"));
                        tv_number_marker.setTextColor(Color.parseColor("#9fc394"));
                    }
                    mGetViewId = R.id.tv_rubbish_sms;
                    break;
                case 1:
                    if (GuardService.unreadCallCount != 0) {
                        GuardService.unreadCallCount = 0;
                        // Unlike the SMS case, isCall is set here only when there were unread
                        // calls.
                        isCall = true;
                        NotificationHelper.send(HarassMainActivity.this, "update_notification", "", "");
                    }
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                        tv_rubbish_sms.setTextColor(Color.parseColor("#9fc394"));
                        tv_harass_call.setTextColor(Color.WHITE);
                        tv_number_marker.setTextColor(Color.parseColor("#9fc394"));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        tv_rubbish_sms.setTextColor(Color.parseColor("#9fc394"));
                        tv_harass_call.setTextColor(Color.WHITE);
                        tv_number_marker.setTextColor(Color.parseColor("#9fc394"));
                    }
                    mGetViewId = R.id.tv_harass_call;
                    break;
                case 2:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        tv_rubbish_sms.setTextColor(Color.parseColor("#9fc394"));
                        tv_harass_call.setTextColor(Color.parseColor("#9fc394"));
                        tv_number_marker.setTextColor(Color.WHITE);
                    } else if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                        tv_rubbish_sms.setTextColor(Color.parseColor("#9fc394"));
                        tv_harass_call.setTextColor(Color.parseColor("#9fc394"));
                        tv_number_marker.setTextColor(Color.WHITE);
                    }
                    break;
                default:
                    break;
            }
            // Updated only after the switch, because the branches need the page being left.
            currIndex = position;
            // TranslateAnimation offsets are relative to the underline's layout position. Keeping
            // the end state leaves it under the selected tab, and the next animation starts from
            // that tab's offset.
            animation.setFillAfter(true);  // True:图片停在动画结束位置
            animation.setInterpolator(getApplicationContext(), android.R.anim.accelerate_interpolator);
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Lets other code choose the tab that the next onResume opens. Only the SMS and call ids have
     * a matching case there.
     */
    public static void setViewId(int id) {
        mGetViewId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harass_main_legacy);
        mHistoryDal = SmsHistoryDal.getInstance(this);
        mCallHistoryDal = CallHistoryDal.getInstance(this);
        InitView();
        // Needs setContentView to have run so the underline view and its layout width exist.
        InitWidth();
        InitTextView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks history read only for pages that were shown. The flags are then reset so the next
        // instance starts fresh.
        if (isSms) {
            mHistoryDal.updateReadState();
        }
        if (isCall) {
            mCallHistoryDal.updateReadState();
        }
        isCall = false;
        isSms = false;
        currIndex = 0;
        CanQuit = false;
        // Compared against this instance so it only clears its own pager.
        if (mPager != null && mPager.getContext() == this) {
            mPager = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {                // 如果是返回键
            // The back key finishes only while CanQuit is false. Otherwise it returns false and
            // the key does nothing.
            if (!CanQuit) {
                CanQuit = false;
                this.finish();
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the tab for the next onResume: 0 becomes the SMS id, 1 the call id, and anything
        // else the number-marker id.
        mGetViewId = currIndex == 0 ? R.id.tv_rubbish_sms
                : currIndex == 1 ? R.id.tv_harass_call : R.id.tv_number_marker;
    }

    @Override
    protected void onResume() {
        // Restores the saved tab before super.onResume. Like onPageSelected, it clears the
        // matching unread counter and sets the read flag. Only the SMS and call ids have a case.
        // Any other id leaves the pager and currIndex as they are.
        switch (mGetViewId) {
            case R.id.tv_rubbish_sms:
                mPager.setCurrentItem(0);
                currIndex = 0;
                Log.d("devuser", "dkdkkdkdkdkdk");
                isSms = true;
                if (GuardService.unreadSmsCount != 0) {
                    GuardService.unreadSmsCount = 0;
                    NotificationHelper.send(HarassMainActivity.this, "update_notification", "", "");
                }
                break;
            case R.id.tv_harass_call:
                if (GuardService.unreadCallCount != 0) {
                    GuardService.unreadCallCount = 0;
                    NotificationHelper.send(HarassMainActivity.this, "update_notification", "", "");
                }
                isCall = true;
                mPager.setCurrentItem(1);
                currIndex = 1;
                break;
            default:
                break;
        }
        // LogUtil.refresh runs on every resume, whichever tab was restored.
        LogUtil.refresh();
        super.onResume();
    }


}
