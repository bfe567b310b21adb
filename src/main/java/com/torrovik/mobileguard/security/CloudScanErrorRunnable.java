/*
 * Reacts to a cloud-scan error code for the scan activity. Each known code shows either a dialog
 * or a toast and clears realCancelFlag. Any other code does nothing.
 */
package com.torrovik.mobileguard.security;

import android.widget.Toast;

import com.torrovik.mobileguard.R;

class CloudScanErrorRunnable implements Runnable {
	final VirusScanMainActivity activity;
	private final int errCode;
	private final String content;

	CloudScanErrorRunnable(VirusScanMainActivity activity,
			int errCode, String content) {
		this.activity = activity;
		this.errCode = errCode;
		this.content = content;
	}

	@Override
	public void run() {
		switch (errCode) {
		default:
			break;
		// 1590 shows the AlertDialogOpenCloudScan dialog, 1591 shows the text passed in, and 1592
		// shows the network-error string.
		case 1590:
			// With realCancelFlag false, VirusScanFinishedRunnable logs a later cancel as not
			// cancelled.
			activity.realCancelFlag = false;
			(new AlertDialogOpenCloudScan(activity, activity.mScaner))
					.show();
			break;
		case 1591:
			Toast.makeText(
					activity.getApplicationContext(),
					content, Toast.LENGTH_SHORT).show();
			activity.realCancelFlag = false;
			break;
		case 1592:
			Toast.makeText(
					activity.getApplicationContext(),
					R.string.phonevirus_scan_net_error,
					Toast.LENGTH_SHORT).show();
			activity.realCancelFlag = false;
			break;
		}
	}
}
