package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.deskfloating.CallFloatingSettingsActivity;

/**
 * Turns the caller-ID float on calls on or off.
 */
public final class AddressClickListener implements View.OnClickListener {
    private final CallFloatingSettingsActivity activity;

    public AddressClickListener(CallFloatingSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingCheckBox box = CallFloatingSettingsActivity.getAddressCheckBox(activity);
        box.toggle();
        CallFloatingSettingsActivity.getSettings(activity).dataStore.putBoolean(
                "settings_desk_window_attribution_status", box.getChecked());
    }
}
