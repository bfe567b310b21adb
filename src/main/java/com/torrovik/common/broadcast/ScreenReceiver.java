package com.torrovik.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ScreenListener;

/**
 * Passes screen off and on broadcasts to its listener. It must be registered at runtime.
 */
public class ScreenReceiver extends BroadcastReceiver {
    public final String tag = "ScreenReceiver";
    public ScreenListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.screenOff();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            listener.screenOn();
        }
    }
}
