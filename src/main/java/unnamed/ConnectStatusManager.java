package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Which family-guard contacts' histories are open, so their news is not counted as unread. */
public final class ConnectStatusManager {
    private static final ConnectStatusManager instance = new ConnectStatusManager();
    private final Set<String> active = new HashSet<>();

    public static ConnectStatusManager getInstance() {
        return instance;
    }

    public synchronized void setActive(String followPhone, boolean open) {
        if (open) {
            active.add(followPhone);
        } else {
            active.remove(followPhone);
        }
    }

    public synchronized boolean isActive(String followPhone) {
        return active.contains(followPhone);
    }
}
