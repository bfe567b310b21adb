package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each networked app's mobile traffic of this month, most first: its closed days (the rows of
 * traffic_app_month), its count of today and, while mobile data is on, what its counters moved
 * since they were last read.
 */
final class AppMonthTraffic {
    static List<AppTrafficMonthEntiy> load(Context context, boolean withUnused) {
        TrafficDatabase db = TrafficDatabase.getInstance(context);
        Map<String, AppTrafficMonthEntiy> saved = new HashMap<String, AppTrafficMonthEntiy>();
        for (AppTrafficMonthEntiy row : db.getAppMonthList()) {
            saved.put(row.getPackageName(), row);
        }
        boolean mobile = NetworkAvailability.isMobileConnected(context);
        List<AppTrafficMonthEntiy> apps = new ArrayList<AppTrafficMonthEntiy>();
        for (AppInfo info : AppListUtil.getAppsWithPermission(context, "android.permission.INTERNET")) {
            String[] month = db.getMonthTraffic(info.packageName).split("/");
            long tx = Long.parseLong(month[0]);
            long rx = Long.parseLong(month[1]);
            if (saved.containsKey(info.packageName)) {
                tx += saved.get(info.packageName).getTx();
                rx += saved.get(info.packageName).getRx();
            }
            if (mobile) {
                String[] baseline = db.getBaseline(info.packageName).split("/");
                try {
                    tx += TrafficStatsUtil.getUidTx(info.uid) - Long.parseLong(baseline[0]);
                    rx += TrafficStatsUtil.getUidRx(info.uid) - Long.parseLong(baseline[1]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (withUnused || tx + rx > 0) {
                AppTrafficMonthEntiy app = new AppTrafficMonthEntiy();
                app.setUid(info.uid);
                app.setPackageName(info.packageName);
                app.setTx(tx);
                app.setRx(rx);
                apps.add(app);
            }
        }
        Collections.sort(apps, new Comparator<AppTrafficMonthEntiy>() {
            @Override
            public int compare(AppTrafficMonthEntiy a, AppTrafficMonthEntiy b) {
                return Long.compare(b.getTx() + b.getRx(), a.getTx() + a.getRx());
            }
        });
        return apps;
    }

    /** The app's name as the phone shows it, else its package. */
    static String label(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationInfo(packageName, 0).loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
