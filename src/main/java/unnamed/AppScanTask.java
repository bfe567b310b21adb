/*
 * Runs a virus scan of installed apps and, when the request's count is 2, a second pass over APK
 * files on storage, reporting through the request's callback. run lists installed packages other
 * than this app, reports ignored ones at once with 0, and hands the rest to
 * scanRequest.enqueueTasks with a CollectingCallback as listener. That callback gathers each
 * analysed entity and saves the collection to VirusAppDao on its first completion. It then either
 * starts the APK pass or uploads the md5s for a cloud check, unless auto cloud scan or the network
 * is off. scanRequest.cancelled is checked between steps so a cancelled request stops further
 * callbacks.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描所有已安装的app,得到结果.
 */
final class AppScanTask implements Runnable {
	/**
	 * Listener given to the enqueued analysis tasks; it is this task's own CollectingCallback, so
	 * both passes feed one collection.
	 */
	AppAnalysisListener callback;
	VirusScanRequest scanRequest;

	AppScanTask(VirusScanRequest request) {
		callback = new CollectingCallback(this);
		this.scanRequest = request;
	}

	@Override
	public final void run() {
		// A request cancelled before run starts does nothing at all.
		if (!scanRequest.cancelled) {
			// 获取所有已安装的app信息
			List<ApplicationInfo> infos = PackageUtils
					.getInstalledApplications2(AppManager.getInstance().context);
			List<VirusAppEntity> appEntities = new ArrayList<VirusAppEntity>(
					infos.size());
			String myPkgName = AppManager.getInstance().context.getPackageName();
			for (ApplicationInfo info : infos) {
				// This app's own package is never scanned.
				if (myPkgName.equals(info.packageName)) {
					continue;
				}
				VirusAppEntity vae = new VirusAppEntity();
				vae.apkPath = info.sourceDir;
				vae.pkgName = info.packageName;
				// 图片缓存的key
				vae.cacheKey = ImageCache.keyForPath(info.packageName);

				// Ignored packages are reported to the request callback with 0 straight away and
				// are neither analysed nor collected.
				if (VirusIgnoreManager.getInstance().isPkgIgnored(
						info.packageName)) {
					vae.isIgnored = true;
					scanRequest.callback.onVirusFound(vae, 0);
					continue;
				}
				appEntities.add(vae);
			}
			if (scanRequest.cancelled) {
				return;
			}
			// With nothing to analyse, completion is signalled directly so saving and the cloud
			// check still run.
			if (appEntities.isEmpty()) {
				callback.onScanComplete();
				return;
			}
			// The installed-app pass builds its counter with false; the APK pass uses true.
			ProgressCounter pc = new ProgressCounter(appEntities.size(),
					scanRequest.count, false);
			scanRequest.enqueueTasks(appEntities, callback, pc);
		}
	}

	/**
	 * 收集扫描结果的回调类
	 */
	final class CollectingCallback implements AppAnalysisListener {
		/**
		 * Counts onScanComplete calls; only the first one saves results and, for count 2, starts
		 * the APK pass.
		 */
		private int completions;
		List<VirusAppEntity> collected;
		final AppScanTask task;

		CollectingCallback(AppScanTask a) {
			task = a;
			collected = new ArrayList<VirusAppEntity>();
		}

		@Override
		public final void onScanComplete() {
			if (task.scanRequest.cancelled) {
				return;
			}

			completions++;
			// For count 2, the first completion notifies the request callback, replaces stored
			// results, scans storage for APKs and enqueues them with the same callback; the next
			// completion skips this block and goes on to the cloud check.
			if (completions == 1) {
				if (task.scanRequest.count == 2) {
					task.scanRequest.callback.onScanComplete();
					// deleteAll before saveAll leaves the table holding only this scan's
					// installed-app results.
					VirusAppDao.getInstance().deleteAll();
					VirusAppDao.getInstance().saveAll(collected);

					if (task.scanRequest.cancelled) {
						return;
					}

					final List<VirusAppEntity> virusApkEntities = new ArrayList<VirusAppEntity>();
					FileScanner.scan(FileType.APK,
							new ScanCallback() {
								@Override
								public final void onFileFound(
										File file) {
									VirusAppEntity entity = new VirusAppEntity();
									entity.apkPath = file
											.getAbsolutePath();
									if (VirusIgnoreManager
											.getInstance().isApkIgnored(
													entity.apkPath)) {
										entity.isIgnored = true;
										task.scanRequest.callback
												.onVirusFound(entity,
														0);
									} else {
										entity.cacheKey = ImageCache
												.keyForFile(file);
										entity.isApkFile = true;
										// Once the request is cancelled, found files are no longer
										// queued.
										if (task.scanRequest.cancelled) {
											cancelled = true;
										} else {
											virusApkEntities.add(entity);
										}
									}
								}

								@Override
								public final void onScanFinished() {
								}
							});
					if (task.scanRequest.cancelled) {
						return;
					}
					// No APKs found: calling onScanComplete directly makes this the second
					// completion, which proceeds to the cloud check.
					if (virusApkEntities.isEmpty()) {
						task.callback.onScanComplete();
						return;
					}
					ProgressCounter pc = new ProgressCounter(
							virusApkEntities.size(),
							task.scanRequest.count, true);
					task.scanRequest.enqueueTasks(virusApkEntities,
							task.callback, pc);
					return;
				}
				// Any count other than 2 saves on the first completion and falls through to the
				// cloud check.
				VirusAppDao.getInstance().deleteAll();
				VirusAppDao.getInstance().saveAll(collected);
			}
			if (task.scanRequest.cancelled) {
				return;
			}

			// 云端查询md5
			if (!AntivirusSettings.isAutoCloudScan()) {
				task.scanRequest.callback.onError(5);
				task.scanRequest.callback.onScanFinished(collected);
				VirusScanQueue.getInstance().pruneTasks();
				return;
			}
			if (!NetworkUtils
					.isNetworkAvailable(AppManager.getInstance().context)) {
				task.scanRequest.callback.onError(1);
				task.scanRequest.callback.onScanFinished(collected);
				VirusScanQueue.getInstance().pruneTasks();
				return;
			}
			// Invoked just before the upload starts.
			task.scanRequest.callback.onScanCancelled();
			// One md5 per collected entity; the response is matched back to entities by md5.
			List<String> md5s = new ArrayList<String>(collected.size());
			for (VirusAppEntity entity : collected) {
				md5s.add(entity.md5);
			}
			VirusReporter.uploadMd5s(md5s, new JsonResponseHandler() {
				@Override
				public final void onSuccess(String json) {
					if (task.scanRequest.cancelled) {
						return;
					}
					try {
						List<String> virusMd5s = HashParser
								.parse(json);
						// Each returned md5 is compared case-insensitively with every collected
						// entity, so several entities sharing an md5 are all flagged 1; each match
						// updates the stored row's flag, or saves the entity when no row has that
						// md5.
						for (String md5 : virusMd5s) {
							for (VirusAppEntity collected : CollectingCallback.this.collected) {
								if (md5.equalsIgnoreCase(collected.md5)) {
									collected.flag = 1;
									VirusAppEntity dbEntity = VirusAppDao
											.getInstance().findByMd5(
													collected);
									if (dbEntity != null) {
										dbEntity.flag = collected.flag;
										VirusAppDao.getInstance().update(
												dbEntity);
									} else {
										VirusAppDao
												.getInstance()
												.save(collected);
									}
								}
							}
						}
					} catch (Exception e) {
						// A parse or database failure reports error 3 but still falls through to
						// onScanFinished with whatever flags were already set.
						e.printStackTrace();
						if (task.scanRequest.cancelled) {
							return;
						}
						task.scanRequest.callback.onError(3);
					}
					if (task.scanRequest.cancelled) {
						return;
					}
					task.scanRequest.callback
							.onScanFinished(collected);
					VirusScanQueue.getInstance().pruneTasks();
				}

				@Override
				public final void onFailure(Throwable throwable) {
					super.onFailure(throwable);
					if (task.scanRequest.cancelled) {
						return;
					}
					// A failed upload reports error 4 and finishes with the local, unflagged
					// results.
					task.scanRequest.callback.onError(4);
					task.scanRequest.callback.onScanFinished(collected);
					VirusScanQueue.getInstance().pruneTasks();
				}
			});
		}

		@Override
		public final void onAppCollected(VirusAppEntity entity) {
			// Entities arriving after cancellation are dropped.
			if (task.scanRequest.cancelled) {
				return;
			}
			collected.add(entity);
		}
	}
}
