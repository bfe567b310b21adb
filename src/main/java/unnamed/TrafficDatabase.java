package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;

import java.util.List;

/**
 * Per-app traffic of the older traffic count. An app's counters at its last count (baseline) and
 * its traffic this month are kept as "tx/rx" by package (preference files traffic_app_baseline and
 * traffic_app_month); the counted apps and their closed months are rows of traffic_app_month in
 * mobileguard2.db (database).
 */
public final class TrafficDatabase {
    private static TrafficDatabase instance;

    public final Context context;
    public final DbAccess database;
    private final SharedPreferences baselines;
    private final SharedPreferences months;

    private TrafficDatabase(Context context) {
        this.context = context.getApplicationContext();
        database = DatabaseHelper.getInstance(this.context).getmDatabase();
        baselines = this.context.getSharedPreferences("traffic_app_baseline", Context.MODE_PRIVATE);
        months = this.context.getSharedPreferences("traffic_app_month", Context.MODE_PRIVATE);
    }

    public static synchronized TrafficDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TrafficDatabase(context);
        }
        return instance;
    }

    public String getBaseline(String packageName) {
        return baselines.getString(packageName, "0/0");
    }

    public void setBaseline(String packageName, long tx, long rx) {
        baselines.edit().putString(packageName, tx + "/" + rx).commit();
    }

    /** The app's counters now become its baseline. */
    public void resetBaseline(String packageName) {
        int uid = AppListUtil.getUid(packageName, context);
        try {
            setBaseline(packageName, TrafficStatsUtil.getUidTx(uid), TrafficStatsUtil.getUidRx(uid));
        } catch (java.io.IOException e) {
            setBaseline(packageName, 0, 0);
        }
    }

    public void resetAllBaselines() {
        for (String packageName : baselines.getAll().keySet()) {
            resetBaseline(packageName);
        }
    }

    public String getMonthTraffic(String packageName) {
        return months.getString(packageName, "0/0");
    }

    public void setMonthTraffic(String packageName, long tx, long rx) {
        months.edit().putString(packageName, tx + "/" + rx).commit();
    }

    /** The app's month starts at nothing. */
    public void resetTraffic(String packageName) {
        setMonthTraffic(packageName, 0, 0);
    }

    /** Counts an app from now on. */
    public void addApp(AppTrafficMonthEntiy app) {
        resetBaseline(app.getPackageName());
        if (getAppMonthList("package_name='" + app.getPackageName().replace("'", "''") + "'").isEmpty()) {
            database.insert(app, null);
        }
    }

    /** Adds the closed period's traffic to the app's row. */
    public void saveMonthEntity(AppTrafficMonthEntiy app) {
        String where = "package_name='" + app.getPackageName().replace("'", "''") + "'";
        List<AppTrafficMonthEntiy> saved = getAppMonthList(where);
        if (saved.isEmpty()) {
            database.insert(app, null);
        } else {
            app.setTx(app.getTx() + saved.get(0).getTx());
            app.setRx(app.getRx() + saved.get(0).getRx());
            database.update(app, where);
        }
    }

    public List<AppTrafficMonthEntiy> getAppMonthList() {
        return getAppMonthList(null);
    }

    private List<AppTrafficMonthEntiy> getAppMonthList(String where) {
        return database.query(AppTrafficMonthEntiy.class, false, where, null, null, null, null);
    }

    /** A new month: every app's month starts at nothing. */
    public void clearMonthData() {
        database.delete(AppTrafficMonthEntiy.class, null);
        months.edit().clear().commit();
    }
}
