package unnamed;

import android.app.Dialog;
import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;
import com.torrovik.mobileguard.traffic.TrafficWarmActivity;

/**
 * The plan dialog, of the traffic screen or of its settings, closes unchanged.
 */
public final class MonthPlanCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public MonthPlanCancelListener(TrafficWarmActivity activity) {
        dialog = TrafficWarmActivity.getMonthDialog(activity);
    }

    public MonthPlanCancelListener(TrafficSettingActivity activity) {
        dialog = TrafficSettingActivity.getMonthPlanDialog(activity);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
