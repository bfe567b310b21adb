package com.torrovik.mobileguard.module.harass.view;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;

/**
 * Title bar handler: the left button closes the screen, and both right buttons do nothing.
 */
final class HarassMarkUserDefinedActivity$1
	implements TitleBar.TitleClickListener
{
	HarassMarkUserDefinedActivity$1(HarassMarkUserDefinedActivity parent)
	{
			this.activity = parent;
	}

	final HarassMarkUserDefinedActivity activity;

	@Override
	public void onRight2Clicked(View v, View m)
	{
	}


	@Override
	public void onRightClicked(View v, View m)
	{
	}


	@Override
	public void onLeftClicked(View v, View m)
	{
			this.activity.finish();
	}

}
