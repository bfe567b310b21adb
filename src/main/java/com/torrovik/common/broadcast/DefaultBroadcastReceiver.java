package com.torrovik.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Event;
import unnamed.EventBus;
import unnamed.ReceiverManagerHolder;

/**
 * The manifest receiver (boot, package changes). It hands each broadcast to the ReceiverHandlers
 * added with ReceiverManager.addHandler and, on boot, posts the "app_boot_up" event. HomeActivity
 * enables it only when boot start is on.
 */
public class DefaultBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiverManagerHolder.getInstance().dispatch(this, context, intent);
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            EventBus.getInstance().post(new Event("app_boot_up"));
        }
    }
}
