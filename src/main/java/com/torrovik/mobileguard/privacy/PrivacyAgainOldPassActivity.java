/*
 * Checks the existing text password before the user may set a new gesture password. onCreate reads
 * "priva_password_real", shows a toast when none is stored, forces the soft keyboard up and
 * restores the save-password checkbox from "isCheckBox". The activity is itself the click listener
 * for its input, checkbox, clear icon and confirm button. Checkbox changes go to a
 * PrivacyPwdCheckListener and the title bar to a PrivacyPwdTitleBarListener, both built with this
 * activity. The static accessors hand out the preferences, the editor, the input field and the
 * keyboard manager to code outside the class.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.GestureHelper;
import unnamed.PreferenceUtils;
import unnamed.PrivacyPwdCheckListener;
import unnamed.PrivacyPwdTitleBarListener;

public class PrivacyAgainOldPassActivity extends BaseActivity  implements View.OnClickListener{
	TitleBar titleBar;
	private EditText passwordInput;
	private Button confirmButton;
	private TextView tipText;
	public CheckBox savePasswordBox;
	private ImageView clearImage;
	/**
	 * Read once in onCreate. onClick compares against this copy, so a later change to the stored
	 * value is not seen until the activity is created again.
	 */
	private String realPassword;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private GestureHelper gestureHelper;
	private InputMethodManager inputMethodManager;
	private String strText = "";
	private String tempText = "";
	private String tempTextTwo = "";

	public static InputMethodManager getInputMethodManager(PrivacyAgainOldPassActivity activity) {
		return activity.inputMethodManager;
	}
	public static void setPrefsEditor(PrivacyAgainOldPassActivity activity, SharedPreferences.Editor prefsEditor) {
		activity.prefsEditor = prefsEditor;
	}
	public static EditText getPasswordInput(PrivacyAgainOldPassActivity activity) {
		return activity.passwordInput;
	}
	public static SharedPreferences getPrefs(PrivacyAgainOldPassActivity activity) {
		return activity.prefs;
	}
	public static SharedPreferences.Editor getPrefsEditor(PrivacyAgainOldPassActivity activity) {
		return activity.prefsEditor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacyagainoldpass);
		titleBar=(TitleBar)findViewById(R.id.tb_aa);
		prefs=PreferenceUtils.getPreferences(getApplicationContext());
		gestureHelper=new GestureHelper(this.getApplicationContext());
		tipText=(TextView)findViewById(R.id.privacy_edt_applock_login_pw);
		passwordInput=(EditText)findViewById(R.id.privacy_edt_applock_login_pw_verifyoldpass);
		confirmButton=(Button)findViewById(R.id.privacy_btn_confirm_applock_verifyoldpass);
		clearImage=(ImageView)findViewById(R.id.privacy_login_clear_imageview_answer_modify_text_verifyoldpass);
		savePasswordBox=(CheckBox)findViewById(R.id.privacy_login_cb_savepwd_verifyoldpass);
		passwordInput.setOnClickListener(this);
		savePasswordBox.setOnClickListener(this);
		clearImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		realPassword=prefs.getString("priva_password_real", "");
		if (realPassword.equals("")) {
			// Toast saying no password was set before; the screen stays open anyway.
			Toast.makeText(getApplicationContext(), "之前未设密码".toString(), Toast.LENGTH_SHORT).show();
		}
		inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!inputMethodManager.isActive()) {
			inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// SHOW_FORCED keeps the keyboard up until hideSoftInputFromWindow is called, which happens
		// on a correct confirm.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		titleBar.setListener(new PrivacyPwdTitleBarListener(this));
		// The listener is attached before the saved state is applied, so the setChecked call below
		// fires it whenever it actually changes the box's state.
		savePasswordBox.setOnCheckedChangeListener(new PrivacyPwdCheckListener(this));
		if(prefs.getBoolean("isCheckBox", false) == false){
			savePasswordBox.setChecked(false);
		}else{
			savePasswordBox.setChecked(true);
		}
	}
	@Override
	public void onClick(View v) {
		// Only the confirm button and the clear icon have cases. Clicks on the input field and the
		// checkbox match no case and do nothing.
		switch(v.getId()){
			case R.id.privacy_btn_confirm_applock_verifyoldpass:
				// Leading and trailing spaces are trimmed, then the text is compared exactly, case
				// included, with the stored password.
				String th=passwordInput.getText().toString().trim();
				if (realPassword.equals(th)) {
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);		
					}
					// On a match, CreateGestureNewPsdActivity opens with the
					// "oldUsewanttoModifyPSD" extra, which its back handling maps to
					// PrivacySettingActivity. This screen finishes so that back does not return
					// here.
					Intent intent = new Intent(PrivacyAgainOldPassActivity.this,CreateGestureNewPsdActivity.class);
					intent.putExtra("oldUsewanttoModifyPSD", "oldUsewanttoModifyPSD");
					startActivity(intent);
					finish();
				}else{
					// On a wrong password a long toast is shown and the typed text stays in the
					// field.
					Toast.makeText(getApplicationContext(), "密码错误，请重试", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.privacy_login_clear_imageview_answer_modify_text_verifyoldpass:
				passwordInput.setText("");
				break;
		}
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back always leads to PrivacySettingActivity after the default handling.
		Intent intent = new Intent(this, PrivacySettingActivity.class);
		startActivity(intent);
		finish();
	}
}
