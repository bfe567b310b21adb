/*
 * Shows the text-password unlock screen for one of two stores: when the "toClass" extra names
 * ProgramLockedAppActivity or WatchDogService it uses the app-lock settings in ProLockPrefs,
 * otherwise the privacy-space values in DataHelper. Password checking is handed to a
 * ProLockLoginListener built with this activity, which is why the attempt counter, input flag,
 * password and hint fields are public. A wrong-password lockout is a countdown that disables the
 * field and writes the remaining seconds back to the chosen store on every tick. When the activity
 * opens with more than one stored second, the countdown resumes. A successful unlock goes through
 * unlockAndFinish, which broadcasts the unlocked package name and closes the screen.
 */
package com.torrovik.mobileguard.module.programlock.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.SecurityPasswordEditText;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.programlock.service.WatchDogService;

import unnamed.DataHelper;
import unnamed.LogUtil;
import unnamed.NotificationHelper;
import unnamed.TextConstants;
import unnamed.ProLockLoginListener;
import unnamed.ProLockPrefs;
import unnamed.ProLockResetReceiver;
import unnamed.ProLockState;
import unnamed.ReceiverManager;
import unnamed.ReceiverManagerHolder;
import unnamed.LockTitleClickListener;

/**
 * 应用锁 登录文字解锁界面
 */
public class ProLockTextLoginActivity extends BaseActivity {

    private TitleBar titleBar; // 标题栏
    public TextView incorrectHint; // 密码输错提示
    public SecurityPasswordEditText passwordEdit; // 文字密码输入框
    public String toClass; // 返回类
    public String module; // 模块

    /**
     * Seconds left in the current lockout: loaded in onCreate, lowered by each timer tick and set
     * to 0 when the timer finishes.
     */
    int remainingSeconds;
    /**
     * Set true each time the countdown runnable starts; onTick does nothing while it is false.
     */
    public boolean countingDown;
    InputMethodManager inputManager;
    public Handler handler;
    public String textPassword; // 文字密码
    private String lastPassword;
    private CountDownTimer countdownTimer;

    private ProLockResetReceiver resetReceiver;

    private ReceiverManager receiverManager;

    private DataHelper dataHelper;

    public int failedAttempts; // 输错次数

    /**
     * Cleared on every tick of a lockout and set back to true in onFinish.
     */
    public boolean inputEnabled = true;

    /**
     * Same object as notifyIntent; it supplies the "toClass", "module" and "packname" extras read
     * elsewhere in this class.
     */
    public Intent intent; // 接受从watchdogservice跳转時的数据，包名
    private String notifyFlag; // 通知栏是否需要发送标志
    Intent notifyIntent;
    private NotificationHelper notificationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_lock_text_login);
        notifyIntent = getIntent();
        notifyFlag = notifyIntent.getStringExtra("notifiStateflag");
        notificationHelper = NotificationHelper.getInstance(this.getApplicationContext());
        intent = getIntent();
        toClass = intent.getStringExtra("toClass");
        module = intent.getStringExtra("module");

        // initial data
        handler = new Handler();
        dataHelper = new DataHelper();
        // 初始化广播接收器管理类
        receiverManager = ReceiverManagerHolder.getInstance();
        resetReceiver = new ProLockResetReceiver(this);
        // Unregistered in onDestroy, so the two calls must stay paired.
        receiverManager.register(resetReceiver);

        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 初始化控件
        titleBar = (TitleBar) findViewById(R.id.pro_lock_text_login_tb);
        passwordEdit = (SecurityPasswordEditText) findViewById(R.id.pwd_edittext);
        incorrectHint = (TextView) findViewById(R.id.input_password_incorrect_hint_tv);
        passwordEdit.setOnEditTextListener(new ProLockLoginListener(this));
        // 禁用控密码输入框
        passwordEdit.setClickable(false);
        passwordEdit.clearFocus();
        // 设置监听器
        titleBar.setOnTitleClickListener(new LockTitleClickListener(this, module));
        // Choose the store once here; textPassword and remainingSeconds come from the same store
        // the countdown later writes to.
        if (matchesTarget(2)) {
            titleBar.setTitleText(getResources().getString(R.string.program_lock_title));
            textPassword = ProLockPrefs.getTextPassword();
            remainingSeconds = ProLockPrefs.getWrongPasswordCountdown();
            LogUtil.error("应用锁：" + remainingSeconds);
        } else {
            titleBar.setTitleText(getResources().getString(R.string.privacy_main_title));
            textPassword = DataHelper.getTextPassword();
            remainingSeconds = DataHelper.getWrongPasswordCountdown();
            LogUtil.error("隐私空间：" + remainingSeconds);
        }
        // A stored countdown of, say, 30 resumes the lockout at 30 seconds; a value of 1 or less
        // counts as no lockout in progress. The runnable is posted to the main-thread handler, so
        // it runs after onCreate returns.
        if (remainingSeconds > 1) {
            incorrectHint.setVisibility(View.VISIBLE);
            handler.post(lockCountdownRunnable);
            // Keeps the soft keyboard hidden while the lockout runs.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        LogUtil.debug("zhangsan", ProLockTextLoginActivity.class.getSimpleName() + " Task:" + getTaskId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 52 from a launched child activity closes this screen as well.
        if (resultCode == 52) {
            finish();
        }
    }

    /**
     * Argument 0 tests for ProgramLockedAppActivity, 1 for WatchDogService and 2 for either. A
     * null or empty toClass gives false for every argument. Any other argument compares against
     * "", so it is false as well.
     */
    public final boolean matchesTarget(int which) {
        if (TextUtils.isEmpty(toClass)) {
            return false;
        }
        String toClassName = "";
        switch (which) {
            case 0:
                toClassName = ProgramLockedAppActivity.class.getSimpleName();
                break;
            case 1:
                toClassName = WatchDogService.class.getSimpleName();
                break;
            case 2:
                if (toClass.equals(ProgramLockedAppActivity.class.getSimpleName())
                        || toClass.equals(WatchDogService.class.getSimpleName())) {
                    return true;
                } else {
                    return false;
                }
        }
        return toClass.equals(toClassName);
    }

    // 定义倒计时进程
    public Runnable lockCountdownRunnable = new Runnable() {

        @Override
        public void run() {
            passwordEdit.setEnabled(false); // 禁用解锁
            // 第一次进入该方法 剩余秒数统一赋值为手机设置的解锁下次等待时间
            if (remainingSeconds <= 1) {
                if (matchesTarget(2)) {
                    remainingSeconds = ProLockPrefs.getNextUnlockWaitingTime();
                } else {
                    remainingSeconds = DataHelper.getNextUnlockWaitingTime();
                }
            }
            // 标记倒计时开始
            countingDown = true;
            // Runs for remainingSeconds * 1000 + 1 ms with a tick each second; for 30 that is
            // 30001 ms.
            CountDownTimer timer = new CountDownTimer(remainingSeconds * 1000 + 1, 1000) {

                // 记录当前计时器
                {
                    // Instance initializer: records the timer's toString() in a static field of
                    // the chosen store before the timer starts.
                    if (matchesTarget(2)) {
                        ProLockState.password = toString();
                    } else {
                        TextConstants.placeholder = toString();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (countingDown) { // 记录剩余次数
                        passwordEdit.setEnabled(false); // 禁用解锁
                        // A tick with about 30001 ms left gives 30 - 1 = 29, and 29 + 1 = 30 is
                        // stored, so the stored value tracks the whole seconds left.
                        remainingSeconds = (int) (millisUntilFinished / 1000) - 1; // 更新剩余时间
                        LogUtil.error("secondsRemaining :" + remainingSeconds);
                        inputEnabled = false; // 禁止输入
                        incorrectHint.setTextColor(Color.RED);
                        // Near the end, fewer than 1000 ms left gives 0 - 1 = -1, so the guard
                        // stops a negative value from being stored.
                        if (remainingSeconds >= 0) {
                            if (matchesTarget(2)) {
                                ProLockPrefs.setWrongPasswordCountdown(remainingSeconds + 1, toString());
                                incorrectHint.setText(getResources().getString(R.string.input_password_incorrect_overlimit,
                                        ProLockPrefs.getUnlockMaxTimes(), ProLockPrefs.getWrongPasswordCountdown()));
                            } else {
                                // 更新数据库里面记录
                                DataHelper.setWrongPasswordCountdown(remainingSeconds + 1, toString());
                                incorrectHint.setText(getResources().getString(R.string.input_password_incorrect_overlimit,
                                        DataHelper.getUnlockMaxTimes(), DataHelper.getWrongPasswordCountdown()));
                            }
                        }
                    }

                }

                @Override
                public void onFinish() {
                    // Setting remainingSeconds to 0 makes the next run of the runnable load the
                    // configured wait time again.
                    failedAttempts = 0; // 重置失败尝试次数
                    remainingSeconds = 0;
                    incorrectHint.setTextColor(Color.WHITE);
                    incorrectHint.setText("请输入解锁密码以解锁");
                    passwordEdit.setEnabled(true); // 启用解锁

                    // 弹出软键盘
                    inputManager.showSoftInput(passwordEdit.one_pwd, 1);

                    inputEnabled = true;
                    cancel(); // 停止
                }
            };
            timer.start();
            // Only the most recent timer is kept, so that onDestroy can cancel it.
            countdownTimer = timer;
        }
    };

    @Override
    public void onBackPressed() {
        // Only when launched from WatchDogService: the locked app is sent away before the screen
        // finishes through super.
        if (matchesTarget(1)) {
            killAppAndGoHome();
        }
        super.onBackPressed();
    }

    /**
     * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and only affects
     * processes in the background. The home intent here shadows the field.
     */
    public final void killAppAndGoHome() {
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(intent
                .getStringExtra("packname"));
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    // 发送解锁广播并关闭界面
    public static void unlockAndFinish(ProLockTextLoginActivity activity) {
        Intent unlock = new Intent();
        unlock.setAction("com.mobileguard.applock_unlock");
        unlock.setPackage(activity.getPackageName());
        unlock.putExtra("packegename", activity.intent.getStringExtra("packname"));
        activity.sendBroadcast(unlock);
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        receiverManager.unregister(resetReceiver);
        // Removing the callback stops a countdown that was posted but has not run; cancelling the
        // timer stops ticks that would touch views after destroy.
        handler.removeCallbacks(lockCountdownRunnable);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

    }

}
