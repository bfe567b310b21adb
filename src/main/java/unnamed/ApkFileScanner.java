package unnamed;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.softwaremanager.model.SoftwareManagerApi;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

/**
 * Scan callback that turns each APK file found into a SoftEntity and adds it to the fragment's
 * list and package map.
 */
final class ApkFileScanner extends ScanCallback {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    final SoftApkFragment fragment;

    /**
     * Packages listed here are passed to createEntityFromApk as exclusions.
     */
    private final HashSet<String> excludedPackages
            = new HashSet<String>(4);

    private PackageManager packageManager;

    private DateFormat dateFormat = SimpleDateFormat.getDateInstance();

    ApkFileScanner(SoftApkFragment fragment) {
        this.fragment = fragment;

        packageManager = fragment.activity.getPackageManager();

        excludedPackages.add("com.torrovik.qrcode");
        excludedPackages.add("com.torrovik.privacyroom");
        excludedPackages.add("com.torrovik.mobile.phonesteal");
        excludedPackages.add("com.torrovik.mobileguard.permissionlib");
    }

    @Override
    public final void onScanFinished() {
        // Message 0 refreshes the list and hides the progress bar on the main thread.
        fragment.handler.sendEmptyMessage(0);
    }

    @Override
    public final void onFileFound(File file) {

        SoftEntity entity = SoftwareManagerApi.createEntityFromApk(fragment.activity, packageManager,
                file.getAbsolutePath(), excludedPackages);

        // 显示的扫描出来的安装包修改时间为«安装时间».
        Date modified = new Date(file.lastModified());

        // A null entity means the file produced no entry, and the file is skipped.
        if (entity != null) {
            entity.setInstallTime(dateFormat.format(modified));

            // Nothing is added while the list is null, and the map is filled only when the list
            // exists. The list is the adapter's, so it changes on the main thread, where the list
            // view reads it (before the scan's end, which comes the same way).
            final SoftEntity found = entity;
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.softEntities != null) {
                        fragment.softEntities.add(found);

                        if (fragment.entityByPackage != null) {
                            fragment.entityByPackage.put(found.packageName, found);
                        }
                    }
                }
            });
        }
    }
}
