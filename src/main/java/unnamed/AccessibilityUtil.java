package unnamed;

import android.provider.Settings;

/** Whether the user turned on the com.soldabex.safe app's accessibility service. */
public final class AccessibilityUtil {
    public static boolean isServiceEnabled() {
        String enabled = Settings.Secure.getString(AppContext.appState.context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null && enabled.contains(AppContext.appState.context.getPackageName() + "/");
    }
}
