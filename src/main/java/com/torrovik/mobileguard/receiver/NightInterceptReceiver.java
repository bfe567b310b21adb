/*
 * Singleton receiver that alarms drive to switch harassment rules. change_harass_rules turns the
 * rules on and restore_harass_rules turns them off. unregister_night_intercept_receiver cancels
 * all alarms and unregisters this receiver. After any action other than unregister, it schedules
 * the same action again, either at the "next" extra or one day later.
 */
package com.torrovik.mobileguard.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AlarmScheduler;
import unnamed.HarassRuleSettings;
import unnamed.LogUtil;

public class NightInterceptReceiver extends BroadcastReceiver{
	public static NightInterceptReceiver getInstance(){
		if(instance ==null){
			instance = new NightInterceptReceiver();
		}
		return instance;
	}
	
	public static String changeRulesAction = "change_harass_rules";
	public static String restoreRulesAction = "restore_harass_rules";
	public static String unregisterAction = "unregister_night_intercept_receiver";
	public static String registerAction = "register_night_intercept_receiver";
	
	private static NightInterceptReceiver instance;
	
	private HarassRuleSettings settings;
	
	private NightInterceptReceiver(){}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Settings are fetched lazily on the first broadcast and then reused.
		if(null == settings){
			settings = HarassRuleSettings.getInstance(context);
		}
		
		String action = intent.getAction();
		if(action.equals(changeRulesAction)){
			
			LogUtil.verbose();
			
			settings.setRulesActive(true);
		}else if(action.equals(restoreRulesAction)){//还原模式
			
			LogUtil.debug();
			
			settings.setRulesActive(false);
		}else if(action.equals(unregisterAction)){
			
			LogUtil.error();
			
			AlarmScheduler.getInstance(context).cancelAll();
			context.unregisterReceiver(this); 
		}
		
		// 重新安排下一次闹钟
		if(!action.equals(unregisterAction)){
			AlarmScheduler alarmScheduler = AlarmScheduler.getInstance(context);
			Intent it = new Intent(action);
			// Built for the same action string with request code 0. Because of
			// FLAG_UPDATE_CURRENT, a matching PendingIntent that already exists is reused with the
			// new extras.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
			long next = intent.getLongExtra("next", -1);
			// -1 marks a missing "next" extra.
			if(next != -1){
				alarmScheduler.setAlarm(next, pi);
			}else{
				// Fallback of 1000*60*60*24 = 86,400,000 ms, exactly one day from now.
				alarmScheduler.setAlarm(System.currentTimeMillis() + 1000 * 60 * 60 * 24, pi);
			}
		}
	}
}
