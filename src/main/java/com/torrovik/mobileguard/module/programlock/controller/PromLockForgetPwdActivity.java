/*
 * Shows the stored security question and, when the typed answer matches the stored one, sends the
 * user on to set a new password. onCreate reads fromClass, toClass and the module key from the
 * intent. moduleType 1 takes the question and answer from ProLockPrefs, and any other value takes
 * them from DataHelper. A correct answer coming from the text login screen opens the text password
 * screen, while one from the picture open screen opens gesture setup. Either way module, fromClass
 * and toClass are passed on, then result 52 is set and the screen finishes.
 */
package com.torrovik.mobileguard.module.programlock.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.guardview.CreateGesturePasswordActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity;

import unnamed.DataHelper;
import unnamed.LockTitleClickListener;
import unnamed.ProLockPrefs;

public class PromLockForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {

	private Intent intent;
	private String fromClass;
	private String toClass;
	private String module;
	private boolean hasFromClass;
	private int moduleType;
	private TitleBar titleBar;
	private TextView questionText;
	private EditText answerEdit;
	private Button confirmButton;
	private DataHelper questionHelper;

	@Override
	public void onClick(View v) {
		// An empty answer only shows a toast and keeps the screen open, before any comparison.
		String answer = answerEdit.getText().toString();
		String safe;
		if (moduleType == 1) {
			safe = ProLockPrefs.getSafeAnswer();
		} else {
			safe = DataHelper.getSafeAnswer();
		}
		if (TextUtils.isEmpty(answer)) {
			Toast.makeText(this,
					getResources().getString(R.string.safe_answer_cant_be_null),
					Toast.LENGTH_SHORT).show();
		} else {
			// The comparison is exact and case-sensitive; a wrong answer shows a toast and keeps
			// the screen open for another try.
			if (answer.equals(safe)) {
				// 如果答案正确并且有来源的activity启动,则进入设置密码界面
				if (hasFromClass) {
					Intent intent = null;
					if (fromClass
							.equals(ProLockTextLoginActivity.class.getSimpleName())) {
						intent = new Intent(PromLockForgetPwdActivity.this,
								ProgramLockTextLockActivity.class);
					} else if (fromClass
							.equals(PrivacyPicOpenActivity.class.getSimpleName())) {
						intent = new Intent(PromLockForgetPwdActivity.this,
								CreateGesturePasswordActivity.class);
					}
					// toClass is forwarded only when present, so ProgramLockTextLockActivity can
					// still recognise a reset the watchdog asked for.
					if (toClass != null) {
						intent.putExtra("toClass", toClass);
					}
					intent.putExtra("module", module);
					// The original fromClass is passed on, not this class's name, which lets the
					// next screen pick its login-screen branch.
					intent.putExtra("fromClass", fromClass);
					startActivity(intent);
				}
				// Result 52 is set whether or not a next screen was started.
				setResult(52);
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.input_safe_answer_incorrect, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_forgetpwd);
		intent = getIntent();
		questionHelper = new DataHelper();
		fromClass = intent.getStringExtra("fromClass");
		toClass = intent.getStringExtra("toClass");
		hasFromClass = !TextUtils.isEmpty(fromClass);
		module = intent.getStringExtra("module");
		moduleType = ProLockPrefs.getModuleId(module);
		titleBar = (TitleBar) findViewById(R.id.title_privacy_question);
		questionText = (TextView) findViewById(R.id.forget_question_tv);
		answerEdit = (EditText) findViewById(R.id.forget_answer);
		confirmButton = (Button) findViewById(R.id.forget_answer_btn);
		titleBar.setOnTitleClickListener(new LockTitleClickListener(this));
		if (moduleType == 1) {
			questionText.setText(ProLockPrefs.getSafeQuestion());
		} else {
			questionText.setText(DataHelper.getSafeQuestion());
		}
		confirmButton.setOnClickListener(this);
	}

}
