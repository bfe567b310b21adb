package com.torrovik.mobileguard.harass;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The clean type dialog's confirm button: keeps the chosen interval and type.
 */
class CleanTypeConfirmListener implements OnClickListener {
	final HarassSettingActivity activity;

	CleanTypeConfirmListener(HarassSettingActivity harassSettingActivity) {
		activity = harassSettingActivity;
	}

	@Override
	public void onClick(View v) {
		activity.doSucceed(activity.typeDialog);
	}
}
