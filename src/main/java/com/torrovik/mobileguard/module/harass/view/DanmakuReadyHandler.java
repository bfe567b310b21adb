package com.torrovik.mobileguard.module.harass.view;

import unnamed.adw;

public final class DanmakuReadyHandler
		implements adw {
	final HarassStrangerMissCallActivity activity ;

	public DanmakuReadyHandler(HarassStrangerMissCallActivity activity) {
		this.activity = activity;
	}

	/**
	 * Dereferences danmakuView without a check, so it must be set before this runs.
	 */
	@Override
	public final void a() {
		this.activity.danmakuView.g();
	}
}
