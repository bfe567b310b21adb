package unnamed;

import com.soldabex.safe.base.databind.DataBinder;

/** Puts an app's loaded traffic per day (LoadTrafficTask) into its screen: the days and the month's sums. */
public class TrafficAppDetailDataBinder implements DataBinder {
    public TrafficAppDetailDelegate viewDelegate;

    public void bind(String[] days, long[] mobile, long[] wifi) {
        long mobileSum = 0;
        long wifiSum = 0;
        for (int i = 0; i < days.length; i++) {
            mobileSum += mobile[i];
            wifiSum += wifi[i];
        }
        viewDelegate.bindTraffic(mobileSum, wifiSum);
        viewDelegate.bindDays(days, mobile, wifi);
    }
}
