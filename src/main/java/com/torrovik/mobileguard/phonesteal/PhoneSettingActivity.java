/*
 * Settings screen for anti-theft protection, with three checkbox rows: protection on/off, bound
 * phone number and password. onCreate copies the stored phone number and enabled flag from
 * ProtectSettings into the rows, then routes all three clicks through one SettingClickListener.
 * openPhoneDialog and openPasswordDialog are static entry points that build the phone-number and
 * change-password dialogs. Each dialog's OK and cancel listeners receive this activity and its
 * input fields, and the dialogs, phoneCheckBox and protectSettings are public so those listener
 * classes can reach them.
 */
package com.torrovik.mobileguard.phonesteal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.SettingClickListener;
import unnamed.SettingTitleBarListener;
import unnamed.PhoneDialogConfirmListener;
import unnamed.PhoneDialogCancelListener;
import unnamed.PasswordDialogConfirmListener;
import unnamed.PasswordDialogCancelListener;
import unnamed.CustomDialog;
import unnamed.ProtectSettings;

public class PhoneSettingActivity extends BaseActivity{

	/**
	 * One listener instance is shared by all three checkbox rows, so it has to tell them apart by
	 * the clicked view.
	 */
	View.OnClickListener checkClickListener = new SettingClickListener(this);
	
	TitleBar titleBar;
	
	CheckBoxPreference openCheckBox;
	
	public CheckBoxPreference phoneCheckBox;
	
	CheckBoxPreference passwordCheckBox;
	
    /**
     * Read once in onCreate for the row summary; nothing in this class refreshes it later.
     */
    String phoneNumber;
	
	public CustomDialog passwordDialog;
	
	public CustomDialog phoneDialog;
	
	public ProtectSettings protectSettings;

	public static void openPhoneDialog(PhoneSettingActivity activity) {
		activity.showPhone();
	}
	
	/**
	 * Static bridge to the private change-password dialog builder.
	 */
	public static void openPasswordDialog(PhoneSettingActivity activity) {
		activity.passWordDialog();
	}
	
	/**
	 * 弹出修改密码框
	 */
	private void passWordDialog() {
		// A new dialog is built only when none is visible, so a repeated click cannot stack two
		// dialogs; a dismissed one is replaced, not reused.
		if (passwordDialog == null || !passwordDialog.isShowing()) {
			passwordDialog = new CustomDialog(this);
			passwordDialog.addView(R.layout.dialog_antithetft_set_password);

			// The old, new and repeated password fields are all handed to the confirm listener,
			// which holds every value it needs to compare at click time.
			final EditText oldEdit = (EditText) passwordDialog.findViewById(R.id.et_old_psw);
			final EditText newEdit = (EditText) passwordDialog.findViewById(R.id.et_new_psw);
			final EditText againEdit = (EditText) passwordDialog.findViewById(R.id.et_new_psw_again);
			
			
			// Unlike the find-password dialog on the login screen, these buttons are looked up and
			// configured directly rather than through the dialog's setButtonText helpers.
			Button okBtn = (Button) passwordDialog.findViewById(R.id.btn_left);
			Button cancelBtn = (Button) passwordDialog
					.findViewById(R.id.btn_middle);

			okBtn.setText(R.string.antitheft_setting_btn_ok);
			cancelBtn.setText(R.string.antitheft_setting_btn_cancel);
			passwordDialog.setTitle(getResources().getString(
					R.string.antitheft_setting_password));

			okBtn.setOnClickListener(new PasswordDialogConfirmListener(this,oldEdit,newEdit,againEdit));
			
			cancelBtn.setOnClickListener(new PasswordDialogCancelListener(this));
			
			passwordDialog.show();
		}
	}
	
	private void showPhone() {
		// The same visible-dialog guard as the password dialog, so a repeated click cannot stack
		// two phone dialogs.
		if (phoneDialog == null || !phoneDialog.isShowing()) {
			phoneDialog = new CustomDialog(this);
			
			phoneDialog.addView(R.layout.dialog_antithetft_set_phone);

			final EditText phone = (EditText) phoneDialog.findViewById(R.id.et_phone);
			
			Button okBtn = (Button) phoneDialog.findViewById(R.id.btn_left);
			
			Button cancelBtn = (Button) phoneDialog.findViewById(R.id.btn_middle);
			

			okBtn.setText(R.string.antitheft_setting_btn_ok);
			cancelBtn.setText(R.string.antitheft_setting_btn_cancel);
			
			phoneDialog.setTitle(getResources().getString(R.string.antitheft_phone));
			
			// Only the phone field and the activity go to the confirm listener; updating the row
			// summary afterward is that listener's job through the public phoneCheckBox.
			okBtn.setOnClickListener(new PhoneDialogConfirmListener(this,phone));
			cancelBtn.setOnClickListener(new PhoneDialogCancelListener(this));
			
			phoneDialog.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonesetting);
		titleBar = (TitleBar) findViewById(R.id.tb);
		openCheckBox = (CheckBoxPreference) findViewById(R.id.cp_antithe_open);
		phoneCheckBox = (CheckBoxPreference) findViewById(R.id.cp_antithe_phone);
		passwordCheckBox = (CheckBoxPreference) findViewById(R.id.cp_antithe_pas);

		protectSettings = ProtectSettings.getInstance(this);
		phoneNumber = protectSettings.getPhoneNumber();
		
		// The phone row's summary starts out as the stored number; the enable row's checked state
		// mirrors the stored flag.
		phoneCheckBox.setSummary(phoneNumber);
		openCheckBox.setChecked(protectSettings.isEnabled());

		titleBar.setOnBackClickListener(new SettingTitleBarListener(this));
		openCheckBox.setOnClickListener(checkClickListener);
		phoneCheckBox.setOnClickListener(checkClickListener);
		passwordCheckBox.setOnClickListener(checkClickListener);
	}
}
