/*
 * Gathers app details from PackageManager for installed packages, and from APK files found on
 * disk. fillEntry builds a new SoftEntry into the shared entry field, which getEntry and
 * scanInstalled then read, so calls from different threads must not overlap. For user apps it
 * calls getPackageSizeInfo through reflection. It then blocks on the entry's monitor until
 * PkgSizeObserver stores the code size and notifies, or until 15 seconds pass. scanDirectory walks
 * a folder tree instead and hands each parsed APK to the callback one at a time.
 */
package com.torrovik.mobileguard.toolkit.softManage.ui;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.text.format.Formatter;

import com.torrovik.mobileguard.security.entry.AppEntry;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ApkParser;
import unnamed.SoftScanCallback;

public final class SoftManagerApi {
	/**
	 * Last entry built by fillEntry; each call replaces it, so callers keep the returned reference
	 * rather than reading this field later.
	 */
	SoftEntry entry;
	private List<SoftEntry> softList;
	private Context context;
	public SoftScanCallback callback;
	Object lock = new Object();
	public SoftManagerApi(Context context, SoftScanCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	/* 获取一个软件的名字 版本 路径 */
	public SoftEntry getEntry(String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
			fillEntry(pm, pkgInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return entry;
	}
	private void fillEntry(PackageManager pm, PackageInfo pkgInfo) {
		entry = new SoftEntry();
		String srcPath = pkgInfo.applicationInfo.sourceDir;//源代码目录
		File fsrc = new File(srcPath);
		entry.softPath = srcPath;

		// Eight digits, year then month then day, with no separators; scanDirectory uses a
		// colon-separated pattern instead.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(fsrc.lastModified());
		entry.timeSoft = sdf.format(date);
		entry.packageName = pkgInfo.packageName;
		try {
			entry.softDrawable = pm.getApplicationIcon(entry.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		entry.appName = pm
				.getApplicationLabel(pkgInfo.applicationInfo).toString();

		// An APK under /system marks a system app and anything else a user app; only user apps get
		// a size query below.
		entry.userApp = pkgInfo.applicationInfo.sourceDir
				.startsWith("/system") ? false : true;

		entry.versionName = pkgInfo.versionName;

		// System apps keep softSize 0 and softSizeText null.
		if (this.entry.userApp)
			try {
				String packageName = this.entry.packageName;
				SoftEntry se = this.entry;
				if (null == packageName)
					return;

				PackageManager pManager = this.context.getPackageManager();
				try {
					Method getPackageSizeInfo = pManager.getClass()
							.getMethod("getPackageSizeInfo",
									new Class[] { String.class,
											IPackageStatsObserver.class });
					getPackageSizeInfo.setAccessible(true);
					// The observer synchronizes on the same entry, so holding the lock across
					// invoke and wait means its notify cannot run before wait has released the
					// lock.
					synchronized (se) {
						getPackageSizeInfo.invoke(pManager, new Object[] {
								packageName,
								new SoftManagerApi.PkgSizeObserver(se) });
						// Waits at most 15000 ms; on timeout the entry keeps size 0 and the caller
						// moves on.
						se.wait(15000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The outer catch only logs it, so a failed size query still leaves the entry
					// returned without a size.
					throw e;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/*扫描所有的APP*/
	public List<SoftEntry> scanInstalled() {
		PackageManager pm = context.getPackageManager();
		// A fresh list per scan; onScanFinished fires on the calling thread once every package is
		// filled, and each user app can block for up to 15 s.
		softList = new ArrayList<SoftEntry>();
		for (PackageInfo pkgInfo : pm.getInstalledPackages(
				PackageManager.GET_PERMISSIONS)) {
			fillEntry(pm, pkgInfo);
			softList.add(entry);
		}
		callback.onScanFinished();
		return softList;
	}
	/** 
	 * 递归扫描指定路径下的所有apk文件
	 *  
	 */
	public void scanDirectory(Context context, File file) { 
		// Skips hidden folders and entries named . or ..
		if (file.isDirectory() && !file.isHidden() && !file.getName().equals(".") && !file.getName().equals("..")) {

			File[] files = file.listFiles();
			if(files != null){
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()&& !files[i].isHidden() && !files[i].getName().equals(".") && !files[i].getName().equals("..")) {
						scanDirectory(context, files[i]);
					}
					if (files[i].getPath().endsWith(".apk")) { 
						/** 解析apk文件得到应用信息 **/
						AppEntry app =  ApkParser.parseApk(context, files[i].getAbsolutePath());
						SoftEntry entry = new SoftEntry();
						// Files the parser returns null for are dropped without a report.
						if(app != null){
							// The last path segment is the fallback name, e.g. /sdcard/dl/game.apk
							// gives game.apk.
							String apkPath[] = files[i].getAbsolutePath().split("/");
							if(app.getAppLabel() == null){
								entry.appName = apkPath[apkPath.length - 1];
							} else {
								entry.appName = app.getAppLabel();
							}
							entry.packageName = app.mPackageName;
							entry.softSize = app.getAppSize();
							entry.softSizeText = app.getAppSizeFomatter();
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy:MM:dd");
							entry.timeSoft = sdf.format(new Date(files[i].lastModified ()));
							entry.versionName = app.getAppVersionName();
							entry.softPath = files[i].getAbsolutePath();
							entry.softDrawable = app.getAppDrawable();
							// Entries are reported one by one; this method keeps no list and sends
							// no finish callback.
							callback.onEntryFound(entry);
						}
					} 
				} 
			}
		} 
	}
	

	/**
	 * Binder callback paired with the wait in fillEntry: it stores the code size and wakes the
	 * waiting thread.
	 */
	final class PkgSizeObserver extends IPackageStatsObserver.Stub {
		SoftEntry se;

		PkgSizeObserver(SoftEntry se) {
			this.se = se;
		}

		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			SoftEntry se = this.se;
			synchronized (se) {
				// Only codeSize is used; the other sizes in PackageStats are ignored.
				long codeSize = pStats.codeSize;//代码大小

				se.softSize = codeSize;
				// Formats through the outer class's context into a human-readable size string.
				se.softSizeText = Formatter.formatFileSize(context, codeSize);
				// Runs whether or not succeeded is true, so the waiter wakes with whatever
				// codeSize holds.
				se.notify();
			}
		}
	}
}
