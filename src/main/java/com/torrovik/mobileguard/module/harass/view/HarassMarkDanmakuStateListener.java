package com.torrovik.mobileguard.module.harass.view;

import android.util.Log;

import unnamed.DanmakuClickListener;
import unnamed.BaseDanmaku;
import unnamed.Danmakus;

/** Clicks on the mark screen's danmaku are only logged. */
public final class HarassMarkDanmakuStateListener implements DanmakuClickListener {
	final HarassMarkActivity activity;

	public HarassMarkDanmakuStateListener(HarassMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDanmakuClick(BaseDanmaku danmaku) {
		Log.d("DFM", "onDanmakuClick text:" + danmaku.text);
	}

	@Override
	public final void onDanmakuClick(Danmakus danmakus) {
		Log.d("DFM", "onDanmakuClick danmakus size:" + danmakus.size());
	}
}
