/*
 * Receives click events from the danmaku view for the stranger missed-call screen and only writes
 * them to the debug log under the "DFM" tag: the text of a single item, or the size of a group.
 */
package com.torrovik.mobileguard.module.harass.view;

import android.util.Log;

import unnamed.DanmakuClickListener;
import unnamed.BaseDanmaku;
import unnamed.Danmakus;

public final class DanmakuClickHandler
		implements
		DanmakuClickListener {

	final HarassStrangerMissCallActivity activity ;

	public DanmakuClickHandler(HarassStrangerMissCallActivity activity) {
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
