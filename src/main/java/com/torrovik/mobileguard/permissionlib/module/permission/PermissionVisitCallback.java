/*
 * Answers permission requests: asynchronous ones are only logged in PermissionRecordStore, while
 * synchronous ones block the calling thread until the user answers in PermissionRequestDialog. A
 * result recorded for the same uid and request within the last five seconds is reused instead of
 * asking again. Each synchronous answer is stored with the current time so that a later request
 * can reuse it.
 */
package com.torrovik.mobileguard.permissionlib.module.permission;

import android.content.Intent;

import com.torrovik.mobileguard.tmsecure.common.TMSApplication;
import com.torrovik.mobileguard.tmsecure.module.permission.AbsDummyServiceCallback;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionRequestInfo;

import unnamed.PermissionRecordStore;
import unnamed.ResponseHolder;

public class PermissionVisitCallback extends AbsDummyServiceCallback {
	public static ResponseHolder responseHolder = new ResponseHolder();

	@Override
	public void onHandleAslynRequest(PermissionRequestInfo info) {
		PermissionRecordStore.getInstance().findRecord(info.mUid, info.mRid);

		RecordItem record = new RecordItem();
		record.uid = info.mUid;
		record.requestId = info.mRid;
		// The value carried in the request is stored as its result.
		record.result = info.mValue;
		record.timestamp = System.currentTimeMillis();
		PermissionRecordStore.getInstance().addRecord(record);
	}

	@Override
	protected int onHandleSyncRequest(PermissionRequestInfo info)
			throws InterruptedException {
		// One request at a time: a second one waits here until the first has its answer, as the
		// dialog hands every answer over in the one shared responseHolder.
		synchronized (PermissionRequestDialog.lock) {
			// 确认五秒内是否已有授权记录
			RecordItem record = PermissionRecordStore.getInstance().findRecord(info.mUid,
					info.mRid);
			// E.g. a record 4999 ms old is returned as it is; at 5000 ms the dialog is shown
			// again.
			if (record == null
					|| (System.currentTimeMillis() - record.timestamp) >= 5 * 1000) {
				// The holder is locked before the activity starts, so the dialog's notifyAll,
				// which needs this lock, can run only once wait has released it.
				synchronized (responseHolder) {
					// 弹出信息确认框，并显示申请要求描述

					Intent intent = new Intent();
					intent.setClass(TMSApplication.getApplicaionContext(),
							PermissionRequestDialog.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("request_info", info);
					TMSApplication.getApplicaionContext().startActivity(intent);

					// Not looped and with no timeout: the thread stays here until the dialog
					// notifies, then reads result.
					responseHolder.wait();
				}
				RecordItem r = new RecordItem();
				r.uid = info.mUid;
				r.requestId = info.mRid;
				r.result = responseHolder.result;
				r.timestamp = System.currentTimeMillis();
				PermissionRecordStore.getInstance().addRecord(r);
				return responseHolder.result;
			}
			// 五秒内直接返回上次的结果
			return record.result;
		}
	}

}
