/*
 * Starts a virus-database update on click. It shows a toast and stops if there is no network or an
 * update is already running. Otherwise it marks the update as running, shows dialog 3, reads the
 * current database version and passes it to VirusLibraryUpdateRequestRunnable on a new thread.
 */
package com.torrovik.mobileguard.security;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.antivirus.model.VirusAnalysisNative;
import com.torrovik.mobileguard.util.netstate.TANetworkStateReceiver;

import unnamed.NetworkUtils;
import unnamed.VirusDbManager;

class VirusLibraryUpdateClickListener implements View.OnClickListener {
	final VirusScanMainActivity activity;

	VirusLibraryUpdateClickListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
			Toast.makeText(
					activity,
					R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TANetworkStateReceiver.isUpdating) {
			Toast.makeText(
					activity.getApplicationContext(),
					R.string.phonevirus_library_updating,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// VirusLibraryUpdateResponseHandler clears isUpdating on success or failure, so clicks in
		// between get the "updating" toast.
		TANetworkStateReceiver.isUpdating = true;
		activity.showDialog(3);
		Context context = activity.getApplicationContext();

		String dbPath = VirusDbManager.getVirusDbPath();
		// Dashes are removed from the version, so "1-2-3" becomes "123" before it is sent.
		String libVersion = VirusAnalysisNative.getVirusDBVersion(dbPath)
				.replaceAll("-", "");
		Runnable r = new VirusLibraryUpdateRequestRunnable(this, context, libVersion, dbPath);
		(new Thread(r)).start();
	}
}
