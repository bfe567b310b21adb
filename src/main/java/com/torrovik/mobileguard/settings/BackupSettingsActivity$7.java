package com.torrovik.mobileguard.settings;

import android.view.View;

/**
 * Cancel button of the backup list when records exist; it only closes the dialog.
 */
final class BackupSettingsActivity$7 implements View.OnClickListener {

    final BackupSettingsActivity activity;

    BackupSettingsActivity$7(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.resumeDialog != null && activity.resumeDialog.isShowing())
            activity.resumeDialog.dismiss();
    }
}
