/*
 * Starts virus scans through the shared VirusScanQueue. A local scan runs an AppScanTask on a new
 * thread. A cloud scan puts one installed package at the front of the queue. Both clear the
 * queue's finished flag and return the request as the task handle.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

public final class DefaultVirusScanner implements VirusScanner {
	@Override
	public final ScanTask startLocalScan(int scanMode, final VirusScanListener callback) {
		// A null callback fails here, before any queue state changes.
		if (callback == null) {
			throw new NullPointerException("NPE scanVirus params must not be null!");
		}
		VirusScanRequest request = new VirusScanRequest(scanMode, callback);
		// The new scan runs from here, so the last scan's finished flag no longer answers isRunning.
		VirusScanQueue.getInstance().finished = false;
		callback.onProgress(scanMode);

		ThreadPoolManager.getInstance();
		ThreadPoolManager.runInNewThread(new AppScanTask(request));
		return request;
	}

	@Override
	public final ScanTask startCloudScan(String pkgName, CloudScanCallback callback) {
		VirusScanRequest scanRequest = new VirusScanRequest(callback);
		ApplicationInfo info = PackageUtils.getApplicationInfo2(
				AppManager.getInstance().context, pkgName);
		// With no ApplicationInfo, the failure goes to the callback rather than being thrown, and
		// the request is still returned.
		if (info == null) {
			callback.onFailure(new NullPointerException("NPE ApplicationInfo == null"));
		} else {
			VirusAppEntity entity = new VirusAppEntity();
			entity.apkPath = info.sourceDir;
			entity.pkgName = pkgName;
			AnalysisTask task = new AnalysisTask(scanRequest, entity);
			VirusScanQueue queue = VirusScanQueue.getInstance();
			// Index 0 runs this scan ahead of tasks already waiting.
			queue.tasks.add(0, task);
			queue.finished = false;
			VirusScanQueue.getInstance().start();
		}
		return scanRequest;
	}
}
