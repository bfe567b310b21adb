package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry2 {

    public final List<ModuleLifecycle> listeners = new ArrayList<>(8);

    private ListenerRegistry2() {
    }

    ListenerRegistry2(byte ignored) {
        this();
    }

    /**
     * Adds a module at most once. A repeated add, compared with equals, is ignored.
     */
    public final void addListener(ModuleLifecycle moduleLifecycle) {
        if (!listeners.contains(moduleLifecycle)) {
            listeners.add(moduleLifecycle);
        }
    }
}
