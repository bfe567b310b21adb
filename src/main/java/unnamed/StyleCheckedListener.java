package unnamed;

import android.widget.RadioGroup;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.deskfloating.CallFloatingSettingsActivity;

/**
 * Keeps the chosen style of the caller-ID float (0 simple, 1 comprehensive).
 */
public final class StyleCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final CallFloatingSettingsActivity activity;

    public StyleCheckedListener(CallFloatingSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        CallFloatingSettingsActivity.getSettings(activity).dataStore.putInt("settings_desk_window_attribution_style",
                checkedId == R.id.call_floating_style_smart ? 0 : 1);
    }
}
