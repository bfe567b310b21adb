/*
 * Handler for package removal broadcasts. It skips removals flagged as part of a replace, such as
 * an app update, and otherwise runs UninstallRunnable on a new thread with the intent's data
 * string.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PackageRemovedReceiver extends ReceiverHandler {
    private final String[] actions = new String[]{"android.intent.action.PACKAGE_REMOVED"};

    @Override
    public final String[] getActions() {
        return this.actions;
    }

    @Override
    public final void handleBroadcast(final BroadcastReceiver broadcastReceiver, final Context context, final Intent intent) {
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        ThreadPoolManager.getInstance();
        ThreadPoolManager.runInNewThread(new UninstallRunnable(intent.getDataString(), context));
    }
}
