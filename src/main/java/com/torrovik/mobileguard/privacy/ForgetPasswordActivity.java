/*
 * Shows the stored security question and takes an answer, then lets the user go back to a screen
 * chosen by how this one was opened. onCreate reads the real password, the question and the answer
 * from preferences, forces the soft keyboard up, and passes answer clicks to a
 * ForgetPwdAnswerClickListener built with this activity. The static accessors give code outside
 * the class the keyboard manager, the preferences and the stored answer, and onDestroy hides the
 * keyboard again.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.ForgetPwdAnswerClickListener;
import unnamed.ForgetPwdTitleBarListener;
import unnamed.PreferenceUtils;

public class ForgetPasswordActivity extends BaseActivity{
	TextView questionText;
	public EditText answerInput;
	Button answerButton;
	TitleBar titleBar;
	private SharedPreferences prefs;
	private InputMethodManager inputMethodManager;
	private String pendingText = "";
	private String tempText = "";
	private String realPassword = "";
	private String problem = "";
	private String answer = "";

	public static InputMethodManager getInputMethodManager(ForgetPasswordActivity activity) {
		return activity.inputMethodManager;
	}
	public static SharedPreferences getPrefs(ForgetPasswordActivity activity) {
		return activity.prefs;
	}
	public static String getAnswer(ForgetPasswordActivity activity) {
		return activity.answer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		questionText=(TextView)findViewById(R.id.forget_question_tv);
		answerInput=(EditText)findViewById(R.id.forget_answer);
		answerButton=(Button)findViewById(R.id.forget_answer_btn);
		titleBar=(TitleBar)findViewById(R.id.tb);
		prefs=PreferenceUtils.getPreferences(getApplicationContext());
		realPassword=prefs.getString("priva_password_real", "");
		problem=prefs.getString("priva_problem", "");
		// Each value falls back to an empty string when its key was never saved.
		answer=prefs.getString("priva_answer", "");
		inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// If no input method is active, the keyboard is toggled first. SHOW_FORCED then keeps it
		// visible until it is hidden explicitly, which onDestroy does.
		if (!inputMethodManager.isActive()) {
			inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		titleBar.setLeftButton("", new ForgetPwdTitleBarListener(this));
		// The question is shown only when one was saved; with an empty "priva_problem" the label
		// keeps its text from the layout.
		if (!"".equals(problem)&&(problem.length()>=0||problem.length()>0)) {
			questionText.setText(problem);
		}
		answerButton.setOnClickListener(new ForgetPwdAnswerClickListener(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard that onCreate forced open, using the answer field's window token.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// When "alreadySetPassThenForgetPass" matches its own key, back leads to
		// PrivacySettingActivity. With no such extra it leads to UnlockGesturePasswordActivity,
		// and with any other value only the default back handling runs.
		if(getIntent().getStringExtra("alreadySetPassThenForgetPass")!=null){
			if(getIntent().getStringExtra("alreadySetPassThenForgetPass").equals("alreadySetPassThenForgetPass")){
				Intent intent = new Intent(this, PrivacySettingActivity.class);
				startActivity(intent);
				finish();
				
			}
		}else{
			Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
