package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.deskfloating.CallFloatingSettingsActivity;

/**
 * Turns the caller-ID float on outgoing calls on or off.
 */
public final class AddressLocationClickListener implements View.OnClickListener {
    private final CallFloatingSettingsActivity activity;

    public AddressLocationClickListener(CallFloatingSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingCheckBox box = CallFloatingSettingsActivity.getAddressLocationCheckBox(activity);
        box.toggle();
        CallFloatingSettingsActivity.getSettings(activity).dataStore.putBoolean("call_floating_location",
                box.getChecked());
    }
}
