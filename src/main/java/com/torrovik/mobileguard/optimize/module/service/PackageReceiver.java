/*
 * Starts a background task for each package-added or package-removed broadcast and passes the
 * package name from the intent data, e.g. "package:com.example.app" becomes "com.example.app";
 * other actions are ignored.
 */
package com.torrovik.mobileguard.optimize.module.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PackageAddedTask;
import unnamed.PackageRemovedTask;

/**
 * 监听应用安装与卸载广播。
 * 
 */
public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getDataString().replaceAll("package:", "");
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			new Thread(new PackageAddedTask(this,packageName,context)).start();
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			new Thread(new PackageRemovedTask(this,context,packageName)).start();
		}
	}

}
