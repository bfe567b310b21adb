package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The callbacks of the screens that are open. */
public final class ActivityCallbackRegistry {
    private static final ActivityCallbackRegistry INSTANCE = new ActivityCallbackRegistry();
    private final List<ActivityCallback> callbacks = new ArrayList<ActivityCallback>();

    public static ActivityCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ActivityCallback callback) {
        callbacks.add(callback);
    }

    public synchronized void unregister(ActivityCallback callback) {
        callbacks.remove(callback);
    }
}
