package com.torrovik.mobileguard.security;

/**
 * The list of safe apps has changed.
 */
class PackageScanWhiteListRefreshRunnable implements Runnable {
	final VirusScanMainActivity activity;

	PackageScanWhiteListRefreshRunnable(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.whilte_adapter.notifyDataSetChanged();
	}
}
