package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * Saves the monthly plan that the settings' dialog was given (megabytes) and shows it.
 */
public final class MonthPlanOkListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;
    private final EditText edit;

    public MonthPlanOkListener(TrafficSettingActivity activity, EditText edit) {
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
        TrafficSettingActivity.setMonthPackageBytes(activity, bytes);
        TrafficSettingActivity.getTrafficSettings(activity).setMonthPlan(bytes);
        TrafficSettingActivity.getMonthPackagePref(activity).setSummary(activity.getString(
                R.string.traffic_month_package_descpition, ByteFormatter.format(bytes)));
        TrafficSettingActivity.getMonthPlanDialog(activity).dismiss();
    }
}
