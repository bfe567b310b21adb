package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/** The account signed in to the com.soldabex.safe app, kept in its preferences. */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PrefManager.getInstance().prefs;
    }

    public void login(String userName, String userId) {
        prefs().edit().putString("user_name", userName).putString("user_id", userId).apply();
    }

    public void logout() {
        prefs().edit().remove("user_name").remove("user_id").apply();
    }

    /** The account's name; null when no one is signed in. */
    public String getUserName() {
        return prefs().getString("user_name", null);
    }

    public String getUserId() {
        return prefs().getString("user_id", null);
    }

    /** The same preferences, as the family guard's screens read them. */
    public final SharedPreferences preferences = prefs();

    public boolean isLoggedIn() {
        return getUserId() != null;
    }

    /**
     * The family guard's user: the phone number signed in with a code, else the SIM's own number,
     * else the account's name (the family guard's sign-in leads to the account's).
     */
    public String getMobile() {
        TelephonyManager telephony = (TelephonyManager) AppContext.instance.context.getSystemService(Context.TELEPHONY_SERVICE);
        String line = telephony == null ? null : telephony.getLine1Number();
        String name = getUserName();
        return prefs().getString("user_phone", !TextUtils.isEmpty(line) ? line : name == null ? "" : name);
    }

    public void setMobile(String phone) {
        prefs().edit().putString("user_phone", phone).apply();
    }

    /** When the protection began: the first time it was asked for. */
    public long getStartTime() {
        long start = prefs().getLong("protect_start_time", 0);
        if (start == 0) {
            start = System.currentTimeMillis();
            prefs().edit().putLong("protect_start_time", start).apply();
        }
        return start;
    }

    /** When this phone first showed its connection with the contact (0: never). */
    public long getConnectTime(String followPhone) {
        return prefs().getLong(followPhone + "connect_time", 0);
    }

    public void setConnectTime(String followPhone, long time) {
        prefs().edit().putLong(followPhone + "connect_time", time).apply();
    }

    /** The number to call the contact on. */
    public void saveRegName(String followPhone, String number) {
        prefs().edit().putString(followPhone + "regname", number).apply();
    }

    /** An SMS that offered a connection has been answered. */
    public void saveSmsRecord(String key) {
        prefs().edit().putBoolean("sms_record_" + key, true).apply();
    }

    /** The verification code's countdown and the phone it was sent to. */
    public void setCodeCountdown(int seconds) {
        prefs().edit().putInt("code_countdown", seconds).apply();
    }

    public void setCodePhone(String phone) {
        prefs().edit().putString("code_phone", phone).apply();
    }
}
