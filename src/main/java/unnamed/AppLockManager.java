package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.home.dal.AppLockDal;

/**
 * Locks and unlocks apps in the store, tells the screen, and tells the watchdog
 * (com.torrovik.mobileguard.database.changed) to read the locked apps anew.
 */
public class AppLockManager {
    private final Context context;
    private final AppLockCallback callback;

    public AppLockManager(Context context, AppLockCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setLocked(AppLockInfo info, boolean locked) {
        if (locked) {
            AppLockDal.getInstance(context).add(info.packageName);
        } else {
            AppLockDal.getInstance(context).delete(info.packageName);
        }
        info.locked = locked;
        context.sendBroadcast(new Intent("com.torrovik.mobileguard.database.changed").setPackage(context.getPackageName()));
        callback.onAppChanged(info);
    }
}
