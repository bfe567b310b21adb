package com.torrovik.mobileguard.settings;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;

import unnamed.CallFloatingStyle;
import unnamed.AppSettings;

/**
 * Settings for the call floating window: the attribution display, its location option, and the
 * display style.
 */
public class CallFloatingSettingsActivity extends com.torrovik.mobileguard.base.BaseActivity {

    private TitleBar titleBar;
    AppSettings settingsManager;
    SettingCheckBox addressCheckBox;
    SettingCheckBox addressLocationCheckBox;
    private RadioGroup styleGroup;
    private RadioButton advancedStyleButton;
    private RadioButton smartStyleButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callfloatingsettings);
        settingsManager = AppSettings.getInstance(getApplicationContext());
        titleBar = (TitleBar) findViewById(R.id.tb);
        titleBar.setOnTitleClickListener(new CallFloatingSettingsActivity$1(this));
        addressCheckBox = (SettingCheckBox) findViewById(R.id.cp_address);
        addressCheckBox.setChecked(settingsManager.isDeskWindowAttributionStatus());
        addressCheckBox.setOnClickListener(new CallFloatingSettingsActivity$2(this));
        addressLocationCheckBox = (SettingCheckBox) findViewById(R.id.cp_address_location);
        addressLocationCheckBox.setChecked(settingsManager.isCallFloatingLocation());
        addressLocationCheckBox.setOnClickListener(new CallFloatingSettingsActivity$3(this));
        styleGroup = (RadioGroup) findViewById(R.id.call_floating_style);
        advancedStyleButton = (RadioButton) findViewById(R.id.call_floating_style_advanced);
        smartStyleButton = (RadioButton) findViewById(R.id.call_floating_style_smart);
        // A stored style other than ADVANCED or SMART leaves both buttons unchecked.
        switch (settingsManager.getAttributionStyle()) {
            case CallFloatingStyle.ADVANCED: {
                advancedStyleButton.setChecked(true);
                break;
            }
            case CallFloatingStyle.SMART: {
                smartStyleButton.setChecked(true);
            }
            default:
                break;
        }
        // The listener is attached after the initial check, so restoring the saved style here does
        // not write it back to settings.
        styleGroup.setOnCheckedChangeListener(new CallFloatingSettingsActivity$4(this));
    }
}
