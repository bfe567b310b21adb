/*
 * Shows a fading splash image before the home screen, unless a guide is pending. In that case it
 * clears the pending flag, opens the guide, records the guide times and finishes without showing
 * any layout. The fade runs alpha from 0.6 to 1.0 over 2000 ms. Its start marks the splash as
 * shown, and its end or cancel both call finishSplash, which marks it again, resets the home
 * module state to 0 when that module is registered, opens HomeActivity and finishes.
 */
package com.soldabex.safe.home.guide.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.component.ui.SmartImageView;
import com.soldabex.safe.home.main.presenter.HomeActivity;

import unnamed.AppSettings;
import unnamed.GuideRecord;
import unnamed.ModuleRegistry;
import unnamed.PropertyTween;
import unnamed.Tween;
import unnamed.TweenListener;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSettings.isGuidePending()) {
            // The pending flag is cleared before launching, so the next start falls through to the
            // splash branch.
            AppSettings.clearGuidePending();
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            GuideRecord.setLastGuideTime(System.currentTimeMillis());
            //启动欢迎界面启动时间记录
            AppSettings.setGuideStartTime(System.currentTimeMillis());
        } else {
            setContentView(R.layout.activity_splash);
            setStatusBarColor(getResources().getColor(R.color.shell_status_bar_color_normal));
            //隐藏启动页面跳过按钮
            final LinearLayout llSkipContainer = (LinearLayout) findViewById(R.id.ll_skip_container);
            llSkipContainer.setVisibility(View.GONE);
            //背景图
            SmartImageView imageView = (SmartImageView) findViewById(R.id.iamgeview);
            //创建动画
            PropertyTween animator = PropertyTween.create(imageView, "alpha", new float[]{0.6f, 1.0f});
            animator.setDuration(2000L);/*设置动画执行时间*/
            animator.addListener(new TweenListener() {
                @Override
                public void onTweenStart(Tween animator) {
                    AppSettings.markSplashShown();
                }

                @Override
                public void onTweenRepeat(Tween animator) {
                }

                @Override
                public void onTweenCancel(Tween animator) {
                    finishSplash();
                }

                @Override
                public void onTweenEnd(Tween animator) {
                    finishSplash();
                }

                // Because end and cancel share this path, an interrupted fade still reaches the
                // home screen.
                private void finishSplash() {
                    AppSettings.markSplashShown();
                    if (ModuleRegistry.getInstance().contains("home_module")) {
                        ModuleRegistry.getInstance().setState("home_module", 0);
                    }
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    finish();
                }
            });
            animator.start();
        }
    }

    /**
     * Not calling super leaves the activity open, so the splash is left only when the fade ends or
     * is cancelled.
     */
    @Override
    public void onBackPressed() {
        //禁用返回
    }
}
