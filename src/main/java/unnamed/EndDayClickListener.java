package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * The plan starts on the last day of the month (the 31st, or the month's last day).
 */
public final class EndDayClickListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public EndDayClickListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.setSelectedDayValue(activity, 31);
        TrafficSettingActivity.getStartDayView(activity).setChecked(false);
        TrafficSettingActivity.getEndDayView(activity).setChecked(true);
    }
}
