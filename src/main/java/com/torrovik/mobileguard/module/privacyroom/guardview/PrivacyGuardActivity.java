/*
 * Lets the user choose between a picture (gesture) lock and a text lock for the privacy space.
 * Clicking a row starts the matching setup screen, CreateGesturePasswordActivity or
 * ProgramLockTextLockActivity, and then finishes this one.
 */
package com.torrovik.mobileguard.module.privacyroom.guardview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockTextLockActivity;

import unnamed.PrivacyGuardTitleListener;

/**
 * Description:隐私锁类型更改的类
 */
public class PrivacyGuardActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleBar titleBar;
	private RelativeLayout picLockKeyLayout;
	private RelativeLayout textLockKeyLayout;

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_pic_lock_key:
			intent = new Intent();
			intent.setClass(PrivacyGuardActivity.this,
					CreateGesturePasswordActivity.class);
			break;
		case R.id.rl_text_lock_key:
			intent = new Intent();
			intent.setClass(PrivacyGuardActivity.this,
					ProgramLockTextLockActivity.class);
			break;
		default:
			break;
		}
		// CreateGesturePasswordActivity compares this source name in its privacy-space route and
		// in navigateBackToFromClass, which reopens this screen on back; the module is fixed to
		// privacy_space_module whichever row was clicked.
		intent.putExtra("fromClass", PrivacyGuardActivity.class.getSimpleName());
		intent.putExtra("module", "privacy_space_module");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_guard_change_key);
		picLockKeyLayout = (RelativeLayout) findViewById(R.id.rl_pic_lock_key);
		textLockKeyLayout = (RelativeLayout) findViewById(R.id.rl_text_lock_key);
		picLockKeyLayout.setOnClickListener(this);
		textLockKeyLayout.setOnClickListener(this);

		titleBar = (TitleBar) findViewById(R.id.tb_privacy_check_pwd);
		titleBar.setOnTitleClickListener(new PrivacyGuardTitleListener(this));
	}
}
