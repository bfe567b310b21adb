package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock settings of the privacy room, the counterpart of ProLockPrefs for the app lock: one
 * password (picture or text, see the unlock style 712 picture / 713 text), the safety question,
 * retry limit, waiting time and the running wrong-password countdown. Stored in the "privacy_room"
 * preferences, each setter writes at once.
 */
public final class DataHelper {
    private static SharedPreferences prefs;

    public DataHelper() {
        prefs();
    }

    private static synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = AppManager.getInstance().context.getSharedPreferences("privacy_room", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getPassword() {
        return prefs().getString("privacy_password", "");
    }

    public static String getGesturePassword() {
        return getPassword();
    }

    public static String getTextPassword() {
        return getPassword();
    }

    public static void setPassword(String password) {
        put("privacy_password", password);
    }

    public static void setGesturePassword(String password) {
        setPassword(password);
    }

    public static void setTextPassword(String password) {
        setPassword(password);
    }

    public static void setPrivacyPassword(String password) {
        setPassword(password);
    }

    /** Forgets every lock setting of the privacy room. */
    public static void clearAll() {
        prefs().edit().clear().apply();
    }

    /** Marks the password, question and answer as set up, see isPasswordSet. */
    public static void save() {
        prefs().edit().putBoolean("privacy_password_set", true).apply();
    }

    public static boolean isPasswordSet() {
        return prefs().getBoolean("privacy_password_set", false);
    }

    public static String getSafeQuestion() {
        return prefs().getString("privacy_safe_question", "");
    }

    public static void setSafeQuestion(String question) {
        put("privacy_safe_question", question);
    }

    public static String getSafeAnswer() {
        return prefs().getString("privacy_safe_answer", "");
    }

    public static void setSafeAnswer(String answer) {
        put("privacy_safe_answer", answer);
    }

    /** 712 picture unlock, 713 text unlock. */
    public static int getUnlockStyle() {
        return prefs().getInt("privacy_unlock_style", 712);
    }

    public static int getPasswordType() {
        return getUnlockStyle();
    }

    public static void setUnlockStyle(int style) {
        put("privacy_unlock_style", style);
    }

    public static void setLockStyle(int style) {
        setUnlockStyle(style);
    }

    public static int getUnlockMaxTimes() {
        return prefs().getInt("privacy_unlock_max_times", 3);
    }

    public static int getMaxTimes() {
        return getUnlockMaxTimes();
    }

    public static void setUnlockMaxTimes(int maxTimes) {
        put("privacy_unlock_max_times", maxTimes);
    }

    /** Seconds to wait after too many wrong passwords. */
    public static int getNextUnlockWaitingTime() {
        return prefs().getInt("privacy_next_unlock_waiting_time", 30);
    }

    public static int getWaitSeconds() {
        return getNextUnlockWaitingTime();
    }

    public static void setNextUnlockWaitingTime(int seconds) {
        put("privacy_next_unlock_waiting_time", seconds);
    }

    public static int getWrongPasswordCountdown() {
        return prefs().getInt("privacy_wrong_password_countdown", 0);
    }

    /**
     * A null token clears the countdown; otherwise only the countdown whose token is the current
     * TextConstants.placeholder (the running privacy-room countdown) may write it.
     */
    public static void setWrongPasswordCountdown(int countdown, String token) {
        if (token == null) {
            put("privacy_wrong_password_countdown", 0);
        } else if (token.equals(TextConstants.placeholder)) {
            put("privacy_wrong_password_countdown", countdown);
        }
    }

    public static void resetInputPassword() {
        TextConstants.placeholder = "";
        setWrongPasswordCountdown(0, null);
    }

    /** Number the privacy room just dialled, so the outgoing call can be told apart. */
    public static void saveOutgoingNumber(String number) {
        put("privacy_outgoing_number", number);
    }

    /** The number that saveOutgoingNumber kept, for an outgoing call that reports none. */
    public static String getLocalNumber() {
        return prefs().getString("privacy_outgoing_number", "");
    }
}
