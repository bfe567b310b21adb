package com.torrovik.mobileguard.module.harass.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;

import unnamed.HarassSettings;

/**
 * Main harass settings screen. All eight entries share one click listener with a 500 ms debounce.
 */
public class HarassSettingActivity extends BaseActivity {

    /**
     * Starts at creation, so clicks within the first 500 ms after the screen opens are ignored.
     */
    long lastClickTime = System.currentTimeMillis();
    private TitleBar titleBar;
    private SettingCheckBox callCheckBox, smsCheckBox;
    SettingCheckBox markStrangerCheckBox, missCallCheckBox, logKeepCheckBox;
    private View redListItem, whiteListItem, blackListItem;
    private HarassSettings settings;
    String[] logKeepOptions;
    DialogFactory dialog;

    /**
     * Repaints every entry from HarassSettings. Call and SMS state appear only as description
     * text; the stranger and missed-call flags appear as checked state.
     */
    final void refreshViews() {

        if (!HarassSettings.isCallServiceState()) {
            callCheckBox.setContentDescription(getString(R.string.harass_setting_MaR_sms_state_off));
        } else {
            callCheckBox.setContentDescription(getString(R.string.harass_setting_MaR_call_state_client));
        }
        if (!HarassSettings.isSmsServiceState()) {
            smsCheckBox.setContentDescription(getString(R.string.harass_setting_MaR_sms_state_off));
        } else {
            smsCheckBox.setContentDescription(getString(R.string.harass_setting_MaR_sms_state_on));
        }
        markStrangerCheckBox.setChecked(HarassSettings.isMarkStranger());
        missCallCheckBox.setChecked(HarassSettings.isMissCall());
        // getLogKeep() is used as an index, so it must lie in 0..length-1 of log_keep_array. It is
        // the position stored by the keep-period dialog.
        logKeepCheckBox.setContentDescription(logKeepOptions[HarassSettings.getLogKeep()]);
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request and result codes are not checked, so returning from either sub-screen
        // refreshes the views even on cancel.
        refreshViews();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_harass_setting_main);

        titleBar = (TitleBar) findViewById(R.id.title_harass_setting_main);

        callCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_MaR_call);
        smsCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_MaR_sms);

        redListItem = findViewById(R.id.scb_harass_setting_basis_redList);
        whiteListItem = findViewById(R.id.scb_harass_setting_basis_whiteList);
        blackListItem = findViewById(R.id.scb_harass_setting_basis_blackList);

        markStrangerCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_mark_stranger);
        missCallCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_miss_call);
        
        logKeepCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_log_keep);
        
        titleBar.setOnTitleClickListener(new HarassSettingActivity$1(this));
        
        HarassSettingActivity$2 listener = new HarassSettingActivity$2(this);
        callCheckBox.setOnClickListener(listener);
        smsCheckBox.setOnClickListener(listener);
        markStrangerCheckBox.setOnClickListener(listener);
        missCallCheckBox.setOnClickListener(listener);
        logKeepCheckBox.setOnClickListener(listener);
        redListItem.setOnClickListener(listener);
        whiteListItem.setOnClickListener(listener);
        blackListItem.setOnClickListener(listener);
        
        // logKeepOptions must be loaded before the first refreshViews, because refreshViews
        // indexes into it.
        settings = HarassSettings.getInstance(this);
        logKeepOptions = this.getResources().getStringArray(R.array.log_keep_array);

        refreshViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Picks up settings changed on other screens. On first start this runs right after
        // onCreate's own refresh.
        refreshViews();
    }
}
