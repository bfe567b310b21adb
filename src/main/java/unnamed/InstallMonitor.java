package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.home.dal.AppLockDal;

/**
 * The watchdog's one monitor of the phone's installs: an app that goes leaves the older program
 * lock's list (the install-time service tells it); no call of the program lock asks anything more
 * of it.
 */
public final class InstallMonitor {
    private static InstallMonitor instance;
    private final Context context;

    private InstallMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized InstallMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new InstallMonitor(context);
        }
        return instance;
    }

    public void removePackage(String packageName) {
        AppLockDal.getInstance(context).delete(packageName);
    }
}
