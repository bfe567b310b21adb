package unnamed;

import android.content.Context;

import com.soldabex.safe.common.statistics.StatisticsType;

/**
 * Starts the com.soldabex.safe app's background parts once its config has come: the usage
 * statistics, which count each StatisticsType hit in the preferences, and the one-key check's
 * steps.
 */
public final class ServiceInitializer {
    private static final EventSubscriber statistics = new EventSubscriber() {
        @Override
        public String getEventType() {
            return "statistics";
        }

        @Override
        public void onEvent(EventMessage message) {
            String key = "statistics_" + ((StatisticsType) message.getArgs()[0]).getType();
            synchronized (this) {
                PrefManager.getInstance().prefs.edit().putInt(key, PrefManager.getInstance().prefs.getInt(key, 0) + 1).apply();
            }
        }
    };

    public static void init(Context context) {
        EventBus.getInstance().register(statistics);
        PhysicalChecker.register();
    }
}
