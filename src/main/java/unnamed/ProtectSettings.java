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

    /** Whether anti-theft protection is on. */
    public boolean isEnabled() {
        return settings.prefs.getBoolean("phone_sec_enabled", false);
    }

    /** Whether the anti-theft lock holds the phone. */
    public boolean isLocked() {
        return settings.prefs.getBoolean("phone_sec_locked", false);
    }

    /** Whether the phone shows the anti-theft clock screen when it starts. */
    public boolean isLockScreenOn() {
        return settings.prefs.getBoolean("phone_sec_lock_screen", false);
    }
}
