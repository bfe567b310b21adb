/*
 * Cancels a posted notification when a notification_cancel broadcast arrives, using the tag and id
 * extras to identify which one.
 */
package com.torrovik.mobileguard.components.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import unnamed.ReceiverHandler;

public class NotificationCancelHandler extends ReceiverHandler {
	private String[] actions = { "notification_cancel" };

	@Override
	public String[] getActions() {
		return actions;
	}

	@Override
	public void handleBroadcast(BroadcastReceiver receiver, Context context,
			Intent intent) {
		if (intent == null) {
			return;
		}
		String tag = intent.getStringExtra("tag");
		// A missing id gives -1, and a missing tag gives null, which targets an untagged
		// notification.
		int id = intent.getIntExtra("id", -1);
		NotificationManagerCompat m = NotificationManagerCompat
				.from(context);
		m.cancel(tag, id);
	}

}
