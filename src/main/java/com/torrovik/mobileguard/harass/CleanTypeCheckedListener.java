/*
 * Records the SMS clean type picked in the radio group into the activity's cleanType field: the
 * auto-clean button sets 10 and the remind button sets 20.
 */
package com.torrovik.mobileguard.harass;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.torrovik.mobileguard.R;

class CleanTypeCheckedListener implements OnCheckedChangeListener {
	final HarassSettingActivity activity;

	CleanTypeCheckedListener(HarassSettingActivity harassSettingActivity) {
		activity = harassSettingActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rd_auto_clean:
			activity.cleanType = 10;
			break;
		case R.id.rd_remind:
			activity.cleanType = 20;
			break;
		// Any other id leaves cleanType as it was.
		default:
			break;
		}
	}
}
