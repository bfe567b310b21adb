package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * The daily limit dialog closes unchanged.
 */
public final class DayWarnCancelListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public DayWarnCancelListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.getDayWarnDialog(activity).dismiss();
    }
}
