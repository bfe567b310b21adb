package unnamed;

import android.content.Context;

/**
 * Finds out whether root commands can run, which the per-app network rules need.
 */
public final class RootServiceManager {
    /**
     * 0 not checked (or released), 1 su runs commands, 2 no su on the device, 3 su exists but did
     * not run the check (refused or timed out).
     */
    public static volatile int rootStatus = 0;

    /**
     * Checks root on a worker thread and sets rootStatus.
     */
    public static void bindRootService(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (RootShell.getInstance(context).runSu("id", null, 10000)) {
                    rootStatus = 1;
                } else {
                    rootStatus = RootShell.findSu() != null ? 3 : 2;
                }
            }
        }).start();
    }

    public static void unbindRootService(Context context) {
        rootStatus = 0;
    }
}
