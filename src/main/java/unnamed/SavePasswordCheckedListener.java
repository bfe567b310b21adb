package unnamed;

import android.widget.CompoundButton;

import com.torrovik.mobileguard.privacy.PrivacyFirstTextLoginActivity;

/** Keeps the "remember" box's state (isCheckBox) with the space's passwords. */
public class SavePasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final PrivacyFirstTextLoginActivity activity;

    public SavePasswordCheckedListener(PrivacyFirstTextLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.getPreferences(activity).edit().putBoolean("isCheckBox", isChecked).commit();
    }
}
