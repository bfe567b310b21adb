package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.phonesteal.PhoneSettingActivity;
import com.torrovik.mobileguard.support.CheckBoxPreference;

/** The anti-theft settings' rows: the switch, the family number and the password. */
public class SettingClickListener implements View.OnClickListener {
    private final PhoneSettingActivity activity;

    public SettingClickListener(PhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cp_antithe_open) {
            CheckBoxPreference open = (CheckBoxPreference) v;
            open.toggleChecked();
            activity.protectSettings.setEnabled(open.isChecked());
        } else if (id == R.id.cp_antithe_phone) {
            PhoneSettingActivity.openPhoneDialog(activity);
        } else if (id == R.id.cp_antithe_pas) {
            PhoneSettingActivity.openPasswordDialog(activity);
        }
    }
}
