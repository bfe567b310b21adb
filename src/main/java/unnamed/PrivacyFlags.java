package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time flags of the privacy screens (e.g. a first visit), kept in the space's settings. An
 * instance made with a context must come before the static calls.
 */
public final class PrivacyFlags {
    private static SharedPreferences prefs;

    public PrivacyFlags(Context context) {
        prefs = PrivacyPreferences.get(context);
    }

    public static boolean isFlagSet(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void setFlag(String key) {
        prefs.edit().putBoolean(key, true).commit();
    }
}
