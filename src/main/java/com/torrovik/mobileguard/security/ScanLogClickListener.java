/*
 * Opens the scan-log screen. It records page 4 on the activity stack, runs a ScanLogClickTask on
 * its own thread and starts VirusScanLogActivity.
 */
package com.torrovik.mobileguard.security;

import android.content.Intent;
import android.view.View;

import unnamed.BackgroundTaskManager;
import unnamed.ScanLogClickTask;

class ScanLogClickListener implements View.OnClickListener {
    final VirusScanMainActivity activity;

    ScanLogClickListener(VirusScanMainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		activity.addStack(4);
		BackgroundTaskManager mBackgroundTaskManager = BackgroundTaskManager.getInstance(activity.getApplicationContext());
		ScanLogClickTask backgroundTask = new ScanLogClickTask(mBackgroundTaskManager);
		// The task's thread is not joined, so the log screen opens without waiting for it.
		Thread thread = new Thread(backgroundTask);
		thread.start();
		Intent virusLogIntent = new Intent(activity, VirusScanLogActivity.class);
		activity.startActivity(virusLogIntent);
	}
}
