package com.torrovik.mobileguard.security;

import com.torrovik.mobileguard.R;

/**
 * The installed apps are done and the APK files on the SD card come next.
 */
class VirusScanMainActivity$19 implements Runnable {
	final VirusScanMainActivity activity;

	VirusScanMainActivity$19(VirusScanMainActivity virusscanmainactivity) {
		activity = virusscanmainactivity;
	}

	@Override
	public void run() {
		activity.viewScanning.setProgress(100);
		activity.viewScanning.setCurrentApp(activity.getString(R.string.phonevirus_scan_sdcard));
	}
}
