package com.torrovik.mobileguard;

import android.support.v4.app.FragmentActivity;

/**
 * The fragment-holding counterpart of TAActivity, for the legacy screens that page through
 * fragments; they set their own layout.
 */
public abstract class TAFragmentActivity extends FragmentActivity {
}
