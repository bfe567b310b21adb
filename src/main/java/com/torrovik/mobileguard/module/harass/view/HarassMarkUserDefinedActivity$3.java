package com.torrovik.mobileguard.module.harass.view;

import android.view.View;

/**
 * The Cancel button clears the input so the reused dialog opens empty, then closes it, but only
 * while the dialog is showing.
 */
final class HarassMarkUserDefinedActivity$3
	implements View.OnClickListener
{
	HarassMarkUserDefinedActivity$3(HarassMarkUserDefinedActivity parent)
	{
			this.activity = parent;
	}

	final HarassMarkUserDefinedActivity activity;

	@Override
	public void onClick(View v)
	{
			if (this.activity.dialog.isShowing()) {
				this.activity.markInput.setText("");
				this.activity.dialog.dismiss();
			}
	}

}
