package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * Saves the warning level that the seek bar shows (percent of the plan left).
 */
public final class MonthWarnOkListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public MonthWarnOkListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int percent = TrafficSettingActivity.getWarnPercent(activity);
        TrafficSettingActivity.getTrafficSettings(activity).setWarnPercent(percent);
        TrafficSettingActivity.getInformLimitPref(activity).setSummary(
                activity.getString(R.string.traffic_inform_limit_descpiton, percent + "%"));
        TrafficSettingActivity.getMonthTrafficWarnDialog(activity).dismiss();
    }
}
