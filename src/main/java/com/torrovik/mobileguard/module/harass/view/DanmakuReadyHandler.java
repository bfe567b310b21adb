/*
 * Starts the owning activity's danmaku view once the view reports it is prepared, so playback
 * never begins before preparation ends; it reads the activity's public danmakuView field directly.
 */
package com.torrovik.mobileguard.module.harass.view;

import unnamed.DanmakuViewCallback;

public final class DanmakuReadyHandler
		implements DanmakuViewCallback {
	final HarassStrangerMissCallActivity activity ;

	public DanmakuReadyHandler(HarassStrangerMissCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void prepared() {
		this.activity.danmakuView.start();
	}
}
