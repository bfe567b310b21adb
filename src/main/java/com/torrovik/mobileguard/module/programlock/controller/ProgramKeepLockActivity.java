/*
 * Guards a locked package, passed as "packname", behind the app-lock text password. On a matching
 * entry it broadcasts the same unlock action and extra key that the text login screen uses, then
 * closes. A mismatch leaves the screen as it was. The screen finishes whenever it stops. Back also
 * kills the package's background processes and opens the home screen. A HomeKeyReceiver stays
 * registered from onCreate to onDestroy.
 */
package com.torrovik.mobileguard.module.programlock.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;

import unnamed.HomeKeyReceiver;
import unnamed.ProLockPrefs;
import unnamed.ReceiverManagerHolder;

/**
 * 应用锁 保持锁定界面
 */
public class ProgramKeepLockActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = ProgramKeepLockActivity.class.getSimpleName();

    private ActivityManager activityManager;
    private String packageName;
    private EditText newPasswordEdit;

    private Button keepLockButton;
    private HomeKeyReceiver homeKeyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_keep_lock);
        Intent get = getIntent();

        packageName = get.getStringExtra("packname");// 接受锁防護界面过来的包名
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        newPasswordEdit = (EditText) findViewById(R.id.keeplock_pf_new_psw);
        keepLockButton = (Button) findViewById(R.id.keeplock_btn);
        keepLockButton.setOnClickListener(this);
        // The home key closes every screen of the app, so the locked app stays locked.
        homeKeyReceiver = new HomeKeyReceiver((byte) 0);
        ReceiverManagerHolder.getInstance().register(homeKeyReceiver);
    }

    @Override
    protected void onDestroy() {
        ReceiverManagerHolder.getInstance().unregister(homeKeyReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Finishing on stop keeps the screen out of the back stack once it is hidden, so each
        // visit needs a fresh launch.
        this.finish();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // 杀死被锁应用并返回桌面
        activityManager.killBackgroundProcesses(packageName);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets the home intent start cleanly while this activity finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keeplock_btn: // 进入程序
                // The entry is compared with the app-lock password in ProLockPrefs; a mismatch
                // keeps the screen open without any message.
                if (!newPasswordEdit.getText().toString().equals(ProLockPrefs.getTextPassword())) {
                    break;
                }
                Intent open = new Intent();
                open.setAction("com.mobileguard.applock_unlock");
                open.setPackage(getPackageName());
                // Same extra key as the text login screen's unlock broadcast.
                open.putExtra("packegename", packageName);
                sendBroadcast(open);
                finish();
                finish();
                break;
        }
    }

}
