package com.torrovik.mobileguard.security;

/**
 * The list of safe apps has changed.
 */
class WhiteListRefreshRunnable implements Runnable {
	final VirusScanMainActivity activity;

	WhiteListRefreshRunnable(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.whilte_adapter.notifyDataSetChanged();
	}
}
