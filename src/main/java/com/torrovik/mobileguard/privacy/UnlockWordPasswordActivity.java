/*
 * Unlocks the privacy area with a typed password checked against the "priva_password_real"
 * preference. On a match, the "flag" extra picks the destination. "call" reads
 * CallWindowManager.callNumbers and "sms" reads CallWindowManager.smsList; one entry opens its
 * detail or chat screen, several open the list screen, and any other flag opens
 * PrivacyMenuActivity. Back returns to gesture unlock and passes the same flag along. Static
 * getters expose inputManager and passwordEdit to other classes.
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
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.ui.privacy.contact.ChatActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyDetailActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyMsgActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyPhoneActivity;

import unnamed.CallWindowManager;
import unnamed.GestureHelper;
import unnamed.PreferenceUtils;
import unnamed.SaveCheckListener;
import unnamed.WordTitleListener;

public class UnlockWordPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText passwordEdit;
	private Button forgetButton;
	private Button confirmButton;
	public String flag;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private GestureHelper gestureHelper;
	private String realPassword = "";
	private boolean unlocked = false;
	private InputMethodManager inputManager;
	CheckBox saveCheckBox;
	TitleBar titleBar;

	public static InputMethodManager getInputManager(UnlockWordPasswordActivity passwordActivity) {

		return passwordActivity.inputManager;
	}

	public static EditText getPasswordEdit(UnlockWordPasswordActivity passwordActivity){
		return passwordActivity.passwordEdit;
	};
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen first; the gesture screen then gets the same
		// flag so routing after unlock is kept.
		super.onBackPressed();

		Intent myIntent = new Intent(UnlockWordPasswordActivity.this,UnlockGesturePasswordActivity.class);
		myIntent.putExtra("flag", flag);
		startActivity(myIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacyunlockpassword);
		
		titleBar = (TitleBar) findViewById(R.id.tb);
		saveCheckBox = (CheckBox) findViewById(R.id.privacy_login_cb_savepwd);

		prefs = PreferenceUtils.getPrefs(getApplicationContext());
		gestureHelper = new GestureHelper(getApplicationContext());
		passwordEdit = (EditText) findViewById(R.id.privacy_edt_applock_login_pw);
		forgetButton = (Button) findViewById(R.id.privacy_btn_forget_app_psd);
		confirmButton = (Button) findViewById(R.id.privacy_btn_confirm_applock);
		passwordEdit.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		realPassword = prefs.getString("priva_password_real","");
		prefsEditor = prefs.edit();
		
		passwordEdit.setFocusable(true);
		passwordEdit.setFocusableInTouchMode(true);
		passwordEdit.requestFocus();
		
		passwordEdit.setFocusable(true);
		passwordEdit.setFocusableInTouchMode(true);
		passwordEdit.requestFocus();
		
		//显示软键盘
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// When no input method is active, a toggle runs first. The forced show then opens the
		// keyboard for the focused password field.
		if(!inputManager.isActive()){
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); 

		titleBar.setOnBackListener(new WordTitleListener(UnlockWordPasswordActivity.this));
		
		saveCheckBox
		.setOnCheckedChangeListener(new SaveCheckListener(UnlockWordPasswordActivity.this));
		Intent intent = getIntent();
		if(intent!=null){
			flag = intent.getStringExtra("flag");
		}
	}

	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.privacy_btn_forget_app_psd:
			// The keyboard is hidden before leaving so it does not stay open over the next screen.
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
			}
	
			Intent forgetIntent = new Intent(UnlockWordPasswordActivity.this,ForgetPasswordActivity.class);
			startActivity(forgetIntent);
			finish();
			break;

		case R.id.privacy_btn_confirm_applock:
			String savePwd = passwordEdit.getText().toString().trim();
			// Input is trimmed first, so a password of only spaces counts as empty.
			if (!savePwd.equals("")) {
				// With no typed password stored, the user is sent back to gesture unlock and the
				// break skips the comparison.
				if(realPassword.equals("")){
					Toast.makeText(getApplicationContext(), "请选择手势解锁", Toast.LENGTH_SHORT).show();
					break;
				}
				if (realPassword.equals(savePwd)) {

					// When the list is empty, or its first number is empty or null, nothing starts
					// and this screen stays open after a correct password.
					if ("call".equals(flag)) {
						if (CallWindowManager.callNumbers.size() > 0) {
							final String number = CallWindowManager.callNumbers.get(0);

							// One number goes straight to its detail screen; two or more open the
							// phone list, and the first entry is used only for the null or empty
							// check.
							if (CallWindowManager.callNumbers.size() == 1) {
								if (!"".equals(number) && number != null) {
									Intent detailIntent = new Intent(UnlockWordPasswordActivity.this, PrivacyDetailActivity.class);
									detailIntent.putExtra("number", number);
									startActivity(detailIntent);
									finish();
									
								}
							} else if (CallWindowManager.callNumbers.size() > 1) {
								if (!"".equals(number) && number != null) {
									startActivity(new Intent(UnlockWordPasswordActivity.this, PrivacyPhoneActivity.class));
									finish();
								}
							}

						}
					} else if ("sms".equals(flag)) {
						if (CallWindowManager.smsList.size() > 0) {
							// Same routing as calls: one SMS entry opens ChatActivity for its
							// number, and two or more open PrivacyMsgActivity.
							final String number = CallWindowManager.smsList.get(0).number;;
							if (CallWindowManager.smsList.size() == 1) {
								if (!"".equals(number) && number != null) {
									Intent chatActivity = new Intent(UnlockWordPasswordActivity.this,ChatActivity.class);
									chatActivity.putExtra("number", number);
									startActivity(chatActivity);
									finish();
								}
							} else if (CallWindowManager.smsList.size() > 1) {
								if (!"".equals(number) && number != null) {
									startActivity(new Intent(UnlockWordPasswordActivity.this, PrivacyMsgActivity.class));
									finish();
								}
							}

						}
					} else {
						// Any other flag, including a missing one, leads to the main privacy menu.
						if (inputManager.isActive()) {
							inputManager.hideSoftInputFromWindow(
									passwordEdit.getWindowToken(), 0);
						}
						Intent menuIntent = new Intent(UnlockWordPasswordActivity.this,
								PrivacyMenuActivity.class);
						startActivity(menuIntent);
						finish();
					}
				} else {
					// A wrong password only shows a toast; no attempts are counted on this screen.
					Toast.makeText(getApplicationContext(), "密码错误",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "密码不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

}
