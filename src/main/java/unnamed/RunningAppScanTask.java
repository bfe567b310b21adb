/*
 * Lists running processes that may be stopped and reports each as a RunningAppItem through
 * onRAMProgress, then sends onRAMFinished unless cancelled. A process is dropped when it is this
 * app, has no name, contains any entry of the important list, or exactly matches a home-screen
 * package or a white-list entry. Each item carries its pid, its private dirty memory in bytes, and
 * an app label when the process name resolves to an installed package.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描任务-运行
 */
final class RunningAppScanTask extends BaseScanTask {
	
	public RunningAppScanTask(BaseCallback callback) {
		super(callback);
	}
	
	@Override
	public final void execute() {
		if (cancelled) {
			return;
		}
		RunningAppScanCallback callback = (RunningAppScanCallback) this.callback;
		try {
			ActivityManager activityMgr = (ActivityManager) AppManager.getInstance().context.getSystemService(Context.ACTIVITY_SERVICE);
			PackageManager pm = AppManager.getInstance().context.getPackageManager();
			List<ActivityManager.RunningAppProcessInfo> apps = RunningProcessUtils.getRunningAppProcesses2(AppManager.getInstance().context);
			// No process list ends the scan at once with onRAMFinished, without a cancel check.
			if (apps == null) {
				callback.onRAMFinished();
				return;
			}
			List<String> importantApps = AppListUtils.readImportantList();
			List<String> launchers = new ArrayList<String>();
			// 获得所有桌面
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			final List<ResolveInfo> homes = AppManager.getInstance().context.getPackageManager().queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo info : homes) {
				if (info != null && info.activityInfo != null
						&& info.activityInfo.packageName != null) {
					launchers.add(info.activityInfo.packageName);
				}
			}
			List<String> whiteList = AppListUtils.readWhiteList();
			RunningAppItem item;
			for (ActivityManager.RunningAppProcessInfo info : apps) {
				if (cancelled) {
					return;
				}
				if (AppManager.getInstance().context.getPackageName().equals(info.processName)) {
					continue;
				}
				String processName = info.processName;
				if (processName == null || processName.length() == 0) {
					continue;
				}
				boolean isImportant = false;
				// This is a substring match: the key "sync" also drops "com.example.sync:remote".
				for (String key : importantApps) {
					if (processName.contains(key)) {
						isImportant = true;
						break;
					}
				}
				if (isImportant) {
					continue;
				}
				// Launchers and the white list, by contrast, need the whole process name to match.
				if (launchers.contains(processName)) {
					continue;
				}
				if (whiteList.contains(processName)) {
					continue;
				}
				item = new RunningAppItem();
				item.packageName = processName;
				item.index = info.pid;
				// getTotalPrivateDirty is in kB, so 2,048 kB becomes 2,097,152 bytes.
				item.size = activityMgr.getProcessMemoryInfo(new int[] { info.pid })[0].getTotalPrivateDirty() * 1024;
				try {
					// A process name that is not a package name, such as "pkg:remote", lands in
					// the catch and keeps the raw name as its label, with no app key.
					ApplicationInfo aInfo = pm.getApplicationInfo(processName, 0);
					item.app = ImageCache.keyForPath(item.packageName);
					item.label = aInfo.loadLabel(pm).toString();
				} catch (PackageManager.NameNotFoundException e) {
					item.label = processName;
				}
				if (!cancelled) {
					callback.onRAMProgress(item);
				} else {
					return;
				}
			}
		} catch (Exception e) {
			// Any other error ends the listing early, but onRAMFinished is still sent.
			e.printStackTrace();
		}
		if (!cancelled) {
			callback.onRAMFinished();
		}
	};
}
