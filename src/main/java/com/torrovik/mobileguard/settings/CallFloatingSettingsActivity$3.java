package com.torrovik.mobileguard.settings;

import android.view.View;

final class CallFloatingSettingsActivity$3 implements View.OnClickListener {

    final CallFloatingSettingsActivity activity;

    CallFloatingSettingsActivity$3(CallFloatingSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Flips the box first, then stores the state it now shows as the location setting.
     */
    public final void onClick(View v) {
        activity.addressLocationCheckBox.toggle();
        activity.settingsManager.setCallFloatingLocation(activity.addressLocationCheckBox.getChecked());
    }
}
