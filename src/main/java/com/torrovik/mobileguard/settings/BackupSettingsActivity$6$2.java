package com.torrovik.mobileguard.settings;

import android.view.View;

import com.torrovik.mobileguard.components.DialogFactory;

/**
 * Cancel button of the restore prompt. The backup list dialog was already closed, so nothing stays
 * open.
 */
final class BackupSettingsActivity$6$2 implements View.OnClickListener {

    final BackupSettingsActivity$6 parent;
    final DialogFactory dialog;

    BackupSettingsActivity$6$2(BackupSettingsActivity$6 parent, DialogFactory dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
