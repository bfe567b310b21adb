package com.torrovik.mobileguard.security;

import android.view.View;

/**
 * Back button of the title bar, the same as the back key.
 */
class ScanTitleBackClickListener implements View.OnClickListener {
	final VirusScanMainActivity activity;

	ScanTitleBackClickListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
