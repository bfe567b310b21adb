package unnamed;

import android.view.View;

import com.torrovik.mobileguard.home.BackupSettingsActivity;

/**
 * Closes the note that there is no backup to restore.
 */
public final class NoRecordCancelListener implements View.OnClickListener {
    private final BackupSettingsActivity activity;

    public NoRecordCancelListener(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BackupSettingsActivity.getResumeDialog(activity).dismiss();
    }
}
