package unnamed;

import android.view.View;
import android.widget.EditText;

import com.torrovik.mobileguard.phonesteal.PhoneSettingActivity;

/** Keeps the family number that the dialog gives and shows it on its row. */
public class PhoneDialogConfirmListener implements View.OnClickListener {
    private final PhoneSettingActivity activity;
    private final EditText phone;

    public PhoneDialogConfirmListener(PhoneSettingActivity activity, EditText phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        String number = phone.getText().toString().trim();
        if (number.length() > 0) {
            activity.protectSettings.setPhoneNumber(number);
            activity.phoneCheckBox.setSummary(number);
        }
        activity.phoneDialog.dismiss();
    }
}
