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
	 * Returns null for a null path or for an archive the package manager cannot parse.
	 */
	static ApkInfo parseApkInfo(String path) {
		ApkInfo ret = null;
		if (path != null) {
			PackageManager manager = AppContext.getInstance().context.getPackageManager();
			PackageInfo pkg_info = null;
			try {
				pkg_info = manager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			} catch (Exception ex) {
			}
			if (pkg_info != null) {
				ApplicationInfo app_info = pkg_info.applicationInfo;
				// Pointing sourceDir and publicSourceDir at the archive lets getApplicationLabel
				// read the label of an uninstalled APK.
				app_info.sourceDir = path;
				app_info.publicSourceDir = path;
				ret = new ApkInfo();
				ret.label = manager.getApplicationLabel(app_info).toString();
				// title holds the package name and count holds the version code. The scan compares
				// count with the installed version.
				ret.title = app_info.packageName;
				ret.summary = pkg_info.versionName;
				ret.count = pkg_info.versionCode;
				ret.key = AppUtils.keyForFile(new File(path));
			}
		}
		return ret;
	}

	@Override
	final CleanTask createCleanTask(CleanJob job) {
		return new ApkCleanTask2(job);
	}

	@Override
	final ScanTask createScanTask(ScanCallback callback) {
		return new ApkScanTask2(callback);
	}
}
