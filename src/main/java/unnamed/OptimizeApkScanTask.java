/*
 * Scans for APK files through FileScanner, turns each into an ApkInfo and reports it to the host,
 * then reports completion unless cancelled. Unmounted external storage ends the scan at once with
 * a completion report.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;

final class OptimizeApkScanTask extends BaseScanTask implements FileFilter {

	public OptimizeApkScanTask(BaseCallback callback) {
		super(callback);
	}

	@Override
	public final void execute() {
		if (cancelled)
			return;
		ApkScanHost host = (ApkScanHost) callback;
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			host.onApkHostScanDone();
			return;
		}
		try {
			FileScanner.scan(FileType.APK, new ScanCallback() {
				@Override
				public void onScanFinished() {
				}

				@Override
				public void onFileFound(File file) {
					ApkInfo ret = ApkInfoFactory.parseApkInfo(file.getAbsolutePath());
					// An archive that cannot be parsed is still listed, named as a broken package,
					// hidden and unlocked.
					if (ret == null) {
						ret = new ApkInfo();
						ret.name = "破损包";
						ret.title = "";
						ret.locked = false;
						ret.hidden = true;
					} else {
						PackageManager pm = AppManager.getInstance().context.getPackageManager();
						try {
							PackageInfo info = pm.getPackageInfo(ret.title, 0);
							// An installed version at least as new as the archive marks it
							// installed, selected and locked: installed 12 against archive 10 is
							// selected, archive 15 gets the new-version tag, and a package that is
							// not installed makes getPackageInfo throw and gets the not-installed
							// tag.
							if (info.versionCode >= ret.count) {
								ret.selected = true;
								ret.name += "(已安装)";
								ret.locked = true;
							} else
								ret.name += "(新版本)";
						} catch (Exception ex) {
							ret.name += "(未安装)";
						}
					}
					ret.path = file.getAbsolutePath();
					ret.size = file.length();
					if (OptimizeApkScanTask.this.cancelled) {
						cancelled = true;
						return;
					}
					host.onApkHostFound(ret);
					try {
						Thread.sleep(5);
					} catch (InterruptedException ex) {
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cancelled)
			return;
		host.onApkHostScanDone();
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory() || file.getName().endsWith(".apk");
	}
}
