package com.torrovik.mobileguard.plugin.flashRing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Marks the battery as low or not on every battery broadcast. The result goes to the static
 * lowPower flag and the "low" preference.
 */
public class FlashRingActivity$PowerStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// A missing level reads as 0, which counts as low for any positive powerSet.
			int currPower = intent.getIntExtra("level", 0);
			int maxPower = intent.getIntExtra("scale", 100);
			if (maxPower > 0) {
				currPower = currPower * 100 / maxPower;
			}
			SharedPreferences prefs = context.getSharedPreferences("flashLed", Context.MODE_PRIVATE);
			// The default 30 must match the one used in onCreate.
			int powerSet = prefs.getInt("powerSet", 30);
			SharedPreferences.Editor editor = prefs.edit();
			FlashRingActivity.batteryLevel = (currPower);

			// A level equal to the threshold is not low: level 30 with powerSet 30 gives false.
			if (currPower < powerSet) {
				FlashRingActivity.lowPower = true;
				editor.putBoolean("low", true);
			} else if (currPower >= powerSet) {
				editor.putBoolean("low", false);
				FlashRingActivity.lowPower = false;
			}
			editor.commit();
		}
	}
}
