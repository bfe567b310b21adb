/*
 * Handles delete-all on the dangerous/pseudo page. The visible list is processed like the
 * virus-clear action: loose APK files are deleted, and installed packages get uninstall prompts.
 * Entries that are gone are then removed from that list, both adapters refresh, and an emptied
 * list zeroes its summary count and returns to the scan result.
 */
package com.torrovik.mobileguard.security;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.torrovik.mobileguard.security.entry.InstallAppEntry;

import java.util.List;

import unnamed.FileUtil;

class DeleteAllFakeClickListener implements android.view.View.OnClickListener {
	final PseudoAppListLoadRunnable parent;

	DeleteAllFakeClickListener(
			PseudoAppListLoadRunnable loadRunnable) {
		parent = loadRunnable;
	}

	@Override
	public void onClick(View view) {
		// Ignore clicks within 300 ms of the previous one
		if (System.currentTimeMillis() - parent.activity.lastClickTimeStamp < 300L) {
			// Every click, even an ignored one, restarts the 300 ms window. For example, taps at
			// 0, 200 and 400 ms ignore the last two, since each comes within 300 ms of the one
			// before.
			parent.activity.lastClickTimeStamp = java.lang.System
					.currentTimeMillis();
			return;
		}
		parent.activity.lastClickTimeStamp = java.lang.System
				.currentTimeMillis();
		List<InstallAppEntry> list;
		// 0 is View.VISIBLE, so a visible fake list selects pseudo_list; otherwise dangerous_list
		// is processed.
		if (parent.activity.virus_fake_listview.getVisibility() == 0) {
			list = parent.activity.pseudo_list;
		} else {
			list = parent.activity.dangerous_list;
		}
		// temp_list keeps a snapshot, so the chosen list can be pruned while the snapshot is
		// iterated.
		parent.activity.temp_list.clear();
		for (InstallAppEntry entry : list) {
			parent.activity.temp_list
					.add(entry);
			// APK files outside the system and data partitions are deleted directly
			if (!TextUtils.isEmpty(entry.apkPath)
					&& !entry.apkPath.startsWith("/system")
					&& !entry.apkPath.startsWith("/data")) {
				FileUtil.deleteFile(entry.apkPath);
				continue;
			}
			Uri uri = Uri.parse((new StringBuilder("package:"))
					.append(entry.package_Name).toString());
			Intent intent = new Intent("android.intent.action.DELETE");
			intent.setData(uri);
			intent
					.setPackage("com.android.packageinstaller");
			if (intent.resolveActivity(parent.activity.getPackageManager()) == null) {
				intent.setPackage(null);
			}
			parent.activity
					.startActivity(intent);
		}
		// An entry stays only if its package still exists, which covers uninstall prompts the user
		// has not yet confirmed.
		for (InstallAppEntry entry1 : parent.activity.temp_list) {
			if (!TextUtils.isEmpty(entry1.apkPath)
					&& !entry1.apkPath.startsWith("/system")
					&& !entry1.apkPath.startsWith("/data")) {
				list.remove(entry1);
				continue;
			}
			if (!parent.activity.mScaner
					.checkPackageExists(entry1.package_Name))
				list.remove(entry1);
		}
		// Both adapters are notified, although only the chosen list could have changed.
		parent.activity.pseudo_adapter
				.notifyDataSetChanged();
		parent.activity.dangerous_adapter
				.notifyDataSetChanged();
		if (list.size() == 0) {
			// Visibility is checked again to choose which summary count is set to zero.
			if (parent.activity.virus_fake_listview
					.getVisibility() == 0) {
				parent.activity.viewScanResult
						.setPseudoCount(0);
			} else {
				parent.activity.viewScanResult
						.setDangerousCount(0);
			}
			parent.activity.back2ScanResult();
		}
	}
}
