package com.torrovik.mobileguard.plugin.flashRing;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.torrovik.mobileguard.plugin.flashRing.service.FlashIntentService;

/**
 * The back key on the speed dialog also stops the flash.
 */
final class FlashRingActivity$5 implements android.content.DialogInterface.OnKeyListener {
	
	FlashRingActivity$5(FlashRingActivity flashRingActivity) {
		this.activity = flashRingActivity;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.startService(new Intent(activity, FlashIntentService.class)
					.setAction("flash_stop"));
		}
		// Returning false leaves the key unconsumed, so the dialog's own back handling still
		// closes it.
		return false;
	}
	
	final FlashRingActivity activity;

}
