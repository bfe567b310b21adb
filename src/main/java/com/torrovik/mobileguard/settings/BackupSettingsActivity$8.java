package com.torrovik.mobileguard.settings;

import android.view.View;

/**
 * Left button of the dialog shown when no backup exists; it only closes the dialog.
 */
final class BackupSettingsActivity$8 implements View.OnClickListener {

    final BackupSettingsActivity activity;

    BackupSettingsActivity$8(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.resumeDialog != null && activity.resumeDialog.isShowing())
            activity.resumeDialog.dismiss();
    }
}
