package com.torrovik.mobileguard.guide;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.home.HomeActivity;

import unnamed.AppSettings;
import unnamed.PackageUtils;

/**
 * The button on the last guide page: records that the guide was seen for this version, then opens
 * the home screen.
 */
public final class GuideActivityButtonListener implements View.OnClickListener {
    private final GuideActivity activity;

    public GuideActivityButtonListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppSettings settings = AppSettings.getInstance(activity);
        settings.prefs.putBoolean3("settings_is_first_used", false);
        settings.setCurrentVersion(PackageUtils.getVersionCode(activity));
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
