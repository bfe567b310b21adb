/*
 * Scans installed packages for cache sizes and running processes for memory use, and reports each
 * finding through a callback. It also clears cache storage or stops processes. The scans run on
 * the caller's thread and can be paused through the shared static scanState: when its state is 2,
 * a loop step calls onPaused and waits on scanState until another thread notifies it. The cache
 * scan queries one package at a time by reflection and blocks on lock until its PkgSizeObserver
 * notifies or 15 seconds pass. The constructor creates the directory that holds the whitelist file
 * read by scanRunningApps.
 */
package com.torrovik.mobileguard.optimize.module.imple;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import com.torrovik.mobileguard.tmsecure.utils.ScriptHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppListHelper;
import unnamed.ClearCallback;
import unnamed.DefaultIconIds;
import unnamed.FreeStorageObserver;
import unnamed.ProcessItem;
import unnamed.RunningAppCallback;
import unnamed.RunningAppInfo;
import unnamed.ScanCallback;
import unnamed.ScanState;

public final class RuningAppImple {
	/**
	 * Monitor shared by scanPackageSizes and PkgSizeObserver; recreated at the start of each cache
	 * scan.
	 */
	Object lock;
	/**
	 * Set by scanPackageSizes and read by PkgSizeObserver to load labels and icons; null until a
	 * cache scan has started.
	 */
	PackageManager packageManager;
	/**
	 * Counts failed root force-stop commands within one killProcesses call.
	 */
	private int failCount = 0;
	private Thread workerThread;

	/**
	 * Entries found by the current cache scan; replaced with an empty list at each scan start and
	 * appended to by the observer while it holds lock.
	 */
	List<RunningAppInfo> cacheItems;

	/**
	 * Shared by every instance; state 2 means paused, and a resume has to notify on this object to
	 * release a waiting scan.
	 */
	public static ScanState scanState = new ScanState();

	public RuningAppImple(Context context) {

		String filePath = context.getFilesDir().getParent() + File.separator
				+ ".dir";
		File path = new File(filePath);
		// Setup runs only when the directory is missing, so an existing directory without the
		// whitelist file is left as it is.
		if (!path.exists()) {
			path.mkdirs();
			// The shell line runs busybox chmod only if plain chmod succeeds; the process is
			// started but not waited for and its exit status is not read.
			String cmd = "chmod 777 " + filePath + " && busybox chmod 777 "
					+ filePath;
			try {
				Runtime.getRuntime().exec(new String[] { "sh", "-c", cmd });
			} catch (IOException e) {
				e.printStackTrace();
			}

			String whiteAppPath = filePath + File.separator + "whiteApp.txt";
			File whiteApp = new File(whiteAppPath);
			try {
				// createNewFile leaves an existing file untouched.
				whiteApp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从白名单缓存文件中读取内容
	 * 
	 * @param context
	 *            上下文
	 * @return 白名单条目
	 */
	private static List<String> loadWhiteList(Context context) {
		// Builds the same path as the constructor; the two must stay in step.
		String filePath = context.getFilesDir().getParent() + File.separator
				+ ".dir";
		String filename = filePath + File.separator + "whiteApp.txt";
		List<String> result = new ArrayList<String>();

		File file = new File(filename);
		// 仅当文件存在时读取，否则返回空列表
		if (file.isFile() && file.exists()) {
			InputStreamReader inputReader;
			try {
				inputReader = new InputStreamReader(new FileInputStream(
						filename), "UTF-8");

				BufferedReader bufReader = new BufferedReader(inputReader);
				// Each line becomes one entry without trimming; scanRunningApps matches entries as
				// substrings of process names.
				while (true) {
					String line = bufReader.readLine();
					if (line == null) {
						break;
					}
					result.add(line);
				}
				bufReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 当扫描状态属于暂停状态时，此时线程无条件等待。
	 */
	private void waitIfPausedForCache(ScanCallback callback) {
		// The state test and the wait share one monitor, so a notify sent under scanState cannot
		// fall between them.
		synchronized (scanState) {
			// 判断扫描状态是否被暂停
			if (scanState.state == 2) {
				callback.onPaused();
				workerThread = Thread.currentThread();
				try {
					// Not looped: one notify resumes the scan whatever the state is at that
					// moment.
					scanState.wait();
					workerThread.interrupt();
				} catch (InterruptedException e) {

				}
			}
		}
	}

	/**
	 * 当扫描状态属于暂停状态时，此时线程无条件等待。
	 */
	private void waitIfPausedForApps(RunningAppCallback callback) {
		// Mirrors waitIfPausedForCache step for step and differs only in the callback type it
		// tells about the pause.
		synchronized (scanState) {
			// 判断扫描状态是否被暂停
			if (scanState.state == 2) {
				callback.onPaused();
				workerThread = Thread.currentThread();
				try {
					scanState.wait();
					workerThread.interrupt();
				} catch (InterruptedException e) {

				}
			}
		}
	}

	/**
	 * 扫描需要清理的应用并返回结果。
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            回调
	 */
	public final void scanPackageSizes(Context context,
			final ScanCallback callback) {

		// PkgSizeObserver reaches both of these through owner, so they have to be set before the
		// first size request.
		cacheItems = new ArrayList<RunningAppInfo>();
		lock = new Object();
		packageManager = context.getPackageManager();
		List<PackageInfo> packInfos = packageManager
				.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		// 依次对installedPackage进行操作
		for (PackageInfo packageInfo : packInfos) {
			waitIfPausedForCache(callback);

			if (packageInfo != null) {
				try {
					if (packageManager != null) {
						packageManager = context.getPackageManager();
					}
					try {
						// If getPackageSizeInfo(String, IPackageStatsObserver) cannot be found,
						// the exception is printed and the loop goes on to the next package.
						Method getPackageSizeInfo = packageManager.getClass()
								.getMethod("getPackageSizeInfo", String.class,
										IPackageStatsObserver.class);

						getPackageSizeInfo.setAccessible(true);
						// 同步化
						synchronized (lock) {
							getPackageSizeInfo.invoke(packageManager,
									packageInfo.packageName,
									new PkgSizeObserver(this, packageInfo,
											callback, context));
							// 等待回调函数通知
							lock.wait(1000 * 15);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// The outer handler only prints it again, so one failing package does not
						// end the scan.
						throw e;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		callback.onScanFinished();
	}

	/**
	 * Requests the data partition's total size minus one byte through the reflected
	 * freeStorageAndNotify, then calls onFinished.
	 */
	public final void freeStorage(Context context, final ClearCallback callback) {
		try {
			PackageManager pManager = context.getPackageManager();
			Method freeStorageAndNotify = pManager.getClass()
					.getMethod("freeStorageAndNotify", long.class,
							IPackageDataObserver.class);
			long size = 0x00000000;
			File flashSystemFile = Environment.getDataDirectory();
			if (flashSystemFile != null) {
				String flashSystemPathStr = flashSystemFile.getPath();
				StatFs statFs = new StatFs(flashSystemPathStr);
				long blockSize = statFs.getBlockSize();
				long blockCount = statFs.getBlockCount();
				// Total bytes of the partition, e.g. 2 000 000 blocks of 4096 bytes gives 8 192
				// 000 000, computed in long.
				size = blockCount * blockSize;
			}
			// If getDataDirectory returned null, size stays 0 and the request becomes -1.
			Long memorySize = size - 0x00000001;
			// 通知回调
			callback.onCleared(0L);
			// onCleared(0) is reported before this request; the observer gets only this instance,
			// not the callback.
			freeStorageAndNotify.invoke(pManager, memorySize,
					new FreeStorageObserver(this));
		} catch (Exception e) {
		}
		// Reached whether or not the reflection or the request failed, because every exception
		// above is swallowed.
		callback.onFinished();
	}

	/**
	 * 扫描正在运行的进程并返回结果。
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            回调
	 */
	public final void scanRunningApps(Context context,
			final RunningAppCallback callback) {
		List<RunningAppInfo> results = new ArrayList<RunningAppInfo>();
		// 获得正在运行的进程；
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> apps = activityManager
				.getRunningAppProcesses();

		// 获得重要常用进程的List；
		List<String> entries = AppListHelper.loadList("important_progress.txt",
				context);

		PackageManager packageManager = context.getPackageManager();
		Set<String> whiteList = new HashSet<String>();
		// whiteList holds exact process names to skip, while entries holds substrings to skip.
		whiteList = AppListHelper.loadIgnoredProcesses(context);

		// Whitelist lines join the important-process list, so they are matched as substrings too.
		entries.addAll(loadWhiteList(context));

		outer: for (ActivityManager.RunningAppProcessInfo process : apps) {
			waitIfPausedForApps(callback);

			String processName = process.processName;

			RunningAppInfo item = new RunningAppInfo();
			// skip filtered packages
			if (entries != null && processName != null
					&& !"".equals(processName)) {
				for (String filtered : entries) {
					// A process is skipped when an entry is a substring of its name or its exact
					// name is in the ignored set, e.g. entry "com.android" skips
					// "com.android.phone"; with an empty entries list the set is not checked.
					if (processName.contains(filtered)
							|| whiteList.contains(processName)) {
						continue outer;
					}
				}
			}
			waitIfPausedForApps(callback);

			item.pid = process.pid;
			item.mPackageName = processName;

			int pid = process.pid;
			// One pid goes in, so memoryInfo[0] belongs to this process; its private dirty total
			// is in KB and is stored in bytes, e.g. 2500 KB becomes 2 560 000.
			int[] myMempid = new int[] { pid };
			// 返回此进程目前占用的内存
			Debug.MemoryInfo[] memoryInfo = activityManager
					.getProcessMemoryInfo(myMempid);
			// 获得私有脏内存
			int memSize = memoryInfo[0].getTotalPrivateDirty();
			// 这单位是千字节(KB)
			item.memorySize = memSize * 1024;

			// A process name that is not a package name throws NameNotFoundException and falls
			// back to the default icon and the raw process name.
			try {
				// 获得进程的ApplicationInfo
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(processName, 0);
				item.mIcon = applicationInfo.loadIcon(packageManager);
				item.mAppName = applicationInfo.loadLabel(packageManager)
						+ "";
			} catch (PackageManager.NameNotFoundException e) {
				item.mIcon = context.getResources().getDrawable(
						DefaultIconIds.defaultIcon);
				item.mAppName = processName;
			}

			results.add(item);

			// Each item is reported as soon as it is built.
			callback.onAppFound(item);
		}
		callback.onScanFinished();
	}

	/**
	 * 根据{@link ProcessItem}条目清除进程。
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            待清除的进程条目
	 * @param callback
	 *            回调
	 * @param stopMode
	 *            为0时以root执行force-stop，否则结束后台进程
	 */

	public final void killProcesses(Context context, List<ProcessItem> list,
			ClearCallback callback, int stopMode) {
		// 获得正在运行的进程；
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		failCount = 0;
		// Every item gets onCleared with its size, whether or not stopping it worked.
		for (ProcessItem item : list) {
			if (stopMode == 0) {
				String cmd = "am force-stop " + item.packageName;
				// Any nonzero exit status counts as a failure.
				int result = ScriptHelper.runScriptAsRoot(cmd);
				if (result == -1 || result != 0) {
					failCount++;
					if (failCount == 3) {
						// After the third failure, the remaining items go to
						// killBackgroundProcesses instead.
						stopMode = 2;
					}
				}
			} else {
				activityManager.killBackgroundProcesses(item.packageName);
			}
			// kill掉进程后，通知回调
			callback.onCleared(item.size);
			long processSize = item.size;
		}
		callback.onFinished();
	}

	/**
	 * Binder callback for the size query of one package. It adds a cache entry when the cache
	 * exceeds the size stored for that package in the shared_cache_size prefs, then wakes the scan
	 * through owner.lock.
	 */
	public static class PkgSizeObserver extends IPackageStatsObserver.Stub {
		PackageInfo packageInfo;
		RunningAppInfo item;
		ScanCallback callback;
		SharedPreferences prefs;

		final RuningAppImple owner;

		public PkgSizeObserver(RuningAppImple context, PackageInfo packageInfo,
				ScanCallback callback, Context appContext) {
			owner = context;
			this.packageInfo = packageInfo;
			this.callback = callback;
			this.prefs = appContext.getSharedPreferences("shared_cache_size",
					Context.MODE_PRIVATE);
		}

		/**
		 * When succeeded is false, nothing notifies lock, so the scan waits the full 15 seconds
		 * for this package.
		 */
		@Override
		public synchronized void onGetStatsCompleted(
				PackageStats pStats, boolean succeeded) {
			// 获得pStats中的所有内容，放入条目列表显示
			if (succeeded) {
				// Holding owner.lock is needed for notifyAll; it becomes free only once
				// scanPackageSizes is inside wait.
				synchronized (owner.lock) {
					// 当扫描状态属于暂停状态时，此时线程无条件等待。
					owner.waitIfPausedForCache(callback);

					// With a stored 1000, a cacheSize of 1500 adds an entry and 1000 does not;
					// with nothing stored, the default 0 admits any positive cache.
					long cacheSize = pStats.cacheSize;
					// 当缓存大于0且大于prefs中记录的值时，此应用需要清理
					if (cacheSize > 0
							&& cacheSize > prefs.getLong(
									packageInfo.packageName, 0)) {
						item = new RunningAppInfo();
						item.mPackageName = packageInfo.packageName;
						// 获得应用名
						item.mAppName = packageInfo.applicationInfo.loadLabel(
								owner.packageManager).toString();
						// 获得应用图标
						item.mIcon = packageInfo.applicationInfo
								.loadIcon(owner.packageManager);
						item.memorySize = cacheSize;
						owner.cacheItems.add(item);
						// 回调
						owner.lock.notifyAll();
						// The callback runs while lock is still held, so the scan thread resumes
						// only after it returns.
						callback.onCacheFound(item);
					} else {
						owner.lock.notifyAll();
					}
				}
			}
		}
	}

}
