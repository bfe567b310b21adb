package com.torrovik.mobileguard.plugin.flashRing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.plugin.flashRing.service.FlashIntentService;

/**
 * Handles a choice in the speed list: it saves the matching frequency and name, then closes the
 * dialog.
 */
final class FlashRingActivity$3 implements AdapterView.OnItemClickListener {

	FlashRingActivity$3(FlashRingActivity flashRingActivity, DialogFactory dialog) {
		this.activity = flashRingActivity;
		this.dialog =  dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// position indexes both arrays, so the list must not have more rows than frequencies has
		// entries.
		activity.flashFrequency = activity.frequencies[position];
		activity.speedText.setText(activity.speedNames[position]);
		SharedPreferences myPrefs = FlashRingActivity.getPrefs(activity);
		SharedPreferences.Editor editor = myPrefs.edit();
		editor.putString("speed", activity.speedNames[position]);
		// The enabled flag and frequency are written together, as the checkbox handler also does.
		editor.putBoolean("isCommingFlash", FlashRingActivity.isFlashEnabled(activity));
		editor.putInt("flashFrequency", activity.flashFrequency);
		editor.commit();
		dialog.dismiss();
		// Sent after the dialog closes, so no flash keeps running once a speed is chosen.
		activity.startService(new Intent(activity, FlashIntentService.class)
		.setAction("flash_stop"));
	}
	
	final FlashRingActivity activity;
	final DialogFactory dialog;
}
