/*
 * Shows the call floating-window settings. The screen has two switches, backed by the
 * attribution-status and call-floating-location settings, and a radio group that chooses between
 * the ADVANCED and SMART styles. onCreate loads each control from AppSettings, and each nested
 * listener writes the control's new state back as soon as it changes. The title bar's left button
 * closes the screen.
 */
package com.torrovik.mobileguard.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;

import unnamed.CallFloatingStyle;
import unnamed.AppSettings;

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
        // Obtained before any control is filled, since every control's starting state is read from
        // it.
        settingsManager = AppSettings.getInstance(getApplicationContext());
        titleBar = (TitleBar) findViewById(R.id.tb);
        titleBar.setOnTitleClickListener(new TitleBarListener(this));
        addressCheckBox = (SettingCheckBox) findViewById(R.id.cp_address);
        addressCheckBox.setChecked(settingsManager.isDeskWindowAttributionStatus());
        addressCheckBox.setOnClickListener(new AttributionClickListener(this));
        addressLocationCheckBox = (SettingCheckBox) findViewById(R.id.cp_address_location);
        addressLocationCheckBox.setChecked(settingsManager.isCallFloatingLocation());
        addressLocationCheckBox.setOnClickListener(new LocationClickListener(this));
        styleGroup = (RadioGroup) findViewById(R.id.call_floating_style);
        advancedStyleButton = (RadioButton) findViewById(R.id.call_floating_style_advanced);
        smartStyleButton = (RadioButton) findViewById(R.id.call_floating_style_smart);
        // The stored style decides which radio button starts checked. Any value other than
        // ADVANCED or SMART leaves both buttons unchecked.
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
        // Attached only after the starting check is set, so checking the stored style above does
        // not write it back to AppSettings.
        styleGroup.setOnCheckedChangeListener(new StyleChangeListener(this));
    }

    /**
     * Closes the screen from the left title button; the right buttons are ignored.
     */
    private static final class TitleBarListener implements TitleBar.TitleClickListener {

        final CallFloatingSettingsActivity activity;

        TitleBarListener(CallFloatingSettingsActivity activity) {
            this.activity = activity;
        }

        public final void onLeftClicked(View v, View leftView) {
            activity.finish();
        }

        public final void onRight2Clicked(View v, View right2View) {}

        public final void onRightClicked(View v, View rightView) {}
    }

    private static final class AttributionClickListener implements View.OnClickListener {

        final CallFloatingSettingsActivity activity;

        AttributionClickListener(CallFloatingSettingsActivity activity) {
            this.activity = activity;
        }

        /**
         * Toggles the box itself before saving, so the stored attribution status matches the state
         * now shown.
         */
        public final void onClick(View v) {
            activity.addressCheckBox.toggle();
            activity.settingsManager.setDeskWindowAttributionStatus(activity.addressCheckBox.getChecked());
        }
    }

    private static final class LocationClickListener implements View.OnClickListener {

        final CallFloatingSettingsActivity activity;

        LocationClickListener(CallFloatingSettingsActivity activity) {
            this.activity = activity;
        }

        /**
         * Same toggle-then-save order as the attribution switch, applied to the location setting.
         */
        public final void onClick(View v) {
            activity.addressLocationCheckBox.toggle();
            activity.settingsManager.setCallFloatingLocation(activity.addressLocationCheckBox.getChecked());
        }
    }

    private static final class StyleChangeListener implements RadioGroup.OnCheckedChangeListener {

        final CallFloatingSettingsActivity activity;

        StyleChangeListener(CallFloatingSettingsActivity activity) {
            this.activity = activity;
        }

        /**
         * Maps the checked radio id back to its style constant and saves it; any other id leaves
         * the setting unchanged.
         */
        public final void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
            switch (checkedId) {
                case R.id.call_floating_style_advanced: {
                    activity.settingsManager.setAttributionStyle(CallFloatingStyle.ADVANCED);
                    break;
                }
                case R.id.call_floating_style_smart: {
                    activity.settingsManager.setAttributionStyle(CallFloatingStyle.SMART);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
