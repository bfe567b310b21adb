/*
 * Static accessors over one preferences store for program-lock settings. It covers the first-visit
 * flag, unlock style, text and gesture passwords, safety question and answer, failed-try limit and
 * wait time, wrong-input countdown, accessibility-service status, and some software-manager
 * values. Getters supply defaults when a key is unset, such as style 18, a limit of 3 and a wait
 * of 30. The store is created when the class initializes, so AppManager's context is read at that
 * moment.
 */
package unnamed;

import android.text.TextUtils;

public final class ProLockPrefs {
    /**
     * Created once, during class initialization, from AppManager's context.
     */
    private static final Prefs prefs = new Prefs(AppManager.getInstance().context, 
            "mobileguard7");

    public static void markFirstInProgramLockDone() {
        // isFirstInProgramLock defaults to true, so writing false is what marks the first visit as
        // over.
        ProLockPrefs.prefs.putBoolean3("first_in_program_lock", false);
    }

    public static void setUnlockStyle(int style) {
        ProLockPrefs.prefs.putInt2("pro_lock_unlock_style", style);
    }

    /**
     * A null input resets the countdown to 0. Otherwise the countdown is stored only when the
     * input equals ProLockState.password. For example, with password "1234", (5, "1234") stores 5
     * and (5, "0000") leaves the value unchanged.
     */
    public static void setWrongPasswordCountdown(int countdown,
            String inputPassword) {
        if (inputPassword == null) {
            ProLockPrefs.prefs.putInt2(
                    "pro_lock_wrong_password_input_countdown", 0);
        } else if (inputPassword.equals(ProLockState.password)) {
            ProLockPrefs.prefs.putInt2(
                    "pro_lock_wrong_password_input_countdown", countdown);
        }
    }

    public static void setScanInstallAppTime(long timeMillis) {
        ProLockPrefs.prefs.putLong2("soft_manager_scan_install_app_time", timeMillis);
    }

    public static void setGesturePassword(String password) {
        ProLockPrefs.prefs.putString2("pro_lock_gesture_password", password);
    }

    public static void setSoftManagerEvaluation(String packageName, int value) {
        // One key per package, made by appending the package name to the prefix;
        // getSoftManagerEvaluation reads the same key with a default of 0.
        ProLockPrefs.prefs.putInt2("soft_manager_evaluation_prefix_"+packageName, value);
    }

    public static void setAccessibilityServiceStatus(boolean enabled) {
        ProLockPrefs.prefs.putBoolean3("accessibility_service_status", enabled);
    }

    public static void setUnlockMaxTimes(int maxTimes) {
        ProLockPrefs.prefs.putInt2("pro_unlock_max_times", maxTimes);
    }

    public static void setTextPassword(String password) {
        ProLockPrefs.prefs.putString2("pro_lock_text_password", password);
    }

    public static boolean isFirstInProgramLock() {
        return ProLockPrefs.prefs.getBoolean("first_in_program_lock", true);
    }

    public static String getGesturePassword() {
        return ProLockPrefs.prefs.getString("pro_lock_gesture_password", "");
    }

    public static void setNextUnlockWaitingTime(int waitingTime) {
        ProLockPrefs.prefs.putInt2("pro_next_unlock_waiting_time", waitingTime);
    }

    public static void setSafeQuestion(String safeQuestion) {
        ProLockPrefs.prefs.putString2("pro_lock_safe_question", safeQuestion);
    }

    public static String getTextPassword() {
        return ProLockPrefs.prefs.getString("pro_lock_text_password", "");
    }

    public static void setSafeAnswer(String safeAnswer) {
        ProLockPrefs.prefs.putString2("pro_lock_safe_answer", safeAnswer);
    }

    /**
     * Maps the program lock module to 1 and the privacy space module to 2. Null, empty or unknown
     * names give 0.
     */
    public static int getModuleId(String moduleName) {
        int moduleId = 0;
        if (!TextUtils.isEmpty(moduleName)) {
            if (moduleName.equals("program_lock_module")) {
                moduleId = 1;
            } else if (moduleName.equals("privacy_space_module")) {
                moduleId = 2;
            }
        }
        return moduleId;
    }

    public static String getSafeQuestion() {
        return ProLockPrefs.prefs.getString("pro_lock_safe_question", "");
    }

    public static int getSoftManagerEvaluation(String packageName) {
        return ProLockPrefs.prefs.getInt("soft_manager_evaluation_prefix_"+packageName, 0);
    }

    public static String getSafeAnswer() {
        return ProLockPrefs.prefs.getString("pro_lock_safe_answer", "");
    }

    public static int getUnlockStyle() {
        // Unset style defaults to 18, the same value ProLockMigrator writes on the gesture path.
        return ProLockPrefs.prefs.getInt("pro_lock_unlock_style", 18);
    }

    public static int getUnlockMaxTimes() {
        // Unset limit defaults to 3 tries; the login listener subtracts failed attempts from this
        // for target 2.
        return ProLockPrefs.prefs.getInt("pro_unlock_max_times", 3);
    }

    public static int getNextUnlockWaitingTime() {
        // Unset wait defaults to 30, shown as seconds in the login listener's lockout message.
        return ProLockPrefs.prefs.getInt("pro_next_unlock_waiting_time", 30);
    }

    public static int getWrongPasswordCountdown() {
        return ProLockPrefs.prefs.getInt("pro_lock_wrong_password_input_countdown", 0);
    }

    /**
     * Clears the shared typed password, then the null argument sets the stored countdown to 0.
     */
    public static void resetInputPassword() {
        ProLockState.password = "";
        setWrongPasswordCountdown(0, null);
    }

    public static boolean isAccessibilityServiceEnabled() {
        return ProLockPrefs.prefs.getBoolean("accessibility_service_status", false);
    }

    /**
     * Read by ProLockMigrator.onStart, which copies it only when it is six digits.
     */
    public static String getCompatibleTextPassword() {
        return ProLockPrefs.prefs.getString("compatible_text_password", "");
    }

    public static long getScanInstallAppTime() {
        return ProLockPrefs.prefs.getLong("soft_manager_scan_install_app_time", 0L);
    }
}
