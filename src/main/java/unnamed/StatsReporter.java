/*
 * Counts feature uses in the "hotpot_statistic" preferences store, one int per name, with start
 * and end times that bound the current counting period. The record methods and report each add one
 * to a key. getInstance starts CommonService.startHotpotStatistic once a day has passed since the
 * start time, and submitDeltas opens a new period and rewrites counts relative to earlier values.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.common.service.CommonService;

import java.util.HashMap;
import java.util.Iterator;

public final class StatsReporter {

    private static StatsReporter instance;
    public static Prefs store;

    static {
        StatsReporter.instance = null;
        // The store is built at class load from AppManager's context, or from AppContext's when
        // that is null, so one of them must exist before this class is first used.
        StatsReporter.store = new Prefs(AppManager.getInstance().context != null ? AppManager.getInstance().context
                : AppContext.instance.context, "hotpot_statistic");
    }

    public static StatsReporter getInstance(Context context) {
        if (StatsReporter.instance == null) {
            StatsReporter.instance = new StatsReporter();
        }
        // 86,400,000 ms is 24 hours; the check runs on every call, not only when the instance is
        // created.
        if (System.currentTimeMillis() - getStartTime() > 86400000L) {
            CommonService.startHotpotStatistic(context);
        }
        return StatsReporter.instance;
    }

    /** Counts an event of the com.soldabex.safe screens (id: the event's number there). */
    public static void report(String event, int id) {
        // The id is not used, and counts are kept by event name only; for example, a stored 4
        // becomes 5.
        store.putInt2(event, store.getInt(event, 0) + 1);
    }

    public static void recordTorch() {
        store.putInt2("torch", store.getInt("torch", 0) + 1);
    }

    public static void submitDeltas(HashMap<String, Integer> previousCounts) {
        // The new period starts at the last recorded end time, or at the current time if none was
        // recorded.
        recordStartTime();
        HashMap<String, Integer> allCounts = getAllCounts();

        Iterator iterator = previousCounts.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();

            try {
                // Each key becomes its current count minus its earlier count, so 7 now and 5
                // before stores 2. A key holding a non-int value, such as a time, throws
                // ClassCastException and is skipped.
                store.putInt2(key, allCounts.get(key).intValue() - ((Integer) previousCounts.get(key)).intValue());
            } catch (ClassCastException e) {
            }
        }
    }

    public static void recordIncomingCallFlash() {
        store.putInt2("incoming_call_flash", store.getInt("incoming_call_flash", 0) + 1);
    }

    public static void recordGameAccelerate() {
        store.putInt2("game_accelerate", store.getInt("game_accelerate", 0) + 1);
    }

    public static void recordFileManager() {
        store.putInt2("file_manager", store.getInt("file_manager", 0) + 1);
    }

    public static void recordQrCode() {
        store.putInt2("qr_code", store.getInt("qr_code", 0) + 1);
    }

    public static void recordAntiSteal() {
        store.putInt2("anti_steal", store.getInt("anti_steal", 0) + 1);
    }

    public static void recordPrivacyProtect() {
        store.putInt2("privacy_protect", store.getInt("privacy_protect", 0) + 1);
    }

    public static long getStartTime() {
        long hotpotStartTime = store.getLong("hotpot_start_time", 0L);

        // A value of 0 means no start time yet. One is recorded and read back; since it is the end
        // time or the current clock, it is nonzero once stored, which ends the recursion.
        if (hotpotStartTime == 0L) {
            recordStartTime();

            hotpotStartTime = getStartTime();
        }

        return hotpotStartTime;
    }

    public static void recordEndTime() {
        store.putLong2("hotpot_end_time", System.currentTimeMillis());
    }

    public static long getEndTime() {
        return store.getLong("hotpot_end_time", 0L);
    }

    public static HashMap<String, Integer> getAllCounts() {
        // The map holds every entry in the store, including the long time values, despite its
        // declared Integer values.
        return (HashMap) store.prefs.getAll();
    }

    private static void recordStartTime() {
        store.putLong2("hotpot_start_time", getEndTime() == 0L ? System.currentTimeMillis() : getEndTime());
    }
}
