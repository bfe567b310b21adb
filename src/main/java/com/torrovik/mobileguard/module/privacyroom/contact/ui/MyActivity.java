/*
 * Activity base whose refresh hook does nothing here; the privacy main screen calls it on resume.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.ui;

import com.torrovik.mobileguard.base.BaseActivity;

public class MyActivity extends BaseActivity {

    public void refresh() {}
}
