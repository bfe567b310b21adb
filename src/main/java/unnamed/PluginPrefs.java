/*
 * Static access to a Prefs store named "mobileguard7" for plugin settings. Missing ints read as
 * 100 and missing booleans as false; the "2" variants use the same store calls.
 */
package unnamed;

public final class PluginPrefs
{
    private static final Prefs prefs;

    public static void putInt(String key, int value)
    {
        prefs.putInt2(key, value);
    }

    public static void putBoolean(String key, boolean value)
    {
        prefs.putBoolean3(key, value);
    }

    public static boolean getBoolean(String key)
    {
        return prefs.getBoolean(key, false);
    }

    public static int getInt(String key)
    {
        return prefs.getInt(key, 100);
    }

    public static void putBoolean2(String key, boolean value)
    {
        prefs.putBoolean3(key, value);
    }

    public static boolean getBoolean2(String key)
    {
        return prefs.getBoolean(key, false);
    }

    static 
    {
        // Built at class load from AppManager's context, which therefore must be set before any
        // plugin pref is touched.
        prefs = new Prefs(AppManager.getInstance().context, "mobileguard7");
    }
}
