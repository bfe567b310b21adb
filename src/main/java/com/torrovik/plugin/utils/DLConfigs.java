/*
 * Holds static settings for dynamic loading: a logging switch, a shared class loader, and per-name
 * last-modified times kept in a multi-process SharedPreferences file.
 */
package com.torrovik.plugin.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Build;

public class DLConfigs {

	public static final boolean LOG = false;
	public static ClassLoader sPluginClassLoader;
	static {
		// Defaults to the loader that loaded DLConstants. The field is public and not final, so
		// other code can replace it.
		sPluginClassLoader = DLConstants.class.getClassLoader();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static long getSoLastModifiedTime(Context context, String name) {
		// Returns 0 when no time has been stored for the name.
		return context.getSharedPreferences("dynamic_load_configs",
				Context.MODE_MULTI_PROCESS).getLong(name, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setSoLastModifiedTime(Context context, String name,
			long t) {
		Editor editor = context.getSharedPreferences("dynamic_load_configs",
				Context.MODE_MULTI_PROCESS).edit();
		editor.putLong(name, t);
		editor.apply();
	}

}
