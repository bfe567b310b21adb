package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

public interface VirusScanner {
    /**
     * Shared default implementation, created once when the interface is initialised.
     */
    VirusScanner DEFAULT = new DefaultVirusScanner();

    ScanTask startLocalScan(int localScanType, VirusScanListener virusScanListener);

    ScanTask startCloudScan(String filePath, CloudScanCallback callback);

    /**
     * The com.soldabex.safe app's report of an app: the cloud scan of the installed app whose
     * package file this is. The callback hears of its answer on the main thread.
     */
    default ScanTask scan(String filePath, String appName, final ScanCallback callback) {
        // The module version loads its engine with its antivirus module; this program has none.
        try {
            System.loadLibrary("apk-analy");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String pkgName = null;
        for (ApplicationInfo info : AppManager.getInstance().context.getPackageManager().getInstalledApplications(0)) {
            if (filePath.equals(info.sourceDir)) {
                pkgName = info.packageName;
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        return startCloudScan(pkgName, new CloudScanCallback() {
            @Override
            public void onResult(final VirusAppEntity app) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(app);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }
        });
    }
}
