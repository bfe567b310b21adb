/*
 * Screen presenting the user treaty from a bundled HTML asset, with agree and disagree buttons
 * whose handling goes to listener objects given this activity. While the screen exists, it also
 * listens for the system-dialog-close broadcast through a receiver registered in onCreate. exitApp
 * overrides the base behaviour to shut the app down: it stops five background services, cancels
 * six notification ids and the scheduled alarms, and then asks the application object to exit.
 */
package com.torrovik.mobileguard.home;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.safereport.ProtectLaunchService;
import com.torrovik.mobileguard.service.GuardService;
import com.torrovik.mobileguard.service.NotificationService;
import com.torrovik.mobileguard.service.WatchDogService;
import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;

import unnamed.AlarmScheduler;
import unnamed.AgreeClickListener;
import unnamed.DisagreeClickListener;
import unnamed.CloseDialogReceiver;

public class AgreementActivity extends BaseActivity {

    private LinearLayout btnsBar;
    private WebView webView;
    private Button leftButton, middleButton;

    // 广播
    private CloseDialogReceiver closeDialogReceiver;

    /**
     * 退出程序
     */
    @Override
    public void exitApp() {
        Build.MODEL.equals("HUAWEI P6-T00");
        // Each service is stopped through an explicit Intent naming its class. stopService on a
        // service that is not running has no effect, so none of these needs to be active when
        // exitApp is called.
        Intent serviceIntent = new Intent(this, NotificationService.class);
        stopService(serviceIntent);
        Intent launchServiceIntent = new Intent(this, ProtectLaunchService.class);
        stopService(launchServiceIntent);
        Intent phoneCallServiceIntent = new Intent(this, WindowFloatPhoneCallService.class);
        stopService(phoneCallServiceIntent);
        Intent watchDogIntent = new Intent(this, WatchDogService.class);
        stopService(watchDogIntent);
        Intent guardServiceIntent = new Intent(this, GuardService.class);
        stopService(guardServiceIntent);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 取消之前开启的所有notification
        nm.cancel(101);
        // Cancelling an id with no posted notification does nothing, so all six ids are cancelled
        // without checking.
        nm.cancel(300);
        nm.cancel(100);
        nm.cancel(1561);
        nm.cancel(1223);
        nm.cancel(1652);

        // 取消定时闹钟
        AlarmScheduler.getInstance(this).cancelAlarms();

        // Runs last, once the services, notifications and alarms above have been cleared.
        getTAApplication().exitApplication(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        webView = (WebView) findViewById(R.id.web_view);
        leftButton = (Button) findViewById(R.id.btn_left);
        middleButton = (Button) findViewById(R.id.btn_middle);
        btnsBar = (LinearLayout) findViewById(R.id.btns_bar);

        // 监听关闭系统对话框的广播
        closeDialogReceiver = new CloseDialogReceiver(this);
        // The receiver stays registered on this activity's context until it is unregistered.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.registerReceiver(closeDialogReceiver, filter);

        btnsBar.setBackgroundResource(R.color.white);
        webView.loadUrl("file:///android_asset/user_treaty.htm");
        // Only the left button's text is set here; the middle button keeps the text given in the
        // layout.
        leftButton.setText(R.string.agreement_user_ok);

        /*
         * 同意使用条款
         */
        leftButton.setOnClickListener(new AgreeClickListener(this));

        /*
         * 不同意使用条款
         */
        middleButton.setOnClickListener(new DisagreeClickListener(this));
    }

}
