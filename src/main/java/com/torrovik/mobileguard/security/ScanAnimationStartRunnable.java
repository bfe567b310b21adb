package com.torrovik.mobileguard.security;

/**
 * The scan has started: the scanning view animates.
 */
class ScanAnimationStartRunnable implements Runnable {
	final VirusScanMainActivity activity;

	ScanAnimationStartRunnable(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.viewScanning.startScanAnimation();
	}
}
