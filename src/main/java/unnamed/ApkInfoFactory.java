/*
 * Singleton TaskFactory for APK archives that also builds an ApkInfo from an archive path; its
 * clean and scan hooks return OptimizeApkCleanTask and OptimizeApkScanTask.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

final class ApkInfoFactory extends TaskFactory {

	private ApkInfoFactory() {
	}

	private static ApkInfoFactory INSTANCE = new ApkInfoFactory();

	public static ApkInfoFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns null for a null path or for an archive the package manager cannot parse, and any
	 * exception from parsing is swallowed.
	 */
	static ApkInfo parseApkInfo(String path) {
		ApkInfo ret = null;
		if (path != null) {
			PackageManager manager = AppManager.getInstance().context.getPackageManager();
			PackageInfo pkg_info = null;
			try {
				pkg_info = manager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			} catch (Exception ex) {
			}
			if (pkg_info != null) {
				ApplicationInfo app_info = pkg_info.applicationInfo;
				// getApplicationLabel loads resources through sourceDir and publicSourceDir, so
				// both are pointed at the archive.
				app_info.sourceDir = path;
				app_info.publicSourceDir = path;
				ret = new ApkInfo();
				ret.name = manager.getApplicationLabel(app_info).toString();
				// title holds the package name, summary the version name and count the version
				// code.
				ret.title = app_info.packageName;
				ret.summary = pkg_info.versionName;
				ret.count = pkg_info.versionCode;
				ret.app = ImageCache.keyForFile(new File(path));
			}
		}
		return ret;
	}

	@Override
	final CleanTask createCleanTask(TaskCallback job) {
		return new OptimizeApkCleanTask(job);
	}

	@Override
	final BaseScanTask createScanTask(BaseCallback callback) {
		return new OptimizeApkScanTask(callback);
	}
}
