package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. The numbered put methods commit each value at once; the plain
 * ones and remove apply it in the background.
 */
public final class Prefs {
    public final SharedPreferences prefs;

    public Prefs(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean3(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * Removes every value of the file.
     */
    public void clear() {
        prefs.edit().clear().commit();
    }
}
