package unnamed;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import java.util.Calendar;

/**
 * Loads an app's traffic of each day of this month so far, over mobile data and Wi-Fi, from the
 * phone's network stats, and hands it to the screen's binder.
 */
public final class LoadTrafficTask extends AsyncTask<String, Void, long[][]> {
    private final TrafficAppDetailDataBinder binder;
    private String[] days;

    public LoadTrafficTask(TrafficAppDetailDataBinder binder) {
        this.binder = binder;
    }

    @Override
    protected long[][] doInBackground(String... packages) {
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long monthStart = day.getTimeInMillis();
        days = new String[today];
        long[] dayStarts = new long[today];
        for (int i = 0; i < today; i++) {
            dayStarts[i] = day.getTimeInMillis();
            days[i] = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        long[][] traffic = {new long[today], new long[today]};
        ApplicationInfo info = PackageUtils.getApplicationInfo2(AppContext.instance.context, packages[0]);
        NetworkStatsManager manager = (NetworkStatsManager) AppContext.instance.context.getSystemService(Context.NETWORK_STATS_SERVICE);
        if (info == null || manager == null) {
            return traffic;
        }
        int[] networks = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        for (int n = 0; n < networks.length; n++) {
            // Without the usage-access grant the phone refuses; the days then stay at zero.
            try (NetworkStats stats = manager.queryDetailsForUid(networks[n], null, monthStart, System.currentTimeMillis(), info.uid)) {
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                while (stats.getNextBucket(bucket)) {
                    int i = today - 1;
                    while (i > 0 && dayStarts[i] > bucket.getStartTimeStamp()) {
                        i--;
                    }
                    traffic[n][i] += bucket.getRxBytes() + bucket.getTxBytes();
                }
            } catch (SecurityException e) {
                return traffic;
            }
        }
        return traffic;
    }

    @Override
    protected void onPostExecute(long[][] traffic) {
        binder.bind(days, traffic[0], traffic[1]);
    }
}
