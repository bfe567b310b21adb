package com.torrovik.mobileguard.security;

import android.view.View;
import android.view.animation.Animation;

/**
 * The main view has slid away: the scanning view takes its place.
 */
class ScanStartAnimationListener implements Animation.AnimationListener {
	final VirusScanMainActivity activity;

	ScanStartAnimationListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.viewScanMain.clearAnimation();
		activity.viewScanMain.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
