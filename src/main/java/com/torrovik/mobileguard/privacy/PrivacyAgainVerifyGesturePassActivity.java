/*
 * Makes the user draw the current gesture password before going further in the privacy settings.
 * The stored pattern is read from "priva_password_real", and patterns drawn on the LockPatternView
 * go to VerifyPatternListener. That listener can use patternToString and isSameText, and it
 * reaches the retry count, handler, timer and preference editor through the static accessors. A
 * positive saved lockout value under "remeberMyPassverify" is copied into the static
 * lockoutSeconds, and tickRunnable is posted on the handler. onDestroy cancels any countdown timer
 * that a listener has installed.
 */
package com.torrovik.mobileguard.privacy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.LockPatternView;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.List;

import unnamed.VerifyLockoutTask;
import unnamed.VerifyPatternListener;
import unnamed.VerifyTickTask;
import unnamed.VerifyForgetClickListener;
import unnamed.VerifyTitleListener;
import unnamed.PreferenceUtils;
import unnamed.PatternUtils;
import com.torrovik.mobileguard.components.LockPatternView.DisplayMode;
import unnamed.PatternDetectedListener;

public class PrivacyAgainVerifyGesturePassActivity extends Activity{

	private LockPatternView lockPatternView;
	private TextView messageText;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private TextView forgetText;
	private String flag;
	private String realPassword = "";
	/**
	 * Resets to zero each time the activity is created; the listener classes change it through
	 * setRetryCount.
	 */
	private int retryCount = 0;
	/**
	 * Stays null until a listener installs a timer through setCountDownTimer; onDestroy cancels it
	 * only when one is set.
	 */
	private CountDownTimer countDownTimer = null;
	private Handler handler = new Handler();
	private Runnable lockoutRunnable = new VerifyLockoutTask(this);
	private TitleBar titleBar;
	/**
	 * Because this is static, the value is shared by every instance of this activity and outlives
	 * any one of them. onCreate writes it from the saved lockout value before posting
	 * tickRunnable.
	 */
	public static int lockoutSeconds = 0;
	private Toast toast;

	public static LockPatternView getLockPatternView(PrivacyAgainVerifyGesturePassActivity activity) {
		return activity.lockPatternView;
	}

	public static void setRetryCount(PrivacyAgainVerifyGesturePassActivity activity, int retryCount) {
		activity.retryCount = retryCount;
	}

	public static void setCountDownTimer(PrivacyAgainVerifyGesturePassActivity activity, CountDownTimer countDownTimer) {
		activity.countDownTimer = countDownTimer;
	}

	public static Runnable getLockoutRunnable(PrivacyAgainVerifyGesturePassActivity activity) {
		return activity.lockoutRunnable;
	}

	public static int getRetryCount(PrivacyAgainVerifyGesturePassActivity activity) {
		return activity.retryCount;
	}

	public static Handler getHandler(PrivacyAgainVerifyGesturePassActivity activity) {
		return activity.handler;
	}

	public static String getRealPassword(PrivacyAgainVerifyGesturePassActivity activity) {
		return activity.realPassword;
	}

	public static TextView getMessageText(PrivacyAgainVerifyGesturePassActivity activity) {
		return activity.messageText;
	}

	public static SharedPreferences.Editor getEditor(PrivacyAgainVerifyGesturePassActivity activity) {
		return activity.editor;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, PrivacySettingActivity.class);
		startActivity(intent);
		this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacyagainverifygesture);
		titleBar = (TitleBar)findViewById(R.id.verify_tb);
		lockPatternView = (LockPatternView) findViewById(R.id.verify_gesturepwd_unlock_lockview);	
		preferences = PreferenceUtils.getPreferences(getApplicationContext());
		editor = preferences.edit();
		messageText = (TextView)findViewById(R.id.verify_ugesturepwd_unlock_text);
		forgetText = (TextView)findViewById(R.id.verify_gesturepwd_unlock_forget);
		messageText.setText("请输入您的当前密码进行验证");
		
		realPassword = preferences.getString("priva_password_real", "");
		// The lockout value is stored as text. Any non-integer text makes Integer.parseInt throw,
		// and onCreate fails.
		String retry = preferences.getString("remeberMyPassverify","");
		if (!retry.equals("")) {
			int retryInt = Integer.parseInt(retry);
			// Zero or less means no lockout is left, so "0" enables input at once. A value such as
			// "30" instead shows the red wrong-pattern state and starts the countdown with
			// lockoutSeconds set to 30.
			if (retryInt <= 0) {
				lockPatternView.setOnPatternListener(patternListener);
				lockPatternView.enableInput();
			}
			else{
				messageText.setTextColor(Color.RED);
				lockPatternView.setDisplayMode(DisplayMode.Wrong);//输错手势密码闪烁
				lockPatternView.disableInput();
				lockPatternView.setEnabled(false);
				lockoutSeconds = retryInt;//将锁定秒数向静态变量赋值
				// A zero delay still posts the task, so the first tick runs on the main thread
				// after onCreate returns rather than inside it.
				handler.postDelayed(tickRunnable, 0);
				lockPatternView.setOnPatternListener(patternListener);
				lockPatternView.enableInput();
			}
		}
		else {
			// A missing saved value is handled like zero: the listener is attached and input is
			// enabled.
			lockPatternView.setOnPatternListener(patternListener);
			lockPatternView.enableInput();
		}
	
		forgetText.setOnClickListener(new VerifyForgetClickListener(this));
		titleBar.setListener(new VerifyTitleListener(this));
	
		Intent intent = getIntent();
		if (intent != null) {
			// The "flag" extra is stored only when a launching intent exists; otherwise flag stays
			// null.
			flag = intent.getStringExtra("flag");
		}
	}
	/**
	 * As a field initializer, this listener is created when the instance is constructed, before
	 * onCreate attaches it to the pattern view.
	 */
	protected PatternDetectedListener patternListener = new VerifyPatternListener(this);
	
	/**
	 * Concatenates the pattern's cell indices as decimal digits, so indices [0, 4, 8] become
	 * "048". An empty pattern yields an empty string.
	 */
	public static String patternToString(List pattern) {
		StringBuilder sb = new StringBuilder();
		List<Integer> intList = PatternUtils.toIndexList(pattern);
		int size = intList.size();
		for (int i = 0; i < size; i++) {
			sb.append(String.valueOf(intList.get(i)));
		}
		return sb.toString();
	}

	/**
	 * Throws NullPointerException when the first argument is null; a null second argument just
	 * yields false.
	 */
	public static boolean isSameText(String one, String other) {
		return one.equals(other);
	}
	
	/**
	 * Also created at construction; onCreate posts it only on the lockout path.
	 */
	public Runnable tickRunnable = new VerifyTickTask(this);
	/**
	 * Keeps a single Toast per activity. The first call creates it centred on screen, and later
	 * calls replace its text and show it again instead of queueing a new toast.
	 */
	public static void showToast(PrivacyAgainVerifyGesturePassActivity context, CharSequence message) {
		if (null == context.toast) {
			context.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			context.toast.setGravity(Gravity.CENTER, 0, 0);
		}
		else {
			context.toast.setText(message);
		}
		context.toast.show();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
