package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.SecurityApplication;

/**
 * Anti-theft settings, kept with the other phone_sec_* values in app_settings.xml.
 */
public final class ProtectSettings {
    /** The SMS text that locks the phone when the family number sends it. */
    public static final String LOCK_COMMAND = "#lock#";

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

    public void setPassword(String password) {
        settings.setPhoneSecPassword(password);
    }

    /** The family number, the one sender whose SMS commands the phone obeys. */
    public String getPhoneNumber() {
        return settings.getPhoneSecHelpPhone();
    }

    public void setPhoneNumber(String number) {
        settings.setPhoneSecHelpPhone(number);
    }

    public void setEnabled(boolean enabled) {
        settings.prefs.putBoolean3("phone_sec_enabled", enabled);
    }

    /** Whether an SMS sent at this time came before the last unlock, so it no longer counts. */
    public boolean isInTimeWindow(long timestamp) {
        return timestamp <= settings.prefs.getLong("phone_sec_lock_time", 0);
    }

    /** Whether an SMS text is the anti-theft lock command. */
    public static boolean isHarassContent(String content) {
        return LOCK_COMMAND.equalsIgnoreCase(content.trim());
    }

    /** The lock command from the family number locks the phone and tells the sender so. */
    public void handleIntercept(SmsNotifier notifier, String address, String content) {
        String family = getPhoneNumber();
        if (family.length() == 0 || !address.endsWith(family)) {
            return;
        }
        setLocked(true);
        SecurityApplication.setLockController(this);
        SecurityApplication.showLockScreen();
        notifier.send(address, "phone locked");
    }

    /** Whether the phone shows the anti-theft clock screen when it starts. */
    public boolean isLockScreenOn() {
        return settings.prefs.getBoolean("phone_sec_lock_screen", false);
    }
}
