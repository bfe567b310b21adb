package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings store of the older screens, kept in the "mobileguard" preference file.
 */
public class AppPreferences {
    private final Context context;
    private SharedPreferences preferences;

    AppPreferences(Context context) {
        this.context = context;
    }

    public boolean isLoaded() {
        return preferences != null;
    }

    public void load() {
        preferences = context.getSharedPreferences("mobileguard", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
