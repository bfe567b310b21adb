/*
 * Removes every app in the virus list when clicked. APK files outside /system and /data are
 * deleted from storage, and installed packages get an uninstall prompt. A second pass then drops
 * entries that are gone, refreshes the list and, if nothing is left, returns to the scan summary.
 */
package com.torrovik.mobileguard.security;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.torrovik.mobileguard.security.entry.InstallAppEntry;

import unnamed.FileUtil;

class ClearAllVirusesClickListener implements View.OnClickListener {
	final VirusScanMainActivity activity;

	ClearAllVirusesClickListener(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// temp_list holds a snapshot, so the second loop can remove entries from virus_list
		// without changing the collection it is iterating.
		activity.temp_list.clear();
		for (InstallAppEntry entry : activity.virus_list) {
			activity.temp_list.add(entry);
			// APK files outside the system and data partitions are deleted directly
			if (!TextUtils.isEmpty(entry.apkPath)
					&& !entry.apkPath.startsWith("/system")
					&& !entry.apkPath.startsWith("/data")) {
				FileUtil.deleteFile(entry.apkPath);
				continue;
			}
			// A DELETE intent with a package: URI asks the system to uninstall that package.
			Uri uri = Uri.parse((new StringBuilder("package:"))
					.append(entry.package_Name).toString());
			Intent intent = new Intent("android.intent.action.DELETE");
			intent.setData(uri);
			intent.setPackage("com.android.packageinstaller");
			// If the stock package installer cannot handle the intent, clearing the package lets
			// any matching activity take it.
			if (intent.resolveActivity(activity.getPackageManager()) == null) {
				intent.setPackage(null);
			}
			activity.startActivity(intent);
		}
		// startActivity returns before the user confirms, so an entry whose package is still
		// installed stays in the list. Entries whose file was deleted directly are always removed.
		for (InstallAppEntry entry1 : activity.temp_list) {
			if (!TextUtils.isEmpty(entry1.apkPath)
					&& !entry1.apkPath.startsWith("/system")
					&& !entry1.apkPath.startsWith("/data")) {
				activity.virus_list.remove(entry1);
				continue;
			}
			if (!activity.mScaner
					.checkPackageExists(entry1.package_Name))
				activity.virus_list.remove(entry1);
		}
		activity.virus_adapter.notifyDataSetChanged();
		// When the list has emptied, the virus count is zeroed before going back to the scan
		// result.
		if (activity.virus_list.size() == 0) {
			activity.viewScanResult.setVirusCount(0);
			activity.back2ScanResult();
		}
	}
}
