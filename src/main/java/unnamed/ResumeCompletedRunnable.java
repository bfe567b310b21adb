package unnamed;

import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.BackupSettingsActivity;

/**
 * On the main thread once a restore has finished: the progress goes and the user hears it.
 */
public final class ResumeCompletedRunnable implements Runnable {
    private final BackupSettingsActivity activity;

    public ResumeCompletedRunnable(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (BackupSettingsActivity.getProgressDialog(activity).isShowing()) {
            BackupSettingsActivity.getProgressDialog(activity).dismiss();
        }
        Toast.makeText(activity, R.string.resume_success, Toast.LENGTH_SHORT).show();
    }
}
