/*
 * Screens each incoming SMS broadcast against the harassment rules. When protection is enabled and
 * the parsed message comes back Intercepted, it aborts the broadcast so later receivers do not get
 * it. Below KitKat it also refreshes the unread call and SMS counts in GuardService and sends an
 * update notification naming the sender.
 */
package com.torrovik.mobileguard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;

import unnamed.AppConfig;
import unnamed.HarassRuleSettings;
import unnamed.NotificationHelper;
import unnamed.ProtectionInitializer;

public class SmsReceiver extends BroadcastReceiver {
	
	
	/**
	 * Reassigned on every SMS broadcast before use.
	 */
	SmsHistoryDal smsHistoryDal;
	CallHistoryDal callHistoryDal;
	AppConfig guardHelper;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION
				.equals(intent.getAction())) {
			
			HarassRuleSettings ruleSettings = HarassRuleSettings.load(context);
			ProtectionInitializer protectionInitializer = ProtectionInitializer
					.create(context, ruleSettings);
			
			smsHistoryDal = SmsHistoryDal.getInstance(context);
			callHistoryDal = CallHistoryDal.getInstance(context);
			
			guardHelper = AppConfig
					.getInstance();
			// With protection off, nothing is parsed and the broadcast continues untouched.
			if (protectionInitializer.isEnabled()) {
				protectionInitializer.parse(intent.getExtras());
				switch (protectionInitializer.getResult()) {
				case Intercepted:

					if(Build.VERSION.SDK_INT  <Build.VERSION_CODES.KITKAT){
						
						Log.d("devgamma", "gpgpgpgggggggg");
						// The counts come from the history stores, so they already include any
						// message the parser stored.
						int sum = callHistoryDal.getUnreadAll().size();
						int sum1 = smsHistoryDal.getUnreadAll().size();
						GuardService.unreadSmsCount = sum1;
						GuardService.unreadCallCount = sum;
						
						NotificationHelper.send(context,
								"update_notification",
								context.getString(R.string.notification_hold_sms)
										+ protectionInitializer.getSender(), "");
					}
					
					abortBroadcast();
					break;
				default:
					break;
				}
			}

		}
	}



}
