package com.torrovik.mobileguard.security;

import android.view.View;

/**
 * Back button of the title bar, the same as the back key.
 */
class VirusScanMainActivity$12 implements View.OnClickListener {
	final VirusScanMainActivity activity;

	VirusScanMainActivity$12(VirusScanMainActivity virusscanmainactivity) {
		activity = virusscanmainactivity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
