/*
 * Unlocks the privacy area with a drawn gesture pattern checked against the stored
 * "priva_password_real" preference. onCreate enables pattern input only when the "DiffYUser"
 * preference holds that same string. If "remeberMyPass" holds a positive number of seconds, the
 * pattern is shown as wrong, that count goes into remainingLockSeconds, and retryTask is posted at
 * once. The listener, retry and countdown objects are built with this activity and reach its
 * private state through the static getters and setters. onDestroy cancels whichever CountDownTimer
 * was last stored through setCountDownTimer.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.LockPatternView;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.List;

import unnamed.ForgetClickListener;
import unnamed.GestureTitleListener;
import unnamed.LockListener;
import unnamed.PatternDetectedListener;
import com.torrovik.mobileguard.components.LockPatternView.DisplayMode;
import unnamed.PatternUtils;
import unnamed.PreferenceUtils;
import unnamed.RetryRunnable;
import unnamed.RetryTask;

public class UnlockGesturePasswordActivity extends BaseActivity {
	private LockPatternView patternView;
	private TextView tipText;
	private Animation shakeAnimation; // 错误动画
	Intent intent;
	private String flag;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String realPassword = ""; // 保存的原始密码

	/**
	 * Changed only through setErrorCount and read through getErrorCount, so the counting rules
	 * live in the classes that call them.
	 */
	private int errorCount = 0; // 输错的次数
	private CountDownTimer countDownTimer = null;
	private String password;
	TitleBar titleBar;
	private TextView forgetText;
	/**
	 * Static, so the value is shared by every instance and persists beyond this one; onCreate sets
	 * it from the stored lockout seconds before retryTask runs.
	 */
	public static int remainingLockSeconds = 0;

	private Toast toast;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_unlockgesturepassword);
		titleBar = (TitleBar) findViewById(R.id.tb_privacyunlockgesturelock);
		prefs = PreferenceUtils.getPrefs(getApplicationContext());
		
		// An empty default makes the equals check below false when the preference was never
		// written.
		String isExist = prefs.getString("DiffYUser", "");
		
		realPassword = prefs.getString("priva_password_real", "");
		patternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		tipText = (TextView) findViewById(R.id.ugesturepwd_unlock_text);
		forgetText = (TextView) findViewById(R.id.gesturepwd_unlock_forget);

		prefsEditor = prefs.edit();

		if (isExist.equals("DiffYUser")) {
			String time = prefs.getString("remeberMyPass", "");
			// An empty value means no lockout is recorded. shakeAnimation is loaded only in this
			// branch, so it stays null on every other path.
			if (time.equals("")) {
				patternView.setOnPatternListener(lockListener);
				patternView.enableInput();
				shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
			} else {
				// The stored value must be a decimal integer string; anything else makes parseInt
				// throw a NumberFormatException and onCreate stops here.
				int timeInt = Integer.parseInt(time);

				if (timeInt > 0) {
					tipText.setTextColor(Color.RED);
					patternView.setDisplayMode(DisplayMode.Wrong);
					patternView.clearPattern();
					patternView.setEnabled(false);
					remainingLockSeconds = timeInt;
					// A zero delay starts the retry task on the next pass of the handler's queue,
					// after onCreate returns.
					handler.postDelayed(retryTask, 0);
					patternView.setOnPatternListener(lockListener);
					patternView.enableInput();

				} else {
					patternView.setOnPatternListener(lockListener);
					patternView.enableInput();
				}
			}
		} else {
			// No pattern listener is attached on this path, so drawn patterns are never checked
			// and only the red tip text is shown.
			tipText.setTextColor(Color.RED);
			tipText.setText("请选择密码登录");
		}

		forgetText.setOnClickListener(new ForgetClickListener(this));

		titleBar.setOnBackListener(new GestureTitleListener(UnlockGesturePasswordActivity.this));
		intent = getIntent();
		if (intent != null) {
			// flag stays null when the extra is absent; other classes read it through getFlag.
			flag = intent.getStringExtra("flag");
		}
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

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the activity.
	 */
	private Handler handler = new Handler();
	/**
	 * These field initialisers run before onCreate, so the helpers receive an activity whose views
	 * are not yet bound.
	 */
	private Runnable retryRunnable = new RetryRunnable(this);

	protected PatternDetectedListener lockListener = new LockListener(this);

	public Runnable retryTask = new RetryTask(this);

	public static LockPatternView getLockPatternView(UnlockGesturePasswordActivity unlockActive) {
		return unlockActive.patternView;
	}

	public static void setErrorCount(UnlockGesturePasswordActivity activity, int errorCount) {
		activity.errorCount = errorCount;

	}

	public static void setCountDownTimer(UnlockGesturePasswordActivity unlockActive, CountDownTimer timer) {
		unlockActive.countDownTimer = timer;
	}

	/**
	 * Reuses one Toast and only swaps its text, so rapid messages replace each other instead of
	 * queuing behind one another.
	 */
	public static void showToast(UnlockGesturePasswordActivity unlockActive, CharSequence message) {
		if (null == unlockActive.toast) {
			unlockActive.toast = Toast.makeText(unlockActive, message, Toast.LENGTH_SHORT);
			unlockActive.toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			unlockActive.toast.setText(message);
		}
		unlockActive.toast.show();
	}

	public static void setPassword(UnlockGesturePasswordActivity unlockActive, String string) {
		unlockActive.password = string;
	}

	/**
	 * Plain equals comparison; a null pass throws a NullPointerException, while a null
	 * realPassword just returns false.
	 */
	public static boolean isSameString(String pass, String realPassword) {
		return pass.equals(realPassword);
	}

	public static Runnable getRetryRunnable(UnlockGesturePasswordActivity unlockActive) {
		return unlockActive.retryRunnable;
	}
	
	public static int getErrorCount(UnlockGesturePasswordActivity unlockGesturePasswordActivity){
		return unlockGesturePasswordActivity.errorCount;
	}
	public static Handler getHandler(UnlockGesturePasswordActivity unlockGesturePasswordActivity) {
		return unlockGesturePasswordActivity.handler;
	}
	public static String getRealPassword(UnlockGesturePasswordActivity unlockGesturePasswordActivity){
		return unlockGesturePasswordActivity.realPassword;
	}
	
	public static String getFlag(UnlockGesturePasswordActivity unlockGesturePasswordActivity){
		return unlockGesturePasswordActivity.flag;
	}
	public static String getPassword(UnlockGesturePasswordActivity unlockGesturePasswordActivity){
		return unlockGesturePasswordActivity.password;
	}
	public static TextView getTipText(UnlockGesturePasswordActivity unlockGesturePasswordActivity){
		return unlockGesturePasswordActivity.tipText;
	}
	public static SharedPreferences.Editor getPrefsEditor(
			UnlockGesturePasswordActivity unlockGesturePasswordActivity) {
		return unlockGesturePasswordActivity.prefsEditor;
	}
	/**
	 * Appends each index from PatternUtils.toIndexList in order with no separator; for example,
	 * indices 0, 4 and 8 give "048", the form compared with realPassword.
	 */
	public static String patternToString(List cells) {
		final StringBuilder sb = new StringBuilder();
		final List<Integer> cellIds = PatternUtils.toIndexList(cells);
		for (int i = 0; i < cellIds.size(); i++) {
			sb.append(String.valueOf(cellIds.get(i)));
		}
		return sb.toString();
	}
}
