package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * Saves the day chosen from the day list and closes it with the billing day dialog.
 */
public final class UserDefinedOkListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;
    private final String[] days;

    public UserDefinedOkListener(TrafficSettingActivity activity, String[] days) {
        this.activity = activity;
        this.days = days;
    }

    @Override
    public void onClick(View v) {
        ClosingDaySaver.save(activity);
        TrafficSettingActivity.getUserDefinedDialog(activity).dismiss();
        if (TrafficSettingActivity.getClosingDayDialog(activity) != null) {
            TrafficSettingActivity.getClosingDayDialog(activity).dismiss();
        }
    }
}
