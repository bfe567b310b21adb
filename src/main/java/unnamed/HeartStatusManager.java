package unnamed;

import com.soldabex.safe.module.heartconnect.model.HeartEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The family-guard contacts' connection status on this phone (status "1" agreed), by the
 * contact's phone, kept in the app's preferences.
 */
public final class HeartStatusManager {
    private static final Map<String, String> statuses = new HashMap<>();

    /** Reads the kept statuses. */
    public static synchronized void init() {
        statuses.clear();
        for (Map.Entry<String, ?> entry : PrefManager.getInstance().prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith("heart_status_")) {
                statuses.put(entry.getKey().substring(13), String.valueOf(entry.getValue()));
            }
        }
    }

    /** Keeps the contact's status (kind: 1 an answer to a connect request). */
    public static synchronized void updateStatus(HeartEntity entity, int kind) {
        statuses.put(entity.getFollowPhone(), entity.getStatus());
        PrefManager.getInstance().prefs.edit().putString("heart_status_" + entity.getFollowPhone(), entity.getStatus()).apply();
    }

    public static synchronized String getStatus(String followPhone) {
        return statuses.get(followPhone);
    }
}
