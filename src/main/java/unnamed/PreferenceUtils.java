package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The privacy space's password store of the older screens (MY_PRIVA_PASSWORD_TRUE).
 */
public final class PreferenceUtils {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("MY_PRIVA_PASSWORD_TRUE", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }
}
