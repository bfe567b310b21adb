package unnamed;

import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * The SIM card dialog closes unchanged.
 */
public final class CardSettingCancelListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public CardSettingCancelListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrafficSettingActivity.getCardSettingDialog(activity).dismiss();
    }
}
