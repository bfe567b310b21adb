package com.torrovik.mobileguard.components.scroll;

/**
 * One callback per vertical scroll direction; implementers decide what each triggers.
 */
public interface ScrollDirectionListener {
	void onScrollUp();

	void onScrollDown();
}
