package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * The day list closes unchanged.
 */
public final class UserDefinedCancelListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public UserDefinedCancelListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.getUserDefinedDialog(activity).dismiss();
    }
}
