/*
 * A ReceiverHandler that listens for the close-system-dialogs broadcast. When the "reason" extra
 * equals "HomeKey", ignoring case, it calls exit(true) on AppManager's singleton.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class HomeKeyReceiver extends ReceiverHandler {
    String[] actions;

    private HomeKeyReceiver() {
        this.actions = new String[]{"android.intent.action.CLOSE_SYSTEM_DIALOGS"};
    }

    /**
     * The byte argument is unused; this constructor only makes the private one reachable.
     */
    public HomeKeyReceiver(byte b) {
        this();
    }

    @Override
    public final String[] getActions() {
        return this.actions;
    }

    @Override
    public final void handleBroadcast(BroadcastReceiver receiver, Context context, Intent intent) {
        if ("HomeKey".equalsIgnoreCase(intent.getStringExtra("reason"))) {
            AppManager.getInstance().exit(true);
        }
    }
}
