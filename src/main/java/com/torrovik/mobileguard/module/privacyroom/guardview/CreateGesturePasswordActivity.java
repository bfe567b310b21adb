/*
 * Lets the user set a gesture password by drawing a pattern of at least four cells twice on a
 * LockPatternView. The first drawing is kept as a digit string in firstPassword, with
 * firstInputDone marking the second stage. A matching second drawing is saved and the screen moves
 * on, while a mismatch drops back to first entry. Where the password is stored and which screen
 * follows depend on moduleType, taken from the "module" extra, and on the "fromClass" and
 * "toClass" extras read in onCreate. Back navigation follows the same source names, and the commit
 * button restarts the screen.
 */
package com.torrovik.mobileguard.module.privacyroom.guardview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.LockPatternUtils;
import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockSettingActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockWelcomeActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockedAppActivity;
import com.torrovik.mobileguard.module.programlock.service.WatchDogService;

import java.util.List;

import unnamed.DataHelper;
import unnamed.LockTitleClickListener;
import unnamed.LogUtil;
import unnamed.ProLockPrefs;

/**
 * Description:创建手势密码界面,利用LockPatternView控件
 */
public class CreateGesturePasswordActivity extends BaseActivity {
	ImageView firstGestureImage;
	ImageView secondGestureImage;
	Button commitButton;
	private DataHelper passwordStore;
	TextView statusText;
	LockPatternView lockPatternView;
	Toast toast;
	private TitleBar titleBar;
	/**
	 * Copied from the "module", "fromClass" and "toClass" extras in onCreate; fromClassName may be
	 * null, so it is only compared when hasFromClass is true, and toClassName is null-checked
	 * before use.
	 */
	public String moduleName, fromClassName, toClassName;
	/**
	 * Module id for moduleName: 1 takes the app-lock routes and 2 the privacy-space routes in
	 * onPatternDetected, and any other value ends a confirmed pass without action.
	 */
	public int moduleType;
	public boolean hasFromClass;
	String firstPassword = "";   //第一次输入的手势，经过一定处理
	int failedAttempts = 0;   //错误次数，达到5次则进入等待
	/**
	 * Countdown created by lockoutTask, kept in a field so onDestroy can cancel it.
	 */
	CountDownTimer retryTimer = null;
	/**
	 * Handler bound to the thread that constructs the activity, used to delay lockoutTask.
	 */
	Handler handler = new Handler();
	boolean firstInputDone = false;   // 标志，初次已经输入
	/**
	 * Wipes the drawn pattern; posted after each detected pattern so the drawing stays visible
	 * briefly, and removed again when a new drawing starts or the pattern is cleared.
	 */
	Runnable clearPatternTask = new Runnable() {
		@Override
		public void run() {
			lockPatternView.clearPattern();
		}
	};

	// 提示Toast
	private void showToast(final CharSequence message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	/**
	 * Converts the cells to numbers with LockPatternUtils.getIntNum and joins their decimal digits
	 * with no separator; for numbers 0, 1, 2 and 5 the result is "0125". Both passes go through
	 * this, so string equality decides a match.
	 */
	private static String patternToString(List pattern) {
        final StringBuilder sb = new StringBuilder();
        List<Integer> patternInts = LockPatternUtils.getIntNum(pattern);
        for (int i = 0; i < patternInts.size(); i++) {
            sb.append(String.valueOf(patternInts.get(i)));
        }
        return sb.toString();
    }

	// 监听输入密码过程事件
	protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
		// Cancels a clear still pending from the previous drawing so it cannot wipe the pattern
		// now being drawn.
		public void onPatternStart() {
			lockPatternView.removeCallbacks(clearPatternTask);
		}

		public void onPatternCleared() {
			lockPatternView.removeCallbacks(clearPatternTask);
		}

		// Runs when a drawing ends: it first schedules either the clear or the lockout, then
		// checks the length and either records the first pass or compares the second.
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null)
				return;

			// At five or more failures lockoutTask runs after 2 s; otherwise the pattern is
			// cleared after 500 ms. Both are scheduled before the length check, so short patterns
			// are cleared too.
			if (failedAttempts >= 5) {
				handler.postDelayed(lockoutTask, 2000L);
			} else {
				lockPatternView.postDelayed(
						clearPatternTask, 500L);
			}

			// Patterns of fewer than four cells only get a toast and leave firstInputDone
			// unchanged.
			if (pattern.size() >= 4) {
				if (!firstInputDone) {// 第一次输入画的密码获取到ＳＴＲＩＮＧ中
					firstPassword = patternToString(pattern);
					firstInputDone = true;
					// Disables both step images and shows the commit button, which restarts the
					// screen instead of waiting for the second drawing.
					firstGestureImage.setEnabled(false);
					secondGestureImage.setEnabled(false);
					commitButton.setVisibility(View.VISIBLE);
					statusText.setText("请再次输入密码");
				} else if (firstInputDone) {// 第二次输入密码
					if (firstPassword.equals(patternToString(pattern))) {
						secondGestureImage.setEnabled(false);
						LogUtil.debug("devuser", "进入的界面" + hasFromClass
								+ "moduleInt" + moduleType);
						switch (moduleType) {
						case 1:// 从应用锁界面过来的
							// The watchdog route saves the password, broadcasts the reset action,
							// resets input state and finishes; its break leaves the switch, so the
							// fromClass checks below never run for it.
							if (toClassName != null
									&& toClassName.equals(WatchDogService.class
											.getSimpleName())) {
								ProLockPrefs.setGesturePassword(patternToString(pattern));
								sendBroadcast(new Intent(
										"action_program_lock_reset_password_successfully_by_watchdog"));
								ProLockPrefs.resetInputPassword();
								finish();
								break;
							}
							if (hasFromClass) {
								if (fromClassName
										.equals(ProgramLockWelcomeActivity.class
												.getSimpleName())) {
									// From the welcome screen the password is saved here and also
									// handed on as mGetStringPassWord to
									// PrivacyPasswordAnswerActivity with unlock style 18, marked
									// as a first login.
									Intent intent = new Intent(
											getApplicationContext(),
											PrivacyPasswordAnswerActivity.class);
									ProLockPrefs.setGesturePassword(patternToString(pattern));
									intent.putExtra(
											"pro_lock_unlock_style",
											18);
									intent.putExtra("fromClass", CreateGesturePasswordActivity.class.getSimpleName());
									intent.putExtra("module", moduleName);
									intent.putExtra("mGetStringPassWord", patternToString(pattern));
									intent.putExtra("newuserFirstLogin",
											"newuserFirstLogin");
									startActivity(intent);
									finish();
								} else if (fromClassName
										.equals(PrivacyPicOpenActivity.class
												.getSimpleName())
										|| fromClassName
												.equals(ProgramLockSettingActivity.class
														.getSimpleName())) {
									// The picture-open and lock-setting sources both broadcast,
									// save and return result 35; only the picture-open source also
									// opens ProgramLockedAppActivity and resets input state.
									if (hasFromClass
											&& fromClassName
													.equals(PrivacyPicOpenActivity.class
															.getSimpleName())) {
										Intent intent = new Intent(
												getApplicationContext(),
												ProgramLockedAppActivity.class);
										startActivity(intent);
										ProLockPrefs.resetInputPassword();
									}
									sendBroadcast(new Intent(
											"action_program_lock_reset_password_successfully_by_watchdog"));
									ProLockPrefs.setGesturePassword(
											patternToString(pattern));
									setResult(35);
									finish();
								}
							}
							// With no fromClass, or one not matched above, nothing is saved and
							// the screen stays open.
							break;
						case 2:// 从隐私空间界面过来的
							if (hasFromClass) {
								if (fromClassName
										.equals(PrivacyGuardActivity.class
												.getSimpleName())) {
									// From PrivacyGuardActivity the pattern is not saved here; it
									// is only passed as mGetStringPassWord, with style 712, to
									// PrivacyPasswordAnswerActivity.
									Intent intent = new Intent(
											getApplicationContext(),
											PrivacyPasswordAnswerActivity.class);
									intent.putExtra(
											"privacy_locked_style",
											712);
									intent.putExtra("module", moduleName);
									intent.putExtra("fromClass", CreateGesturePasswordActivity.class.getSimpleName());
									intent.putExtra("mGetStringPassWord",
											patternToString(pattern));
									intent.putExtra("newuserFirstLogin",
											"newuserFirstLogin");
									startActivity(intent);
									finish();
								} else if (fromClassName
										.equals(PrivacyPicOpenActivity.class
												.getSimpleName())
										|| fromClassName
												.equals(ProgramLockSettingActivity.class
														.getSimpleName())) {
									// These sources save through DataHelper.setPassword and return
									// result 715; the picture-open source first opens
									// PrivacyMainActivity and resets DataHelper input state.
									if (hasFromClass
											&& fromClassName
													.equals(PrivacyPicOpenActivity.class
															.getSimpleName())) {
										Intent intent = new Intent(
												getApplicationContext(),
												PrivacyMainActivity.class);
										startActivity(intent);
										DataHelper.resetInputPassword();
									}
									DataHelper.setPassword(patternToString(pattern));
									setResult(715);
									finish();
								}
							}

							break;
						default:
							break;

						}
					} else {
						// On mismatch the screen returns to first entry: the step images are
						// enabled, commit is hidden, and firstInputDone is cleared so the next
						// valid drawing replaces firstPassword.
						statusText.setText("请重新输入密码");
						firstGestureImage.setEnabled(true);
						secondGestureImage.setEnabled(true);
						commitButton.setVisibility(View.GONE);
						showToast("两次输入密码不一致,请重新输入！");
						firstInputDone = false;
					}
				}
			} else {
				showToast("输入长度不够，请重试");
			}
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}
	};
	/**
	 * Clears and disables the pattern view and starts a countdown of FAILED_ATTEMPT_TIMEOUT_MS
	 * plus 1 ms that ticks every second; onFinish re-enables the view and sets failedAttempts back
	 * to 0.
	 */
	Runnable lockoutTask = new Runnable() {
		@Override
		public void run() {

			lockPatternView.clearPattern();
			lockPatternView.setEnabled(false);
			retryTimer = new CountDownTimer(LockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS + 1L,
					1000L) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Whole seconds left minus one: at 5999 ms left this is 5 - 1 = 4; once it
					// reaches 0 the text is no longer updated.
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						statusText.setText(secondsRemaining + " " + "秒后重试");
					}
				}

				@Override
				public void onFinish() {
					lockPatternView.setEnabled(true);
					failedAttempts = 0;
				}
			}.start();

		}
	};

	/**
	 * Reopens the source screen without animation when it is ProgramLockWelcomeActivity or
	 * PrivacyGuardActivity; for any other source nothing is started.
	 */
	public final void navigateBackToFromClass() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if (hasFromClass) {
			if (fromClassName.equals(ProgramLockWelcomeActivity.class
					.getSimpleName())) {
				intent.setClass(this, ProgramLockWelcomeActivity.class);
				startActivity(intent);
			} else if (fromClassName.equals(PrivacyGuardActivity.class
					.getSimpleName())) {
				intent.setClass(this, PrivacyGuardActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Coming from the picture-open screen, back first opens the module's main screen:
		// ProgramLockedAppActivity for module 1, or PrivacyMainActivity for module 2. When the
		// watchdog is the target, the activity just finishes and returns.
		if (hasFromClass
				&& fromClassName.equals(PrivacyPicOpenActivity.class
						.getSimpleName())) {
			switch (moduleType) {
			case 1:
				if (toClassName != null
						&& toClassName.equals(WatchDogService.class
								.getSimpleName())) {
					finish();
					return;
				} else {
					startActivity(new Intent(this, ProgramLockedAppActivity.class));
				}
				break;
			case 2:
				startActivity(new Intent(this, PrivacyMainActivity.class));
			}
		}
		// Then the source screen is reopened if navigateBackToFromClass knows it, and the default
		// back handling finishes this activity.
		navigateBackToFromClass();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatcy_guard_creategesture_password);

		titleBar = (TitleBar) this.findViewById(R.id.gesturepwd_tb);
		commitButton = (Button) findViewById(R.id.btn_reseat_commit);
		lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		passwordStore = new DataHelper();
		statusText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		firstGestureImage = (ImageView) findViewById(R.id.img_gesture01);
		secondGestureImage = (ImageView) findViewById(R.id.img_gesture02);

		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);
		lockPatternView.setShowtype(0);
		lockPatternView.setLineColor(Color.parseColor("#edfbde"));
		Intent intent = getIntent();
		fromClassName = intent.getStringExtra("fromClass");
		toClassName = intent.getStringExtra("toClass");
		moduleName = intent.getStringExtra("module");
		// moduleType is computed once here, while the title check and the commit handler call
		// getModuleId on moduleName again.
		moduleType = ProLockPrefs.getModuleId(moduleName);
		// An absent or empty fromClass extra makes hasFromClass false, which skips every
		// comparison against the source screen.
		hasFromClass = !TextUtils.isEmpty(fromClassName);
		if (ProLockPrefs.getModuleId(moduleName) == 1) {
			titleBar.setTitleText(this.getResources().getString(
					R.string.pro_lock_set_text_pwd_title));
		} else {
			titleBar.setTitleText(this.getResources().getString(
					R.string.pro_privacy_text_pwd_title));
		}
		titleBar.setOnTitleClickListener(new LockTitleClickListener(this));
		// Commit restarts this activity with fresh state. The module name is normalised to one of
		// two names, and fromClass and toClass are passed on.
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CreateGesturePasswordActivity.this,
						CreateGesturePasswordActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				if (ProLockPrefs.getModuleId(moduleName) == 1) {
					intent.putExtra("module", "program_lock_module");
				} else {
					intent.putExtra("module", "privacy_space_module");
				}
				intent.putExtra("fromClass", fromClassName);
				intent.putExtra("toClass", toClassName);
				startActivity(intent);
				// Finishing this instance drops firstPassword and failedAttempts, so the new
				// instance starts at first entry.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running lockout countdown so its ticks stop updating the status text after
		// destruction.
		if (retryTimer != null) {
			retryTimer.cancel();
		}
	}

}
