package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * "Other day" opens the list of the month's days.
 */
public final class UserDefinedClickListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public UserDefinedClickListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.openUserDefinedSelect(activity);
    }
}
