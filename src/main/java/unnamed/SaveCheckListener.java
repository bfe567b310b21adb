package unnamed;

import android.widget.CompoundButton;

import com.torrovik.mobileguard.privacy.UnlockWordPasswordActivity;

/** Keeps the "remember" box's state (isCheckBox) with the space's passwords. */
public class SaveCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final UnlockWordPasswordActivity activity;

    public SaveCheckListener(UnlockWordPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.getPreferences(activity).edit().putBoolean("isCheckBox", isChecked).commit();
    }
}
