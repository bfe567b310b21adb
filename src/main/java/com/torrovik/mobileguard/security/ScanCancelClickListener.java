package com.torrovik.mobileguard.security;

import android.view.View;

/**
 * Cancel button of the scanning view. The engine stops and reports the scan as finished.
 */
class ScanCancelClickListener implements View.OnClickListener {
	final VirusScanMainActivity activity;

	ScanCancelClickListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.mScaner.cancelScan();
	}
}
