/*
 * Refreshes the scan list during an SD-card scan and shows the name of the app being scanned.
 */
package com.torrovik.mobileguard.security;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;

class SdcardScanProgressRunnable implements Runnable {
	final VirusScanMainActivity activity;
	private final InstallAppEntry result;

	SdcardScanProgressRunnable(VirusScanMainActivity activity, InstallAppEntry result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
		// The app name appears only if the phonevirus_scanning_sdcard string holds a format
		// placeholder for it.
		activity.viewScanning
				.setCurrentApp(String
						.format(activity.getResources()
								.getString(
										R.string.phonevirus_scanning_sdcard),
								result.app_Name));
	}
}
