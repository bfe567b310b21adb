package unnamed;

/** The com.soldabex.safe notification box's settings, in the app's preferences. */
public final class NotificationController {
    private static final NotificationController INSTANCE = new NotificationController();
    private final Settings settings = new Settings();

    public static NotificationController getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public static final class Settings {
        /** Whether the box hides and collects notifications (preference "nf_box_enabled"). */
        public boolean isEnabled() {
            return PrefManager.getInstance().prefs.getBoolean("nf_box_enabled", false);
        }
    }
}
