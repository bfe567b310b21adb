package unnamed;

import android.app.PendingIntent;

import com.soldabex.safe.module.notification.model.NfBoxEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The notification box's rule for each package (1: hide and collect, 2: hide only), the content
 * intents of the notifications collected and the newest notification collected of each package.
 */
public final class NotificationFilter {
    private static final NotificationFilter INSTANCE = new NotificationFilter();
    public final Map<String, Integer> packageStates = new ConcurrentHashMap<>();
    public final Map<String, PendingIntent> pendingIntents = Collections.synchronizedMap(new HashMap<String, PendingIntent>());
    public final Map<String, NfBoxEntity> records = new LinkedHashMap<>();

    public static NotificationFilter getInstance() {
        return INSTANCE;
    }

    public synchronized void record(NfBoxEntity box) {
        records.remove(box.packageName);
        records.put(box.packageName, box);
    }
}
