package unnamed;

import android.content.pm.ApplicationInfo;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

public final class VirusScanner2 implements VirusScanner {
	@Override
	public final ScanTask startLocalScan(int scanMode, final VirusScanListener callback) {
		if (callback == null) {
			throw new NullPointerException("NPE scanVirus params must not be null!");
		}
		ScanCallback2 request = new ScanCallback2(scanMode, callback);
		callback.onProgress(scanMode);

		ThreadPoolManager.getInstance();
		ThreadPoolManager.runInNewThread(new AppScanTask(request));
		return request;
	}

	@Override
	public final ScanTask startCloudScan(String pkgName, CloudScanCallback callback) {
		ScanCallback2 scanRequest = new ScanCallback2(callback);
		ApplicationInfo info = PackageUtils.getApplicationInfo2(
				AppManager.getInstance().context, pkgName);
		if (info == null) {
			callback.onFailure(new NullPointerException("NPE ApplicationInfo == null"));
		} else {
			VirusAppEntity entity = new VirusAppEntity();
			entity.apkPath = info.sourceDir;
			entity.pkgName = pkgName;
			AnalysisTask task = new AnalysisTask(scanRequest, entity);
			VirusScanQueue queue = VirusScanQueue.getInstance();
			queue.tasks.add(0, task);
			queue.finished = false;
			VirusScanQueue.getInstance().start();
		}
		return scanRequest;
	}
}
