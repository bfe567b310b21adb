package com.torrovik.mobileguard.security;

import com.torrovik.mobileguard.security.entry.InstallAppEntry;

/**
 * Progress update for one scanned app: its icon joins the strip, its name and the percentage show.
 */
class PackageScanProgressRunnable implements Runnable {
	final VirusScanMainActivity activity;
	private final InstallAppEntry result;
	private final int progress;

	PackageScanProgressRunnable(VirusScanMainActivity activity, InstallAppEntry result, int progress) {
		this.activity = activity;
		this.result = result;
		this.progress = progress;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
		activity.viewScanning.setCurrentApp(result.app_Name);
		activity.viewScanning.setProgress(progress);
	}
}
