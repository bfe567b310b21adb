package com.torrovik.mobileguard.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The home key leaves the scan screen: coming back keeps the result lists as they are.
 */
class HomeKeyBroadcastReceiver extends BroadcastReceiver {
	final VirusScanMainActivity activity;

	HomeKeyBroadcastReceiver(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			activity.addStack(VirusScanMainActivity.VIEW_GROUP_SCAN_OUT_OF_VIEW);
		}
	}
}
