package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.phonesteal.PhoneLoginActivity;
import com.torrovik.mobileguard.phonesteal.PhoneSettingActivity;

/** The login button opens the anti-theft settings for the right password; forget opens the find dialog. */
public class LoginClickListener implements View.OnClickListener {
    private final PhoneLoginActivity activity;

    public LoginClickListener(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_forget) {
            PhoneLoginActivity.openFindDialog(activity);
            return;
        }
        String password = activity.passwordEdit.getText().toString();
        if (password.length() == 0 || !password.equals(activity.protectSettings.getPassword())) {
            Toast.makeText(activity, "密码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(new Intent(activity, PhoneSettingActivity.class));
        activity.finish();
    }
}
