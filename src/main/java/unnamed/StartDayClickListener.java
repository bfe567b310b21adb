package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * The plan starts on the first of the month.
 */
public final class StartDayClickListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public StartDayClickListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.setSelectedDayValue(activity, 1);
        TrafficSettingActivity.getStartDayView(activity).setChecked(true);
        TrafficSettingActivity.getEndDayView(activity).setChecked(false);
    }
}
