/*
 * Shows a gesture-pattern screen that can open in a locked, counting-down state. onCreate loads
 * the stored answer and the "remeberMyPassremain" value from the privacy preferences. A positive
 * number there shows the pattern as wrong, disables input, copies the number into the static
 * remainingSeconds and posts retryRunnable at once; otherwise the view is simply armed with the
 * pattern listener. The error count, timer, current pattern, pattern list, verifying flag, handler
 * and editor live in private fields, which static accessors expose to code outside the class. Back
 * and the title bar lead to the privacy menu, and the title bar also offers password recovery.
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

import com.torrovik.mobileguard.components.LockPatternView.DisplayMode;
import unnamed.ForgotPasswordListener;
import unnamed.PatternListener;
import unnamed.PatternDetectedListener;
import unnamed.PatternTitleBackListener;
import unnamed.PatternUtils;
import unnamed.PreferenceUtils;
import unnamed.RetryRunnable;
import unnamed.TimeoutRunnable;

public class PrivacyRemainPsdActivity extends BaseActivity {

	/**
	 * 显示剩余的等待时间，给出提示信息
	 */
	public TextView tipText;

	/**
	 * 手势密码控件
	 */
	public LockPatternView lockPatternView;

	private SharedPreferences.Editor prefsEditor;
	/**
	 * 隐私设置的SharedPreferences
	 */
	private SharedPreferences prefs;

	/**
	 * 标题栏控件
	 */
	TitleBar titleBar;

	/**
	 * 错误次数
	 */
	private int errorCount = 0;

	/**
	 * 倒计时器
	 */
	private CountDownTimer lockTimer = null;

	// 倒计时的秒数
	public static int remainingSeconds = 0;

	// 处理locktimer定时器
	private Handler handler = new Handler();

	/**
	 * 当前输入的密码图案
	 */
	private String currentPattern = "";

	/**
	 * 当前控件是否锁定
	 */
	private boolean locked = false;

	/**
	 * 显示toast
	 */
	private Toast toast;

	/**
	 * 震动动画
	 */
	private Animation shakeAnimation;

	private String pendingAnswer = "";

	/**
	 * 答案值
	 */
	private String savedAnswer = "";

	/**
	 * 是否正在验证
	 */

	private boolean verifying;

	/**
	 * 存放手势密码的list
	 */
	private List<String> patternList;

	/* lockPatternView的超时侦听 */
	private Runnable timeoutRunnable = new TimeoutRunnable(this);

	/* lockPatternView的侦听 */
	protected PatternDetectedListener patternListener = new PatternListener(this);

	/**
	 * Back always returns to PrivacyMenuActivity and finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(),
				PrivacyMenuActivity.class));
		finish();

	};

	/**
	 * 将密码点连接成字符串
	 * 
	 * @param pattern
	 *            密码点集合
	 * @return 各点序号依次拼接成的字符串
	 */
	public static String patternToString(List pattern) {
		// Cell ids from PatternUtils are joined with no separator, for example ids [0, 4, 8] give
		// "048". An empty pattern gives "".
		StringBuilder result = new StringBuilder();
		List<Integer> cellIds = PatternUtils.toCellIds(pattern);
		for (int i = 0; i < cellIds.size(); i++) {
			result.append(String.valueOf(cellIds.get(i)));
		}
		return result.toString();
	}

	public static Runnable getTimeoutRunnable(PrivacyRemainPsdActivity activity) {
		return activity.timeoutRunnable;
	}

	public static void setErrorCount(PrivacyRemainPsdActivity activity, int errorCount) {
		activity.errorCount = errorCount;
	}

	public static void setLockTimer(PrivacyRemainPsdActivity activity, CountDownTimer newTimer) {
		activity.lockTimer = newTimer;
	}

	/**
	 * One Toast is reused, so a new message replaces the text of the current one instead of
	 * queueing another. The centered gravity is set only when it is first created.
	 */
	public static void showToast(PrivacyRemainPsdActivity activity, CharSequence message) {
		if (activity.toast == null) {
			activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			activity.toast.setText(message);
		}
		activity.toast.show();
	}

	public static void setCurrentPattern(PrivacyRemainPsdActivity activity, String currentPattern) {
		activity.currentPattern = currentPattern;
	}

	public static void setPatternList(PrivacyRemainPsdActivity activity, List patternList) {
		activity.patternList = patternList;
	}

	public static void setVerifying(PrivacyRemainPsdActivity activity, boolean verifying) {
		activity.verifying = verifying;
	}

	public static String getCurrentPattern(PrivacyRemainPsdActivity activity) {
		return activity.currentPattern;
	}

	public static List getPatternList(PrivacyRemainPsdActivity activity) {
		return activity.patternList;
	}

	public static boolean isVerifying(PrivacyRemainPsdActivity activity) {
		return activity.verifying;
	}

	public static int getErrorCount(PrivacyRemainPsdActivity activity) {
		return activity.errorCount;
	}

	public static Handler getHandler(PrivacyRemainPsdActivity activity) {
		return activity.handler;
	}

	public Runnable retryRunnable = new RetryRunnable(this);

	public static SharedPreferences.Editor getPrefsEditor(PrivacyRemainPsdActivity activity) {
		return activity.prefsEditor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacyremainpsd);
		titleBar = (TitleBar) findViewById(R.id.tb_privacy_remaintb);
		lockPatternView = (LockPatternView) this
				.findViewById(R.id.privacy_remain_unlock_lockview);
		tipText = (TextView) findViewById(R.id.privacy_ugesturepwdremain_text);

		shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake_x);

		prefs = PreferenceUtils.getPreferences(getApplicationContext());

		// 获取答案值
		savedAnswer = prefs.getString("priva_answer", "");
		prefsEditor = prefs.edit();

		// The countdown is stored as a string; a non-numeric value would make Integer.parseInt
		// throw here.
		String stringa = prefs.getString("remeberMyPassremain",
				"");
		if (!stringa.equals("")) {
			int numbreTrue = Integer.parseInt(stringa);
			// Example: a stored "30" gives remainingSeconds = 30 with input disabled. Zero or a
			// negative value falls to the else branch and leaves the view usable.
			if (numbreTrue > 0) {
				tipText.setTextColor(Color.RED);
				lockPatternView.setDisplayMode(DisplayMode.Wrong);
				lockPatternView.disableInput();
				lockPatternView.setEnabled(false);
				remainingSeconds = numbreTrue;

				// A zero delay runs retryRunnable on the next pass of the main looper, after
				// onCreate returns.
				handler.postDelayed(retryRunnable, 0);
				// 设置相应侦听
				lockPatternView.setOnPatternListener(patternListener);
				lockPatternView.clearPattern();

			} else {
				// 设置相应侦听
				lockPatternView.setOnPatternListener(patternListener);
				lockPatternView.clearPattern();
			}
		} else {

			// 设置相应侦听
			lockPatternView.setOnPatternListener(patternListener);
			lockPatternView.clearPattern();

			shakeAnimation = AnimationUtils.loadAnimation(
					this, R.anim.shake_x);
		}

		// 标题栏
		titleBar.setOnBackListener(new PatternTitleBackListener(this));
		// The right title button opens password recovery through ForgotPasswordListener.
		titleBar.setRightButton("密码找回", new ForgotPasswordListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// lockTimer is set only from outside through setLockTimer, so it may still be null here;
		// cancelling stops it ticking after the activity is gone.
		if (lockTimer != null) {
			lockTimer.cancel();
		}

	}
}
