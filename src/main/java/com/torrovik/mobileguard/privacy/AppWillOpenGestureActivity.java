/*
 * Pattern-lock screen shown before a protected app opens, the gesture counterpart of the
 * text-password lock. onCreate loads the target package from the "packagename" extra, the stored
 * pattern from "priva_password_real", and a remaining lockout value from GestureHelper key
 * "Lock_remeberMyPassverify". When that value is positive, the pattern view starts in Wrong mode
 * with input disabled and the countdown runnable is posted. The static accessors expose private
 * state (view, handler, password, wrong count, timer) to the separate listener and runnable
 * classes built from this activity, and checkAndUnlock broadcasts stopdog with the package name on
 * a match.
 */
package com.torrovik.mobileguard.privacy;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.LockPatternView;

import java.util.List;

import unnamed.GestureRetryTask;
import unnamed.GesturePatternListener;
import unnamed.GestureCountdownTask;
import unnamed.ForgetPasswordClickListener;
import unnamed.GestureHelper;
import unnamed.PreferenceUtils;
import unnamed.PatternUtils;
import com.torrovik.mobileguard.components.LockPatternView.DisplayMode;
import unnamed.PatternDetectedListener;

/**
 * 程序打开时手势密码确认界面
 *
 */
public class AppWillOpenGestureActivity extends Activity {
	private LockPatternView patternView;
	private TextView ForgetText;
	private TextView LeftButton;
	private SharedPreferences sharedPreferences;
	/**
	 * Stored pattern string, compared with each drawn pattern after patternToString converts it.
	 */
	private String Password = "";  //存储之前保存的密码
	private ApplicationInfo appInfo;
	private ActivityManager activityManager;

	/**
	 * Read and written only through the static getWrongCount and setWrongCount accessors within
	 * this class.
	 */
	private int wrongCount = 0;//输入密码错误次数
	/**
	 * Installed from outside through setLockTimer; onDestroy cancels it when it is non-null.
	 */
	private CountDownTimer lockTimer = null;
	private String packageName;
	private GestureHelper lockHelper;
	private Toast toast;
	private Handler handler = new Handler();
	private String tempPattern = "";
	
		private Runnable retryPatternRunnable = new GestureRetryTask(this);

	protected PatternDetectedListener patternListener = new GesturePatternListener(this);
	public Runnable countDown = new GestureCountdownTask(this);
	/**
	 * Static, so the value outlives this instance within the process; onCreate sets it to the
	 * remaining lockout seconds before the countdown runnable is posted.
	 */
	public static int surpnumber = 0;
	
	/**
	 * Reuses one Toast per activity, so a new message replaces the text of the one on screen
	 * instead of queuing a second toast.
	 */
	public static void showToast(AppWillOpenGestureActivity activity, CharSequence message) {
		if (activity.toast == null) {
			activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			activity.toast.setText(message);
		}
		activity.toast.show();
	}
	
	public static Runnable getRetryTask(AppWillOpenGestureActivity activity) {
		return activity.retryPatternRunnable;
	}
	
	public static String getRealPassword(
			AppWillOpenGestureActivity appWillOpenGestureActivity) {
		return appWillOpenGestureActivity.Password;
	}

	public static LockPatternView getPatternView(AppWillOpenGestureActivity activity) {
		return activity.patternView;
	}

	public static String getGesturePackage(AppWillOpenGestureActivity activity) {
		return activity.packageName;
	}

	public static Handler getHandler(AppWillOpenGestureActivity activity) {
		return activity.handler;
	}

	public static TextView getLeftButton(AppWillOpenGestureActivity activity) {
		return activity.LeftButton;
	}

	public static GestureHelper getLockHelper(AppWillOpenGestureActivity activity) {
		return activity.lockHelper;
	}

	public static void setLockTimer(AppWillOpenGestureActivity activity,
			CountDownTimer countDownTimer) {
		activity.lockTimer = countDownTimer;
	}

	/**
	 * The first argument must be non-null because equals is called on it; a null pattern simply
	 * gives false.
	 */
	public static boolean passwordMatches(String password, String pattern) {
		return stringEquals(password, pattern);
	}

	private static boolean stringEquals(String password, String pattern) {
		return password.equals(pattern);
	}

	public static void setWrongCount(AppWillOpenGestureActivity activity, int wrongCount) {
		activity.wrongCount = wrongCount;
	}

	public static int getWrongCount(AppWillOpenGestureActivity activity) {
		return activity.wrongCount;
	}
	
	/**
	 * Joins the cell indices from PatternUtils.toIndexList with no separator; for example, indices
	 * 0, 1, 2 and 5 become "0125", the same form as the stored password.
	 */
	public static String patternToString(List pattern) {
		StringBuilder res = new StringBuilder();
		List<Integer> AL = PatternUtils.toIndexList(pattern);
		for (int i = 0; i < AL.size(); i++) {
			res.append(String.valueOf(AL.get(i)));
		}
		return res.toString();

	}

	// 关闭此界面返回主界面
	public void noconfirm(View view) {
		// Without a package name, cancel does nothing and the lock screen stays.
		if(null == packageName || packageName.isEmpty()){
			return;
		}
		
		// After the target's background processes are killed, a NEW_TASK home intent sends the
		// user to the launcher.
		activityManager.killBackgroundProcesses(packageName);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
		finish();
		
	};
	@Override
	public void onBackPressed() {
		// noconfirm runs before the default back handling, so back behaves like cancel.
		noconfirm(null);
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_app_lock);

		patternView = (LockPatternView) findViewById(R.id.applock_verify_gesturepwd_unlock_lockview);
		// The application context is used here, while the text-password screen passes the activity
		// itself.
		lockHelper = new GestureHelper(getApplicationContext());
		packageName = getIntent().getStringExtra("packagename");
		LeftButton = (TextView) findViewById(R.id.myLodkGesrureLeftButton);
		ForgetText = (TextView) findViewById(R.id.appLockpasstextapplock);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		this.sharedPreferences = PreferenceUtils
				.getPreferences(getApplicationContext());
		 this.Password = sharedPreferences.getString("priva_password_real",
				"");
		 String uString=sharedPreferences.getString("DiffYUser", "");
		// The "DiffYUser" value is read once and handed to the forget-password listener at
		// creation.
		ForgetText.setOnClickListener(new ForgetPasswordClickListener(this, uString));
		try {
			appInfo = getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
			appInfo.loadIcon(getPackageManager());
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// An empty string means no lockout was recorded; otherwise the value is parsed as an
		// integer number of seconds.
		String timeString = lockHelper.getValue("Lock_remeberMyPassverify");
		if (!timeString.equals("")) {
			int second = Integer.parseInt(timeString);
			// All three branches attach the same pattern listener and clear the view; only a
			// positive count adds the red label, the Wrong display, disabled input and the
			// countdown.
			if (second > 0) {
				// 仍在锁定倒计时中，先显示错误状态并禁用手势输入
				LeftButton.setTextColor(Color.RED);
				patternView.setDisplayMode(DisplayMode.Wrong);
				patternView.disableInput();
				patternView.setEnabled(false);
				AppWillOpenGestureActivity.surpnumber=second;
				// A zero delay still defers the countdown to a later pass of the main looper,
				// after onCreate returns.
				handler.postDelayed(countDown, 0);
				patternView.setOnPatternListener(patternListener);
				patternView.clearPattern();
			}else{
				patternView.setOnPatternListener(patternListener);
				patternView.clearPattern();
			}
		}else{
			patternView.setOnPatternListener(patternListener);
			patternView.clearPattern();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a running lockout timer from firing callbacks into a destroyed
		// activity.
		if(lockTimer != null){
			lockTimer.cancel();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means each return to the target app builds a new lock screen, which
		// reads the stored lockout value again.
		finish();
	}

	/**
	 * 测试密码是不是正确
	 * @param string
	 * @param mpw
	 */
	public final void checkAndUnlock(String string, String mpw) {
		// Both strings come from the caller; the first must be non-null because equals is called
		// on it.
		if (stringEquals(string, mpw)) {
			//密码正确，通知服务不再拦截该应用
			Intent intent = new Intent();
			intent.setAction("com.torrovik.mobileguard.stopdog");
			// As on the text-password screen, the broadcast stays inside this app and carries the
			// package to stop blocking.
			intent.setPackage(getPackageName());
			intent.putExtra("packname", packageName);
			sendBroadcast(intent);
			
			finish();
		} else {
			Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
		}
	}
}
