/*
 * Takes the update server's reply, applies it to the local virus database and reports the result
 * to the activity's handler. A parsed reply becomes SQL statements, which the native library runs,
 * and success clears the install-app table. Both callbacks send message 1 and a what=0 result
 * message, and both set isUpdating to false.
 */
package com.torrovik.mobileguard.security;

import android.content.Context;
import android.os.Message;

import com.torrovik.mobileguard.security.dal.InstallAppDal;
import com.torrovik.mobileguard.module.antivirus.model.VirusAnalysisNative;
import com.torrovik.mobileguard.util.netstate.TANetworkStateReceiver;

import java.util.List;

import org.json.JSONException;

import unnamed.LogUtil;
import unnamed.JsonResponseHandler;
import unnamed.VirusDbManager;
import unnamed.VirusRecord;

class VirusLibraryUpdateResponseHandler extends JsonResponseHandler {
	final VirusLibraryUpdateRequestRunnable parent;
	private final String libVersion;
	private final String dbPath;
	private final Context context;

	VirusLibraryUpdateResponseHandler(VirusLibraryUpdateRequestRunnable requestRunnable, String libVersion, String dbPath, Context context) {
		parent = requestRunnable;
		this.libVersion = libVersion;
		this.dbPath = dbPath;
		this.context = context;
	}

	/**
	 * arg1 carries the outcome: 1 when the SQL was applied, 2 on any failure, and 0 when parseJson
	 * returned null.
	 */
	private void sendUpdateLibraryResultUIMsg(int status) {
		Message message = Message.obtain();
		message.what = 0;
		message.arg1 = status;
		parent.parent.activity.myHandler
				.sendMessage(message);
	}

	@Override
	public void onFailure(Throwable throwable) {
		// On failure message 1 goes before the result message; on success the result message comes
		// first.
		parent.parent.activity.myHandler.sendEmptyMessage(1);
		TANetworkStateReceiver.isUpdating = false;
		sendUpdateLibraryResultUIMsg(2);
	}

	@Override
	public void onSuccess(String responseString) {
		try {
			List<List<VirusRecord>> list = VirusDbManager.parseJson(responseString, libVersion);
			if (list != null) {
				String asql[] = VirusDbManager.toSql(list);
				for (int i = 0; i < asql.length; i++) {
					VirusScanMainActivity.class.getSimpleName();
					(new StringBuilder("update VirusDb sql : ")).append(asql[i]).toString();
					LogUtil.info();
				}

				// The install-app table is cleared only when execSqlWithoutResult reports that the
				// whole batch ran.
				if (VirusAnalysisNative.execSqlWithoutResult(dbPath, asql)) {
					InstallAppDal installappdal = InstallAppDal.getInstance(context);
					installappdal.clearInstallApp();
					sendUpdateLibraryResultUIMsg(1);
				} else {
					sendUpdateLibraryResultUIMsg(2);
				}
			} else{
				sendUpdateLibraryResultUIMsg(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendUpdateLibraryResultUIMsg(2);
		}
		// Placed after the try/catch, so both the normal path and the JSONException path send
		// message 1 and reset isUpdating.
		parent.parent.activity.myHandler.sendEmptyMessage(1);
		TANetworkStateReceiver.isUpdating = false;
	}
}
