/*
 * Settings screen for the call floating window. onCreate loads the shared AppConfig, then initUI
 * shows its address, address-location and float-style values in the views and attaches listener
 * objects that each receive this activity. The static getters let other classes reach the private
 * checkboxes and config through an activity reference.
 */
package com.torrovik.mobileguard.deskfloating;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.AddressClickListener;
import unnamed.AddressLocationClickListener;
import unnamed.AppConfig;
import unnamed.StyleCheckedListener;
import unnamed.TitleBarBackListener;

/**
 * 电话悬浮窗设置
 */
public class CallFloatingSettingsActivity extends BaseActivity {
    private TitleBar titleBar;
    private SettingCheckBox addressCheckBox;
    private SettingCheckBox addressLocationCheckBox;
    private RadioGroup styleGroup;
    private RadioButton advancedRadio;
    private RadioButton smartRadio;

    private AppConfig settings;

    public static SettingCheckBox getAddressCheckBox(CallFloatingSettingsActivity activity) {
        return activity.addressCheckBox;
    }

    public static AppConfig getSettings(CallFloatingSettingsActivity activity) {
        return activity.settings;
    }

    public static SettingCheckBox getAddressLocationCheckBox(CallFloatingSettingsActivity activity) {
        return activity.addressLocationCheckBox;
    }

    /**
     * Every view is seeded from settings, so onCreate must assign settings before calling this.
     */
    private void initUI() {
        titleBar = (TitleBar) findViewById(R.id.tb);
        titleBar.setTitleText("设置");
        titleBar.setLeftButton("", new TitleBarBackListener(this));
        addressCheckBox = (SettingCheckBox) findViewById(R.id.cp_address);
        addressCheckBox.setChecked(settings.isAddressEnabled());
        addressCheckBox.setOnClickListener(new AddressClickListener(this));
        addressLocationCheckBox = (SettingCheckBox) findViewById(R.id.cp_address_location);
        addressLocationCheckBox.setChecked(settings.isAddressLocationEnabled());
        addressLocationCheckBox.setOnClickListener(new AddressLocationClickListener(this));
        styleGroup = (RadioGroup) findViewById(R.id.call_floating_style);
        advancedRadio = (RadioButton) findViewById(R.id.call_floating_style_advanced);
        smartRadio = (RadioButton) findViewById(R.id.call_floating_style_smart);

        // Simple checks the smart radio and Comprehensive checks the advanced one; any other style
        // leaves both unchecked. This runs before the group listener is attached, so the initial
        // selection is not reported to StyleCheckedListener.
        switch (settings.getFloatStyle()) {
            case Simple:
                smartRadio.setChecked(true);
                break;
            case Comprehensive:
                advancedRadio.setChecked(true);
        }

        styleGroup.setOnCheckedChangeListener(new StyleCheckedListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callfloatingsettings);
        settings = AppConfig.getInstance();
        initUI();
    }
}
