package com.torrovik.mobileguard.harass;

import android.content.Intent;
import android.os.AsyncTask;

import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.SmsHistoryComparator;

/**
 * Loads the SMS history off the UI thread, then checks or cleans it according to cleanType.
 */
class CleanSmsTool$1 extends AsyncTask<Void, Void, ArrayList<SmsHistoryEntity>> {
	final CleanSmsTool tool;
	private final int cleanType;
	
	CleanSmsTool$1(CleanSmsTool cleanSmsTool, int type) {
		super();
		tool = cleanSmsTool;
		cleanType = type;
	}

	@Override
	protected ArrayList<SmsHistoryEntity> doInBackground(
			Void... params) {
		ArrayList<SmsHistoryEntity> smss = (ArrayList<SmsHistoryEntity>) tool.smsHistoryDal
				.getAll();
		if (smss.size() > 0)
			Collections.sort(smss, new SmsHistoryComparator());
		return smss;
	}

	@Override
	protected void onPostExecute(ArrayList<SmsHistoryEntity> smss) {
		super.onPostExecute(smss);
		// On an empty history, allData is left as it was and nothing is checked, but the next
		// alarm is still set.
		if (smss.size() > 0) {
			CleanSmsTool.allData.clear();
			CleanSmsTool.allData.addAll(smss);
			SmsHistoryEntity entity = smss.get(0);
			// Type 20 only broadcasts "the_test_result", which CleanSmsReceiver turns into a
			// notification. Type 10 cleans at once. Other types do neither.
			if (cleanType == 20) {
				// The check uses only the first entry in comparator order.
				if (entity.getDateTime() < tool.getRuleTime()) // 在清理时间之前
				{
					Intent intent = new Intent("the_test_result");
					tool.context.sendBroadcast(intent);
				}
			} else if (cleanType == 10) {
				tool.cleanSms();
			}
		}
		
		// Runs whatever the outcome, so the schedule keeps going.
		tool.setNextAlarm();
	}
}
