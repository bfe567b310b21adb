package com.soldabex.safe.home.guide.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.home.main.presenter.HomeActivity;

import unnamed.PrefManager;

/**
 * The guide of the first start: its button notes that the app has run (the launcher then shows
 * the splash) and opens the home screen.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_guide);
        findViewById(R.id.bt_guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PrefManager.getInstance().prefs.edit().putBoolean("FIRST_PHONE_START_USE", false).apply();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
