package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_CLOSE_SYSTEM_DIALOGS by a protected screen: when the home key closes the
 * system dialogs, the screen finishes, so it has to be unlocked again.
 */
public class SystemDialogReceiver extends BroadcastReceiver {
    final Activity activity;

    public SystemDialogReceiver(Activity activity, byte ignored) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equalsIgnoreCase(intent.getStringExtra("reason"))) {
            activity.finish();
        }
    }
}
