/*
 * Screen for drawing a new gesture password, laid out like CreateGestureNewPsdActivity but with
 * its own OldNewPsd* pattern, retry, reset, click and title-bar handlers, each created with this
 * activity. Static accessors let code outside the class read and write the pending and confirmed
 * passwords, the confirming flag, the attempt count, the two dialogs, the handler and the
 * preference editor. onCreate loads the stored security question and creates the single editor
 * that getPrefsEditor hands out. Pressing back always returns to PrivacySettingActivity, whatever
 * extras the intent carries.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.LockPatternView;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.List;

import unnamed.CustomDialog;
import unnamed.GestureHelper;
import unnamed.OldNewPsdFirstClickListener;
import unnamed.OldNewPsdPatternListener;
import unnamed.OldNewPsdResetRunnable;
import unnamed.OldNewPsdRetryRunnable;
import unnamed.OldNewPsdSecondClickListener;
import unnamed.OldNewPsdTitleBarListener;
import unnamed.PatternDetectedListener;
import unnamed.PatternUtils;
import unnamed.PreferenceUtils;

public class CreateOldGestureNewPsdActivity  extends BaseActivity{
	private LockPatternView lockPatternView;
	private TextView tipText;
	/**
	 * These objects are constructed before onCreate runs, when the view and preference fields of
	 * this activity are still null.
	 */
	private Runnable clearPattern = new OldNewPsdRetryRunnable(this);
	protected PatternDetectedListener patternListener= new OldNewPsdPatternListener(this);
	private String pendingPassword="";
	/**
	 * Starts at 0. This class never increments it; it only reads it through getAttempts and clears
	 * it through resetAttempts.
	 */
	private int attempts=0;
	/**
	 * Remains null unless setCountDownTimer is called; onDestroy checks for null before
	 * cancelling.
	 */
	private CountDownTimer countDownTimer = null;
	public Runnable runnable = new OldNewPsdResetRunnable(this);
	/**
	 * Created with the activity, so it posts to the looper of the constructing thread.
	 */
	private Handler handler = new Handler();
	private ImageView gestureImageOne;
	private ImageView gestureImageTwo;
	private GestureHelper gestureHelper;
	TitleBar titleBar;
	private Toast toast;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private CustomDialog dialog;
	private CustomDialog pattern;
	private boolean confirming = false;
	private String pendingCharacters="";
	private String savedProblem="";
	private String confirmedPassword="";
	private String problemText="";
	public View.OnClickListener firstClickListener = new OldNewPsdFirstClickListener(this);
	public View.OnClickListener secondClickListener = new OldNewPsdSecondClickListener(this);

	/**
	 * Each static accessor returns or assigns its field as is, without checks. The view and editor
	 * fields are null before onCreate.
	 */
	public static LockPatternView getLockPatternView(CreateOldGestureNewPsdActivity activity) {
		return activity.lockPatternView;
	}
	public static void setCountDownTimer(CreateOldGestureNewPsdActivity activity, CountDownTimer countDownTimer) {
		activity.countDownTimer = countDownTimer;
	}
	public static void setPattern(CreateOldGestureNewPsdActivity activity, CustomDialog pattern) {
		activity.pattern = pattern;
	}
	public static void setPendingPassword(CreateOldGestureNewPsdActivity activity, String pendingPassword) {
		activity.pendingPassword = pendingPassword;
	}
	public static void setConfirming(CreateOldGestureNewPsdActivity activity, boolean confirming) {
		activity.confirming = confirming;
	}
	public static Runnable getClearPattern(CreateOldGestureNewPsdActivity activity) {
		return activity.clearPattern;
	}
	public static void setDialog(CreateOldGestureNewPsdActivity activity, CustomDialog dialog) {
		activity.dialog = dialog;
	}
	public static void setConfirmedPassword(CreateOldGestureNewPsdActivity activity, String confirmedPassword) {
		activity.confirmedPassword = confirmedPassword;
	}
	public static int getAttempts(CreateOldGestureNewPsdActivity activity) {
		return activity.attempts;
	}
	public static Handler getHandler(CreateOldGestureNewPsdActivity activity) {
		return activity.handler;
	}
	public static boolean isConfirming(CreateOldGestureNewPsdActivity activity) {
		return activity.confirming;
	}
	/**
	 * Blocks the caller for about 500 ms via sleepTime.
	 */
	public static void sleepBriefly(CreateOldGestureNewPsdActivity activity) {
		activity.sleepTime();
	}
	public static ImageView getGestureImageOne(CreateOldGestureNewPsdActivity activity) {
		return activity.gestureImageOne;
	}
	public static ImageView getGestureImageTwo(CreateOldGestureNewPsdActivity activity) {
		return activity.gestureImageTwo;
	}
	public static TextView getTipText(CreateOldGestureNewPsdActivity activity) {
		return activity.tipText;
	}
	public static String getPendingPassword(CreateOldGestureNewPsdActivity activity) {
		return activity.pendingPassword;
	}
	public static CustomDialog getPattern(CreateOldGestureNewPsdActivity activity) {
		return activity.pattern;
	}
	public static void resetAttempts(CreateOldGestureNewPsdActivity activity) {
		activity.attempts = 0;
	}
	public static SharedPreferences.Editor getPrefsEditor(CreateOldGestureNewPsdActivity activity) {
		return activity.prefsEditor;
	}
	public static String getConfirmedPassword(CreateOldGestureNewPsdActivity activity) {
		return activity.confirmedPassword;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creategesturepassword);
		titleBar=(TitleBar)findViewById(R.id.gesturepwd_unlock_text_tb);
		gestureHelper=new GestureHelper(this.getApplicationContext());
		lockPatternView=(LockPatternView)findViewById(R.id.gesturepwd_unlock_lockview);
		tipText=(TextView)findViewById(R.id.gesturepwd_unlock_text);
		gestureImageOne=(ImageView)findViewById(R.id.img_gesture01);
		gestureImageTwo=(ImageView)findViewById(R.id.img_gesture02);
		lockPatternView.setOnPatternListener(patternListener);
		// Starts the grid empty, after the listener is already in place.
		lockPatternView.clearPattern();
		// Initial prompt asking the user to set a password.
		tipText.setText("请设置您的密码");
		prefs=PreferenceUtils.getPreferences(getApplicationContext());
		// Both fields hold the saved security question, or an empty string when "priva_problem" is
		// missing.
		savedProblem=prefs.getString("priva_problem", "");
		problemText=prefs.getString("priva_problem", "");
		// Only the editor is exposed, through getPrefsEditor. Edits made through it stay pending
		// until commit or apply is called on that same editor.
		prefsEditor=prefs.edit();
		titleBar.setLeftButton("", new OldNewPsdTitleBarListener(CreateOldGestureNewPsdActivity.this));
	}
	/**
	 * Joins the decimal text of each index returned by PatternUtils.toIndexList. For example,
	 * indices 1, 2 and 3 give "123", and no indices give "".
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
		// Stops any countdown that setCountDownTimer installed, so it cannot tick after
		// destruction.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Uses one centered Toast per activity. It is created on the first call and only re-texted
	 * afterwards, so a new message replaces the one on screen.
	 */
	public static void showToast(CreateOldGestureNewPsdActivity activity, CharSequence message) {
		if (null == activity.toast) {
			activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			activity.toast.setText(message);
		}
		activity.toast.show();
	}
	/**
	 * Sleeps 500 ms on the calling thread; an interruption is printed and cuts the wait short.
	 */
	private void sleepTime() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		// After the default handling, PrivacySettingActivity is always started and this screen
		// finished, with no check of intent extras.
		super.onBackPressed();
		startActivity(new Intent(CreateOldGestureNewPsdActivity.this, PrivacySettingActivity.class));
		finish();
	}
}
