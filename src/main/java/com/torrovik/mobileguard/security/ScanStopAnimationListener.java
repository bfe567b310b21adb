package com.torrovik.mobileguard.security;

import android.view.View;
import android.view.animation.Animation;

/**
 * The scanning view has slid away over the result, whose state and colour follow the worst
 * finding, as in back2ScanResult.
 */
class ScanStopAnimationListener implements Animation.AnimationListener {
	final VirusScanMainActivity activity;

	ScanStopAnimationListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.viewScanning.stopScanAnimation();
		activity.viewScanning.clearAnimation();
		activity.viewScanning.setVisibility(View.GONE);
		activity.viewScanMain.setVisibility(View.GONE);
		if (activity.virus_list.size() > 0) {
			activity.viewScanResult.setScanResultState(3);
			activity.setDangerousView();
		} else if (activity.dangerous_list.size() + activity.pseudo_list.size() > 0) {
			activity.viewScanResult.setScanResultState(4);
			activity.setDangerousOrangeView();
		} else {
			activity.viewScanResult.setScanResultState(1);
			activity.resetView();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
