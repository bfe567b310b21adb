package unnamed;

import com.torrovik.mobileguard.traffic.TrafficUseActivity;

/**
 * Loads the apps that used mobile data this month, most first, and hands them to the screen.
 */
public final class TrafficUseLoadTask implements Runnable {
    private final TrafficUseActivity activity;

    public TrafficUseLoadTask(TrafficUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TrafficUseActivity.setUsageList(activity, AppMonthTraffic.load(activity, false));
        TrafficUseActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
