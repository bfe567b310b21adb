/*
 * Base Application for plugins. Calling load sets mFrom to 1 and fetches the plugin package from
 * DLPluginManager, and getResources then serves that package's resources. If the package is null,
 * getResources falls back to the normal resources. load and unload run the onLoad and onUnload
 * hooks, which are empty here.
 */
package com.torrovik.plugin.dynamicload;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.torrovik.plugin.dynamicload.internal.DLPluginManager;
import com.torrovik.plugin.dynamicload.internal.DLPluginPackage;

public class DLBasePluginApplication extends Application {
	private DLPluginPackage mPackage;
	// 0 until loaded as a plugin, then 1
	private int mFrom = 0;

	@Override
	public Resources getResources() {
		if (mFrom == 0) {
			return super.getResources();
		} else {
			if (mPackage != null) {
				return mPackage.resources;
			}
			return super.getResources();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public void onLoad(Context context) {

	}

	public void onUnload(Context context) {

	}

	public final void load(Context context, String apkName) {
		mFrom = 1;
		// A null package from the manager is tolerated, because getResources then falls back to
		// the superclass.
		mPackage = DLPluginManager.getInstance(context).getPackage(apkName);
		onLoad(context);
	}

	/**
	 * Runs only the hook. mFrom and mPackage are not reset, so plugin resources stay in use after
	 * unloading.
	 */
	public final void unload(Context context) {
		onUnload(context);
	}
}
