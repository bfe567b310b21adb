package com.torrovik.mobileguard.security;

/**
 * The scan has started: the scanning view animates.
 */
class ScanAnimationStartRunnable implements Runnable {
	final VirusScanMainActivity activity;

	ScanAnimationStartRunnable(VirusScanMainActivity virusscanmainactivity) {
		activity = virusscanmainactivity;
	}

	@Override
	public void run() {
		activity.viewScanning.startScanAnimation();
	}
}
