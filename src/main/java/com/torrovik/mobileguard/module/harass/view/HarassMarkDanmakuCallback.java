package com.torrovik.mobileguard.module.harass.view;

import unnamed.adw;

/** Starts the mark screen's danmaku once its view is prepared. */
public final class HarassMarkDanmakuCallback implements adw {
	final HarassMarkActivity activity;

	public HarassMarkDanmakuCallback(HarassMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		if (activity.danmakuView != null) {
			activity.danmakuView.g();
		}
	}
}
