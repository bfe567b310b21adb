package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The privacy space's settings: the same store as its passwords (PreferenceUtils).
 */
public final class PrivacyPreferences {
    public static SharedPreferences get(Context context) {
        return PreferenceUtils.getPreferences(context);
    }
}
