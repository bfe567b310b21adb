package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * The used amount dialog closes unchanged.
 */
public final class HandCorrectCancelListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public HandCorrectCancelListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.getHandDialog(activity).dismiss();
    }
}
