package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The com.soldabex.safe app's modules that are loaded, by name, with their state (0: ready). */
public final class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();
    private final Map<String, Integer> states = new HashMap<String, Integer>();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized boolean contains(String name) {
        return states.containsKey(name);
    }

    public synchronized void setState(String name, int state) {
        states.put(name, state);
    }

    public synchronized Integer getState(String name) {
        return states.get(name);
    }
}
