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
}
