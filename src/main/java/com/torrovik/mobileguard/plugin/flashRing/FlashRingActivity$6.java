package com.torrovik.mobileguard.plugin.flashRing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the checkbox in step with "update_flash_all_icon" broadcasts.
 */
final class FlashRingActivity$6 extends BroadcastReceiver {

	FlashRingActivity$6(FlashRingActivity flashRingActivity) {
		this.activity = flashRingActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("update_flash_all_icon"))
			this.activity.flashCheckBox.setChecked(intent.getBooleanExtra("isCommingFlash", false));
	}

	final FlashRingActivity activity;
}
