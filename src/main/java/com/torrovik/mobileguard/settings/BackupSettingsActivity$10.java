package com.torrovik.mobileguard.settings;

import android.widget.Toast;

import com.torrovik.mobileguard.R;

/**
 * Runs on the UI thread after a successful restore. It hides the progress dialog if it is showing,
 * then confirms with a toast.
 */
final class BackupSettingsActivity$10 implements Runnable {

    final BackupSettingsActivity activity;

    BackupSettingsActivity$10(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        Toast.makeText(activity, R.string.resume_success, 0).show();
    }
}
