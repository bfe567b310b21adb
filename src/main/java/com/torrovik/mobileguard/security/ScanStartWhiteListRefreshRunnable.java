package com.torrovik.mobileguard.security;

/**
 * The list of safe apps has changed.
 */
class ScanStartWhiteListRefreshRunnable implements Runnable {
	final VirusScanMainActivity activity;

	ScanStartWhiteListRefreshRunnable(VirusScanMainActivity virusscanmainactivity) {
		activity = virusscanmainactivity;
	}

	@Override
	public void run() {
		activity.whilte_adapter.notifyDataSetChanged();
	}
}
