package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * Takes the month's used amount that the user typed (megabytes) as the counted one.
 */
public final class HandCorrectOkListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;
    private final EditText edit;

    public HandCorrectOkListener(TrafficSettingActivity activity, EditText edit) {
        this.activity = activity;
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        long bytes = TrafficAmount.megabytes(edit);
        if (bytes < 0) {
            Toast.makeText(activity, R.string.traffic_input_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        TrafficSettingActivity.getTrafficSettings(activity).setMonthUsedBytes(bytes);
        TrafficSettingActivity.getHandDialog(activity).dismiss();
        Toast.makeText(activity, R.string.traffic_correct_msg_succeed, Toast.LENGTH_SHORT).show();
    }
}
