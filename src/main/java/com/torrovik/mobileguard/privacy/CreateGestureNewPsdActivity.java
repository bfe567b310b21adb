/*
 * Screen where a new gesture password is drawn on a LockPatternView, with a prompt line, two
 * gesture images and a title bar. Pattern events go to a NewPsdPatternListener, and retry, reset,
 * click and title-bar handling go to NewPsd* objects, each built with this activity. The static
 * accessors let code outside the class read or write its private state: the pending and confirmed
 * passwords, the confirming flag, the attempt count, two dialogs, the handler, the preferences and
 * their editor. onCreate must run before any accessor that returns a view or the preferences,
 * because those fields stay null until then. Going back routes to an earlier screen chosen by
 * intent extras.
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
import unnamed.NewPsdFirstClickListener;
import unnamed.NewPsdPatternListener;
import unnamed.NewPsdResetRunnable;
import unnamed.NewPsdRetryRunnable;
import unnamed.NewPsdSecondClickListener;
import unnamed.NewPsdTitleBarListener;
import unnamed.PatternDetectedListener;
import unnamed.PatternUtils;
import unnamed.PreferenceUtils;

public class CreateGestureNewPsdActivity extends BaseActivity{
	private LockPatternView lockPatternView;
	private TextView tipText;
	/**
	 * These objects are built during field initialization, before onCreate. At that point the view
	 * and preference fields of the activity they receive are still null.
	 */
	private Runnable clearPattern = new NewPsdRetryRunnable(this);
	protected PatternDetectedListener patternListener= new NewPsdPatternListener(this);
	private String pendingPassword="";
	/**
	 * Starts at 0. This class only reads it through getAttempts and zeroes it through
	 * resetAttempts, and never increments it itself.
	 */
	private int attempts=0;
	/**
	 * Stays null until setCountDownTimer supplies one, and onDestroy cancels it only when one was
	 * set.
	 */
	private CountDownTimer countDownTimer = null;
	public Runnable runnable = new NewPsdResetRunnable(this);
	/**
	 * Created at field initialization, so it binds to the looper of the thread that builds the
	 * activity, which is the main thread for an activity started by the system.
	 */
	private Handler handler = new Handler();
	private ImageView gestureImageOne;
	private ImageView gestureImageTwo;
	private GestureHelper gestureHelper;
	private TitleBar titleBar;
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
	public View.OnClickListener firstClickListener = new NewPsdFirstClickListener(this);
	public View.OnClickListener secondClickListener = new NewPsdSecondClickListener(this);

	/**
	 * Each static accessor returns or assigns one private field directly, with no checks, so
	 * reading a view or preference field before onCreate yields null.
	 */
	public static LockPatternView getLockPatternView(CreateGestureNewPsdActivity activity) {
		return activity.lockPatternView;
	}
	public static void setCountDownTimer(CreateGestureNewPsdActivity activity, CountDownTimer countDownTimer) {
		activity.countDownTimer = countDownTimer;
	}
	public static void setPattern(CreateGestureNewPsdActivity activity, CustomDialog pattern) {
		activity.pattern = pattern;
	}
	public static void setPendingPassword(CreateGestureNewPsdActivity activity, String pendingPassword) {
		activity.pendingPassword = pendingPassword;
	}
	public static void setConfirming(CreateGestureNewPsdActivity activity, boolean confirming) {
		activity.confirming = confirming;
	}
	public static Runnable getClearPattern(CreateGestureNewPsdActivity activity) {
		return activity.clearPattern;
	}
	public static void setDialog(CreateGestureNewPsdActivity activity, CustomDialog dialog) {
		activity.dialog = dialog;
	}
	public static void setConfirmedPassword(CreateGestureNewPsdActivity activity, String confirmedPassword) {
		activity.confirmedPassword = confirmedPassword;
	}
	public static int getAttempts(CreateGestureNewPsdActivity activity) {
		return activity.attempts;
	}
	public static Handler getHandler(CreateGestureNewPsdActivity activity) {
		return activity.handler;
	}
	public static boolean isConfirming(CreateGestureNewPsdActivity activity) {
		return activity.confirming;
	}
	/**
	 * Blocks the calling thread for about 500 ms; see sleepTime.
	 */
	public static void sleepBriefly(CreateGestureNewPsdActivity activity) {
		activity.sleepTime();
	}
	public static ImageView getGestureImageOne(CreateGestureNewPsdActivity activity) {
		return activity.gestureImageOne;
	}
	public static ImageView getGestureImageTwo(CreateGestureNewPsdActivity activity) {
		return activity.gestureImageTwo;
	}
	public static TextView getTipText(CreateGestureNewPsdActivity activity) {
		return activity.tipText;
	}
	public static String getPendingPassword(CreateGestureNewPsdActivity activity) {
		return activity.pendingPassword;
	}
	public static CustomDialog getPattern(CreateGestureNewPsdActivity activity) {
		return activity.pattern;
	}
	public static SharedPreferences getPrefs(CreateGestureNewPsdActivity activity) {
		return activity.prefs;
	}
	public static SharedPreferences.Editor getPrefsEditor(CreateGestureNewPsdActivity activity) {
		return activity.prefsEditor;
	}
	public static void resetAttempts(CreateGestureNewPsdActivity activity) {
		activity.attempts = 0;
	}
	public static String getConfirmedPassword(CreateGestureNewPsdActivity activity) {
		return activity.confirmedPassword;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creategesturepassword);
		gestureHelper=new GestureHelper(this.getApplicationContext());
		lockPatternView=(LockPatternView)findViewById(R.id.gesturepwd_unlock_lockview);
		tipText=(TextView)findViewById(R.id.gesturepwd_unlock_text);
		titleBar=(TitleBar)findViewById(R.id.gesturepwd_unlock_text_tb);
		gestureImageOne=(ImageView)findViewById(R.id.img_gesture01);
		gestureImageTwo=(ImageView)findViewById(R.id.img_gesture02);
		lockPatternView.setOnPatternListener(patternListener);
		// Empties the grid so no earlier drawing is visible when the screen opens, with the
		// listener already attached.
		lockPatternView.clearPattern();
		// Initial prompt asking the user to set a password.
		tipText.setText("请设置您的密码");
		prefs=PreferenceUtils.getPreferences(getApplicationContext());
		// Both fields get the same stored security question, or an empty string when
		// "priva_problem" was never saved.
		savedProblem=prefs.getString("priva_problem", "");
		problemText=prefs.getString("priva_problem", "");
		// One editor is created here and handed out by getPrefsEditor, so every change made
		// through it goes into the same batch until commit or apply is called.
		prefsEditor=prefs.edit();
		titleBar.setLeftButton("", new NewPsdTitleBarListener(CreateGestureNewPsdActivity.this));
	}
	/**
	 * Builds the password string by appending the decimal text of each index from
	 * PatternUtils.toIndexList, in order. For indices 0, 4 and 8 the result is "048", and an empty
	 * list gives "".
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
		// Stops a running countdown so it does not keep ticking after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Keeps one centered Toast per activity. The first call creates it and later calls only swap
	 * its text, so quick successive messages replace each other instead of queueing.
	 */
	public static void showToast(CreateGestureNewPsdActivity activity, CharSequence message) {
		if (null == activity.toast) {
			activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			activity.toast.setText(message);
		}
		activity.toast.show();
	}
	/**
	 * Blocks the current thread for 500 ms; if interrupted, it prints the stack trace and returns
	 * early.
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
		// The default back handling runs first, and the checks below then start the screen that
		// matches how this one was opened and finish this one.
		super.onBackPressed();
		Intent intent = getIntent();

		// Each extra is tested separately against a value equal to its own key.
		// "oldUserForgetPass" and "loginoldUserForgetPass" lead to UnlockGesturePasswordActivity,
		// while "200", "modifyFlag" and "oldUsewanttoModifyPSD" lead to PrivacySettingActivity.
		// When none is present with its expected value, only the default back behaviour applies.
		if(intent.getStringExtra("oldUserForgetPass")!=null){
			if(getIntent().getStringExtra("oldUserForgetPass").equals("oldUserForgetPass")){
				startActivity(new Intent(CreateGestureNewPsdActivity.this, UnlockGesturePasswordActivity.class));
				finish();
			}
		}
		if(intent.getStringExtra("200")!=null){
			if(getIntent().getStringExtra("200").equals("200")){
				startActivity(new Intent(CreateGestureNewPsdActivity.this, PrivacySettingActivity.class));
				finish();
			}
			
		}
		if(intent.getStringExtra("loginoldUserForgetPass")!=null){
			if(getIntent().getStringExtra("loginoldUserForgetPass").equals("loginoldUserForgetPass")){
				startActivity(new Intent(CreateGestureNewPsdActivity.this, UnlockGesturePasswordActivity.class));
				finish();
			}
		}
		if(intent.getStringExtra("modifyFlag")!=null){
			if(getIntent().getStringExtra("modifyFlag").equals("modifyFlag")){
				startActivity(new Intent(CreateGestureNewPsdActivity.this, PrivacySettingActivity.class));
				finish();
			}
		}
		// PrivacyAgainOldPassActivity sets this extra after the old password checks out, so going
		// back from there lands on the privacy settings.
		if(intent.getStringExtra("oldUsewanttoModifyPSD")!=null){
			if(getIntent().getStringExtra("oldUsewanttoModifyPSD").equals("oldUsewanttoModifyPSD")){
				startActivity(new Intent(CreateGestureNewPsdActivity.this, PrivacySettingActivity.class));
				finish();
			}
		}
	}
	
}
