package unnamed;

import android.view.View;

import com.torrovik.mobileguard.home.BackupSettingsActivity;

/**
 * Closes the backup cycle choice unchanged.
 */
public final class CycleCancelListener implements View.OnClickListener {
    private final BackupSettingsActivity activity;

    public CycleCancelListener(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BackupSettingsActivity.getCycleDialog(activity).dismiss();
    }
}
