package com.torrovik.mobileguard.permission;

import android.view.View;

import com.torrovik.mobileguard.permission.module.PermissionVisitCallback;

/**
 * The plug-in's permission request dialog, for the requests that the other version's callback
 * (permission.module.PermissionVisitCallback) waits on: the answer is handed on to its lock too.
 */
public class PermissionRequestDialog extends com.torrovik.mobileguard.permissionlib.module.permission.PermissionRequestDialog {
    @Override
    public void onClick(View v) {
        super.onClick(v);
        synchronized (PermissionVisitCallback.lock) {
            PermissionVisitCallback.lock.value =
                    com.torrovik.mobileguard.permissionlib.module.permission.PermissionVisitCallback.responseHolder.result;
            PermissionVisitCallback.lock.notifyAll();
        }
    }
}
