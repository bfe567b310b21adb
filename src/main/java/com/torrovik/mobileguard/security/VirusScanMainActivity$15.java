package com.torrovik.mobileguard.security;

/**
 * The scan has started: the scanning view animates.
 */
class VirusScanMainActivity$15 implements Runnable {
	final VirusScanMainActivity activity;

	VirusScanMainActivity$15(VirusScanMainActivity virusscanmainactivity) {
		activity = virusscanmainactivity;
	}

	@Override
	public void run() {
		activity.viewScanning.startScanAnimation();
	}
}
