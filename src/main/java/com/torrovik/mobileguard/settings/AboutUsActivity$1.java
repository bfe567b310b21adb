package com.torrovik.mobileguard.settings;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;

/**
 * Title bar listener for the About page: the left button closes it and both right buttons do
 * nothing.
 */
final class AboutUsActivity$1 implements TitleBar.TitleClickListener {

    final AboutUsActivity activity;

    AboutUsActivity$1(AboutUsActivity activity) {
        this.activity = activity;
    }

    public final void onLeftClicked(View v, View leftView) {
        activity.finish();
    }

    public final void onRight2Clicked(View v, View right2View) {}

    public final void onRightClicked(View v, View rightView) {}
}
