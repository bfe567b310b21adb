package com.torrovik.mobileguard.settings;

import android.widget.RadioGroup;

import com.torrovik.mobileguard.R;

import unnamed.CallFloatingStyle;

final class CallFloatingSettingsActivity$4 implements RadioGroup.OnCheckedChangeListener {

    final CallFloatingSettingsActivity activity;

    CallFloatingSettingsActivity$4(CallFloatingSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Maps the checked radio id to a style and saves it at once. Any other id, including -1 when
     * the group is cleared, changes nothing.
     */
    public final void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
        switch (checkedId) {
            case R.id.call_floating_style_advanced: {
                activity.settingsManager.setAttributionStyle(CallFloatingStyle.ADVANCED);
                break;
            }
            case R.id.call_floating_style_smart: {
                activity.settingsManager.setAttributionStyle(CallFloatingStyle.SMART);
                break;
            }
            default:
                break;
        }
    }
}
