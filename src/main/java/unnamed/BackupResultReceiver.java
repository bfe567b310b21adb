package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.home.BackupSettingsActivity;

/**
 * Hears how the backup started from the backup screen ended, tells the screen and stops
 * listening, so the next backup can start.
 */
public final class BackupResultReceiver extends BroadcastReceiver {
    private final BackupSettingsActivity activity;

    public BackupResultReceiver(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.unregisterReceiver(this);
        BackupSettingsActivity.resetBackupRunning(activity);
        if ("backup_success".equals(intent.getAction())) {
            activity.onBackupCompleted();
        } else {
            activity.onBackupError();
        }
    }
}
