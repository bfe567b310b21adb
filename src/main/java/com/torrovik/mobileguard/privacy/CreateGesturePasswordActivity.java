/*
 * Screen for drawing a gesture password on a LockPatternView, with a prompt line, two gesture
 * images and a shake animation loaded from shake_x. Pattern events go to a
 * GesturePwdPatternListener and title-bar events to a GesturePwdTitleBarListener, while the retry
 * and reset runnables are also built with this activity. Static accessors expose the pending
 * password, the confirming flag, the attempt count, the handler and the views to code outside the
 * class. Unlike CreateGestureNewPsdActivity, it reads no preferences, sets no initial prompt text
 * and keeps the default back behaviour.
 */
package com.torrovik.mobileguard.privacy;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.LockPatternView;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.List;

import unnamed.GestureHelper;
import unnamed.GesturePwdPatternListener;
import unnamed.GesturePwdResetRunnable;
import unnamed.GesturePwdRetryRunnable;
import unnamed.GesturePwdTitleBarListener;
import unnamed.PatternDetectedListener;
import unnamed.PatternUtils;

public class CreateGesturePasswordActivity extends  BaseActivity{
	TitleBar titleBar;
	private LockPatternView lockPatternView;
	private TextView tipText;
	/**
	 * These objects are built during field initialization, before onCreate, so the view fields of
	 * the activity they receive are still null at that moment.
	 */
	private Runnable clearPattern = new GesturePwdRetryRunnable(this);
	protected PatternDetectedListener patternListener= new GesturePwdPatternListener(this);
	private String pendingPassword="";
	/**
	 * Starts at 0 and is never incremented here; it is only read through getAttempts and zeroed
	 * through resetAttempts.
	 */
	private int attempts=0;
	/**
	 * Null until setCountDownTimer assigns one; onDestroy cancels it only if set.
	 */
	private CountDownTimer countDownTimer = null;
	public Runnable runnable = new GesturePwdResetRunnable(this);
	/**
	 * Bound to the looper of the thread that constructs the activity.
	 */
	private Handler handler = new Handler();
	private Animation shakeAnimation;
	private ImageView gestureImageOne;
	private ImageView gestureImageTwo;
	private GestureHelper gestureHelper;
	private Toast toast;
	private boolean confirming = false;

	/**
	 * Each static accessor reads or writes one private field directly with no checks. View fields
	 * are null until onCreate has run.
	 */
	public static LockPatternView getLockPatternView(CreateGesturePasswordActivity activity) {
		return activity.lockPatternView;
	}
	public static void setCountDownTimer(CreateGesturePasswordActivity activity, CountDownTimer countDownTimer) {
		activity.countDownTimer = countDownTimer;
	}
	public static void setPendingPassword(CreateGesturePasswordActivity activity, String pendingPassword) {
		activity.pendingPassword = pendingPassword;
	}
	public static void setConfirming(CreateGesturePasswordActivity activity, boolean confirming) {
		activity.confirming = confirming;
	}
	public static Runnable getClearPattern(CreateGesturePasswordActivity activity) {
		return activity.clearPattern;
	}
	public static int getAttempts(CreateGesturePasswordActivity activity) {
		return activity.attempts;
	}
	public static Handler getHandler(CreateGesturePasswordActivity activity) {
		return activity.handler;
	}
	public static boolean isConfirming(CreateGesturePasswordActivity activity) {
		return activity.confirming;
	}
	/**
	 * Blocks the calling thread for about 500 ms through sleepTime.
	 */
	public static void sleepBriefly(CreateGesturePasswordActivity activity) {
		activity.sleepTime();
	}
	public static ImageView getGestureImageOne(CreateGesturePasswordActivity activity) {
		return activity.gestureImageOne;
	}
	public static ImageView getGestureImageTwo(CreateGesturePasswordActivity activity) {
		return activity.gestureImageTwo;
	}
	public static TextView getTipText(CreateGesturePasswordActivity activity) {
		return activity.tipText;
	}
	public static String getPendingPassword(CreateGesturePasswordActivity activity) {
		return activity.pendingPassword;
	}
	public static void resetAttempts(CreateGesturePasswordActivity activity) {
		activity.attempts = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creategesturepassword);
		titleBar=(TitleBar)findViewById(R.id.gesturepwd_unlock_text_tb);
		gestureHelper=new GestureHelper(this.getApplicationContext());
		lockPatternView=(LockPatternView)findViewById(R.id.gesturepwd_unlock_lockview);
		tipText=(TextView)findViewById(R.id.gesturepwd_unlock_text);
		shakeAnimation=AnimationUtils.loadAnimation(CreateGesturePasswordActivity.this, R.anim.shake_x);
		gestureImageOne=(ImageView)findViewById(R.id.img_gesture01);
		gestureImageTwo=(ImageView)findViewById(R.id.img_gesture02);
		lockPatternView.setOnPatternListener(patternListener);
		// Empties the grid after the listener is attached, so the screen opens with no pattern
		// shown.
		lockPatternView.clearPattern();
		// Title-bar events are routed through setListener here, while the two NewPsd screens use
		// setLeftButton.
		titleBar.setListener(new GesturePwdTitleBarListener(CreateGesturePasswordActivity.this));
	}
	/**
	 * Concatenates the decimal text of each index from PatternUtils.toIndexList, in order. Indices
	 * 2, 5 and 7 give "257", and an empty pattern gives "".
	 */
	public static String patternToString(List pattern) {
		StringBuilder res = new StringBuilder();
		List<Integer> listHa=PatternUtils.toIndexList(pattern);
		for (int i = 0; i < listHa.size(); i++) {
			res.append(String.valueOf(listHa.get(i)) );
		}
		return res.toString();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a timer that was set, so it does not fire after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Reuses one centered Toast. The first call creates it, later calls only change its text, and
	 * the same instance is shown again each time.
	 */
	public static void showToast(CreateGesturePasswordActivity activity, CharSequence message) {
		if (null == activity.toast) {
			activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			activity.toast.setText(message);
		}
		activity.toast.show();
	}
	/**
	 * Sleeps 500 ms on the current thread; an interruption is printed and ends the wait early.
	 */
	private void sleepTime() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
