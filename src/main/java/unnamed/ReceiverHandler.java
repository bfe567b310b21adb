package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Handles the broadcasts whose actions getActions lists, once registered with the
 * {@link ReceiverManager}.
 */
public abstract class ReceiverHandler {

    public abstract String[] getActions();

    /**
     * Priority of the receiver's intent filter.
     */
    public int getPriority() {
        return 0;
    }

    /**
     * Lets the handler adjust its receiver's intent filter before it is registered.
     */
    protected void handleIntentFilter(IntentFilter filter) {
    }

    public abstract void handleBroadcast(BroadcastReceiver receiver, Context context, Intent intent);
}
