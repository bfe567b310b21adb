package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * Clears the counted traffic of the day and the month.
 */
public final class ClearOkListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public ClearOkListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.getTrafficSettings(activity).clearUsed();
        TrafficSettingActivity.getClearDialog(activity).dismiss();
    }
}
