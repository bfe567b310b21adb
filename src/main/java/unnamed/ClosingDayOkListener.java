package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * Saves the day that the billing day dialog has checked.
 */
public final class ClosingDayOkListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;
    private final String[] days;

    public ClosingDayOkListener(TrafficSettingActivity activity, String[] days) {
        this.activity = activity;
        this.days = days;
    }

    @Override
    public void onClick(View v) {
        ClosingDaySaver.save(activity);
        TrafficSettingActivity.getClosingDayDialog(activity).dismiss();
    }
}
