package unnamed;

import com.torrovik.mobileguard.TAApplication;

/**
 * Settings of the older screens, read from the application's settings store.
 */
public final class AppConfig {
    private static AppConfig instance;
    public AppPreferences dataStore;

    private AppConfig() {
        dataStore = TAApplication.getInstance().ensureDataStore();
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public boolean isDeskMemoryEnabled() {
        return dataStore.getBoolean("settings_desk_window_memory", false);
    }

    public boolean isDeskTrafficEnabled() {
        return dataStore.getBoolean("settings_desk_window_traffic", false);
    }
}
