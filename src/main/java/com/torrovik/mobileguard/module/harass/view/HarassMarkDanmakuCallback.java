package com.torrovik.mobileguard.module.harass.view;

import unnamed.DanmakuViewCallback;

/** Starts the mark screen's danmaku once its view is prepared. */
public final class HarassMarkDanmakuCallback implements DanmakuViewCallback {
	final HarassMarkActivity activity;

	public HarassMarkDanmakuCallback(HarassMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void prepared() {
		if (activity.danmakuView != null) {
			activity.danmakuView.start();
		}
	}
}
