package com.torrovik.mobileguard.module.harass.view;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;

import unnamed.HarassSettings;

	/**
	 * One listener serves every entry on the settings screen. It is debounced through the
	 * activity's lastClickTime.
	 */
	final class HarassSettingActivity$2
		implements View.OnClickListener
{
		HarassSettingActivity$2(HarassSettingActivity parent)
		{
				this.activity = parent;
		}

		final HarassSettingActivity activity;

	@Override
	public void onClick(View v)
	{
			// Accepts a click if at least 500 ms passed, or if the clock reads the same or
			// earlier. For example, last at 1000 means a click at 1300 is ignored and one at 1500
			// is accepted.
			if (System.currentTimeMillis() - this.activity.lastClickTime >= 500 || System.currentTimeMillis() - this.activity.lastClickTime <= 0) 
			{
				// Updated only on accepted clicks, so ignored taps do not extend the wait.
				this.activity.lastClickTime = System.currentTimeMillis();
				switch (v.getId()) {
					case R.id.scb_harass_setting_MaR_call:
					{
						Intent callSetting = new Intent(this.activity, HarassSettingCallActivity.class);
						// The request codes 1 and 2 are not read back; onActivityResult refreshes
						// for any result.
						this.activity.startActivityForResult(callSetting, 1);
						break;
					}
					case R.id.scb_harass_setting_MaR_sms:
					{
						Intent smsSetting = new Intent(this.activity, HarassSettingSmsActivity.class);
						this.activity.startActivityForResult(smsSetting, 2);
						break;
					}
					case R.id.scb_harass_setting_basis_redList:
					{
						Intent redList = new Intent(this.activity, HarassInterceptBasisListActivity.class);
						// One list screen serves all three lists, and the "type" extra selects
						// red, white or black.
						redList.putExtra("type", "red");
						this.activity.startActivity(redList);
						break;
					}
					case R.id.scb_harass_setting_basis_whiteList:
					{
						Intent whiteList = new Intent(this.activity, HarassInterceptBasisListActivity.class);
						whiteList.putExtra("type", "white");
						this.activity.startActivity(whiteList);
						break;
					}
					case R.id.scb_harass_setting_basis_blackList:
					{
						Intent blackList = new Intent(this.activity, HarassInterceptBasisListActivity.class);
						blackList.putExtra("type", "black");
						this.activity.startActivity(blackList);
						break;
					}
					case R.id.scb_harass_setting_mark_stranger:
					{
						// Flips the box first, then stores its new checked value.
						this.activity.markStrangerCheckBox.setChecked(! this.activity.markStrangerCheckBox.getChecked());
						HarassSettings.setMarkStranger(this.activity.markStrangerCheckBox.getChecked());
						break;
					}
					case R.id.scb_harass_setting_miss_call:
					{
						this.activity.missCallCheckBox.setChecked(! this.activity.missCallCheckBox.getChecked());
						HarassSettings.setMissCall(this.activity.missCallCheckBox.getChecked());
						break;
					}
					case R.id.scb_harass_setting_log_keep:
					{
						HarassSettingActivity$2$1 listener = new HarassSettingActivity$2$1(this);
						// A new dialog is built on each click and replaces the activity's field,
						// which the item listener later dismisses.
						this.activity.dialog = new DialogFactory(this.activity);
						this.activity.dialog.setAllButtonGone();
						this.activity.dialog.setTitle(R.string.harass_setting_optimize_log);
						// The stored keep period is preselected.
						this.activity.dialog.setSingleChoiceItems(this.activity.logKeepOptions, HarassSettings.getLogKeep(), listener);
						this.activity.dialog.show();
						break;
					}
				}
				// Runs after every accepted click, including those that only start another screen.
				this.activity.refreshViews();
			}
	}

}
