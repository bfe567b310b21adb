/*
 * Login screen for the anti-theft feature. onCreate binds the password field and the login and
 * forgot buttons, loads the ProtectSettings instance, gives both buttons one shared
 * LoginClickListener, and gives the back button a LoginTitleBarListener. The password field, the
 * find-password dialog and the settings are public fields, reachable from those listener classes
 * through the activity they hold. openFindDialog is the static way in to build and show the
 * find-password dialog.
 */
package com.torrovik.mobileguard.phonesteal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.LoginClickListener;
import unnamed.LoginTitleBarListener;
import unnamed.FindPasswordConfirmListener;
import unnamed.FindPasswordCancelListener;
import unnamed.CustomDialog;
import unnamed.ProtectSettings;

public class PhoneLoginActivity extends BaseActivity {

	/**
	 * A single listener instance serves both the login and the forgot button, so it has to tell
	 * them apart by the clicked view.
	 */
	View.OnClickListener clickListener = new LoginClickListener(this);

	TitleBar titleBar;

	Button loginButton;

	Button forgetButton;

	public EditText passwordEdit;

	public CustomDialog findPasswordDialog;

	public ProtectSettings protectSettings;
	
	
	/**
	 * Static bridge to the private showDialogFind, for callers outside this class.
	 */
	public static void openFindDialog(PhoneLoginActivity activity) {
		activity.showDialogFind();
	}
	

	
	/**
	 * 弹出取回密码框
	 */
	private void showDialogFind() {

		// This check keeps a second dialog from stacking on one that is already visible; a
		// dismissed dialog is not reused, and a fresh one replaces it.
		if (findPasswordDialog == null || !findPasswordDialog.isShowing()) {

			findPasswordDialog = new CustomDialog(this);

			findPasswordDialog.addView(R.layout.antitheft_find_password);

			final EditText phone = (EditText) findPasswordDialog
					.findViewById(R.id.mobile_edt);

			final TextView passwordText = (TextView) findPasswordDialog
					.findViewById(R.id.password_tv);

			final TextView msgText = (TextView) findPasswordDialog
					.findViewById(R.id.msg_tv);

			findPasswordDialog.setTitle(getResources().getString(
					R.string.antitheft_login_password_find));

			findPasswordDialog.setButtonText(R.id.btn_left, R.string.Done);
			findPasswordDialog.setButtonText(R.id.btn_middle, R.string.Cancel);
			// The confirm listener gets the phone input plus the password and message text views,
			// so it can read the entered number and write its result back into the open dialog.
			findPasswordDialog.setButtonOnClickListener(R.id.btn_left,
					new FindPasswordConfirmListener(this,
							passwordText, phone, msgText));
			findPasswordDialog.setButtonOnClickListener(R.id.btn_middle,
					new FindPasswordCancelListener(this));
			findPasswordDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonelogin);
		titleBar = (TitleBar) findViewById(R.id.tb);
		passwordEdit = (EditText) findViewById(R.id.edt_antithe_login_pas);

		loginButton = (Button) findViewById(R.id.btn_antithe_login);

		forgetButton = (Button) findViewById(R.id.btn_forget);

		protectSettings = ProtectSettings.getInstance(this);

		titleBar.setOnBackClickListener(new LoginTitleBarListener(this));
		loginButton.setOnClickListener(clickListener);
		forgetButton.setOnClickListener(clickListener);

	}

}
