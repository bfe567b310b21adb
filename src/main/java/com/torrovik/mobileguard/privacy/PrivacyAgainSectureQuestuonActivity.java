/*
 * Shows the saved security question and lets the user enter a new answer for it. onCreate reads
 * the question under "priva_problem" and the answer under "priva_answer" from the app preferences.
 * It then forces the soft keyboard up and hands the activity to listener objects for the title
 * button, the OK button and the clear icon. Those listeners reach the activity's private state
 * only through the static accessors, reading the stored answer and the input field and writing the
 * typed answer. Back navigation returns to PrivacySettingActivity, and onDestroy hides the
 * keyboard again.
 */
package com.torrovik.mobileguard.privacy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.SecureQuestionTitleListener;
import unnamed.SecureQuestionOkListener;
import unnamed.SecureQuestionClearListener;
import unnamed.GestureHelper;
import unnamed.PreferenceUtils;

/**
 * 密保问题，其实也应该算密保答案的修改界面
 */
public class PrivacyAgainSectureQuestuonActivity extends Activity {
	
	private ImageView clearImage;
	private TextView questionText;
	private EditText answerEdit;
	private Button okButton;
	private SharedPreferences preferences;
	
	private String question="",spareText="",spareText2="";
	private String answer="";
	private GestureHelper answerHelper;
	private InputMethodManager inputManager;
	/**
	 * Starts empty and changes only through setTypedAnswer, so a listener reads "" until one of
	 * them has stored input.
	 */
	private String typedAnswer ="";
	private TitleBar titleBar;

	/**
	 * Each accessor takes the activity as a parameter, so the listener classes can read or write
	 * these private fields without the fields being public.
	 */
	public static InputMethodManager getInputManager(PrivacyAgainSectureQuestuonActivity activity) {
		return activity.inputManager;
	}

	public static void setTypedAnswer(PrivacyAgainSectureQuestuonActivity activity, String typedAnswer) {
		activity.typedAnswer = typedAnswer;
	}

	public static EditText getAnswerEdit(PrivacyAgainSectureQuestuonActivity activity) {
		return activity.answerEdit;
	}

	public static String getTypedAnswer(PrivacyAgainSectureQuestuonActivity activity) {
		return activity.typedAnswer;
	}

	public static String getAnswer(PrivacyAgainSectureQuestuonActivity activity) {
		return activity.answer;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Starting the settings screen and finishing here sends the back key to
		// PrivacySettingActivity, not to whatever screen was below this one in the stack.
		Intent intent = new Intent(getApplicationContext(),PrivacySettingActivity.class);
		startActivity(intent);
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_privacyagainsecturequestion);
		clearImage = (ImageView)findViewById(R.id.privacy_clear_imageview_answer_modify_text);
		questionText = (TextView)findViewById(R.id.privacy_edit_modify_text_question_modify_text);
		answerEdit = (EditText)findViewById(R.id.privacy_edit_get_answer_modify_text);
		okButton = (Button)findViewById(R.id.privacy_bottom_btn_ok_answer_modify_text);
		answerHelper = new GestureHelper(getApplicationContext());		
		preferences = PreferenceUtils.getPreferences(getApplicationContext());
		question = preferences.getString("priva_problem", "");		
		answer = preferences.getString("priva_answer", "");
		titleBar = (TitleBar)findViewById(R.id.tb);
		inputManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		
		// 切换软键盘
		if (!inputManager.isActive()) {
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which is why
		// onDestroy hides it against the answer field's window token.
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		titleBar.setLeftButton("", new SecureQuestionTitleListener(this));
		// An empty stored question leaves the layout's own text in the question view.
		if (!question.equals("")) {
			questionText.setText(question);
		}
		okButton.setOnClickListener(new SecureQuestionOkListener(this));
		clearImage.setOnClickListener(new SecureQuestionClearListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The hide call uses answerEdit's window token, so it relies on onCreate having bound
		// answerEdit.
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(answerEdit.getWindowToken(), 0);  
		}
		
	}	
	
}
