package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torrovik.mobileguard.service.BService;
import com.torrovik.mobileguard.tmsecure.common.TMSApplication;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;

/**
 * What the permission check at the start works with; start() starts the background service.
 */
public final class PermissionHelper {
    public Context context;
    public SharedPreferences preferences;
    public PermissionManager permissionManager;

    public static void start() {
        Context context = TMSApplication.getApplicaionContext();
        context.startService(new Intent(context, BService.class));
    }
}
