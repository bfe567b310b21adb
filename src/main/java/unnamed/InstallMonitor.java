package unnamed;

import android.content.Context;

/**
 * The watchdog's one monitor of the phone's installs; no call of the older program lock asks
 * anything of it beyond being there.
 */
public final class InstallMonitor {
    private static InstallMonitor instance;

    public static synchronized InstallMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new InstallMonitor();
        }
        return instance;
    }
}
