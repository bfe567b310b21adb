/*
 * Reads the SettingPhone flag from the netphonenum preference file through a static
 * SharedPreferences field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsPreferences {
    private static SettingsPreferences instance;
    private Context context;
    public static SharedPreferences preferences;
    public static Boolean settingPhoneFlag = false;

    private SettingsPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("netphonenum", Context.MODE_PRIVATE);
    }

    /**
     * Reads the static field that only the constructor sets, so getInstance must run first or this
     * throws NullPointerException. An absent key gives false.
     */
    public static Boolean isPhoneSettingEnabled() {
        Boolean enabled = preferences.getBoolean("SettingPhone", false);
        return enabled;
    }

    public static SettingsPreferences getInstance(Context context) {
        if (instance == null)
            instance = new SettingsPreferences(context);
        return instance;
    }
}
