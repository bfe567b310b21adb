package com.torrovik.mobileguard.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.HomeActivity;

import unnamed.AppManager;

/**
 * Launcher screen: shows the splash, then the guide on first use or after an update (when the older
 * version's data is brought in), else the home screen.
 */
public class SplashActivity extends Activity implements Runnable {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(this, 1500L);
    }

    @Override
    public void run() {
        AppManager manager = AppManager.getInstance();
        boolean guide = manager.isFirstUse() || manager.hasNewVersion();
        if (guide) {
            manager.importOlderData();
        }
        startActivity(new Intent(this, guide ? GuideActivity.class : HomeActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
