/*
 * Starts a fast scan on click unless a scan is running. A FastScanClickTask runs on a new thread,
 * and scanType is set to 1556, which VirusScanFinishedRunnable maps back to the same label. The
 * scanning view then starts and the scanner's fastScan begins.
 */
package com.torrovik.mobileguard.security;

import android.view.View;

import com.torrovik.mobileguard.R;

import unnamed.BackgroundTaskManager;
import unnamed.FastScanClickTask;

class FastScanClickListener implements View.OnClickListener {
	final VirusScanMainActivity activity;

	FastScanClickListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// VirusScanFinishedRunnable clears scanningFlag, so clicks made during a scan are ignored.
		if (!activity.scanningFlag) {
			BackgroundTaskManager mBackgroundTaskManager = BackgroundTaskManager.getInstance(activity.getApplicationContext());
			FastScanClickTask backgroundTask = new FastScanClickTask(mBackgroundTaskManager);
			Thread thread = new Thread(backgroundTask);
			thread.start();
			activity.scanType = 1556;
			activity.viewScanning.setScanType(R.string.phonevirus_main_tv1);
			activity.startScan();
			activity.mScaner.fastScan();
		}
	}
}
