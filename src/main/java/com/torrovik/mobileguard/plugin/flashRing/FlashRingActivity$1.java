package com.torrovik.mobileguard.plugin.flashRing;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;

/**
 * Title bar handler: the left button closes the screen, and the two right buttons do nothing.
 */
public final class FlashRingActivity$1 implements TitleBar.TitleClickListener {

	FlashRingActivity$1(FlashRingActivity flashRingActivity) {
		this.activity = flashRingActivity;
	}

	@Override
	public final void onLeftClicked(View view, View self) {
		// finish() leads to onDestroy, which unregisters iconReceiver.
		this.activity.finish();
	}

	@Override
	public final void onRight2Clicked(View view, View self) {
		
	}

	@Override
	public final void onRightClicked(View view, View self) {
		
	}
	
	final FlashRingActivity activity;
}
