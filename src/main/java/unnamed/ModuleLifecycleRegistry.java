/*
 * Keeps an ordered list of modules without duplicates; the list is public for callers to iterate.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ModuleLifecycleRegistry {

    public final List<ModuleLifecycle> listeners = new ArrayList<>(8);

    private ModuleLifecycleRegistry() {
    }

    /**
     * Package-private entry used by ListenerRegistryHolder; the byte is ignored.
     */
    ModuleLifecycleRegistry(byte ignored) {
        this();
    }

    public final void addListener(ModuleLifecycle moduleLifecycle) {
        // contains uses equals, so adding an equal module twice keeps only the first entry and its
        // position.
        if (!listeners.contains(moduleLifecycle)) {
            listeners.add(moduleLifecycle);
        }
    }
}
