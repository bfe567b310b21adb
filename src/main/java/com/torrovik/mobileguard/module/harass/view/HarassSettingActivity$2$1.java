package com.torrovik.mobileguard.module.harass.view;

import android.view.View;
import android.widget.AdapterView;

import unnamed.CallSpamDao;
import unnamed.HarassSettings;
import unnamed.SmsSpamManager;

	/**
	 * Handles a pick in the keep-period dialog. The position is stored as the setting, and the
	 * description is taken from the same index.
	 */
	final class HarassSettingActivity$2$1
		implements AdapterView.OnItemClickListener
{
		HarassSettingActivity$2$1(com.torrovik.mobileguard.module.harass.view.HarassSettingActivity$2 parent)
		{
				this.clickListener = parent;
		}

		final com.torrovik.mobileguard.module.harass.view.HarassSettingActivity$2 clickListener;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
			// Written before the deleteExpired calls, so the expired-record cleanup runs only
			// after the new period is stored.
			HarassSettings.prefs.putInt("setting_log_keep", position);
			SmsSpamManager.getInstance(this.clickListener.activity).deleteExpired();
			CallSpamDao.getInstance(this.clickListener.activity).deleteExpired();
			this.clickListener.activity.logKeepCheckBox.setContentDescription(this.clickListener.activity.logKeepOptions[position]);
			this.clickListener.activity.dialog.dismiss();
	}

}
