/*
 * Keeps a set of numbers in the red_num_sharedpreference file, each stored as a key with the value
 * true. All changes go through one shared Editor, and every change is committed at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class RedNumberPrefs {
    private String prefName = "red_num_sharedpreference";
    private Context context;
    public SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static RedNumberPrefs instance;

    private RedNumberPrefs(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    /**
     * Built on the first call; later calls return that object and ignore their context argument.
     */
    public static RedNumberPrefs getInstance(Context context) {
        if (instance == null)
            instance = new RedNumberPrefs(context);
        return instance;
    }

    public void clearAll() {
        editor.clear().commit();
    }

    public void addNumber(String number) {
        editor.putBoolean(number, true).commit();
    }

    public void removeNumber(String number) {
        editor.remove(number).commit();
    }
}
