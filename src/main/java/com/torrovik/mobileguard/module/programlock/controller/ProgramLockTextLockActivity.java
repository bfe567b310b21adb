/*
 * Lets the user type a new text password twice and acts only when both entries match and are at
 * least six characters long. onCreate reads the caller's class name, a target name and a module
 * key from the launching intent into fields. Every later handler branches on those fields. With
 * moduleType 1 the password is stored through ProLockPrefs. With moduleType 2 it is either stored
 * through DataHelper or handed on in extras. The checkbox masks or unmasks both fields together,
 * and back navigation reopens the launching screen before finishing.
 */
package com.torrovik.mobileguard.module.programlock.controller;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyGuardActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPasswordAnswerActivity;
import com.torrovik.mobileguard.module.programlock.service.WatchDogService;

import unnamed.DataHelper;
import unnamed.LockTitleClickListener;
import unnamed.ProLockPrefs;

public class ProgramLockTextLockActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private TitleBar titleBar;
	private EditText firstPasswordEdit;
	private EditText secondPasswordEdit;
	private CheckBox showPasswordCheckBox;
	private Button doneButton;
	private PasswordTransformationMethod passwordTransformation;
	private Intent intent;
	/**
	 * Holds the simple class name of the launching activity, compared against getSimpleName()
	 * results rather than class objects.
	 */
	public String fromClass;
	public String toClass;
	public String module;
	/**
	 * True only when the fromClass extra was non-null and non-empty, and it guards every
	 * fromClass.equals call in this class, so those calls never meet null.
	 */
	public boolean hasFromClass;
	/**
	 * Module id looked up from the module extra; 1 leads to program-lock screens, 2 to privacy
	 * screens, and any other value makes onClick do nothing after validation.
	 */
	public int moduleType;
	private DataHelper questionHelper;

	/**
	 * 返回原启动activity
	 */
	public final void returnToSourceActivity() {
		// Starts the welcome or privacy guard screen again without animation; for any other
		// fromClass, or none, nothing is started.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if (hasFromClass) {
			if (fromClass.equals(ProgramLockWelcomeActivity.class.getSimpleName())) {
				intent.setClass(this, ProgramLockWelcomeActivity.class);
				startActivity(intent);
			} else if (fromClass.equals(PrivacyGuardActivity.class.getSimpleName())) {
				intent.setClass(this, PrivacyGuardActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Coming back from the text login screen, module 1 either just finishes when the watchdog
		// asked for this screen or opens the locked-app list, and module 2 opens the privacy main
		// screen. returnToSourceActivity then starts nothing more, because fromClass names the
		// login screen.
		if (hasFromClass && fromClass.equals(ProLockTextLoginActivity.class.getSimpleName())) {
			switch (moduleType) {
			case 1:
				if (toClass != null
						&& toClass.equals(WatchDogService.class.getSimpleName())) {
					this.finish();
					return;
				}
				startActivity(new Intent(this, ProgramLockedAppActivity.class));
				break;
			case 2:
				startActivity(new Intent(this, PrivacyMainActivity.class));
				break;
			default:
				break;
			}
		}
		returnToSourceActivity();
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Caret positions are saved before the transformation method is swapped and restored
		// afterwards, so the cursor stays where the user was typing.
		int firstSelection = firstPasswordEdit.getSelectionEnd();
		int secondSelection = secondPasswordEdit.getSelectionEnd();
		if (isChecked) {
			firstPasswordEdit.setTransformationMethod(null);
			secondPasswordEdit.setTransformationMethod(null);
		} else {
			// A single PasswordTransformationMethod is created on first use and shared by both
			// fields.
			if (null == passwordTransformation) {
				passwordTransformation = new PasswordTransformationMethod();
			}
			firstPasswordEdit.setTransformationMethod(passwordTransformation);
			secondPasswordEdit.setTransformationMethod(passwordTransformation);
		}
		firstPasswordEdit.setSelection(firstSelection);
		secondPasswordEdit.setSelection(secondSelection);
	}

	@Override
	public void onClick(View v) {
		// 判断两次输入是否一致
		String newPwd = firstPasswordEdit.getText().toString();
		String newPwdCopy = secondPasswordEdit.getText().toString();
		// The mismatch check comes before the length check, so two different short entries only
		// get the mismatch toast and keep their text; only matching short entries clear both
		// fields.
		if (!newPwd.equals(newPwdCopy)) {
			Toast.makeText(this,
					getResources().getString(R.string.password_didnt_match),
					Toast.LENGTH_SHORT).show();
		} else {
			// Example: "12345" typed twice fails here and both fields are cleared, while "123456"
			// passes on to the module branches.
			if (newPwd.length() >= 6) {
				switch (moduleType) {
				case 1:
					// A reset requested by the watchdog service saves the password, broadcasts the
					// reset action, calls resetInputPassword and finishes without opening any
					// screen.
					if (toClass != null
						&& toClass.equals(WatchDogService.class.getSimpleName())) {
						ProLockPrefs.setTextPassword(newPwd);
						sendBroadcast(new Intent(
								"action_program_lock_reset_password_successfully_by_watchdog"));
						ProLockPrefs.resetInputPassword();
						this.finish();
						return;
					}
					if (hasFromClass) {
						// 若是欢迎界面进入，则直接进入答案界面
						if (fromClass
								.equals(ProgramLockWelcomeActivity.class
										.getSimpleName())) {
							// First setup from the welcome screen saves the password, then opens
							// the answer screen with this class as fromClass and the password in
							// the mGetStringPassWord extra.
							Intent intent = new Intent(
									ProgramLockTextLockActivity.this,
									PrivacyPasswordAnswerActivity.class);
							ProLockPrefs.setTextPassword(newPwd);
							intent.putExtra("pro_lock_unlock_style", 33);
							intent.putExtra("fromClass",
									ProgramLockTextLockActivity.class.getSimpleName());
							intent.putExtra("module", module);
							intent.putExtra("mGetStringPassWord", newPwd);
							intent.putExtra("newuserFirstLogin", "newuserFirstLogin");
							startActivity(intent);
							finish();
						} else if (fromClass.equals(ProLockTextLoginActivity.class
								.getSimpleName())
								|| fromClass
										.equals(ProgramLockSettingActivity.class
												.getSimpleName())) {
							// Only the login-screen path opens the locked-app list and calls
							// resetInputPassword; the settings path goes straight to saving and
							// returns result 50 to its caller.
							if (fromClass.equals(ProLockTextLoginActivity.class
									.getSimpleName())) {
								Intent intent = new Intent(
										ProgramLockTextLockActivity.this,
										ProgramLockedAppActivity.class);
								startActivity(intent);
								ProLockPrefs.resetInputPassword();
							}
							// 如果是忘记密码或设置密码跳过来的,则直接重新设置密码
							sendBroadcast(new Intent(
									"action_program_lock_reset_password_successfully_by_watchdog"));
							ProLockPrefs.setTextPassword(newPwd);
							setResult(50);
							finish();
						}
					}
					break;
				case 2:
					// Module 2 does not save the password on the privacy guard path; it travels in
					// the extras to the answer screen instead.
					if (hasFromClass) {
						// 如果是隐私界面跳过来的,进行安全问题设置
						if (fromClass.equals(PrivacyGuardActivity.class
								.getSimpleName())) {
							// 弹出安全问题,设置相关的内容
							Intent intent = new Intent(ProgramLockTextLockActivity.this,
									PrivacyPasswordAnswerActivity.class);
							intent.putExtra("privacy_locked_style", 713);
							intent.putExtra("module", module);
							intent.putExtra("fromClass",
									ProgramLockTextLockActivity.class.getSimpleName());
							intent.putExtra("mGetStringPassWord", newPwd);
							intent.putExtra("newuserFirstLogin", "newuserFirstLogin");
							startActivity(intent);
							finish();
						} else if (fromClass.equals(ProLockTextLoginActivity.class
								.getSimpleName())
								|| fromClass
										.equals(ProgramLockSettingActivity.class
												.getSimpleName())) {
							// Same split as module 1, but storage and reset go through DataHelper
							// and the result code is 714.
							if (hasFromClass && fromClass.equals(ProLockTextLoginActivity.class
								.getSimpleName())) {
								Intent intent = new Intent(ProgramLockTextLockActivity.this,
									PrivacyMainActivity.class);
								startActivity(intent);
								DataHelper.resetInputPassword();
							}
							// 如果是忘记密码或设置密码跳过来的,则直接重新设置密码
							DataHelper.setTextPassword(newPwd);
							setResult(714);
							finish();
						}
					}
					break;
				default:
					break;
				}
			} else {
				firstPasswordEdit.setText("");
				secondPasswordEdit.setText("");
				Toast.makeText(this,
						getResources().getString(R.string.password_lenth_short),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_lock_text_lock);
		intent = getIntent();
		fromClass = intent.getStringExtra("fromClass");
		toClass = intent.getStringExtra("toClass");
		// An absent or empty fromClass extra leaves this false, which turns off every fromClass
		// branch in onClick, onBackPressed and returnToSourceActivity.
		hasFromClass = !TextUtils.isEmpty(fromClass);
		module = intent.getStringExtra("module");
		moduleType = ProLockPrefs.getModuleId(module);
		titleBar = (TitleBar) findViewById(R.id.pro_lock_text_lock_setting_tb);
		firstPasswordEdit = (EditText) findViewById(R.id.pro_lock_text_first_password_et);
		secondPasswordEdit = (EditText) findViewById(R.id.pro_lock_text_sec_password_et);
		showPasswordCheckBox = (CheckBox) findViewById(R.id.pro_lock_show_pwd_cb);
		doneButton = (Button) findViewById(R.id.pro_lock_set_text_pwd_done_btn);
		questionHelper = new DataHelper();
		titleBar.setOnTitleClickListener(new LockTitleClickListener(this));
		// 下沿线颜色的调整
		firstPasswordEdit.getBackground().setColorFilter(
				getResources().getColor(R.color.white_edittext_bottom_line_bg),
				PorterDuff.Mode.SRC_ATOP);
		secondPasswordEdit.getBackground().setColorFilter(
				getResources().getColor(R.color.white_edittext_bottom_line_bg),
				PorterDuff.Mode.SRC_ATOP);
		showPasswordCheckBox.setOnCheckedChangeListener(this);
		doneButton.setOnClickListener(this);
		// Any moduleType other than 1 gets the privacy title.
		if (moduleType == 1) {
			// 设置标题
			this.titleBar.setTitleText(getResources().getString(
					R.string.pro_lock_set_text_pwd_title));
		} else {
			this.titleBar.setTitleText(getResources().getString(
					R.string.pro_privacy_text_pwd_title));
		}
	}
}
