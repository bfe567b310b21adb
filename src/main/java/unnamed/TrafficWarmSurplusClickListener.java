package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficWarmActivity;

/**
 * Without a plan, the balance text asks for one.
 */
public final class TrafficWarmSurplusClickListener implements View.OnClickListener {
    private final TrafficWarmActivity activity;

    public TrafficWarmSurplusClickListener(TrafficWarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficWarmActivity.showMonthPlan(activity);
    }
}
