package com.torrovik.plugin.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.torrovik.plugin.dynamicload.internal.DLPluginManager;
import com.torrovik.plugin.dynamicload.internal.DLPluginPackage;
import com.torrovik.plugin.utils.DLConstants;

/**
 * The host's screen for an activity of a loaded plugin APK (extra.package, extra.class): it makes
 * the plugin's DLPlugin from the plugin's classes, attaches itself to it and hands on its
 * lifecycle and input, with the plugin's resources and classes in place of the host's. Closes
 * when the plugin or the class is not there.
 */
public class DLProxyActivity extends Activity {
    private DLPlugin plugin;
    private DLPluginPackage pluginPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLPluginPackage found = DLPluginManager.getInstance(this).getPackage(getIntent().getStringExtra(DLConstants.EXTRA_PACKAGE));
        try {
            plugin = (DLPlugin) found.classLoader.loadClass(getIntent().getStringExtra(DLConstants.EXTRA_CLASS)).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        pluginPackage = found;
        getIntent().setExtrasClassLoader(pluginPackage.classLoader);
        plugin.attach(this, pluginPackage);
        Bundle bundle = savedInstanceState != null ? savedInstanceState : new Bundle();
        bundle.putInt(DLConstants.EXTRA_FROM, DLConstants.FROM_EXTERNAL);
        plugin.onCreate(bundle);
    }

    @Override
    public Resources getResources() {
        return pluginPackage != null ? pluginPackage.resources : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return pluginPackage != null ? pluginPackage.resources.getAssets() : super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return pluginPackage != null ? pluginPackage.classLoader : super.getClassLoader();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (plugin != null) {
            plugin.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (plugin != null) {
            plugin.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (plugin != null) {
            plugin.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (plugin != null) {
            plugin.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (plugin != null) {
            plugin.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (plugin != null) {
            plugin.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        plugin.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (plugin != null) {
            plugin.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        plugin.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (plugin.onBackPressedF()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return plugin.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return plugin.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (plugin != null) {
            plugin.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return plugin.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return plugin.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
