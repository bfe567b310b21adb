package com.torrovik.mobileguard.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torrovik.mobileguard.R;

/**
 * Result of a manual backup: shows a toast for success or failure, then clears backupRunning and
 * unregisters itself. Any other action only does the cleanup.
 */
final class BackupSettingsActivity$2 extends BroadcastReceiver {

    final BackupSettingsActivity activity;

    BackupSettingsActivity$2(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("backup_success"))
            Toast.makeText(activity, R.string.backup_success, 0).show();
        else
        if (intent.getAction().equals("backup_fail"))
            Toast.makeText(activity, R.string.backup_fail, 0).show();
        activity.backupRunning = false;
        activity.unregisterReceiver(activity.resultReceiver);
    }
}
