package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.phonesteal.PhoneSettingActivity;
import com.torrovik.mobileguard.phonesteal.SettingFamilyCallActivity;

/** Keeps the family number, turns anti-theft on and opens its settings. */
public class FamilyCallSaveListener implements View.OnClickListener {
    private final SettingFamilyCallActivity activity;

    public FamilyCallSaveListener(SettingFamilyCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = activity.phoneEdit.getText().toString().trim();
        if (number.length() == 0) {
            Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.protectSettings.setPhoneNumber(number);
        activity.protectSettings.setEnabled(true);
        activity.startActivity(new Intent(activity, PhoneSettingActivity.class));
        activity.finish();
    }
}
