/*
 * Guides the user through ColorOS settings. The safe-center button and the permission checkbox
 * open the system startup app list, the second button opens the notification center, and the close
 * button or toolbar back ends the activity. Both system screens are launched through the
 * application context with FLAG_ACTIVITY_NEW_TASK. If the target activity is missing on the
 * device, the exception is only printed and the user sees no message.
 */
package com.soldabex.safe.home.guide.presenter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.component.ui.SettingCheckBox;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.AppContext;
import unnamed.ToolbarClickListener;

/**
 * 手机管家欧珀手机设置指导
 */
public class OppoSettingGuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; findViewById returns null for a
        // missing one, and the following setOnClickListener calls would then throw.
        setContentView(R.layout.activity_oppo_guide);

        Button btSafeCenter = (Button) findViewById(R.id.bt_safe_center);
        Button btHavePermission = (Button) findViewById(R.id.bt_have);
        Button btClose = (Button) findViewById(R.id.bt_close);

        //初始化标题栏
        ToolBar toolBar = (ToolBar) findViewById(R.id.tool_bar);
        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        btSafeCenter.setOnClickListener(this);
        btHavePermission.setOnClickListener(this);
        btClose.setOnClickListener(this);

        //已经授予的复选框
        SettingCheckBox chkbHavePermission = (SettingCheckBox) findViewById(R.id.cb_oppo_have);
        // The checkbox shares the click handler, so tapping it opens the same startup app list as
        // the safe-center button.
        chkbHavePermission.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_safe_center||v.getId() == R.id.cb_oppo_have){
            Intent intent = new Intent();
            // A new-task flag is required because the activity is started from the application
            // context rather than from this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            try {
                AppContext.instance.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        else if (v.getId()==R.id.bt_have){
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.coloros.notificationmanager",
                    "com.coloros.notificationmanager.NotificationCenterActivity"));
            try {
                AppContext.instance.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        else if (v.getId()==R.id.bt_close){
            finish();
        }
    }
}
