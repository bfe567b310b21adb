package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;
import com.torrovik.mobileguard.traffic.TrafficWarmActivity;

/**
 * The traffic screen's right title button opens the traffic settings.
 */
public final class TrafficWarmRightListener implements View.OnClickListener {
    private final TrafficWarmActivity activity;

    public TrafficWarmRightListener(TrafficWarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TrafficSettingActivity.class));
    }
}
