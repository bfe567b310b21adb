package com.soldabex.safe.module.tpsafe.presenter;

import com.soldabex.safe.base.BaseActivity;

/**
 * The settings of the tp-safe module, which TabPageActivity's title bar opens on that module's
 * page; it holds no settings.
 */
public class TpSettingActivity extends BaseActivity {
}
