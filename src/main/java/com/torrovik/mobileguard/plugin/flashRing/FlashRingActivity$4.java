package com.torrovik.mobileguard.plugin.flashRing;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.plugin.flashRing.service.FlashIntentService;

/**
 * The speed dialog's middle button stops any running flash before it closes the dialog.
 */
final class FlashRingActivity$4 implements View.OnClickListener {

	
	FlashRingActivity$4(FlashRingActivity flashRingActivity, DialogFactory dialog) {
		this.activity = flashRingActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Stop first, so the flash does not outlive the dialog.
		this.activity.startService(new Intent(activity, FlashIntentService.class)
		.setAction("flash_stop"));
		this.dialog.dismiss();
	}
	
	final FlashRingActivity activity;
	final DialogFactory dialog;
}
