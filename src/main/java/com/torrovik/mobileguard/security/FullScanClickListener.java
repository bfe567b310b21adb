/*
 * Starts a full scan on click unless a scan is running. A FullScanClickTask runs on a new thread,
 * scanType is set to 1573, the scanning view starts, and then the scanner's overAllScan begins.
 */
package com.torrovik.mobileguard.security;

import android.view.View;

import com.torrovik.mobileguard.R;

import unnamed.BackgroundTaskManager;
import unnamed.FullScanClickTask;

class FullScanClickListener implements View.OnClickListener {
    final VirusScanMainActivity activity;

    FullScanClickListener(VirusScanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // scanningFlag is cleared only by VirusScanFinishedRunnable, so this blocks a second
        // overlapping scan.
        if (!activity.scanningFlag) {
        	BackgroundTaskManager mBackgroundTaskManager = BackgroundTaskManager.getInstance(activity.getApplicationContext());
            FullScanClickTask backgroundTask = new FullScanClickTask(mBackgroundTaskManager);
            Thread thread = new Thread(backgroundTask);
            thread.start();
            // VirusScanFinishedRunnable matches 1573 to put the phonevirus_main_tv0 label on the
            // result view.
            activity.scanType = 1573;
            activity.viewScanning.setScanType(R.string.phonevirus_main_tv0);
            activity.startScan();
            activity.mScaner.overAllScan();
        }
    }
}
