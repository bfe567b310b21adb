package com.torrovik.mobileguard.security;

/**
 * The list of safe apps has changed.
 */
class PackageScanWhiteListRefreshRunnable implements Runnable {
	final VirusScanMainActivity activity;

	PackageScanWhiteListRefreshRunnable(VirusScanMainActivity virusscanmainactivity) {
		activity = virusscanmainactivity;
	}

	@Override
	public void run() {
		activity.whilte_adapter.notifyDataSetChanged();
	}
}
