package com.torrovik.mobileguard.harass;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.torrovik.mobileguard.R;

/**
 * Handles the clean alarm ("action_sms_clean") and the "the_test_result" broadcast sent by the
 * clean task.
 */
public class CleanSmsTool$CleanSmsReceiver extends BroadcastReceiver {

	private void createSmsNotifycation(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence contentTitle = context.getString(R.string.some_sms_have_to_clean);
		Notification notification = new Notification(R.drawable.about_us_logo, contentTitle, System.currentTimeMillis());
		int layoutId = R.layout.activity_notifycation_cleansms;
		RemoteViews contentView = new RemoteViews(context.getPackageName(), layoutId);

		notification.contentView = contentView;

		// Plain assignment replaces every other flag with auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;


		Intent intent = new Intent(context, HarassCleanSmsActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a running HarassCleanSmsActivity instead of stacking a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// A fixed id of 0 makes each new notice replace the previous one.
		manager.notify(0, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CleanSmsTool smsTool = new CleanSmsTool(context);
		String action = intent.getAction();
		SharedPreferences smsSet = context.getSharedPreferences("smsCleanSet",
				Context.MODE_PRIVATE);
		// Falls back to 0 when no clean type has been saved.
		int cleanType = smsSet.getInt("sms_clean_type", 0);
		if (action.equals("action_sms_clean")) {
			smsTool.detectSms(cleanType);
		} else if (action.equals("the_test_result")) {
			createSmsNotifycation(context);
		}

	}
}
