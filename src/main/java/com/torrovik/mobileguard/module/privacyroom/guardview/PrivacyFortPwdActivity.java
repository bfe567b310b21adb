/*
 * Checks the user's answer to the stored security question and, on a match, sends them on to set a
 * new password. The question comes from DataHelper.getSafeQuestion in onCreate, and a click
 * compares the typed text with DataHelper.getSafeAnswer. Empty input shows one toast and a wrong
 * answer shows another, and both leave the screen open.
 */
package com.torrovik.mobileguard.module.privacyroom.guardview;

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
import com.torrovik.mobileguard.module.programlock.controller.ProLockTextLoginActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockTextLockActivity;

import unnamed.DataHelper;
import unnamed.PrivacyFortPwdTitleListener;
import unnamed.ProLockPrefs;

/**
 * Description:安全问题的验证界面
 */
public class PrivacyFortPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;
	private TextView questionText;
	private Intent launchIntent;
	private EditText answerEdit;
	private Button answerButton;
	private String fromClassName;
	private boolean hasFromClass;
	private DataHelper passwordStore;
	private String moduleName;
	private int moduleType;

	@Override
	public void onClick(View v) {
		String showThreeQuestion = DataHelper.getSafeAnswer();
		String answer = answerEdit.getText().toString();
		if (TextUtils.isEmpty(answer)) {
			Toast.makeText(this,
					getResources().getString(R.string.safe_answer_cant_be_null),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The comparison is exact and case-sensitive; a correct answer sets result 52 and
		// finishes, whether or not a follow-on screen is started.
		if (answer.equals(showThreeQuestion)) {
			
			if (hasFromClass) {
				Intent intent = null;
				// A text-login source leads to the text lock screen and a picture-open source
				// leads to gesture creation, each receiving the module and the source name.
				if (fromClassName.equals(ProLockTextLoginActivity.class
						.getSimpleName())) {
					intent = new Intent(PrivacyFortPwdActivity.this,
							ProgramLockTextLockActivity.class);
				} else if(fromClassName.equals(PrivacyPicOpenActivity.class
						.getSimpleName())) {
					intent = new Intent(PrivacyFortPwdActivity.this,
							CreateGesturePasswordActivity.class);
				}
				intent.putExtra("module", moduleName);
				intent.putExtra("fromClass", fromClassName);
				startActivity(intent);
			}
			setResult(52);
			finish();
		}else{
			// 输入答案错误
			Toast.makeText(
					getApplicationContext(),
					R.string.input_safe_answer_incorrect,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_forgetpwd);
		launchIntent = getIntent();
		passwordStore = new DataHelper();
		// The source name is read from the "privacyfromClass" extra, but the intents started here
		// pass it on under "fromClass", the key CreateGesturePasswordActivity reads.
		fromClassName = launchIntent.getStringExtra("privacyfromClass");
		hasFromClass = !TextUtils.isEmpty(fromClassName);
		moduleName = launchIntent.getStringExtra("module");
		moduleType = ProLockPrefs.getModuleId(moduleName);
		
		titleBar = (TitleBar) findViewById(R.id.title_privacy_question);
		questionText = (TextView) findViewById(R.id.forget_question_tv);
		answerEdit = (EditText) findViewById(R.id.forget_answer);
		answerButton = (Button) findViewById(R.id.forget_answer_btn);
		
		titleBar.setOnTitleClickListener(new PrivacyFortPwdTitleListener(this));
		questionText.setText(DataHelper.getSafeQuestion());
		answerButton.setOnClickListener(this);
	}
	
}
