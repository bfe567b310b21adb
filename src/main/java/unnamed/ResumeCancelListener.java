package unnamed;

import android.view.View;

import com.torrovik.mobileguard.home.BackupSettingsActivity;

/**
 * Closes the restore choice without restoring.
 */
public final class ResumeCancelListener implements View.OnClickListener {
    private final BackupSettingsActivity activity;

    public ResumeCancelListener(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BackupSettingsActivity.getResumeDialog(activity).dismiss();
    }
}
