package com.torrovik.mobileguard.settings;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;

/**
 * Title bar listener for the call window settings: the left button finishes the activity and the
 * right buttons do nothing.
 */
final class CallFloatingSettingsActivity$1 implements TitleBar.TitleClickListener {

    final CallFloatingSettingsActivity activity;

    CallFloatingSettingsActivity$1(CallFloatingSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onLeftClicked(View v, View leftView) {
        activity.finish();
    }

    public final void onRight2Clicked(View v, View right2View) {}

    public final void onRightClicked(View v, View rightView) {}
}
