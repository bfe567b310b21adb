package unnamed;

import com.torrovik.mobileguard.traffic.TrafficControlActivity;

/**
 * Loads every networked app with its mobile traffic of this month and hands them to the screen.
 */
public final class TrafficControlLoadTask implements Runnable {
    private final TrafficControlActivity activity;

    public TrafficControlLoadTask(TrafficControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TrafficControlActivity.setTrafficList(activity, AppMonthTraffic.load(activity, true));
        TrafficControlActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
