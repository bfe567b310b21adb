package unnamed;

import android.content.Context;

/**
 * Builds the application's settings store.
 */
public final class AppPreferencesFactory {
    public static AppPreferences create(Context context) {
        return new AppPreferences(context.getApplicationContext());
    }
}
