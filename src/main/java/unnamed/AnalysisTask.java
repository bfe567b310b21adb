/*
 * Analyzes one installed app or apk file for a scan request and fills its VirusAppEntity with
 * package name, time, signature flag, digest, blacklist flag and label. When the request has no
 * cloud callback, a stored record with flag 0 or 2, found by the Base64-encoded file digest, is
 * reused and native analysis is skipped. Otherwise the native engine, prepared by the worker
 * thread, analyzes the file, and its results are read after that call. The request's cancelled
 * flag is checked between steps. Every exit passes through a finally block that advances the
 * ProgressCounter shared by all tasks of the request.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;
import com.torrovik.mobileguard.module.antivirus.model.VirusAnalysisNative;

import java.io.File;
import java.util.concurrent.Callable;

final class AnalysisTask implements Callable<Void> {
	/**
	 * True when the owning request carries a cloud callback; the worker skips its between-task
	 * pause for such tasks, and pruneTasks drops them from the queue.
	 */
	protected volatile boolean stopped;
	private AppAnalysisListener listener;
	private final VirusAppEntity appEntity;
	private final VirusScanRequest scanCallback;
	/**
	 * Shared by all tasks from one enqueueTasks call. It is null for tasks built with the
	 * two-argument constructor, which then report no progress.
	 */
	private ProgressCounter progress;
	public AnalysisTask(VirusScanRequest scanCallback,
			VirusAppEntity appEntity) {
		this.scanCallback = scanCallback;
		this.appEntity = appEntity;
		this.stopped = this.scanCallback.errorListener != null;
	}
	public AnalysisTask(VirusScanRequest scanCallback,
			AppAnalysisListener listener, ProgressCounter progress,
			VirusAppEntity item) {
		this.scanCallback = scanCallback;
		this.listener = listener;
		this.progress = progress;
		this.appEntity = item;
		this.stopped = this.scanCallback.errorListener != null;
	}
	/**
	 * These helpers are static synchronized, so package manager lookups from different tasks lock
	 * on the class and run one at a time.
	 */
	private synchronized static PackageInfo getPackageInfo(Context context,
			String packageName) {
		return PackageUtils.getPackageInfoQuietly(context, packageName);
	}
	private synchronized static PackageInfo getApkPackageInfo(String filePath) {
		PackageManager packageManager = AppManager.getInstance().context
				.getPackageManager();
		return packageManager.getPackageArchiveInfo(filePath,
				PackageManager.GET_META_DATA);
	}
	private synchronized static CharSequence getAppLabel(
			ApplicationInfo applicationInfo) {
		PackageManager packageManager = AppManager.getInstance().context
				.getPackageManager();
		return packageManager.getApplicationLabel(applicationInfo);
	}
	public final Void analyze() {
		ApplicationInfo applicationInfo;
		try {
			if (!this.scanCallback.cancelled) {
				if (this.scanCallback.errorListener == null) {
					// The lookup key is the Base64 of the digest string's bytes, the same encoding
					// applied to the native md5 below.
					String md5 = FileDigest.digestFile(this.appEntity.apkPath);
					this.appEntity.md5 = new String(
							new Base64().encode(md5.getBytes()));
					VirusAppEntity virusItemDao = VirusAppDao.getInstance()
							.findByMd5(this.appEntity);
					if (virusItemDao != null) {
						// 已有标记为0或2的记录时直接沿用，不再分析
						if (virusItemDao.flag == 0
								|| virusItemDao.flag == 2) {
							this.appEntity.flag = virusItemDao.flag;
							this.appEntity.appName = virusItemDao.appName;
							this.appEntity.pkgName = virusItemDao.pkgName;
							this.appEntity.md5 = virusItemDao.md5;
							// firstInstallTime exists from API 9 onward. Older systems and apk
							// files fall back to the apk file's modification time. A null
							// PackageInfo throws here, and the catch below logs it.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && !this.appEntity.isApkFile) {
								PackageInfo packageInfo = getPackageInfo(
										AppManager.getInstance().context,
										this.appEntity.pkgName);
								this.appEntity.time = packageInfo.firstInstallTime;
							} else {
								this.appEntity.time = new File(
										this.appEntity.apkPath).lastModified();
							}
							if (listener != null) {
								listener.onAppCollected(this.appEntity);
							}
							return null;
						}
					}
				}
				
				
				VirusAnalysisNative virus = new VirusAnalysisNative();
				// Must run before getApkMd5sum and inBlackList, which read the results of this
				// analysis.
				virus.analyApkFile(this.appEntity.apkPath, 0);
				if (!this.scanCallback.cancelled) {
					if (this.appEntity.isApkFile) {
						PackageInfo packageInfo = getApkPackageInfo(this.appEntity.apkPath);
						if (packageInfo == null) {
							return null;
						}
						applicationInfo = packageInfo.applicationInfo;
						// Pointing both source paths at the file lets the later label lookup load
						// resources from it.
						applicationInfo.sourceDir = this.appEntity.apkPath;
						applicationInfo.publicSourceDir = this.appEntity.apkPath;
						this.appEntity.pkgName = applicationInfo.packageName;
						this.appEntity.time = new File(this.appEntity.apkPath)
								.lastModified();
						this.appEntity.flag = SignatureVerifier
								.checkSignatureStatus(
										AppManager.getInstance().context,
										this.appEntity.apkPath,
										this.appEntity.isApkFile);
					} else {
						PackageInfo packageInfo = getPackageInfo(
								AppManager.getInstance().context,
								this.appEntity.pkgName);
						if (packageInfo == null) {
							return null;
						}
						applicationInfo = packageInfo.applicationInfo;
						applicationInfo.sourceDir = this.appEntity.apkPath;
						applicationInfo.publicSourceDir = this.appEntity.apkPath;
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
							this.appEntity.time = packageInfo.firstInstallTime;
						} else {
							this.appEntity.time = new File(
									this.appEntity.apkPath).lastModified();
						}
						this.appEntity.flag = SignatureVerifier
								.checkSignatureStatus(
										AppManager.getInstance().context,
										this.appEntity.pkgName,
										this.appEntity.isApkFile);
					}
					// When the engine yields an md5 it replaces any digest set earlier; otherwise
					// the earlier value stays.
					String temp = virus.getApkMd5sum();
					if (temp != null) {
						this.appEntity.md5 = new String(
								new Base64().encode(temp.getBytes()));
					}
					// A blacklist hit overrides whatever flag the signature check gave.
					if (virus.inBlackList()) {
						this.appEntity.flag = 4;
					}
					CharSequence name = getAppLabel(applicationInfo);
					// Example: an apk file labelled Foo is named Foo followed by the
					// installation-package suffix, while an empty label gives Unknown for apps and
					// files alike.
					if (Checks.isEmpty(name)) {
						this.appEntity.appName = "Unknown";
					} else if (this.appEntity.isApkFile) {
						this.appEntity.appName = name + "(安装包)";
					} else {
						this.appEntity.appName = name.toString();
					}
					if (!this.scanCallback.cancelled) {
						if (listener != null) {
							listener.onAppCollected(this.appEntity);
						}
						if (this.scanCallback.errorListener != null) {
							this.scanCallback.errorListener.onResult(
									this.appEntity);
						}
					}
				}
			}
		} catch (Throwable t) {
			// Throwable is caught so one failing package never stops the worker loop; progress
			// still advances in the finally block.
			LogUtil.debug("antivirus", t.getMessage());
			t.printStackTrace();
		} finally {
			try {
				// Runs on every exit, early returns included. Example: with a total of 3, the
				// third increment makes isFinished true, so the entity is marked as the end and
				// onScanComplete fires. Returning inside finally discards any throwable.
				if (!this.scanCallback.cancelled && this.progress != null) {
					this.progress.increment();
					if (this.scanCallback.callback != null) {
						this.scanCallback.callback.onVirusFound(
								this.appEntity, this.progress.getPercent());
					}
					this.appEntity.isEnd = this.progress.isFinished();
					if (this.appEntity.isEnd) {
						if (listener != null) {
							listener.onScanComplete();
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	
	@Override
	public final Void call() {
		return analyze();
	}
}
