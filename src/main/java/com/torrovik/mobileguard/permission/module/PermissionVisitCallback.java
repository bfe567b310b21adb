/*
 * Answers permission requests by keying decisions on uid and rid in RecordManager. An async
 * request just saves the supplied value with the current time. A sync request reuses a stored
 * decision younger than 5000 ms. Otherwise it starts PermissionRequestDialog and blocks on the
 * shared static lock until woken, then reads lock.value, saves it as a fresh RecordItem and
 * returns it.
 */
package com.torrovik.mobileguard.permission.module;

import android.content.Intent;

import com.torrovik.mobileguard.permission.PermissionRequestDialog;
import com.torrovik.mobileguard.tmsecure.common.TMSApplication;
import com.torrovik.mobileguard.tmsecure.module.permission.AbsDummyServiceCallback;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionRequestInfo;

import unnamed.RecordManager;
import unnamed.SyncResult;

/**
 * 权限访问回调实现类。
 */
public class PermissionVisitCallback extends AbsDummyServiceCallback {

    public static SyncResult lock = new SyncResult();

    @Override
    public void onHandleAslynRequest(PermissionRequestInfo mRIQ) {
        //RecordItem && mRIQ here uid,permID,value
        RecordItem permission = RecordManager.getInstance().find(mRIQ.mUid, mRIQ.mRid);//记录权限
        permission = new RecordItem();
        permission.uid = mRIQ.mUid;
        permission.rid = mRIQ.mRid;
        permission.value = mRIQ.mValue;
        permission.timestamp = System.currentTimeMillis();
        RecordManager.getInstance().save(permission);
    }

    @Override
    protected int onHandleSyncRequest(PermissionRequestInfo request) throws InterruptedException {

        RecordItem recordItem = RecordManager.getInstance().find(request.mUid, request.mRid);//记录权限
        // Example: a decision saved at t=1000 ms is reused for a request at t=5999 but not at
        // t=6000, so repeated checks within five seconds skip the dialog.
        if (recordItem != null && System.currentTimeMillis() - recordItem.timestamp < 5000) {
            return recordItem.value;
        }

        synchronized (lock) {
            Intent intent = new Intent();
            intent.setClass(TMSApplication.getApplicaionContext(), PermissionRequestDialog.class);//权限请求弹出页对象（权限弹出样式）
            // Needed because the dialog is started from the application context rather than from
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("request_info", request);
            TMSApplication.getApplicaionContext().startActivity(intent);

            // 等待权限请求弹窗写入结果后唤醒
            lock.wait();
        }

        recordItem = new RecordItem();
        recordItem.uid = request.mUid;
        recordItem.rid = request.mRid;
        recordItem.value = lock.value;
        recordItem.timestamp = System.currentTimeMillis();

        RecordManager.getInstance().save(recordItem);

        return lock.value;
    }
}
