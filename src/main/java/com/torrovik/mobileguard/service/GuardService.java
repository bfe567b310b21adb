package com.torrovik.mobileguard.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.torrovik.mobileguard.receiver.CallOutReceiver;
import com.torrovik.mobileguard.receiver.NightInterceptReceiver;

import unnamed.HarassRuleSettings;
import unnamed.PhoneInterceptNotifier;

/**
 * The older version's guard, running from the user's agreement (and from boot) until the app
 * exits. It holds the counts of blocked calls and SMS not yet seen, which the main screen's badge
 * and the notification show and the harassment screens reset.
 */
public class GuardService extends Service {
    public static int unreadCallCount = 0;
    public static int unreadSmsCount = 0;
    /** When the last blocked call came, as the notification shows it. */
    public static String pendingHeadTime = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PhoneInterceptNotifier.register(this, HarassRuleSettings.load(this), null);
        // The calls out come to the caller-ID float's receiver (the calls in, to PhoneInterceptNotifier).
        try {
            getApplicationContext().unregisterReceiver(CallOutReceiver.getInstance());
        } catch (IllegalArgumentException notRegistered) {
        }
        getApplicationContext().registerReceiver(CallOutReceiver.getInstance(), new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
        // The night interception's switches and alarms come to its receiver while the window is set.
        if (intent != null && NightInterceptReceiver.registerAction.equals(intent.getAction())) {
            IntentFilter filter = new IntentFilter(NightInterceptReceiver.changeRulesAction);
            filter.addAction(NightInterceptReceiver.restoreRulesAction);
            filter.addAction(NightInterceptReceiver.unregisterAction);
            try {
                unregisterReceiver(NightInterceptReceiver.getInstance());
            } catch (IllegalArgumentException notRegistered) {
            }
            registerReceiver(NightInterceptReceiver.getInstance(), filter);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(NightInterceptReceiver.getInstance());
        } catch (IllegalArgumentException notRegistered) {
        }
        super.onDestroy();
    }
}
