/*
 * Collects LifecycleCallback objects in the order they are added. It also keeps the context taken
 * from AppManager's singleton when the registry is created.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {
    public static ListenerRegistry instance;
    public final List<LifecycleCallback> listeners = new ArrayList<>();
    public Context context = AppManager.getInstance().context;

    public final void addListener(LifecycleCallback listener) {
        // The same listener added twice is kept twice.
        this.listeners.add(listener);
    }
}
