package com.torrovik.mobileguard.security;

/**
 * The list of safe apps has changed.
 */
class VirusScanMainActivity$20 implements Runnable {
	final VirusScanMainActivity activity;

	VirusScanMainActivity$20(VirusScanMainActivity virusscanmainactivity) {
		activity = virusscanmainactivity;
	}

	@Override
	public void run() {
		activity.whilte_adapter.notifyDataSetChanged();
	}
}
