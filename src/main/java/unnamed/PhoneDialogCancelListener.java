package unnamed;

import android.view.View;

import com.torrovik.mobileguard.phonesteal.PhoneSettingActivity;

/** Closes the family number dialog. */
public class PhoneDialogCancelListener implements View.OnClickListener {
    private final PhoneSettingActivity activity;

    public PhoneDialogCancelListener(PhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneDialog.dismiss();
    }
}
