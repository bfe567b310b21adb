package com.torrovik.mobileguard.settings;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;

/**
 * Title bar listener for the backup page: the left button finishes the activity and the right
 * buttons do nothing.
 */
final class BackupSettingsActivity$1 implements TitleBar.TitleClickListener {

    final BackupSettingsActivity activity;

    BackupSettingsActivity$1(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onLeftClicked(View v, View leftView) {
        activity.finish();
    }

    public final void onRight2Clicked(View v, View right2View) {}

    public final void onRightClicked(View v, View rightView) {}
}
