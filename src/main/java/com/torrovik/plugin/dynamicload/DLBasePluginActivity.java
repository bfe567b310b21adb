/*
 * Base class for plugin activities that run either as a normal activity or inside a host proxy
 * activity. The mode field mFrom decides each override. In mode 0 calls go to the Activity
 * superclass. In mode 1, window, view, context and resource calls are forwarded to mProxyActivity,
 * and most lifecycle callbacks do nothing. onCreate reads the mode from the bundle key extra.from.
 * In proxy mode it relies on attach having already set mProxyActivity, that and mPluginPackage.
 * The start, stop and bind helpers tag intents with this plugin's package and route them through
 * DLPluginManager, using that as the context.
 */
package com.torrovik.plugin.dynamicload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torrovik.plugin.dynamicload.internal.DLIntent;
import com.torrovik.plugin.dynamicload.internal.DLPluginManager;
import com.torrovik.plugin.dynamicload.internal.DLPluginPackage;
import com.torrovik.plugin.utils.LOG;

public class DLBasePluginActivity extends Activity implements DLPlugin,
		ISkinUpdate {

	private static final String TAG = "DLBasePluginActivity";

	// 0: started as a normal activity, 1: hosted by a proxy activity
	protected int mFrom = 0;
	protected Activity mProxyActivity;
	protected DLPluginManager mPluginManager;
	protected DLPluginPackage mPluginPackage;
	/**
	 * The context passed to DLPluginManager: this activity in mode 0, the host proxy in mode 1.
	 */
	protected Activity that;
	protected Resources mResources;

	/**
	 * Empty ISkinUpdate hook. onResume calls it on every resume in both modes, before checking the
	 * mode.
	 */
	@Override
	public void updateTheme() {
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		if (mFrom == 0) {
			super.addContentView(view, params);
		} else {
			mProxyActivity.addContentView(view, params);
		}
	}

	/**
	 * Called by the host proxy. Pointing that at the proxy makes later manager calls use the
	 * host's context.
	 */
	@Override
	public void attach(Activity proxyActivity, DLPluginPackage pluginPackage) {
		LOG.d(TAG, "attach: proxyActivity= " + proxyActivity);
		mProxyActivity = proxyActivity;
		that = mProxyActivity;
		mPluginPackage = pluginPackage;
	}

	public int bindPluginService(DLIntent intent, ServiceConnection serviceConnection, int flags) {
		// In proxy mode, an intent with no plugin package gets this plugin's package name, so the
		// manager targets this plugin. An explicitly set package is kept. The four service and
		// activity helpers below repeat this rule.
		if (mFrom == 1) {
			if (intent.getPluginPackage() == null) {
				intent.setPluginPackage(mPluginPackage.packageName);
			}
		}
		return mPluginManager.bindPluginService(that, intent, serviceConnection, flags);
	}

	@Override
	public View findViewById(int id) {
		if (mFrom == 0) {
			return super.findViewById(id);
		} else {
			return mProxyActivity.findViewById(id);
		}
	}

	@Override
	public void finish() {
		if (mFrom == 0) {
			super.finish();
		} else {
			mProxyActivity.finish();
		}
	}

	@Override
	public Context getApplicationContext() {
		if (mFrom == 0) {
			return super.getApplicationContext();
		} else {
			return mProxyActivity.getApplicationContext();
		}
	}

	@Override
	public ClassLoader getClassLoader() {
		if (mFrom == 0) {
			return super.getClassLoader();
		} else {
			return mProxyActivity.getClassLoader();
		}
	}

	@Override
	public Intent getIntent() {
		if (mFrom == 0) {
			return super.getIntent();
		} else {
			return mProxyActivity.getIntent();
		}
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		if (mFrom == 0) {
			return super.getLayoutInflater();
		} else {
			return mProxyActivity.getLayoutInflater();
		}
	}

	@Override
	public MenuInflater getMenuInflater() {
		if (mFrom == 0) {
			return super.getMenuInflater();
		} else {
			return mProxyActivity.getMenuInflater();
		}
	}

	/**
	 * Unlike the other getters, proxy mode reports the plugin package's own name, not the host's.
	 */
	@Override
	public String getPackageName() {
		if (mFrom == 0) {
			return super.getPackageName();
		} else {
			return mPluginPackage.packageName;
		}
	}

	@Override
	public Resources getResources() {
		if (mFrom == 0) {
			return super.getResources();
		} else {
			return mProxyActivity.getResources();
		}
	}

	@Override
	public SharedPreferences getSharedPreferences(final String name, final int mode) {
		if (mFrom == 0) {
			return super.getSharedPreferences(name, mode);
		} else {
			return mProxyActivity.getSharedPreferences(name, mode);
		}
	}

	@Override
	public Object getSystemService(final String name) {
		if (mFrom == 0) {
			return super.getSystemService(name);
		} else {
			return mProxyActivity.getSystemService(name);
		}
	}

	@Override
	public Window getWindow() {
		if (mFrom == 0) {
			return super.getWindow();
		} else {
			return mProxyActivity.getWindow();
		}
	}

	@Override
	public WindowManager getWindowManager() {
		if (mFrom == 0) {
			return super.getWindowManager();
		} else {
			return mProxyActivity.getWindowManager();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {
		// In proxy mode the result is dropped here.
		if (mFrom == 0) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onBackPressed() {
		if (mFrom == 0) {
			super.onBackPressed();
		}
	}

	/**
	 * Always returns true; in proxy mode it does nothing else.
	 */
	@Override
	public boolean onBackPressedF() {
		if (mFrom == 0) {
			super.onBackPressed();
		}
		return true;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// mFrom can only become 1 through this bundle key; a null bundle keeps the default 0.
		if (savedInstanceState != null) {
			mFrom = savedInstanceState.getInt("extra.from", 0);
		}
		if (mFrom == 0) {
			// Only a normally started activity runs the superclass onCreate and points the proxy
			// fields at itself. In proxy mode the values from attach are kept.
			super.onCreate(savedInstanceState);
			mProxyActivity = this;
			that = mProxyActivity;
		}
		// Uses that, so in proxy mode attach must have run first, or that is still null here.
		mPluginManager = DLPluginManager.getInstance(that);
		LOG.d(TAG, "onCreate: from= " + (mFrom == 0 ? "DLConstants.FROM_INTERNAL" : "FROM_EXTERNAL"));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		if (mFrom == 0) {
			return super.onCreateOptionsMenu(menu);
		} else {
			// In proxy mode, returns true without adding any items.
			return true;
		}
	}

	@Override
	public void onDestroy() {
		if (mFrom == 0) {
			super.onDestroy();
		}
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (mFrom == 0) {
			return super.onKeyUp(keyCode, event);
		} else {
			// In proxy mode, reports the key as not consumed.
			return false;
		}
	}

	@Override
	public void onNewIntent(final Intent newIntent) {
		if (mFrom == 0) {
			super.onNewIntent(newIntent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (mFrom == 0) {
			return super.onOptionsItemSelected(item);
		} else {
			return false;
		}
	}

	@Override
	public void onPause() {
		if (mFrom == 0) {
			super.onPause();
		}
	}

	@Override
	public void onRestart() {
		if (mFrom == 0) {
			super.onRestart();
		}
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		if (mFrom == 0) {
			super.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public void onResume() {
		updateTheme();
		if (mFrom == 0) {
			super.onResume();
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		if (mFrom == 0) {
			super.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onStart() {
		if (mFrom == 0) {
			super.onStart();
		}
	}

	@Override
	public void onStop() {
		if (mFrom == 0) {
			super.onStop();
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (mFrom == 0) {
			return super.onTouchEvent(event);
		} else {
			// In proxy mode, touch events are reported as not consumed.
			return false;
		}
	}

	@Override
	public void onWindowAttributesChanged(final WindowManager.LayoutParams params) {
		if (mFrom == 0) {
			super.onWindowAttributesChanged(params);
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		if (mFrom == 0) {
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void setContentView(final int layoutResID) {
		if (mFrom == 0) {
			super.setContentView(layoutResID);
		} else {
			// In proxy mode, the layout is placed in the host proxy's window.
			mProxyActivity.setContentView(layoutResID);
		}
	}

	@Override
	public void setContentView(final View view) {
		if (mFrom == 0) {
			super.setContentView(view);
		} else {
			mProxyActivity.setContentView(view);
		}
	}

	@Override
	public void setContentView(final View view, final ViewGroup.LayoutParams params) {
		if (mFrom == 0) {
			super.setContentView(view, params);
		} else {
			mProxyActivity.setContentView(view, params);
		}
	}

	public int startPluginActivity(DLIntent intent) {
		// Delegates with request code -1.
		return startPluginActivityForResult(intent, -1);
	}

	public int startPluginActivityForResult(DLIntent intent, int requestCode) {
		if (mFrom == 1) {
			if (intent.getPluginPackage() == null) {
				intent.setPluginPackage(mPluginPackage.packageName);
			}
		}
		return mPluginManager.startPluginActivityForResult(that, intent, requestCode);
	}

	public int startPluginService(DLIntent intent) {
		if (mFrom == 1) {
			if (intent.getPluginPackage() == null) {
				intent.setPluginPackage(mPluginPackage.packageName);
			}
		}
		return mPluginManager.startPluginService(that, intent);
	}

	public int stopPluginService(DLIntent intent) {
		if (mFrom == 1) {
			if (intent.getPluginPackage() == null) {
				intent.setPluginPackage(mPluginPackage.packageName);
			}
		}
		return mPluginManager.stopPluginService(that, intent);
	}

	public int unBindPluginService(DLIntent intent, ServiceConnection serviceConnection) {
		if (mFrom == 1) {
			if (intent.getPluginPackage() == null) {
				intent.setPluginPackage(mPluginPackage.packageName);
			}
		}
		return mPluginManager.unBindPluginService(that, intent, serviceConnection);
	}
}
