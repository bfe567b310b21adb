package com.torrovik.mobileguard.module.privacyroom.guardview;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.LockPatternUtils;
import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockedAppActivity;
import com.torrovik.mobileguard.module.programlock.service.WatchDogService;

import java.util.List;

import unnamed.DataHelper;
import unnamed.LogUtil;
import unnamed.NotificationHelper;
import unnamed.PicOpenUnlockReceiver;
import unnamed.PrivacyPicTitleListener;
import unnamed.ProLockPrefs;
import unnamed.ReceiverManager;
import unnamed.ReceiverManagerHolder;

/**
 * Pattern unlock screen shared by the app lock and the privacy space. The "toClass" extra decides
 * which lock's password, attempt limit and countdown apply (see isTargetModule). The static
 * helpers give the listener, runnables and timer access to private state.
 */
public class PrivacyPicOpenActivity extends BaseActivity {

    private TitleBar titleBar;

    private LockPatternView patternView;
    private TextView tipText;
    private Animation shakeAnimation;

    private ReceiverManager eventBus;
    private PicOpenUnlockReceiver eventReceiver;

    private NotificationHelper contactData;
    DataHelper lockStore;
    private int lockSeconds;
    int remainingSeconds = 0;
    String password;
    private String targetClass;
    private String module;
    String notifyFlag;
    String phoneNumber;
    
    Handler handler = new Handler();
    CountDownTimer countDownTimer = null;

    boolean countingDown;

    int wrongAttempts = 0;

    /**
     * Starts or resumes a lockout. It is posted from onCreate when a countdown was stored, and
     * from the listener once the attempt limit is reached.
     */
    Runnable lockoutRunnable = new PrivacyPicOpenActivity$1(this);

    /**
     * Clears a wrong pattern one second after it is drawn. It is removed again as soon as the user
     * starts or clears a pattern.
     */
    Runnable clearPatternRunnable = new PrivacyPicOpenActivity$2(this);

    protected LockPatternView.OnPatternListener patternListener = new PrivacyPicOpenActivity$3(this);

    public static LockPatternView getPatternView(PrivacyPicOpenActivity activity) {
        return activity.patternView;
    }

    // Joins the numbers of the drawn cells into the password string.
    static String patternToString(List pattern) {
        StringBuilder mPassword = new StringBuilder();
        List<Integer> tempPwd = LockPatternUtils.getIntNum(pattern);
        for (int i = 0; i < tempPwd.size(); i++) {
            mPassword.append(String.valueOf(tempPwd.get(i)));
        }
        return mPassword.toString();
    }

    /**
     * @return true 当前解锁模块为对应模块，false 当前解锁模块非对应模块
     */
    private boolean isTargetModule(int module) {
        // Module codes: 0 matches ProgramLockedAppActivity, 1 matches WatchDogService, and 2
        // matches either. A null or empty targetClass matches no code, so the privacy-space
        // settings are used.
        switch (module) {
            case 0:
                return TextUtils.isEmpty(targetClass) ? false : targetClass
                        .equals(ProgramLockedAppActivity.class.getSimpleName());
            case 1:
                return TextUtils.isEmpty(targetClass) ? false : targetClass
                        .equals(WatchDogService.class.getSimpleName());
            case 2:
                return TextUtils.isEmpty(targetClass) ? false
                        : (targetClass.equals(ProgramLockedAppActivity.class.getSimpleName()) || targetClass
                                .equals(WatchDogService.class.getSimpleName()));
            default:
                return false;
        }
    }

    public static boolean checkModule(PrivacyPicOpenActivity activity, int id) {
        return activity.isTargetModule(id);
    }

    public static boolean setCountingDown(PrivacyPicOpenActivity activity, boolean isValid) {
        return activity.countingDown = isValid;
    }

    /**
     * The stored password must not be null. Matching is exact string equality on the joined cell
     * numbers.
     */
    static boolean matchesPassword(String password, String input) {
        return password.equals(input);
    }

    public static int setRemainingSeconds(PrivacyPicOpenActivity activity, int mRemainingSeconds) {
        return activity.remainingSeconds = mRemainingSeconds;
    }

    public static String setPassword(PrivacyPicOpenActivity activity, String mPassword) {
        return activity.password = mPassword;
    }

    public static TextView getTipText(PrivacyPicOpenActivity activity) {
        return activity.tipText;
    }

    public static int resetWrongAttempts(PrivacyPicOpenActivity activity) {
        return activity.wrongAttempts = 0;
    }

    // Tells the app lock that the locked package may be opened, then closes this screen.
    static void unlockAndFinish(PrivacyPicOpenActivity activity) {
        final Intent i = new Intent();
        i.setAction("com.mobileguard.applock_unlock");
        // setPackage limits delivery of the unlock broadcast to receivers inside this app. The
        // package name comes from the launching intent's "packname" extra.
        i.setPackage(activity.getPackageName());
        i.putExtra("packegename", activity.intent.getStringExtra("packname"));
        activity.sendBroadcast(i);
        activity.finish();
    }

    /**
     * True once wrong attempts reach the active lock's limit. For example, with a limit of 5 this
     * holds from the fifth wrong pattern on.
     */
    static boolean isLockedOut(PrivacyPicOpenActivity activity) {
        boolean maxUnlocked;
        if (activity.isTargetModule(2)) {
            maxUnlocked = activity.wrongAttempts >= ProLockPrefs.getUnlockMaxTimes();
        } else {
            maxUnlocked = activity.wrongAttempts >= DataHelper.getUnlockMaxTimes();
        }
        return maxUnlocked;
    }

    /**
     * Kills the locked package's background processes, then brings up the launcher. Leaving the
     * screen this way lands on the home screen, not the locked app.
     */
    private void killAndGoHome() {
        ActivityManager am = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        am.killBackgroundProcesses(this.intent.getStringExtra("packname"));

        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    public static void killAndGoHomeFor(PrivacyPicOpenActivity activity) {
        activity.killAndGoHome();
    }

    public static String getTargetClass(PrivacyPicOpenActivity activity) {
        return activity.targetClass;
    }

    public static String getModule(PrivacyPicOpenActivity activity) {
        return activity.module;
    }
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 52 from a started activity closes this screen too.
        switch (resultCode) {
            case 52:
                finish();
                break;
            default:
        }
    }
    
    @Override
    public void onBackPressed() {
        // When guarding for the watchdog, Back also kills the locked app and goes home before the
        // screen closes.
        if (isTargetModule(1)) {
            killAndGoHome();
        }
        super.onBackPressed();
    }
    
    /**
     * The launch intent is kept so its "packname" extra is available when unlocking or killing.
     */
    Intent intent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_picture_open_view);
        contactData = NotificationHelper
                .getInstance(getApplicationContext());
        
        titleBar = (TitleBar) findViewById(R.id.title_privacy_pic_open);
        titleBar.setOnTitleClickListener(new PrivacyPicTitleListener(PrivacyPicOpenActivity.this));
        
        patternView = (LockPatternView) findViewById(R.id.open_unlock_lockview);
        patternView.setLineColor(Color.parseColor("#8cb25e"));
        tipText = (TextView) findViewById(R.id.ugesturepwd_unlock_text);
        eventBus = ReceiverManagerHolder.getInstance();
        eventReceiver = new PicOpenUnlockReceiver(this);
        // Registered here and unregistered in onDestroy; keep the two paired.
        eventBus.register(eventReceiver);
        intent = getIntent();
        lockStore = new DataHelper();
        targetClass = intent.getStringExtra("toClass");
        module = intent.getStringExtra("module");
        notifyFlag = intent.getStringExtra("notifiStateflag");
        // Defaults to empty, so it matches neither "call" nor "sms", and a privacy-space unlock
        // opens the main screen.
        if (notifyFlag == null) {
            notifyFlag = "";
        }
        // The app lock and the privacy space keep separate password and countdown settings.
        if (isTargetModule(2)) {
            lockSeconds = ProLockPrefs.getWrongPasswordCountdown();
            password = ProLockPrefs.getGesturePassword();
            titleBar.setTitleText("应用锁");
            LogUtil.error("应用锁：" + lockSeconds);
        } else {
            lockSeconds = DataHelper.getWrongPasswordCountdown();
            password = DataHelper.getGesturePassword();
            titleBar.setTitleText("隐私空间");
            LogUtil.error("隐私空间：" + lockSeconds);
        }
        patternView.setShowtype(1);
        // A positive stored countdown means an earlier lockout had not finished. It resumes with
        // the seconds left instead of starting a fresh wait.
        if (lockSeconds > 0) {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            patternView.clearPattern();
            patternView.setShowtype(1);
            patternView.setEnabled(false);
            remainingSeconds = lockSeconds;
            // A zero delay still defers the lockout until after onCreate has returned.
            handler.postDelayed(lockoutRunnable, 0);
        } else {
            patternView.setShowtype(1);
        }
        // set on pattern listener
        patternView.setOnPatternListener(patternListener);
        // set pattern view is tactile feedback enabled
        patternView.setTactileFeedbackEnabled(true);
        // load shake animation
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        
        LogUtil.debug("zhangsan",PrivacyPicOpenActivity.class.getSimpleName() + " Task:" + this.getTaskId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(eventReceiver);
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
