/*
 * Declares an activity that extends BaseActivity and adds no members of its own.
 */
package com.torrovik.mobileguard.module.privacyroom.guardview;

import com.torrovik.mobileguard.base.BaseActivity;

public class CreatTextPasswordActivity extends BaseActivity {
}
