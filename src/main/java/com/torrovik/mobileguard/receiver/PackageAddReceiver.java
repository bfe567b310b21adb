/*
 * Forwards install and removal broadcasts for packages other than this app to PackageService. It
 * sets flag true for an add and false for a removal, and passes the data string as packageName. A
 * removal also sends a local PACKAGE_UPDATE broadcast and a system-wide peotec broadcast carrying
 * the same name. Any exception is caught and printed.
 */
package com.torrovik.mobileguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torrovik.mobileguard.service.PackageService;

import unnamed.LogUtil;

public class PackageAddReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		try {
			// The data string looks like "package:com.example.app". Removing the prefix gives the
			// bare name, which is compared to skip this app's own package.
			if (!intent.getDataString().replaceAll("package:", "").equals("com.torrovik.mobileguard")) {

				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					// The value passed on still carries the "package:" prefix.
					String packageName = intent.getDataString();
					Intent packageIntent = new Intent(context,PackageService.class);
					packageIntent.putExtra("flag", true);
					String ford = PackageAddReceiver.class.getSimpleName()
							+ "---" + packageName;
					LogUtil.verbose();
					
					packageIntent.putExtra("packageName", packageName);
					context.startService(packageIntent);
				} else if (intent.getAction().equals(
						Intent.ACTION_PACKAGE_REMOVED)) {
					String packageName = intent.getDataString();
					Intent packageIntent = new Intent(context,PackageService.class);
					packageIntent.putExtra("flag", false);
					packageIntent.putExtra("packageName", packageName);
					context.startService(packageIntent);
					
					// The local broadcast reaches only receivers registered in this process, while
					// the next one goes through the system.
					Intent updateIntent = new Intent("com.torrovik.mobileguard.PACKAGE_UPDATE");
					updateIntent.putExtra("packageName", packageName);
					LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
					
					updateIntent = new Intent("com.torrovik.mobileguard.peotec");
					updateIntent.putExtra("packageName", packageName);
					context.sendBroadcast(updateIntent);
					return;
				}
			}
		} catch (Exception e) {
			// A null data string or action ends here as a NullPointerException.
			e.printStackTrace();
		}
	
	}

}
