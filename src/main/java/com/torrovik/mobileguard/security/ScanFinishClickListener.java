package com.torrovik.mobileguard.security;

import android.view.View;

/**
 * Finish button of the result view: back to the main view, as the back key does there.
 */
class ScanFinishClickListener implements View.OnClickListener {
	final VirusScanMainActivity activity;

	ScanFinishClickListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
