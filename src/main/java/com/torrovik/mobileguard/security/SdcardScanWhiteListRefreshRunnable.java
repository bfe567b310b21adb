package com.torrovik.mobileguard.security;

/**
 * The list of safe apps has changed.
 */
class SdcardScanWhiteListRefreshRunnable implements Runnable {
	final VirusScanMainActivity activity;

	SdcardScanWhiteListRefreshRunnable(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.whilte_adapter.notifyDataSetChanged();
	}
}
