package com.torrovik.mobileguard.settings;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.module.common.service.CommonService;

import unnamed.AlarmScheduler;

final class BackupSettingsActivity$3 implements View.OnClickListener {

    final BackupSettingsActivity activity;

    BackupSettingsActivity$3(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves the checked position as the cycle and cancels existing backup alarms before
     * CommonService reschedules them. No alarm from the old cycle is left running.
     */
    public final void onClick(View v) {
        if (activity.cycleDialog != null && activity.cycleDialog.isShowing())
            activity.cycleDialog.dismiss();
        int checked = activity.cycleDialog.getCheckedItemPosition();
        activity.settingsManager.setAutoBackupCycle(checked);
        AlarmScheduler.getInstance(activity).cancelBackupAlarms();
        Intent intent = new Intent(activity, CommonService.class);
        intent.setAction(CommonService.autoBackupAction);
        activity.startService(intent);
    }
}
