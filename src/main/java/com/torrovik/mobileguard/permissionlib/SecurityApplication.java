/*
 * Application entry point that, on process start, records itself as the shared instance and sets
 * up the permission layer. It initialises TMSApplication with an InitCallback, builds a
 * PermissionHelper from a private "permission" preference file and the PermissionManager, and
 * starts a PermissionCheckTask timer only when the stored permission_setting flag is true.
 * PermissionHelper.start() runs whether or not the timer is started.
 */
package com.torrovik.mobileguard.permissionlib;

import android.app.Application;
import android.content.Context;

import com.torrovik.mobileguard.tmsecure.common.ManagerCreator;
import com.torrovik.mobileguard.tmsecure.common.TMSApplication;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;

import java.util.Timer;

import unnamed.PermissionCheckTask;
import unnamed.PermissionHelper;
import unnamed.InitCallback;

public class SecurityApplication extends Application {
    private static SecurityApplication instance;
    public static SecurityApplication getInstance(){
        if (instance == null){
            instance = new SecurityApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initPermission, so later getInstance calls return this object; the lazy
        // branch in getInstance runs only while the field is still null.
        instance = this;
        initPermission(this);

    }

    public final void initPermission(Context context) {
        TMSApplication.init(context, EmptyService.class, new InitCallback(this));
        PermissionHelper permissionHelper = new PermissionHelper();
        permissionHelper.context = context;
        permissionHelper.preferences = context.getSharedPreferences("permission", Context.MODE_PRIVATE);
        // Defaults to false, so with no stored value no timer is created.
        boolean permissionSetting = permissionHelper.preferences.getBoolean("permission_setting", false);
        permissionHelper.permissionManager = ManagerCreator.getManager(PermissionManager.class);
        if (permissionSetting) {
            // poll the permission state every second after a short delay
            Timer timer = new Timer();
            // The timer is handed to the task as well as scheduling it.
            timer.schedule(new PermissionCheckTask(permissionHelper, timer), 100L, 1000L);
        }
        PermissionHelper.start();
    }
}
