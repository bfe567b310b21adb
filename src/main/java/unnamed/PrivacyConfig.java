/*
 * Holds the SharedPreferences file "PrivacyConfig" in a static field, created by the first
 * getInstance call and shared by every caller.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrivacyConfig {
    public static SharedPreferences preferences;
    private static Context context;
    private static PrivacyConfig instance;

    private PrivacyConfig(Context appContext) {
        context = appContext;
        if (preferences == null) {
            preferences = appContext.getSharedPreferences("PrivacyConfig", Context.MODE_PRIVATE);
        }

    }

    public static PrivacyConfig getInstance(Context appContext) {
        if (instance == null) {
            instance = new PrivacyConfig(appContext);
        }

        return instance;
    }

    /**
     * getInstance must have run first, because preferences stays null until then. commit() writes
     * synchronously.
     */
    public static void saveChatPhoneNumber(String phoneNumber) {
        preferences.edit().putString("chat_phone_number", phoneNumber).commit();
    }

}
