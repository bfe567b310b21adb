/*
 * Sends each start to the guide screen or the splash screen according to a first-run preference,
 * then finishes itself so it does not stay in the back stack.
 */
package com.soldabex.safe.home.guide.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.soldabex.safe.base.BaseActivity;

import unnamed.PrefManager;

/**
 * 第一次安全软件启动的时候执行逻辑处理
 */
public class LauncherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //是否是软件第一次运行
        boolean isFirst =PrefManager.getInstance().prefs.getBoolean("FIRST_PHONE_START_USE", true);
        //软件第一次运用跳转到欢迎和功能介绍界面
        if (isFirst){
            // The preference reads as true when it is missing, so a fresh install lands here; this
            // class only reads the flag and never writes it.
            startActivity(new Intent(LauncherActivity.this,GuideActivity.class));
            finish();
        }else {
            //软件已经使用过，跳转到启动页面
            startActivity(new Intent(LauncherActivity.this,SplashActivity.class));
            finish();
        }
    }
}
