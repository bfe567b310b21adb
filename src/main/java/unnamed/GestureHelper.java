package unnamed;

import android.content.Context;

/**
 * Reads the privacy space's stored password values.
 */
public class GestureHelper {
    private final Context context;

    public GestureHelper(Context context) {
        this.context = context;
    }

    /** The stored value of the key, "" when none. */
    public String getValue(String key) {
        return PreferenceUtils.getPreferences(context).getString(key, "");
    }

    /** The number whose chat is open, "" when none. */
    public static final String SESSION_KEY = "privacy_chat_number";
    private static GestureHelper instance;

    public static synchronized GestureHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GestureHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void setSession(String key, String value) {
        PreferenceUtils.getPreferences(context).edit().putString(key, value).commit();
    }
}
