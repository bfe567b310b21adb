package com.torrovik.mobileguard.security;

/**
 * The list of safe apps has changed.
 */
class ScanStartWhiteListRefreshRunnable implements Runnable {
	final VirusScanMainActivity activity;

	ScanStartWhiteListRefreshRunnable(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.whilte_adapter.notifyDataSetChanged();
	}
}
