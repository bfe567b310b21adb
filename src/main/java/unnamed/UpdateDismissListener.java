package unnamed;

import android.content.DialogInterface;

import com.torrovik.mobileguard.home.UpdateActivity;

/**
 * Whichever way the update dialog closes, the update notification goes.
 */
public final class UpdateDismissListener implements DialogInterface.OnDismissListener {
    private final UpdateActivity activity;

    public UpdateDismissListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        UpdateActivity.getNotificationManager(activity).cancel(1561);
    }
}
