package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connects {@link ReceiverHandler}s to broadcasts. register gives a handler its own dynamically
 * registered receiver for the handler's actions. addHandler adds a handler for the broadcasts of
 * the manifest's DefaultBroadcastReceiver (boot, package changes), which passes each of them to
 * dispatch; such a handler gets every one of those intents and checks the action itself.
 */
public final class ReceiverManager {
    private final Map<ReceiverHandler, BroadcastReceiver> receivers = new HashMap<ReceiverHandler, BroadcastReceiver>();
    private final List<ReceiverHandler> staticHandlers = new CopyOnWriteArrayList<ReceiverHandler>();

    ReceiverManager() {
    }

    public synchronized void register(final ReceiverHandler handler) {
        if (handler == null || receivers.containsKey(handler)) {
            return;
        }
        String[] actions = handler.getActions();
        if (actions == null || actions.length == 0) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.handleBroadcast(this, context, intent);
            }
        };
        Context context = AppManager.getInstance().context;
        IntentFilter filter = new IntentFilter();
        IntentFilter dataFilter = new IntentFilter();
        boolean needsData = false;
        for (String action : actions) {
            filter.addAction(action);
            dataFilter.addAction(action);
            // Package and media broadcasts carry a data URI, which a filter without its scheme
            // never matches.
            needsData |= action.startsWith("android.intent.action.PACKAGE_")
                    || action.startsWith("android.intent.action.MEDIA_");
        }
        filter.setPriority(handler.getPriority());
        handler.handleIntentFilter(filter);
        context.registerReceiver(receiver, filter);
        if (needsData) {
            dataFilter.setPriority(handler.getPriority());
            dataFilter.addDataScheme("package");
            dataFilter.addDataScheme("file");
            handler.handleIntentFilter(dataFilter);
            context.registerReceiver(receiver, dataFilter);
        }
        receivers.put(handler, receiver);
    }

    public synchronized void unregister(ReceiverHandler handler) {
        BroadcastReceiver receiver = receivers.remove(handler);
        if (receiver != null) {
            AppManager.getInstance().context.unregisterReceiver(receiver);
        }
    }

    /** Same as register. */
    public void addPending(ReceiverHandler handler) {
        register(handler);
    }

    /** Same as unregister. */
    public void removePending(ReceiverHandler handler) {
        unregister(handler);
    }

    /** Same as register. */
    public void registerSystemReceiver(ReceiverHandler handler) {
        register(handler);
    }

    /** Same as unregister. */
    public void unregisterSystemReceiver(ReceiverHandler handler) {
        unregister(handler);
    }

    /** Same as register. */
    public void registerLocalReceiver(ReceiverHandler handler) {
        register(handler);
    }

    /** Same as unregister. */
    public void unregisterLocalReceiver(ReceiverHandler handler) {
        unregister(handler);
    }

    public void addHandler(ReceiverHandler handler) {
        if (handler != null && !staticHandlers.contains(handler)) {
            staticHandlers.add(handler);
        }
    }

    public void removeHandler(ReceiverHandler handler) {
        staticHandlers.remove(handler);
    }

    /**
     * Passes a broadcast of the manifest receiver to every handler added with addHandler.
     */
    public void dispatch(BroadcastReceiver receiver, Context context, Intent intent) {
        for (ReceiverHandler handler : staticHandlers) {
            handler.handleBroadcast(receiver, context, intent);
        }
    }
}
