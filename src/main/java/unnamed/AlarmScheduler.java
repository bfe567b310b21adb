/*
 * Keeps the system AlarmManager and the PendingIntents it has set, grouped by module name, so that
 * one group or all of them can be cancelled later. setAlarm and setRepeatingAlarm first add an
 * intent to its module's set and then hand it to AlarmManager. The cancel methods walk those sets,
 * cancel each intent and empty the set in place. The default and backup modules' sets are the
 * public fields themselves, so intents placed in those fields directly are cancelled too. Only one
 * instance is ever built, from the first non-null context.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 通过AlarmManager去设定一个闹钟定时做一些事情
 */
public final class AlarmScheduler {

	private final String defaultModuleKey = "default_alarm_module"; //设定闹钟的默认模块

	private final String backupModuleKey = "data_backup_alarm_module"; //备份或恢复数据的闹钟模块

	/**
	 * Built once; later getInstance calls ignore the context they pass.
	 */
	private static AlarmScheduler instance  ;

	public AlarmManager alarmManager; // 闹钟管理器

	/**
	 * The two fixed keys point at the same set objects as the public fields, and setRepeatingAlarm
	 * adds a new set for any name not seen before.
	 */
	private HashMap<String, Set<PendingIntent>> pendingIntentsByModule; //每个模块对应的intents

	/** The default module's intents, which the older screens fill themselves. */
	public final Set<PendingIntent> scheduledIntents = new HashSet<PendingIntent>();

	/** The data backup module's intents. */
	public final Set<PendingIntent> backupIntents = new HashSet<PendingIntent>();

	public static AlarmScheduler getInstance(Context context){
		if (instance == null) {
			if (context != null){
				instance = new AlarmScheduler(context);
			} else {
				throw new IllegalArgumentException("The argument context can't be null!!!");
			}
		}
		return instance;
	}

	private AlarmScheduler(Context context) {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		pendingIntentsByModule = new HashMap<String, Set<PendingIntent>>();
		pendingIntentsByModule.put(defaultModuleKey, scheduledIntents);
		pendingIntentsByModule.put(backupModuleKey, backupIntents);
	}

	/**
	 * Cancels the alarms of every module.
	 */
	public final void cancelAlarms() {
		for (Set<PendingIntent> intents : pendingIntentsByModule.values()) {
			// Removing through the iterator empties each set in place, so the public sets stay the
			// objects the map holds.
			for (Iterator<PendingIntent> it = intents.iterator(); it.hasNext(); ) {
				alarmManager.cancel(it.next());
				it.remove();
			}
		}
	}

	/**
	 * Cancels the default module's alarms (the night interception's).
	 */
	public final void cancelAll() {
		for (Iterator<PendingIntent> it = scheduledIntents.iterator(); it.hasNext(); ) {
			alarmManager.cancel(it.next());
			it.remove();
		}
	}

	/**
	 * 删除数据备份模块的所有闹钟intent
	 */
	public final void cancelBackupAlarms() {
		Set<PendingIntent> intents = pendingIntentsByModule.get(backupModuleKey);
		if (intents != null) {
			for (Iterator<PendingIntent> it = intents.iterator(); it.hasNext(); ) {
				alarmManager.cancel(it.next());
				it.remove();
			}
		}
	}

	/**
	 * 设置一个重复的闹钟
	 *
	 * @param triggerAtMillis 首次触发的时间
	 * @param interval        间隔时间
	 * @param pendingIntent   执行的intent
	 * @param moduleName      模块的名称，类似分组的概念
	 */
	public final void setRepeatingAlarm(long triggerAtMillis, long interval, PendingIntent pendingIntent,
										String moduleName) {
		Set<PendingIntent> intents = pendingIntentsByModule.get(moduleName);
		if (intents == null) {
			intents = new HashSet<PendingIntent>();
			pendingIntentsByModule.put(moduleName, intents);
		}
		intents.add(pendingIntent);
		// RTC fires on wall-clock time without waking the device; triggerAtMillis is an absolute
		// time, not a delay.
		alarmManager.setRepeating(AlarmManager.RTC, triggerAtMillis, interval, pendingIntent);
	}

	/**
	 * 设置一个闹钟，将采用默认模块
	 *
	 * @param interval    执行的时间，如当前时间加2秒，则由System.currentTimeMillis()+2*1000即可
	 * @param pendingIntent 执行的intent
	 */
	public final void setAlarm(long interval, PendingIntent pendingIntent) {
		Set<PendingIntent> intents = pendingIntentsByModule.get(defaultModuleKey);
		if (intents == null) {
			intents = new HashSet<PendingIntent>();
			pendingIntentsByModule.put(defaultModuleKey, intents);
		}
		intents.add(pendingIntent);
		// RTC_WAKEUP wakes the device, unlike the RTC used by the repeating alarms. Adding an
		// intent the set already holds leaves the set unchanged, while AlarmManager replaces the
		// earlier alarm for that intent.
		alarmManager.set(AlarmManager.RTC_WAKEUP, interval, pendingIntent);
	}
}
