package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.home.BackupSettingsActivity;
import com.torrovik.mobileguard.service.NotificationService;

/**
 * Keeps the chosen backup cycle and sets the auto-backup alarm to it.
 */
public final class CycleChoiceListener implements View.OnClickListener {
    private final BackupSettingsActivity activity;

    public CycleChoiceListener(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomDialog dialog = BackupSettingsActivity.getCycleDialog(activity);
        int cycle = dialog.getCheckedItemPosition();
        if (cycle >= 0) {
            BackupSettingsActivity.getPreferences(activity).putInt("auto_backup_cycle", cycle);
            activity.startService(new Intent(activity, NotificationService.class)
                    .setAction(NotificationService.autoBackupAction));
        }
        dialog.dismiss();
    }
}
