package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The network interception's settings (preferences "net_harass"): what the setup steps and the
 * settings screen save, and what the cloud answered. The times are "HH:mm-HH:mm".
 */
public final class SettingsManager {
    private static SettingsManager instance;
    private final SharedPreferences prefs;

    private SettingsManager(Context context) {
        prefs = context.getSharedPreferences("net_harass", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context.getApplicationContext());
        }
        return instance;
    }

    /** True once the cloud says that the network interception is open for this phone. */
    public boolean getNetHeadResult() {
        return prefs.getBoolean("call_nethead_result", false);
    }

    public String getHeadTime1() {
        return prefs.getString("call_nethead_headtime1", "06:00-07:00");
    }

    public String getHeadTime2() {
        return prefs.getString("call_nethead_headtime2", "13:00-14:00");
    }

    public String getHeadTime3() {
        return prefs.getString("call_nethead_headtime3", "20:00-22:00");
    }

    public Boolean getNightStatus() {
        return prefs.getBoolean("call_nethead_night_enabled", false);
    }

    public String getNightTime() {
        return prefs.getString("call_nethead_eneving_headtime", "20:00-22:00");
    }

    public Boolean getWhiteStatus() {
        return prefs.getBoolean("call_nethead_white_enabled", false);
    }

    public Boolean getUpContact() {
        return prefs.getBoolean("call_nethead_up_contact", false);
    }

    public int getMode() {
        return prefs.getInt("call_nethead_mode", 0);
    }

    public int getSoundType() {
        return prefs.getInt("phone_Net_Sound_Type", 0);
    }

    public String getNetHeadPhone() {
        return prefs.getString("call_nethead_phone", "");
    }

    public void setNetHeadPhone(String phone) {
        put("call_nethead_phone", phone);
    }

    public boolean getBoolean(String key, boolean absent) {
        return prefs.getBoolean(key, absent);
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
