package com.torrovik.mobileguard.harass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told the result of a report SMS (action SMS_SEND_ACTIOIN) while HarassSmsReportActivity is
 * resumed: like the receiver of HarassFastReportSmsFragment, a send that failed shows the same
 * toast as an empty selection.
 */
class HarassSmsReportActivity$mServiceReceiver extends BroadcastReceiver {
    private final HarassSmsReportActivity activity;

    HarassSmsReportActivity$mServiceReceiver(HarassSmsReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (getResultCode() != Activity.RESULT_OK) {
            activity.mHandler.sendEmptyMessage(2);
        }
    }
}
