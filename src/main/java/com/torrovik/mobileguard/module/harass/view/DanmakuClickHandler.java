package com.torrovik.mobileguard.module.harass.view;

import android.util.Log;

import unnamed.DanmakuClickListener;
import unnamed.aeh;
import unnamed.aen;

public final class DanmakuClickHandler
		implements
		DanmakuClickListener {

	final HarassStrangerMissCallActivity activity ;

	public DanmakuClickHandler(HarassStrangerMissCallActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both click callbacks only log under the tag DFM and change no activity state.
	 */
	@Override
	public final void onDanmakuClick(aeh danmaku) {
		Log.d("DFM", "onDanmakuClick text:" + danmaku.b);
	}

	@Override
	public final void onDanmakuClick(aen danmakus) {
		Log.d("DFM", "onDanmakuClick danmakus size:" + danmakus.a());
	}
}
