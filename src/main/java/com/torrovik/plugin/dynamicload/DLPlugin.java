package com.torrovik.plugin.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.torrovik.plugin.dynamicload.internal.DLPluginPackage;

/**
 * An activity of a plugin APK as the host's DLProxyActivity drives it: attached to the proxy, then
 * handed the proxy's lifecycle and input.
 */
public interface DLPlugin {
    void attach(Activity proxyActivity, DLPluginPackage pluginPackage);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onNewIntent(Intent newIntent);

    /** True when the host goes on with its own handling of Back. */
    boolean onBackPressedF();

    boolean onTouchEvent(MotionEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onWindowFocusChanged(boolean hasFocus);

    boolean onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem item);
}
