/*
 * Runs the scanning screen that leads to the scan result page. onCreate clears the
 * "FIRST_PHONE_REAL_TIME_GUARD" preference, starts an endlessly repeating vertical wave animation
 * and schedules a one-shot timer task. After 3000 ms that task opens ScanResultActivity and
 * finishes this activity. The toolbar's left button and the scan button both just finish the
 * activity. The timer is created in onCreate and cancelled in onDestroy, so leaving the screen
 * before the delay ends drops the pending jump to the result page.
 */
package com.soldabex.safe.module.callscan.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.component.ui.ToolBar;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.PrefManager;
import unnamed.ScanDataBinder;
import unnamed.ScanViewDelegate;
import unnamed.ToolbarClickListener;

/**
 * 扫描过程 Activity
 */
public class ScanActivity extends BaseActivity {
    /**
     * Timer holding the single delayed task; it is created in onCreate and released in onDestroy,
     * which assumes onCreate has run.
     */
    private Timer scanTimer;

    @Override
    public DataBinder getDataBinder() {
        return new ScanDataBinder();
    }

    @Override
    protected Class getViewDelegateClass() {
        return ScanViewDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        ToolBar toolbar = (ToolBar) ((ScanViewDelegate) mViewDelegate).get(R.id.toolbar);
        // 设置导航栏的点击事件
        toolbar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                finish();
            }
        });
        // 设置按钮的点击事件
        ((ScanViewDelegate)mViewDelegate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is registered only for button_scan, and the id check still limits
                // finish() to that button.
                if (R.id.button_scan == view.getId()) {
                    finish();
                }
            }
        },R.id.button_scan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 清除首次实时防护标记
        PrefManager.getInstance().prefs.edit().putBoolean("FIRST_PHONE_REAL_TIME_GUARD", false).apply();
        // 启动扫描动画
        View view = ((ScanViewDelegate) mViewDelegate).get(R.id.view_scan_wave);
        // The X position stays fixed. Y moves from 0.9 parent heights above the view's layout
        // position to one parent height below it, so the wave sweeps past the whole parent on each
        // 2000 ms cycle and then jumps back to the start.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.9f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        view.startAnimation(translateAnimation);

        // 延时 3 秒后进入扫描结果页
        scanTimer = new Timer();
        // The task runs on the Timer's own background thread, not the main thread, and calls
        // startActivity and finish from there.
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(ScanActivity.this, ScanResultActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        // cancel() discards the task if it has not run yet, so pressing back or the button within
        // 3 s means the result page never opens.
        scanTimer.purge();
        scanTimer.cancel();
        scanTimer = null;
        super.onDestroy();
    }
}
