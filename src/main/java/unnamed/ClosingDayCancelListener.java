package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * The billing day dialog closes unchanged.
 */
public final class ClosingDayCancelListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public ClosingDayCancelListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.getClosingDayDialog(activity).dismiss();
    }
}
