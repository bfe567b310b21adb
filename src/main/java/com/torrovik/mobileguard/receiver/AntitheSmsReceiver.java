/*
 * Handles incoming SMS while ProtectSettings is enabled. It joins all PDUs of the message into one
 * body. If the text counts as harassment, it aborts the broadcast and hands it to handleIntercept.
 * Otherwise, if the sender is one of three fixed numbers, it saves the text as a report and
 * records that report's id in ConfigManager. The harassment check returns early, so a blocked text
 * is never saved as a report.
 */
package com.torrovik.mobileguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import unnamed.ConfigManager;
import unnamed.ProtectSettings;
import unnamed.SmsNotifier;
import unnamed.SmsReportHelper;

public class AntitheSmsReceiver extends BroadcastReceiver {
	private ProtectSettings harassRules;

	@Override
	public void onReceive(Context context, Intent intent) {//手机短信拦截
		harassRules = ProtectSettings.getInstance(context);
		if (harassRules.isEnabled()) {
			Bundle bundle = intent.getExtras();
			Object[] pdus = (Object[]) bundle.get("pdus");
			StringBuilder content = new StringBuilder();
			long timestamp = 0;
			String address = "";
			// Each PDU is one part of a multi-part message. Bodies are appended in order, while
			// address and timestamp are overwritten, so the last part's values win.
			for (int i = 0; i < pdus.length; ++i) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
				// Strips "+86" and dashes so the compare below can match: "+86100-86" becomes
				// "10086".
				address = sms.getDisplayOriginatingAddress().replace("+86", "");//拿出电话号码
				address = address.replaceAll("-", "");
				content.append(sms.getDisplayMessageBody());//拿出短信内容
				timestamp = sms.getTimestampMillis();
			}
			
			// Intercepts only when isInTimeWindow is false for the message time and the joined
			// content counts as harassment.
			if (harassRules.isEnabled()
					&& !harassRules.isInTimeWindow(timestamp)
					&& ProtectSettings.isHarassContent(content.toString())) {
				// abortBroadcast stops lower-priority receivers from getting this SMS. It has
				// effect only on an ordered broadcast.
				abortBroadcast();//做终止处理
				harassRules.handleIntercept(new SmsNotifier(context),
						address, content.toString());
				return;
			}
			if (address.equals("10086") || address.equals("10010")
					|| address.equals("10001")) {

				ConfigManager configManager = ConfigManager.getInstance(context);
				SmsReportHelper.init(context);
				long report_id = SmsReportHelper.saveReport(address,
						content.toString());
				// Only a positive id is stored as the last report. Zero or a negative id leaves
				// the previous value in place.
				if (report_id > 0) {
					configManager.setLastSmsReport(report_id);
				}
			}
		}
	}

}
