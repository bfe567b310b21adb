package unnamed;

import android.content.Context;

/**
 * Settings store of the older screens, the "mobileguard" preference file (which the module
 * version's import of the older settings reads).
 */
public class AppPreferences {
    private final Context context;
    private Prefs preferences;

    AppPreferences(Context context) {
        this.context = context;
    }

    public boolean isLoaded() {
        return preferences != null;
    }

    public void load() {
        preferences = new Prefs(context, "mobileguard");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.putBoolean3(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        preferences.putInt2(key, value);
    }

    public void putLong(String key, long value) {
        preferences.putLong2(key, value);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public long get(String key, Long defValue) {
        return getLong(key, defValue);
    }

    public void put(String key, String value) {
        preferences.putString(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }
}
