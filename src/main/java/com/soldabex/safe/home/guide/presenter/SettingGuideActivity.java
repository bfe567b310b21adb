/*
 * Guides the user through Huawei system manager settings. The safe-center button and the three
 * checkboxes open the permission manager, the second button and the jump-to-settings text open the
 * protected-apps screen, and the close button or toolbar back ends the activity. Each screen is
 * started from the application context with FLAG_ACTIVITY_NEW_TASK inside a try block that catches
 * any Exception. A failed permission-manager launch shows a toast naming the app so the user can
 * grant the permissions by hand, while a failed protected-apps launch is only printed.
 */
package com.soldabex.safe.home.guide.presenter;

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
import unnamed.ToastUtil;
import unnamed.ToolbarClickListener;

/**
 * 手机管家华为手机设置指导
 */
public class SettingGuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huawei_guide);

        // Despite its name, this button is bound to bt_safe_center, which onClick sends to the
        // permission manager.
        Button btNoPermission = (Button) findViewById(R.id.bt_safe_center);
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

        btNoPermission.setOnClickListener(this);
        btHavePermission.setOnClickListener(this);
        btClose.setOnClickListener(this);

        //已经授予的复选框
        SettingCheckBox chkbHavePermission = (SettingCheckBox) findViewById(R.id.cb_have);
        //无保护
        SettingCheckBox chknoPermission = (SettingCheckBox) findViewById(R.id.cb_no_permission);
        //必须开启
        SettingCheckBox chkbBeStart = (SettingCheckBox) findViewById(R.id.cb_be_start);

        // All three checkboxes share the click handler and lead to the same permission manager
        // screen.
        chkbHavePermission.setOnClickListener(this);
        chknoPermission.setOnClickListener(this);
        chkbBeStart.setOnClickListener(this);

        // This text view is handled like the bt_have button and opens the protected-apps screen.
        findViewById(R.id.tv_jump_to_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_safe_center||v.getId() == R.id.cb_have||v.getId() == R.id.cb_no_permission
                ||v.getId() == R.id.cb_be_start){
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cpn = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity");
                intent.setComponent(cpn);
                AppContext.instance.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // The app name comes from R.string.app_name, so the message names this app.
                ToastUtil.show("跳转失败，您可以手动到手机管家中打开"+ AppContext.instance.context.getString(R.string.app_name) + "相关权限");
            }
        }
        else if (v.getId()==R.id.bt_have||v.getId() == R.id.tv_jump_to_setting){
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cpn = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity");
                intent.setComponent(cpn);
                AppContext.instance.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (v.getId()==R.id.bt_close){
            finish();
        }
    }
}
