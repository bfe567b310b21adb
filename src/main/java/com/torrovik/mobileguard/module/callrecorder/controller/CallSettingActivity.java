/*
 * Settings screen for call recording with an enable switch and a mode chooser. In mode 1 only, it
 * also shows an entry that opens RecordNumberActivity. Each control writes straight to
 * CallRecordSettings when changed. applyMode keeps the mode row's label and the auto-mode row's
 * visibility in step with the chosen index. The enable switch is re-read from CallRecordSettings
 * in onStart and onResume, so changes made elsewhere show when the screen returns.
 */
package com.torrovik.mobileguard.module.callrecorder.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;

import unnamed.CallRecordSettings;
import unnamed.UiUtils;

public class CallSettingActivity extends BaseActivity {
    /**
     * Created on the first mode click and reused on later ones.
     */
    DialogFactory modeDialog;
    SettingCheckBox enableCheckBox;
    private SettingCheckBox autoModeCheckBox;
    private SettingCheckBox modeCheckBox;

    /**
     * Index 1 means selected numbers only and shows autoModeCheckBox; 0 and any other value fall
     * to the default branch, which labels the row for all calls and hides that entry.
     */
    final void applyMode(int modeIndex) {
        switch (modeIndex) {
            // record selected numbers only
            case 1:
                TextView valueView = (TextView) this.modeCheckBox.findViewById(R.id.tv_item_content);
                valueView.setText(R.string.call_record_setting_mode_select);
                this.autoModeCheckBox.setVisibility(View.VISIBLE);
                break;
            default:
                this.autoModeCheckBox.setVisibility(View.GONE);
                TextView valueView2 = (TextView) this.modeCheckBox.findViewById(R.id.tv_item_content);
                valueView2.setText(R.string.call_record_setting_mode_all);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_record_setting);

        TitleBar titleBar = (TitleBar) findViewById(R.id.call_record_setting_titleBar);
        titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftClicked(View view, View dragView) {
                finish();
            }

            @Override
            public void onRightClicked(View view, View dragView) {
            }

            @Override
            public void onRight2Clicked(View view, View dragView) {
            }
        });

        this.enableCheckBox = (SettingCheckBox) findViewById(R.id.call_record_setting_enable);
        this.enableCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box toggles first and its new checked state is then stored, so the setting
                // always follows what the box shows.
                enableCheckBox.toggle();
                CallRecordSettings.setEnabled(enableCheckBox.getChecked());
            }
        });

        this.modeCheckBox = (SettingCheckBox) findViewById(R.id.call_record_setting_mode);
        this.modeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without showing the dialog when UiUtils.isFastClick reports a fast
                // click.
                if (UiUtils.isFastClick()) {
                    return;
                }
                // Rebuilt when it has never been made or its owner activity is null; otherwise the
                // existing dialog is shown again.
                if (modeDialog == null
                        || modeDialog.getOwnerActivity() == null) {

                    modeDialog = new DialogFactory(CallSettingActivity.this);
                    modeDialog.setTitle(R.string.cmcc_warm);

                    String[] args = new String[]{getString(R.string.call_record_setting_mode_all),
                            getString(R.string.call_record_setting_mode_select)};

                    // Preselects the stored mode; list positions 0 and 1 match the mode indices
                    // applyMode handles.
                    modeDialog.setSingleChoiceItems(args,
                            CallRecordSettings.getMode(), new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    modeDialog.dismiss();
                                    applyMode(position);
                                    // Label and stored mode both take the same position, so screen
                                    // and setting agree.
                                    CallRecordSettings.setMode(position);
                                }
                            });
                    // With the buttons hidden, the dialog is closed with a choice by tapping an
                    // item.
                    modeDialog.setAllButtonGone();
                }

                modeDialog.show();
            }
        });

        this.autoModeCheckBox = (SettingCheckBox) findViewById(R.id.call_record_setting_mode_auto);
        this.autoModeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CallSettingActivity.this, RecordNumberActivity.class);
                startActivity(intent);
            }
        });

        // Must run after all checkboxes are bound, because applyMode uses modeCheckBox and
        // autoModeCheckBox.
        int mode = CallRecordSettings.getMode();
        applyMode(mode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean opened = CallRecordSettings.isEnabled();
        enableCheckBox.setChecked(opened);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same refresh as in onResume; both read the stored enabled flag.
        boolean opened = CallRecordSettings.isEnabled();
        enableCheckBox.setChecked(opened);
    }
}
