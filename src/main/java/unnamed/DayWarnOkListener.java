package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * Saves the daily limit that the dialog was given (megabytes) and shows it.
 */
public final class DayWarnOkListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;
    private final EditText edit;

    public DayWarnOkListener(TrafficSettingActivity activity, EditText edit) {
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
        TrafficSettingActivity.setDayUseBytes(activity, bytes);
        TrafficSettingActivity.getTrafficSettings(activity).setDayUseBytes(bytes);
        TrafficSettingActivity.getInformDayPref(activity).setSummary(activity.getString(
                R.string.traffic_inform_day_use_descpition, ByteFormatter.format(bytes)));
        TrafficSettingActivity.getDayWarnDialog(activity).dismiss();
    }
}
