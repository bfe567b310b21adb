package unnamed;

import android.widget.CompoundButton;

import com.torrovik.mobileguard.privacy.PrivacyAgainOldPassActivity;

/** Keeps the "remember" box's state (isCheckBox). */
public class PrivacyPwdCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final PrivacyAgainOldPassActivity activity;

    public PrivacyPwdCheckListener(PrivacyAgainOldPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrivacyAgainOldPassActivity.getPrefsEditor(activity).putBoolean("isCheckBox", isChecked).commit();
    }
}
