/*
 * Offers a choice between gesture and text password setup for the program lock, but only while the
 * accessibility service is reported enabled. With the service on, a tap on either row opens the
 * chosen setup screen, tagged with the program lock module and this class's name, and finishes
 * this one. With it off, a warning dialog offers to open the system accessibility settings
 * instead. The enabled check runs on every tap, so returning from settings and tapping again
 * continues without restarting the screen.
 */
package com.torrovik.mobileguard.module.programlock.controller;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.guardview.CreateGesturePasswordActivity;

import unnamed.LockTitleClickListener;
import unnamed.ProLockPrefs;

public class ProgramLockWelcomeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Built on the first tap that finds the service off, then reused on later taps, so its button
	 * listeners are attached only once.
	 */
	DialogFactory dialog;

	@Override
	public void onClick(View v) {
		if (ProLockPrefs.isAccessibilityServiceEnabled()) {
			Intent intent = new Intent();
			// The tapped row's id picks the setup screen; the extras below are the same for both.
			switch (v.getId()) {
			case R.id.pro_rl_pic_lock_key:
				intent.setClass(this, CreateGesturePasswordActivity.class);
				break;
			case R.id.pro_rl_text_lock_key:
				intent.setClass(this, ProgramLockTextLockActivity.class);
				break;
			default:
				break;
			}
			intent.putExtra("module", "program_lock_module");
			// This name lets ProgramLockTextLockActivity take its first-setup branch and continue
			// to the answer screen.
			intent.putExtra("fromClass",
					ProgramLockWelcomeActivity.class.getSimpleName());
			startActivity(intent);
			ProgramLockWelcomeActivity.this.finish();
		} else {
			if (dialog == null) {
				dialog = new DialogFactory(this);
				dialog.setTitle(R.string.cmcc_warm);
				dialog.setMsg(R.string.enable_accessibility_prompt);
				dialog.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
						// The dialog is dismissed once the settings screen is requested, so coming
						// back shows this screen alone.
						startActivityForResult(intent, 0);
						dialog.dismiss();
					}
				});
				dialog.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			dialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_lock_welcome);
		RelativeLayout picKey = (RelativeLayout) findViewById(R.id.pro_rl_pic_lock_key);
		RelativeLayout textKey = (RelativeLayout) findViewById(R.id.pro_rl_text_lock_key);
		TitleBar titleBar = (TitleBar) findViewById(R.id.pro_lock_welcome_tb);
		picKey.setOnClickListener(this);
		textKey.setOnClickListener(this);
		titleBar.setOnTitleClickListener(new LockTitleClickListener(this));
	}

}
