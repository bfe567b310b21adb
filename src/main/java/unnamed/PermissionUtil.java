package unnamed;

import android.content.Context;
import android.provider.Settings;

/** Whether the app may show its windows over other apps, which the home screen asks for. */
public final class PermissionUtil {
    public static boolean isGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
