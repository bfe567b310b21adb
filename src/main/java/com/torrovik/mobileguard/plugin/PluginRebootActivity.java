/*
 * Shows a dialog-style screen asking whether to restart the app so a newly installed plugin can
 * work. Confirming tears the app down through AppManager, arranges for SplashActivity to open
 * after a short delay and exits the process; cancelling only closes the screen.
 */
package com.torrovik.mobileguard.plugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.guide.SplashActivity;

import unnamed.AppManager;

public class PluginRebootActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set on the window, so
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_factory);

        TextView title = (TextView) findViewById(R.id.dialog_factory_title);
        title.setText(R.string.cmcc_warm);

        TextView msg = (TextView) findViewById(R.id.dialog_factory_msg);
        msg.setText("插件需要应用重启后才能正常使用，是否重启？");

        // The left button of the shared dialog_factory layout serves as the confirm action.
        Button ok = (Button) findViewById(R.id.btn_left);
        ok.setText(R.string.Done);
        ok.setOnClickListener(this);

        Button cancel = (Button) findViewById(R.id.btn_middle);
        cancel.setText(R.string.Cancel);
        cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                AppManager.getInstance().destroy();
                // Schedule the splash screen to start shortly, then kill the process to restart the app
                Intent intent = new Intent(AppManager.getInstance().context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 1, so
                // this fresh intent is the one delivered.
                PendingIntent PendingResult = PendingIntent.getActivity(AppManager.getInstance().context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) AppManager.getInstance().context.getSystemService(Context.ALARM_SERVICE);
                // RTC fires at wall-clock time 300 ms from now without waking the device; the
                // alarm survives the process exit below.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, PendingResult);
                finish();
                // Ends the whole process, so the relaunch comes only from the alarm set above.
                System.exit(0);
                break;
            case R.id.btn_middle:
                finish();
                break;
        }
    }

}
