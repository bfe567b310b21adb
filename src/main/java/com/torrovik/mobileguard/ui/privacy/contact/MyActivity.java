package com.torrovik.mobileguard.ui.privacy.contact;

import android.app.Activity;

/**
 * A page of the privacy contacts' screen that shows its data anew when the screen comes back.
 */
public abstract class MyActivity extends Activity {
    public abstract void refresh();
}
