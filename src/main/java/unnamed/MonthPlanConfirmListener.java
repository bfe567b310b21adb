package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.traffic.TrafficWarmActivity;

/**
 * Saves the monthly plan that the traffic screen's dialog was given (megabytes) and shows the
 * screen's figures again.
 */
public final class MonthPlanConfirmListener implements View.OnClickListener {
    private final TrafficWarmActivity activity;
    private final EditText edit;

    public MonthPlanConfirmListener(TrafficWarmActivity activity, EditText edit) {
        this.activity = activity;
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        long bytes = TrafficAmount.megabytes(edit);
        if (bytes <= 0) {
            Toast.makeText(activity, R.string.traffic_input_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        TrafficWarmActivity.setMonthPlan(activity, bytes);
        activity.manager.setMonthPlan(bytes);
        TrafficWarmActivity.getMonthDialog(activity).dismiss();
        TrafficWarmActivity.refreshTrafficText(activity);
    }
}
