package unnamed;

import android.content.SharedPreferences;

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
}
