/*
 * Settings screen for one of two lock modules: a moduleId of 1 reads and writes ProLockPrefs, and
 * any other value uses a DataHelper instance. Tapping a style opens a child activity for a result,
 * and onActivityResult turns the result code into a stored unlock style and then redraws both
 * style icons. The two seek bars set the maximum wrong attempts and the lockout wait time. Each
 * stores its progress plus one when the user releases it. updateStyleImages and every handler
 * branch on moduleId, so it must be set before any of them run.
 */
package com.torrovik.mobileguard.module.programlock.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.guardview.CreateGesturePasswordActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPasswordAnswerActivity;

import unnamed.DataHelper;
import unnamed.LockTitleClickListener;
import unnamed.ProLockPrefs;

/**
 * 应用锁 设置界面
 */
public class ProgramLockSettingActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private TitleBar titleBar; // 标题栏
    private TextView imageStyleText; // 图形解锁
    private TextView textStyleText; // 文字解锁
    private SettingCheckBox safeQuestionResetCheckBox; // 安全问题接受重置参数
    private TextView retryTimesText; // 连续输错次数
    private TextView waitTimeText; // 解锁等待时间
    private SeekBar retryTimesSeekBar; // 容错次数数值选择(连续输错最大次数)
    private SeekBar waitTimeSeekBar; // 等待时间数值选择(解锁等再次输入密码的时间)
    private String module; // 标识模块

    /**
     * Comes from ProLockPrefs.getModuleId(module); 1 selects ProLockPrefs, anything else selects
     * applockDatabaseHelper.
     */
    private int moduleId; // 对应模块ID

    private DataHelper applockDatabaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_lock_setting);
        // 初始化控件
        titleBar = (TitleBar) findViewById(R.id.pro_lock_setting_tb);
        imageStyleText = (TextView) findViewById(R.id.pro_lock_setting_image_style_tv);
        textStyleText = (TextView) findViewById(R.id.pro_lock_setting_text_style_tv);
        retryTimesText = (TextView) findViewById(R.id.pro_lock_setting_retry_times_tv);
        waitTimeText = (TextView) findViewById(R.id.pro_lock_setting_wait_time_tv);
        safeQuestionResetCheckBox = (SettingCheckBox) findViewById(R.id.pro_lock_setting_safe_question_reset_scb);
        retryTimesSeekBar = (SeekBar) findViewById(R.id.pro_lock_setting_retry_times_skb);
        waitTimeSeekBar = (SeekBar) findViewById(R.id.pro_lock_setting_wait_time_skb);

        // Initial Data
        applockDatabaseHelper = new DataHelper();
        // 设置监听器
        titleBar.setOnTitleClickListener(new LockTitleClickListener(this)); // 设置标题栏监听器
        imageStyleText.setOnClickListener(this); // 图形解锁点击
        textStyleText.setOnClickListener(this); // 文字解锁点击
        safeQuestionResetCheckBox.setOnClickListener(this); // 安全问题接受重置参数
        retryTimesSeekBar.setOnSeekBarChangeListener(this); // 容错次数数值选择
        waitTimeSeekBar.setOnSeekBarChangeListener(this); // 等待时间数值选择

        module = getIntent().getStringExtra("module"); // 接收模块名称参数
        moduleId = ProLockPrefs.getModuleId(module); // 获取模块ID

        // 更新锁样式图片
        updateStyleImages();
        if (moduleId == 1) { // 应用锁
            retryTimesText.setText(getResources().getString(R.string.pro_lock_input_pwd_times,
                    ProLockPrefs.getUnlockMaxTimes())); // 输错次数
            waitTimeText.setText(getResources().getString(R.string.pro_lock_wati_time,
                    ProLockPrefs.getNextUnlockWaitingTime())); // 等待时间
            // Progress holds the stored value minus one, so a stored 5 shows as 4 and a stored 1
            // as 0; onStopTrackingTouch adds the one back.
            retryTimesSeekBar.setProgress(ProLockPrefs.getUnlockMaxTimes() - 1);
            waitTimeSeekBar.setProgress(ProLockPrefs.getNextUnlockWaitingTime() - 1);
            titleBar.setTitleText(getResources().getString(R.string.pro_lock_setting_title));
        } else { // 隐私锁
            retryTimesText.setText(getResources().getString(R.string.pro_lock_input_pwd_times,
                    applockDatabaseHelper.getUnlockMaxTimes())); // 输错次数
            waitTimeText.setText(getResources().getString(R.string.pro_lock_wati_time,
                    applockDatabaseHelper.getNextUnlockWaitingTime())); // 等待时间
            retryTimesSeekBar.setProgress(applockDatabaseHelper.getUnlockMaxTimes() - 1);
            waitTimeSeekBar.setProgress(applockDatabaseHelper.getNextUnlockWaitingTime() - 1);
            titleBar.setTitleText(getResources().getString(R.string.privacy_main_setting));
        }

    }

    @Override
    public void onClick(View v) {
        // The style is read again on every click, so the checks below see any change made by a
        // child activity.
        int unlockStyle;
        if (moduleId == 1) { // 应用锁
            unlockStyle = ProLockPrefs.getUnlockStyle(); // 读取当前解锁方式并缓存
        } else {
            unlockStyle = applockDatabaseHelper.getUnlockStyle();
        }
        switch (v.getId()) {
            case R.id.pro_lock_setting_image_style_tv: // 切换到图形解锁
                // 已是图形解锁则不处理
                if (moduleId == 1) {
                    // 18 and 712 are the values that updateStyleImages draws as image style;
                    // tapping the active style returns before any child is launched.
                    if (unlockStyle == 18) {
                        return;
                    }
                } else {
                    if (unlockStyle == 712) {
                        return;
                    }
                }
                // Request code 0 for both styles; onActivityResult tells them apart by result code
                // only.
                Intent imageIntent = new Intent(ProgramLockSettingActivity.this, CreateGesturePasswordActivity.class);
                imageIntent.putExtra("fromClass", ProgramLockSettingActivity.class.getSimpleName());
                imageIntent.putExtra("module", module);
                startActivityForResult(imageIntent, 0);
                break;
            case R.id.pro_lock_setting_text_style_tv: // 切换到文字解锁
                // 已是文字解锁则不处理
                if (moduleId == 1) {
                    // 33 and 713 are the values that updateStyleImages draws as text style.
                    if (unlockStyle == 33) {
                        return;
                    }
                } else {
                    if (unlockStyle == 713) {
                        return;
                    }
                }
                Intent textIntent = new Intent(ProgramLockSettingActivity.this, ProgramLockTextLockActivity.class);
                textIntent.putExtra("fromClass", ProgramLockSettingActivity.class.getSimpleName());
                textIntent.putExtra("module", module);
                startActivityForResult(textIntent, 0);
                break;
            case R.id.pro_lock_setting_safe_question_reset_scb: // 安全问题是否可以重设
                // Started without a result, so nothing on this screen changes when it returns.
                Intent safeQuestionIntent = new Intent(ProgramLockSettingActivity.this, PrivacyPasswordAnswerActivity.class);
                safeQuestionIntent.putExtra("fromClass", ProgramLockSettingActivity.class.getSimpleName());
                safeQuestionIntent.putExtra("module", module);
                startActivity(safeQuestionIntent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 35 and 50 always write ProLockPrefs, whatever moduleId is: 35 stores style 18 and
        // clears the text password, 50 stores 33 and clears the gesture password, and both
        // broadcast "action_program_change_lock_style".
        if (resultCode == 35) {
            ProLockPrefs.setUnlockStyle(18);
            ProLockPrefs.setTextPassword("");
            sendBroadcast(new Intent("action_program_change_lock_style"));
        } else if (resultCode == 50) {
            ProLockPrefs.setUnlockStyle(33);
            ProLockPrefs.setGesturePassword("");
            sendBroadcast(new Intent("action_program_change_lock_style"));
        } else if (resultCode == 714) {
            applockDatabaseHelper.setUnlockStyle(713);
        } else if (resultCode == 715) {
            applockDatabaseHelper.setUnlockStyle(712);
        }
        // Runs for every result code, including ones matched above by none of the branches.
        updateStyleImages();
    }

    // 更新锁样式图片
    private void updateStyleImages() {
        int unlockStyle;
        if (moduleId == 1) { // 应用锁
            unlockStyle = ProLockPrefs.getUnlockStyle(); // 读取当前解锁方式并缓存
        } else {
            unlockStyle = applockDatabaseHelper.getUnlockStyle();
        }

        // Any style other than these four leaves both icons as they were.
        switch (unlockStyle) { // 根据前的解锁方式，更新图文显示
            case 18:
            case 712: // 图形解锁
                imageStyleText.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.program_lock_image_style_enabled, 0, 0);
                textStyleText.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.program_lock_text_style_unenabled, 0, 0);
                break;
            case 33: // 文字解锁
            case 713:
                imageStyleText.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.program_lock_image_style_unenabled, 0, 0);
                textStyleText.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.program_lock_text_style_enabled, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Progress while dragging is ignored; labels and stored values change only on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Adds back the offset used in onCreate; releasing at progress 2 stores 3.
        final int progress = seekBar.getProgress() + 1;
        switch (seekBar.getId()) {
            case R.id.pro_lock_setting_retry_times_skb: // 连续输错次数
                if (moduleId == 1) {
                    ProLockPrefs.setUnlockMaxTimes(progress);
                } else {
                    applockDatabaseHelper.setUnlockMaxTimes(progress);
                }
                // The label shows the stored value, not the raw progress.
                retryTimesText.setText(getResources().getString(R.string.pro_lock_input_pwd_times, progress));
                break;
            case R.id.pro_lock_setting_wait_time_skb: // 输错等待时间
                if (moduleId == 1) {
                    ProLockPrefs.setNextUnlockWaitingTime(progress);
                } else {
                    applockDatabaseHelper.setNextUnlockWaitingTime(progress);
                }
                // Same offset as the retry label: progress 9 shows and stores 10.
                waitTimeText.setText(getResources().getString(R.string.pro_lock_wati_time, progress));
                break;
        }
    }
}
