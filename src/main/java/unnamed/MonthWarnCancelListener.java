package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * The warning level dialog closes unchanged.
 */
public final class MonthWarnCancelListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public MonthWarnCancelListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.getMonthTrafficWarnDialog(activity).dismiss();
    }
}
