package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.traffic.TrafficControlActivity;
import com.torrovik.mobileguard.traffic.TrafficLockActivity;
import com.torrovik.mobileguard.traffic.TrafficUseActivity;
import com.torrovik.mobileguard.traffic.TrafficWarmActivity;

/**
 * The traffic screen's entries: the usage ranking, the per-app network switches and the apps'
 * use while the screen was locked.
 */
public final class TrafficWarmEntryListener implements View.OnClickListener {
    private final TrafficWarmActivity activity;

    public TrafficWarmEntryListener(TrafficWarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.traffic_use_rank_ll:
            case R.id.traffic_use_rank_ll_not:
                activity.startActivity(new Intent(activity, TrafficUseActivity.class));
                break;
            case R.id.traffic_network_control_ll:
                activity.startActivity(new Intent(activity, TrafficControlActivity.class));
                break;
            case R.id.traffic_lock_ll:
                activity.startActivity(new Intent(activity, TrafficLockActivity.class));
                break;
            default:
                break;
        }
    }
}
