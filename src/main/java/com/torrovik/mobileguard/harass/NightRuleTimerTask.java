/*
 * Sets the alarms for the night window that HarassSettingActivity.isInNightInterceptTime computes.
 * Inside the window, it broadcasts changeRulesAction now and schedules restoreRulesAction at the
 * window's end. Outside the window, it schedules restore at the end and change at the start of the
 * upcoming window.
 */
package com.torrovik.mobileguard.harass;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.receiver.NightInterceptReceiver;

import java.util.HashMap;
import java.util.TimerTask;

import unnamed.AlarmScheduler;
import unnamed.LogUtil;

class NightRuleTimerTask extends TimerTask {
	private final Context context;
	private final AlarmScheduler alarmScheduler;

	NightRuleTimerTask(Context context, AlarmScheduler alarmScheduler) {
		this.context = context;
		this.alarmScheduler = alarmScheduler;
	}

	@Override
	public void run() {
		HashMap<String, String> time = HarassSettingActivity.isInNightInterceptTime(context);
		if (Boolean.parseBoolean(time.get("isInNightIntercept"))) {
			Intent changeIntent = new Intent(NightInterceptReceiver.changeRulesAction);
			// next is todayStart plus one day, so tonight's 22:00 becomes tomorrow's 22:00.
			changeIntent.putExtra("next", Long.parseLong(time.get("todayStart")) + 24 * 60 * 60 * 1000);
			context.sendBroadcast(changeIntent);
			Intent restoreIntent = new Intent(NightInterceptReceiver.restoreRulesAction);
			// The change and restore PendingIntents differ by action, so sharing request code 0
			// still yields two separate intents.
			PendingIntent restore = PendingIntent
					.getBroadcast(context, 0, restoreIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmScheduler.setAlarm(Long.parseLong(time.get("todayEnd")), restore);
		}
		else {
			PendingIntent restore = PendingIntent
					.getBroadcast(context, 0, new Intent(NightInterceptReceiver.restoreRulesAction),
							PendingIntent.FLAG_UPDATE_CURRENT);
			alarmScheduler.setAlarm(Long.parseLong(time.get("todayEnd")), restore);
			PendingIntent change = PendingIntent
					.getBroadcast(context, 0, new Intent(NightInterceptReceiver.changeRulesAction),
							PendingIntent.FLAG_UPDATE_CURRENT);
			alarmScheduler.setAlarm(Long.parseLong(time.get("todayStart")), change);
		}
		LogUtil.debug();
	}
}
