/*
 * Shows a one-button warning dialog whose message resource comes from the msg extra, defaulting to
 * the accessibility prompt, and finishes when the button is tapped or the dialog is cancelled.
 */
package com.torrovik.mobileguard.module.programlock.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;

public class PromptDialogActivity extends BaseActivity implements DialogInterface.OnCancelListener,
		View.OnClickListener {

	private DialogFactory dialog;

	@Override
	public void finish() {
		// Every exit path, whether button or cancel, goes through finish, so the dialog is always
		// dismissed along with the activity.
		dialog.dismiss();
		super.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int msg = intent.getIntExtra("msg", R.string.enable_accessibility_prompt);
		dialog = new DialogFactory(this);
		dialog.setTitle(R.string.cmcc_warm);
		dialog.setMsg(msg);
		dialog.setButtonOnClickListener(R.id.btn_left, this);
		dialog.setButtonVisibility(R.id.btn_middle, false);
		dialog.setOnCancelListener(this);
		dialog.show();
	}

}
