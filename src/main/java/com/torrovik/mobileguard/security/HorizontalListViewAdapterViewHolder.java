package com.torrovik.mobileguard.security;

import android.widget.ImageView;

/**
 * The icon of one app in the scanning view's strip.
 */
class HorizontalListViewAdapterViewHolder {
	ImageView iv;
}
