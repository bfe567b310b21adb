package com.torrovik.mobileguard.module.harass.view;

import android.view.View;

	/**
	 * The Cancel button clears the input so the reused dialog opens empty, then closes it. If the
	 * dialog is not showing, it does nothing.
	 */
	final class HarassInterceptKeyWordsActivity$3
		implements View.OnClickListener
{
		HarassInterceptKeyWordsActivity$3(HarassInterceptKeyWordsActivity parent)
		{
				this.activity = parent;
		}

		final HarassInterceptKeyWordsActivity activity;

	@Override
	public void onClick(View v)
	{
			if (this.activity.dialog.isShowing()) {
				this.activity.keywordInput.setText("");
				this.activity.dialog.dismiss();
			}
	}

}
