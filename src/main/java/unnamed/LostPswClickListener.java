package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.phonesteal.SettingFamilyCallActivity;
import com.torrovik.mobileguard.phonesteal.SettingLostpswActivity;

/** Keeps the new anti-theft password when both fields agree, then asks for the family number. */
public class LostPswClickListener implements View.OnClickListener {
    private final SettingLostpswActivity activity;

    public LostPswClickListener(SettingLostpswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String password = activity.newPasswordEdit.getText().toString();
        if (password.length() == 0 || !password.equals(activity.confirmPasswordEdit.getText().toString())) {
            Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.protectSettings.setPassword(password);
        activity.startActivity(new Intent(activity, SettingFamilyCallActivity.class));
        activity.finish();
    }
}
