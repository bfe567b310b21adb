package com.torrovik.mobileguard.security;

import com.torrovik.mobileguard.R;

/**
 * The installed apps are done and the APK files on the SD card come next.
 */
class SdcardScanStartRunnable implements Runnable {
	final VirusScanMainActivity activity;

	SdcardScanStartRunnable(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.viewScanning.setProgress(100);
		activity.viewScanning.setCurrentApp(activity.getString(R.string.phonevirus_scan_sdcard));
	}
}
