/*
 * Settings screen that turns the permission service on or off and opens the permission log. The
 * switch image mirrors permissionManager.isEnable() when the screen is created and after each
 * toggle. Every toggle writes the resulting state to the "permission_setting" boolean in the
 * private "permission" preferences. Turning the service on goes through initService, which either
 * posts message 2 to the handler when the manager has finished initialising or starts
 * StartServiceThread. startPermissionService initialises the manager, turns its result into a
 * message with code 1 or 3 plus a text, and sends it to the same handler.
 */
package com.torrovik.mobileguard.permissionlib.ui.permission;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.permissionlib.module.permission.PermissionVisitCallback;
import com.torrovik.mobileguard.permissionlib.support.TitleBar;
import com.torrovik.mobileguard.tmsecure.common.ManagerCreator;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionControlConfig;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

import java.util.ArrayList;

import unnamed.PermissionDataManager;
import unnamed.PermissionStartCallback;
import unnamed.PermissionSettingHandler;
import unnamed.PermissionSettingClickListener;
import unnamed.StartServiceThread;

public class PermissionSetting extends Activity implements View.OnClickListener
{
    private LinearLayout logLayout;
    private TitleBar titleBar;
    private ImageView switchImage;
    private PermissionManager permissionManager;
    private ProgressDialog progressDialog;
    public SharedPreferences preferences;

    private void init()
    {
        titleBar = (TitleBar) findViewById(R.id.tb_permission_setting);
        // The back button uses the separate clickListener field, not this activity; that field is
        // built with the instance, before onCreate runs, so it is already set here.
        titleBar.showLeftButton(clickListener);

        switchImage = (ImageView) findViewById(R.id.sevice_switch);
        switchImage.setOnClickListener(this);
        logLayout = (LinearLayout) findViewById(R.id.log_layout);
        logLayout.setOnClickListener(this);

        boolean enabled = permissionManager.isEnable();
        if (!enabled)
        {
            switchImage.setImageResource(R.drawable.switch_off_normal);
        }
        else if (enabled)
        {
            switchImage.setImageResource(R.drawable.switch_on_normal);
        }
    }

    /**
     * Built with the activity so the messages with codes 1, 2 and 3 sent by initService and
     * startPermissionService can act on it; Message.obtain(handler) in startPermissionService
     * targets this handler.
     */
    private final Handler handler = new PermissionSettingHandler(this);

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.sevice_switch:

                // The service is not supported on these devices
                if ("samsung".equals(Build.BRAND.toLowerCase()) && Build.VERSION.SDK_INT>17) {
                    // On the device brand and models matched here the switch only shows a toast,
                    // and the stored state is left alone; the brand check also needs an API level
                    // above 17, while the model check compares case-insensitively at any API
                    // level.
                    Toast.makeText(PermissionSetting.this, getString(R.string.function_dont), Toast.LENGTH_SHORT).show();
                }
                else if("Lenovo S920".toLowerCase().equals(Build.MODEL.toLowerCase())||
                           "H60-L02".toLowerCase().equals(Build.MODEL.toLowerCase()))
                {
                    Toast.makeText(PermissionSetting.this, getString(R.string.function_dont), Toast.LENGTH_SHORT).show();
                }
                else {
                    // Enabling calls initService before setEnable(true), so startup begins before
                    // the manager is marked enabled; the stored value is read back from isEnable()
                    // after setEnable, so it records what the manager reports.
                    boolean enabled = permissionManager.isEnable();
                    if (enabled != true) {
                        initService();
                        switchImage.setImageResource(R.drawable.switch_on_normal);
                        permissionManager.setEnable(true);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("permission_setting", permissionManager.isEnable());
                        editor.commit();
                    } else if (enabled == true) {
                        // Disabling only flips the image, the manager flag and the stored value;
                        // no call other than setEnable(false) reaches the manager here.
                        switchImage.setImageResource(R.drawable.switch_off_normal);
                        permissionManager.setEnable(false);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("permission_setting", permissionManager.isEnable());
                        editor.commit();
                    }
                }

                break;

            case R.id.log_layout:
                startActivity(new Intent(PermissionSetting.this, PermissionLogActivity.class));
                break;
            default:
        }
    }

    public View.OnClickListener clickListener = new PermissionSettingClickListener(this);

    private void initService()
    {
        // When the manager has already finished initialising, no thread is started and message 2
        // is posted straight to the handler; otherwise StartServiceThread runs on a new thread.
        if (permissionManager.isFinishInit())
        {
            handler.sendEmptyMessage(2);
        }
        else
        {
            Thread startCoreThread = new StartServiceThread(this);
            startCoreThread.start();
        }
    }

    public final void startPermissionService()
    {
        ArrayList<PermissionTableItem> tableItems = PermissionDataManager.getInstance().tableItems;
        PermissionControlConfig config = new PermissionControlConfig(tableItems, null);
        PermissionStartCallback rebootChoice = new PermissionStartCallback(getApplicationContext());
        // init receives rebootChoice as its callback, and the outcome is read from rebootChoice
        // only after init returns, so the result must already be stored in the callback by then.
        permissionManager.init(rebootChoice, config);
        int result = rebootChoice.getResult();
        // Message.obtain(handler) sets the target that sendToTarget needs; what starts at 1 and is
        // switched to 3 in every failure branch. Example: result 6 with reboot allowed keeps what
        // 1 and the running tip, while result 6 with reboot not allowed falls to the last branch
        // and sends 3 with the start-failed text.
        Message msg = Message.obtain(handler);
        msg.what = 1;
        if (result == 1)
        {
            msg.what = 3;
            msg.obj = getResources().getString(R.string.start_failed_no_root);
        }
        else if (result == 2)
        {
            msg.what = 3;
            msg.obj = getResources().getString(R.string.start_failed_no_restart);
        }
        else if (result == 6 && rebootChoice.isRebootAllowed())
        {
            msg.obj = getResources().getString(R.string.running_tip);
            PermissionVisitCallback callback = new PermissionVisitCallback();
            // Only the success branch installs a PermissionVisitCallback and enables the manager;
            // the failure branches leave the enable flag as it was.
            permissionManager.setCallback(callback);
            permissionManager.setEnable(true);
        }
        else
        {
            msg.what = 3;
            msg.obj = getResources().getString(R.string.start_failed_step);
        }
        msg.sendToTarget();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_setting);
        permissionManager = ManagerCreator.getManager(PermissionManager.class);
        preferences = getSharedPreferences("permission", Activity.MODE_PRIVATE);
        init();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Static accessors give code outside this class, such as the handler and listener built with
     * this activity, access to its private fields.
     */
    public static ProgressDialog getProgressDialog(PermissionSetting permissionSetting) {
        return permissionSetting.progressDialog;
    }

    public static PermissionManager getPermissionManager(PermissionSetting permissionSetting) {
        return permissionSetting.permissionManager;
    }

    public static ImageView getSwitchImage(PermissionSetting permissionSetting) {
        return permissionSetting.switchImage;
    }
}
