package com.torrovik.mobileguard.settings;

import android.view.View;

import com.torrovik.mobileguard.components.DialogFactory;

import unnamed.BackupRecord;

/**
 * Confirm button of the restore prompt: restores the backup at the chosen position. The progress
 * dialog shown here is closed by the activity's onResumeSuccess or onResumeError callback.
 */
final class BackupSettingsActivity$6$1 implements View.OnClickListener {

    final BackupSettingsActivity$6 parent;
    final DialogFactory dialog;
    final int position;

    BackupSettingsActivity$6$1(BackupSettingsActivity$6 parent, DialogFactory dialog, int position) {
        this.parent = parent;
        this.dialog = dialog;
        this.position = position;
    }

    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        String timestamp = String.valueOf(((BackupRecord)parent.items.get(position)).timestamp);
        if (parent.activity.progressDialog != null && !parent.activity.progressDialog.isShowing())
            parent.activity.progressDialog.show();
        parent.activity.backupController.restore(timestamp, parent.activity);
    }
}
