package com.torrovik.mobileguard.security;

import android.content.Intent;
import android.view.View;

/**
 * Settings button of the title bar. Like the log, the settings screen marks the scan screen as
 * left, so coming back keeps the result lists as they are.
 */
class ScanTitleSettingClickListener implements View.OnClickListener {
	final VirusScanMainActivity activity;

	ScanTitleSettingClickListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.addStack(VirusScanMainActivity.VIEW_GROUP_SCAN_OUT_OF_VIEW);
		activity.startActivity(new Intent(activity, PhoneVirusSettingActivity.class));
	}
}
