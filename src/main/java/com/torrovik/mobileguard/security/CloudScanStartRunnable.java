package com.torrovik.mobileguard.security;

import com.torrovik.mobileguard.R;

/**
 * The local scan is done and the cloud check runs.
 */
class CloudScanStartRunnable implements Runnable {
	final VirusScanMainActivity activity;

	CloudScanStartRunnable(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.viewScanning.setCurrentApp(activity.getString(R.string.phonevirus_cloud_scanning));
	}
}
