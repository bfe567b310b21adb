package unnamed;

import android.view.View;

import com.torrovik.mobileguard.phonesteal.PhoneSettingActivity;

/** Closes the password dialog. */
public class PasswordDialogCancelListener implements View.OnClickListener {
    private final PhoneSettingActivity activity;

    public PasswordDialogCancelListener(PhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordDialog.dismiss();
    }
}
