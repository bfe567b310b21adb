package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * The clear dialog closes; nothing is cleared.
 */
public final class ClearCancelListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public ClearCancelListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.getClearDialog(activity).dismiss();
    }
}
