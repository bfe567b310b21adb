package com.torrovik.mobileguard.security.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;

/**
 * The scan verdicts of the apps (phoneapplist of mobileguard2.db), kept until the virus library
 * changes or the app goes.
 */
public class InstallAppDal {
	private static InstallAppDal instance;
	private final DatabaseHelper helper;

	private InstallAppDal(Context context) {
		helper = DatabaseHelper.getInstance(context);
	}

	public static synchronized InstallAppDal getInstance(Context context) {
		if (instance == null) {
			instance = new InstallAppDal(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void save(InstallAppEntry entry) {
		removePackage(entry.package_Name);
		helper.insert(entry);
	}

	public synchronized void removePackage(String packageName) {
		helper.getmDatabase().delete("phoneapplist", "package_Name=?", new String[] {packageName});
	}

	public synchronized void clearInstallApp() {
		helper.delete(InstallAppEntry.class, null);
	}
}
