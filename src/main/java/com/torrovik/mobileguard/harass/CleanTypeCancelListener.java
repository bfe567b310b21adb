package com.torrovik.mobileguard.harass;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The clean type dialog's cancel button: drops the SMS cleaning setup.
 */
class CleanTypeCancelListener implements OnClickListener {
	final HarassSettingActivity activity;

	CleanTypeCancelListener(HarassSettingActivity harassSettingActivity) {
		activity = harassSettingActivity;
	}

	@Override
	public void onClick(View v) {
		activity.doCancel();
	}
}
