package com.torrovik.mobileguard.module.harass.view;

import android.util.Log;

import unnamed.DanmakuClickListener;
import unnamed.aeh;
import unnamed.aen;

/** Clicks on the mark screen's danmaku are only logged. */
public final class HarassMarkDanmakuStateListener implements DanmakuClickListener {
	final HarassMarkActivity activity;

	public HarassMarkDanmakuStateListener(HarassMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDanmakuClick(aeh danmaku) {
		Log.d("DFM", "onDanmakuClick text:" + danmaku.b);
	}

	@Override
	public final void onDanmakuClick(aen danmakus) {
		Log.d("DFM", "onDanmakuClick danmakus size:" + danmakus.a());
	}
}
