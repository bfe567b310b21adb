/*
 * Converts dp and sp values to pixels using the display's density factors.
 */
package com.torrovik.mobileguard.components;

import android.content.res.Resources;

public class Utils {
	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		// The +0.5f rounds on a later int cast: 3dp at density 1.5 gives 5.0.
		return dp * scale + 0.5f;
	}

	public static float sp2px(Resources resources, float sp) {
		final float scale = resources.getDisplayMetrics().scaledDensity;
		return sp * scale;
	}
}
