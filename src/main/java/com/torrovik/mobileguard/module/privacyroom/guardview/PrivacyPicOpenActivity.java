/*
 * Shows a pattern lock screen that guards either the privacy space or the app lock, picked by the
 * "toClass" extra, and decides where to go once the pattern is right. onCreate reads the stored
 * pattern, attempt limit and any saved countdown. It reads them from ProLockPrefs when
 * isTargetModule(2) holds, otherwise from DataHelper, and it resumes a pending lockout.
 * PatternCheckListener compares each drawn pattern with the stored digit string. A right pattern
 * is routed to the app-lock unlock, the locked-app list or a privacy screen; a wrong one is
 * counted. When the count reaches the limit, LockoutRunnable starts LockoutCountDownTimer. The
 * timer keeps the view disabled, shows and saves the seconds left on each tick, and then
 * re-enables input and resets the count.
 */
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
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.LockPatternUtils;
import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.ChatActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyDetailActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyMsgActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyPhoneActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockedAppActivity;
import com.torrovik.mobileguard.module.programlock.service.WatchDogService;

import java.util.List;

import unnamed.DataHelper;
import unnamed.LogUtil;
import unnamed.NotificationHelper;
import unnamed.PicOpenUnlockReceiver;
import unnamed.PrivacyPicTitleListener;
import unnamed.ProLockPrefs;
import unnamed.ProLockState;
import unnamed.ReceiverManager;
import unnamed.ReceiverManagerHolder;
import unnamed.TextConstants;

/**
 * The nested runnable, timer and listener classes each hold a reference to this activity and reach
 * its fields through the static helper methods below.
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
    /**
     * Countdown saved by an earlier lockout, read in onCreate. A value above zero means a lockout
     * was still running when this screen last closed, so input starts disabled.
     */
    private int lockSeconds;
    /**
     * Seconds left in the current lockout. Zero tells LockoutRunnable to load a fresh waiting time
     * instead of resuming a saved one.
     */
    int remainingSeconds = 0;
    /**
     * Expected digit string, compared against patternToString of each drawn pattern.
     */
    String password;
    /**
     * Simple class name from the "toClass" extra. isTargetModule matches it to choose the app-lock
     * or privacy-space behaviour.
     */
    private String targetClass;
    private String module;
    /**
     * Value of the "notifiStateflag" extra. "call" or "sms" picks which privacy screen opens after
     * a right pattern; any other value opens the main privacy screen.
     */
    String notifyFlag;
    String phoneNumber;
    
    /**
     * Main-thread handler that runs lockoutRunnable. onDestroy removes all of its callbacks.
     */
    Handler handler = new Handler();
    /**
     * Timer of the running lockout. It is kept here so that onDestroy can cancel it.
     */
    CountDownTimer countDownTimer = null;

    /**
     * Set to true by LockoutRunnable before the timer starts. onTick changes the tip text and
     * saved countdown only while it is true.
     */
    boolean countingDown;

    /**
     * Wrong patterns of at least four cells since the last lockout ended. It is compared with the
     * module's maximum in isLockedOut.
     */
    int wrongAttempts = 0;

    Runnable lockoutRunnable = new LockoutRunnable(this);

    Runnable clearPatternRunnable = new ClearPatternRunnable(this);

    protected LockPatternView.OnPatternListener patternListener = new PatternCheckListener(this);

    /**
     * Static accessors such as this one give the nested classes access to private fields; the
     * setters return the value they assign.
     */
    public static LockPatternView getPatternView(PrivacyPicOpenActivity activity) {
        return activity.patternView;
    }

    // Joins the numbers of the drawn cells into the password string.
    static String patternToString(List pattern) {
        StringBuilder mPassword = new StringBuilder();
        // For example, if getIntNum yields 1, 2, 3, 6, the result is "1236"; an empty pattern
        // gives an empty string.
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
        // Module 0 is the locked-app list, 1 is the watchdog-driven app unlock and 2 is either of
        // them. A null or empty targetClass, or any other module number, gives false.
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
        // Calling setPackage limits the broadcast to receivers inside this app. The extra key
        // "packegename" carries the package taken from the launch intent's "packname" extra.
        final Intent i = new Intent();
        i.setAction("com.mobileguard.applock_unlock");
        i.setPackage(activity.getPackageName());
        i.putExtra("packegename", activity.intent.getStringExtra("packname"));
        activity.sendBroadcast(i);
        activity.finish();
    }

    /**
     * Module 2 checks the attempt count against the app-lock maximum; every other case uses the
     * privacy-space maximum. The result is true once the count reaches the limit, not only when it
     * exceeds it.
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

    private void killAndGoHome() {
        ActivityManager am = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        // Kills the background processes of the guarded package named in "packname", then brings
        // up the home screen, so leaving this screen does not reveal that app.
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
        // Only a result code of 52 closes this screen; any other code leaves it showing.
        switch (resultCode) {
            case 52:
                finish();
                break;
            default:
        }
    }
    
    @Override
    public void onBackPressed() {
        // For the watchdog unlock, backing out kills the guarded app and goes home before the
        // normal back handling finishes this screen.
        if (isTargetModule(1)) {
            killAndGoHome();
        }
        super.onBackPressed();
    }
    
    /**
     * Launch intent cached in onCreate. unlockAndFinish and killAndGoHome read "packname" from it,
     * so neither may run before onCreate.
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
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        eventBus = ReceiverManagerHolder.getInstance();
        eventReceiver = new PicOpenUnlockReceiver(this);
        eventBus.register(eventReceiver);
        intent = getIntent();
        lockStore = new DataHelper();
        targetClass = intent.getStringExtra("toClass");
        module = intent.getStringExtra("module");
        notifyFlag = intent.getStringExtra("notifiStateflag");
        // A missing flag becomes an empty string, so the "call" and "sms" checks fall through to
        // the main privacy screen.
        if (notifyFlag == null) {
            notifyFlag = "";
        }
        // Must run after targetClass is read, because isTargetModule depends on it. It picks both
        // the data source for limits and password and the title.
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
        // A saved countdown above zero puts the view into the wrong state and disables it. The
        // seconds are copied into remainingSeconds so that LockoutRunnable resumes them rather
        // than loading a new waiting time.
        if (lockSeconds > 0) {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            patternView.clearPattern();
            patternView.setShowtype(1);
            patternView.setEnabled(false);
            remainingSeconds = lockSeconds;
            // Posting with zero delay runs the lockout after onCreate returns, once the views are
            // in place.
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
        // Unregistering the receiver and removing all handler callbacks stops events and a delayed
        // lockout from reaching a destroyed activity.
        eventBus.unregister(eventReceiver);
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Starts or resumes a lockout: it clears and disables the pattern view, chooses the length in
     * seconds and launches the countdown timer.
     */
    private static final class LockoutRunnable implements Runnable {
        final PrivacyPicOpenActivity activity;

        LockoutRunnable(PrivacyPicOpenActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.getPatternView(this.activity).clearPattern();
            com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.getPatternView(this.activity).setEnabled(false);
            // Zero means a new lockout caused by wrong attempts, so the module's next waiting time
            // is loaded. A non-zero value, as set in onCreate, is resumed unchanged.
            if (this.activity.remainingSeconds == 0)
              if (com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.checkModule(this.activity, 2))
                com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.setRemainingSeconds(this.activity, ProLockPrefs.getNextUnlockWaitingTime());
              else
                com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.setRemainingSeconds(this.activity, DataHelper.getNextUnlockWaitingTime());
            com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.setCountingDown(this.activity, true);
            // One millisecond is added to the total so that the first tick reports the full number
            // of seconds. For example, 30 seconds gives 30001 ms, and the first tick computes
            // 30001 / 1000 - 1 = 29.
            long l = 1000 * this.activity.remainingSeconds;
            this.activity.countDownTimer = new LockoutCountDownTimer(this, l + 1L).start();
        }
    }

    /**
     * Counts down a lockout in one-second ticks, updating the tip and the saved countdown, and
     * restores input when it ends.
     */
    private static final class LockoutCountDownTimer extends CountDownTimer
    {
        final LockoutRunnable lockoutRunnable;

        LockoutCountDownTimer(LockoutRunnable lockoutRunnable, long millisInFuture)
        {
            // Ticks once per second. millisInFuture comes from LockoutRunnable as 1000 times the
            // seconds, plus one.
            super(millisInFuture, 1000L);
            this.lockoutRunnable = lockoutRunnable;
            // Stores this timer's identity string for the current lock module.
            if (PrivacyPicOpenActivity.checkModule(this.lockoutRunnable.activity, 2))
            {
              ProLockState.password = toString();
            }
            else
            {
              TextConstants.placeholder = toString();
            }
        }

        @Override
        public final void onFinish()
        {
            // A value of -1 is the packed ARGB value for white, replacing the red used during the
            // countdown.
            PrivacyPicOpenActivity.getTipText(this.lockoutRunnable.activity).setTextColor(-1);
            PrivacyPicOpenActivity.getTipText(this.lockoutRunnable.activity).setText("请绘制解锁图案以解锁");
            PrivacyPicOpenActivity.getPatternView(this.lockoutRunnable.activity).setEnabled(true);
            PrivacyPicOpenActivity.resetWrongAttempts(this.lockoutRunnable.activity);
            PrivacyPicOpenActivity.setRemainingSeconds(this.lockoutRunnable.activity, 0);
            cancel();
        }

        @Override
        public final void onTick(long millisUntilFinished)
        {
            if (this.lockoutRunnable.activity.countingDown)
            {
              PrivacyPicOpenActivity.getTipText(this.lockoutRunnable.activity).setTextColor(Color.RED);
              // The subtraction undoes the extra second in millisInFuture: at about 30001 ms left,
              // remainingSeconds becomes 29. The saved and shown value is remainingSeconds + 1, so
              // the tip counts 30, 29 and so on down to 1.
              PrivacyPicOpenActivity.setRemainingSeconds(this.lockoutRunnable.activity, (int)(millisUntilFinished / 1000L) - 1);
              if (this.lockoutRunnable.activity.remainingSeconds >= 0)
                if (PrivacyPicOpenActivity.checkModule(this.lockoutRunnable.activity, 2))
                {
                  // Saving the countdown on every tick lets onCreate resume the lockout if the
                  // screen is reopened before it ends. The timer's toString() is passed with each
                  // save.
                  ProLockPrefs.setWrongPasswordCountdown(1 + this.lockoutRunnable.activity.remainingSeconds, toString());
                  LogUtil.debug("zhangsan", ""+ProLockPrefs.getWrongPasswordCountdown() + "----picSecondsRemaining:" + this.lockoutRunnable.activity.remainingSeconds);
                  PrivacyPicOpenActivity.getTipText(this.lockoutRunnable.activity).setText(ProLockPrefs.getWrongPasswordCountdown()+ " 秒后重试");
                }
                else
                {
                  DataHelper.setWrongPasswordCountdown(1 + this.lockoutRunnable.activity.remainingSeconds, toString());
                  PrivacyPicOpenActivity.getTipText(this.lockoutRunnable.activity).setText( DataHelper.getWrongPasswordCountdown() +" 秒后重试");
                }
            }
        }
    }

    /**
     * Posted one second after a wrong, non-lockout pattern so that the red pattern stays visible
     * briefly before it is erased.
     */
    private static final class ClearPatternRunnable implements Runnable {
        final PrivacyPicOpenActivity activity;

        ClearPatternRunnable(PrivacyPicOpenActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public final void run()
        {
            PrivacyPicOpenActivity.getPatternView(this.activity).clearPattern();
        }
    }

    private static final class PatternCheckListener
            implements LockPatternView.OnPatternListener
    {
        final PrivacyPicOpenActivity activity;

        PatternCheckListener(PrivacyPicOpenActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public final void onPatternCellAdded(List<LockPatternView.Cell> pattern)
        {
        }

        @Override
        public final void onPatternCleared()
        {
            // Cancels a pending delayed clear. Otherwise that clear could erase a pattern the user
            // has just begun drawing.
            PrivacyPicOpenActivity.getPatternView(this.activity).removeCallbacks(this.activity.clearPatternRunnable);
        }

        @Override
        public final void onPatternDetected(List<LockPatternView.Cell> pattern)
        {
            // A null pattern is ignored: there is no display change and no attempt is counted.
            if (pattern != null)
                {
                    if (PrivacyPicOpenActivity.matchesPassword(this.activity.password, PrivacyPicOpenActivity.patternToString(pattern)))
                    {
                        PrivacyPicOpenActivity.getPatternView(this.activity).setDisplayMode(LockPatternView.DisplayMode.Correct);
                        // The watchdog case is checked before the locked-app case. When
                        // targetClass matches neither, notifyFlag picks a privacy-space screen.
                        if (PrivacyPicOpenActivity.checkModule(this.activity, 1))
                        {
                            PrivacyPicOpenActivity.unlockAndFinish(this.activity);
                        }
                        else if (PrivacyPicOpenActivity.checkModule(this.activity, 0))
                        {
                            Intent intent = new Intent(this.activity, ProgramLockedAppActivity.class);
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        }
                        else if ("call".equals(this.activity.notifyFlag))
                        {
                            // An empty unread-call list leaves this screen open after a right
                            // pattern. The same happens when the first entry has an empty or null
                            // number.
                            if (NotificationHelper.unreadCallList.size() > 0)
                            {
                                this.activity.phoneNumber = NotificationHelper.unreadCallList.get(0).getPhoneNumber();
                                // Exactly one unread call opens the detail screen for that number.
                                if ((NotificationHelper.unreadCallList.size() == 1) && (!"".equals(this.activity.phoneNumber)) && (this.activity.phoneNumber != null))
                                {
                                    Intent intent = new Intent(this.activity.getApplicationContext(), PrivacyDetailActivity.class);
                                    intent.putExtra("number", this.activity.phoneNumber);
                                    this.activity.startActivity(intent);
                                    this.activity.finish();
                                }
                                else if ((NotificationHelper.unreadCallList.size() > 1) && (!"".equals(this.activity.phoneNumber)) && (this.activity.phoneNumber != null))
                                {
                                    Intent intent = new Intent(this.activity.getApplicationContext(), PrivacyPhoneActivity.class);
                                    intent.putExtra("callNotifiCome", true);
                                    this.activity.startActivity(intent);
                                    this.activity.finish();
                                }
                            }
                        }
                        else if ("sms".equals(this.activity.notifyFlag))
                        {
                            int newSmsList = NotificationHelper.smsList.size();
                            int newSmsContacts = NotificationHelper.unreadSmsList.size();
                            // With no unread SMS contacts, nothing opens and the screen stays.
                            if (newSmsContacts > 0)
                            {
                                this.activity.phoneNumber = NotificationHelper.unreadSmsList.get(0).getPhoneNumber();
                                // When every SMS in smsList comes from the unread contacts list,
                                // the chat for the first contact opens. When smsList is larger,
                                // the message list opens. If smsList is smaller, nothing happens.
                                if ((!"".equals(this.activity.phoneNumber)) && (this.activity.phoneNumber != null) && (newSmsList == newSmsContacts))
                                {
                                    Intent intent = new Intent(this.activity.getApplicationContext(), ChatActivity.class);
                                    intent.putExtra("number", this.activity.phoneNumber);
                                    this.activity.startActivity(intent);
                                    this.activity.finish();
                                }
                                else if ((newSmsList > newSmsContacts) && (!"".equals(this.activity.phoneNumber)) && (this.activity.phoneNumber != null))
                                {
                                    Intent intent = new Intent(this.activity.getApplicationContext(), PrivacyMsgActivity.class);
                                    intent.putExtra("smsNotifiCome", true);
                                    this.activity.startActivity(intent);
                                    this.activity.finish();
                                }
                            }
                        }
                        else
                            {
                                // Default route after a right pattern, used when targetClass and
                                // notifyFlag match none of the cases above.
                                Intent intent = new Intent(this.activity.getApplicationContext(), PrivacyMainActivity.class);
                                this.activity.startActivity(intent);
                                this.activity.finish();
                            }
                    }else {
                        PrivacyPicOpenActivity.getPatternView(this.activity).setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // Patterns shorter than four cells only show a toast and do not count as an
                    // attempt. They still reach the lockout check below.
                    if (pattern.size() >= 4)
                    {
                        this.activity.wrongAttempts = (1 + this.activity.wrongAttempts);
                        int unlockChances;
                      // Remaining chances equal the module's maximum minus attempts so far. For
                      // example, with a maximum of 5 and a third wrong attempt, the result is 2.
                      if (PrivacyPicOpenActivity.checkModule(this.activity, 2)){
                          unlockChances = ProLockPrefs.getUnlockMaxTimes() - this.activity.wrongAttempts;
                      }else{
                          unlockChances = DataHelper.getUnlockMaxTimes() - this.activity.wrongAttempts;
                      }
                            // Zero chances shows the wait message with the module's next waiting
                            // time. A positive number shows the red count of chances left. A
                            // negative number leaves the tip text unchanged.
                            if (unlockChances >= 0)
                            if (unlockChances == 0)
                            {
                                if (PrivacyPicOpenActivity.checkModule(this.activity, 2))
                                    PrivacyPicOpenActivity.getTipText(this.activity).setText("您已" + this.activity.wrongAttempts + "次输错密码，请" + ProLockPrefs.getNextUnlockWaitingTime() + "秒后再试");
                                else
                                    PrivacyPicOpenActivity.getTipText(this.activity).setText("您已" + this.activity.wrongAttempts + "次输错密码，请" + DataHelper.getNextUnlockWaitingTime() + "秒后再试");
                            }
                            else
                            {
                                PrivacyPicOpenActivity.getTipText(this.activity).setText("密码错误，" + "还可以再输入" + unlockChances + "次");
                                // -65536 is the same packed value as Color.RED.
                                PrivacyPicOpenActivity.getTipText(this.activity).setTextColor(-65536);
                            }
                    }
                      else
                    {
                        Toast.makeText(this.activity.getApplicationContext(), "输入长度不够，请重试", Toast.LENGTH_LONG).show();
                    }
                    // This check runs even after a short pattern. Any queued lockout is removed
                    // before a new one is posted one second later, so only one lockout start is
                    // ever pending from here.
                    if (PrivacyPicOpenActivity.isLockedOut(this.activity))
                    {
                        this.activity.handler.removeCallbacks(this.activity.lockoutRunnable);
                        this.activity.handler.postDelayed(this.activity.lockoutRunnable, 1000L);
                        return;
                    }
                    // When there is no lockout, the wrong pattern is cleared after one second;
                    // onPatternStart or onPatternCleared cancels this if the user draws again
                    // first.
                    PrivacyPicOpenActivity.getPatternView(this.activity).postDelayed(this.activity.clearPatternRunnable, 1000L);
                    return;

                  }
                }

        }

        @Override
        public final void onPatternStart()
        {
            // Starting a new pattern cancels the delayed clear left by a previous wrong attempt.
            PrivacyPicOpenActivity.getPatternView(this.activity).removeCallbacks(this.activity.clearPatternRunnable);
        }
    }
}
