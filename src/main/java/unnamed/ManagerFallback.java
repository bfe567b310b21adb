package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.permissionlib.SecurityApplication;

/**
 * Starts the security SDK for the permission manager when a screen finds it not started, as the
 * permission plug-in's Application does at its start.
 */
public final class ManagerFallback {
    public static void repair(Context context) {
        SecurityApplication.getInstance().initPermission(context.getApplicationContext());
    }
}
