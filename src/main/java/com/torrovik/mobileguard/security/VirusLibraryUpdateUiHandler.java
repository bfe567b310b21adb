package com.torrovik.mobileguard.security;

import android.os.Handler;
import android.os.Message;

/**
 * The library update's messages to the screen: 0 shows the result given in arg1, 1 closes the
 * progress dialog.
 */
class VirusLibraryUpdateUiHandler extends Handler {
	final VirusScanMainActivity activity;

	VirusLibraryUpdateUiHandler(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.updateLibraryResultSet(msg.arg1);
			break;
		case 1:
			activity.dismissDialog(3);
			break;
		default:
			break;
		}
	}
}
