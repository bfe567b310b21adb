package unnamed;

import android.content.Context;

/**
 * Anti-theft settings, kept with the other phone_sec_* values in app_settings.xml.
 */
public final class ProtectSettings {
    private static ProtectSettings instance;
    private final AppSettings settings;

    private ProtectSettings(Context context) {
        settings = AppSettings.getInstance(context.getApplicationContext());
    }

    public static synchronized ProtectSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ProtectSettings(context);
        }
        return instance;
    }

    public String getPassword() {
        return settings.getPhoneSecPassword();
    }

    public void setLocked(boolean locked) {
        settings.prefs.putBoolean3("phone_sec_locked", locked);
    }

    public void setLockTime(long time) {
        settings.prefs.putLong2("phone_sec_lock_time", time);
    }
}
