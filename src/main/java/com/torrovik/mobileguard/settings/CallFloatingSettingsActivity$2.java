package com.torrovik.mobileguard.settings;

import android.view.View;

final class CallFloatingSettingsActivity$2 implements View.OnClickListener {

    final CallFloatingSettingsActivity activity;

    CallFloatingSettingsActivity$2(CallFloatingSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Flips the box first, then stores the state it now shows as the attribution setting.
     */
    public final void onClick(View v) {
        activity.addressCheckBox.toggle();
        activity.settingsManager.setDeskWindowAttributionStatus(activity.addressCheckBox.getChecked());
    }
}
