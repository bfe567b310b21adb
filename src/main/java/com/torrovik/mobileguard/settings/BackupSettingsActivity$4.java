package com.torrovik.mobileguard.settings;

import android.view.View;

/**
 * Cancel button of the cycle dialog: closes it without saving anything.
 */
final class BackupSettingsActivity$4 implements View.OnClickListener {

    final BackupSettingsActivity activity;

    BackupSettingsActivity$4(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.cycleDialog != null && activity.cycleDialog.isShowing())
            activity.cycleDialog.dismiss();
    }
}
