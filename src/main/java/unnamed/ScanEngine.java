package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.torrovik.mobileguard.module.antivirus.model.VirusAnalysisNative;
import com.torrovik.mobileguard.security.EScanConfig;
import com.torrovik.mobileguard.security.EScanListener;
import com.torrovik.mobileguard.security.dal.InstallAppDal;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The virus scan engine of the older screens (EScanManager). Each APK goes through the native
 * engine against the virus database VirusCheck.db, as the module version's scan does: a class or
 * signature on its black lists makes a virus (3), a black-listed resource alone a dangerous app
 * (4), a known app's package under another signature a pseudo app (2), else it is safe (0). The
 * MD5s then go to the cloud check of the backend, and the apps it knows are viruses too. The fast
 * scan takes the apps that the user installed, the full scan every app and the APK files on the
 * SD card. ScanControl.state pauses or cancels a running scan.
 */
public final class ScanEngine {
    private final Context context;
    private volatile EScanListener listener;
    private final List<InstallAppEntry> scanned = new ArrayList<InstallAppEntry>();

    private ScanEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScanEngine create(Context context) {
        return new ScanEngine(context);
    }

    public void setListener(EScanListener listener) {
        this.listener = listener;
    }

    public boolean hasPackage(String packageName) {
        return PackageUtils.isPackageInstalled(context, packageName);
    }

    /** Installed with an APK of this MD5 still; an app updated since its scan counts as gone. */
    public boolean hasPackage(String packageName, String md5) {
        ApplicationInfo info = PackageUtils.getApplicationInfo2(context, packageName);
        return info != null && base64(FileDigest.digestFile(info.sourceDir)).equals(md5);
    }

    public void startfastScan() {
        scan(false);
    }

    public void startOverallScan() {
        scan(true);
    }

    /** Scans one app, e.g. one just installed, for the given listener, on a thread of its own. */
    public void scanApp(final ApplicationInfo info, final EScanListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanOne(info, listener);
            }
        }).start();
    }

    private synchronized void scanOne(ApplicationInfo info, EScanListener listener) {
        List<InstallAppEntry> entries = new ArrayList<InstallAppEntry>();
        VirusAnalysisNative.analyPrepare(VirusDbManager.getVirusDbPath(), context.getCacheDir().getAbsolutePath());
        try {
            InstallAppEntry entry = analyze(info.sourceDir, false);
            if (entry != null) {
                entries.add(entry);
            }
        } finally {
            VirusAnalysisNative.destroyClean();
        }
        if (!entries.isEmpty()) {
            listener.onPackageScanProgress(100, entries.get(0));
        }
        List<InstallAppEntry> found = EScanConfig.getInstance().getAutomaticCloudScan() ? cloudCheck(listener, entries)
                : new ArrayList<InstallAppEntry>();
        listener.onScanFinished(false, found);
    }

    /** Lets the icons of the last scan go. */
    public synchronized void release() {
        for (InstallAppEntry entry : scanned) {
            entry.softDrawable.clear();
        }
        scanned.clear();
    }

    private synchronized void scan(boolean full) {
        EScanListener listener = this.listener;
        ScanControl.state.command = 8;
        listener.onInitialize();
        List<String> apps = new ArrayList<String>();
        for (ApplicationInfo app : PackageUtils.getInstalledApplications2(context)) {
            if (full || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(app.sourceDir);
            }
        }
        List<String> apkFiles = new ArrayList<String>();
        if (full) {
            findApkFiles(Environment.getExternalStorageDirectory(), apkFiles);
        }
        List<InstallAppEntry> entries = new ArrayList<InstallAppEntry>();
        boolean canceled = false;
        int done = 0;
        VirusAnalysisNative.analyPrepare(VirusDbManager.getVirusDbPath(), context.getCacheDir().getAbsolutePath());
        try {
            for (String apk : apps) {
                if (canceled = stopped()) {
                    break;
                }
                InstallAppEntry entry = analyze(apk, false);
                done++;
                if (entry != null) {
                    entries.add(entry);
                    listener.onPackageScanProgress(done * 100 / (apps.size() + apkFiles.size()), entry);
                }
            }
            if (full && !canceled) {
                listener.onSDCardScan();
                for (String apk : apkFiles) {
                    if (canceled = stopped()) {
                        break;
                    }
                    InstallAppEntry entry = analyze(apk, true);
                    if (entry != null) {
                        entries.add(entry);
                        listener.onSdcardScanProgress(entry);
                    }
                }
            }
        } finally {
            VirusAnalysisNative.destroyClean();
        }
        List<InstallAppEntry> found = new ArrayList<InstallAppEntry>();
        if (!canceled && !EScanConfig.getInstance().getAutomaticCloudScan()) {
            // Waits for the answer to the question whether to turn the cloud scan on.
            ScanControl.state.command = 10;
            listener.onCloudScanError(1590, null);
            canceled = stopped();
        }
        if (!canceled) {
            found = cloudCheck(listener, entries);
        }
        listener.onScanFinished(canceled, found);
    }

    /** Waits while the scan is paused; true when it is cancelled. */
    private static boolean stopped() {
        while (ScanControl.state.command == 10) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return true;
            }
        }
        return ScanControl.state.command == 9;
    }

    private InstallAppEntry analyze(String apkPath, boolean isApkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = apkPath != null && new File(apkPath).isFile() ? pm.getPackageArchiveInfo(apkPath, 0) : null;
        if (info == null) {
            return null;
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        VirusAnalysisNative virus = new VirusAnalysisNative();
        virus.analyApkFile(apkPath, VirusAnalysisNative.FLAG_NO_METHOD);
        InstallAppEntry entry = new InstallAppEntry();
        entry.package_Name = info.packageName;
        entry.app_Name = pm.getApplicationLabel(info.applicationInfo).toString();
        entry.apkPath = apkPath;
        entry.isApkFile = isApkFile;
        entry.virus_Md5 = base64(virus.getApkMd5sum());
        entry.time = new File(apkPath).lastModified();
        if (virus.inClassBlackList() || virus.inSignatureBlackList()) {
            entry.virus_Flag = 3;
        } else if (virus.inResourceBlackList()) {
            entry.virus_Flag = 4;
        } else if (SignatureVerifier.checkSignatureStatus(context, isApkFile ? apkPath : entry.package_Name, isApkFile) == 3) {
            entry.virus_Flag = 2;
        }
        entry.softDrawable = new SoftReference<android.graphics.drawable.Drawable>(pm.getApplicationIcon(info.applicationInfo));
        scanned.add(entry);
        if (!isApkFile) {
            InstallAppDal.getInstance(context).save(entry);
        }
        return entry;
    }

    /** The MD5 (hex) as the cloud check takes it, in Base64 as the module version keeps it. */
    private static String base64(String md5) {
        return android.util.Base64.encodeToString(String.valueOf(md5).getBytes(), android.util.Base64.NO_WRAP);
    }

    private static void findApkFiles(File dir, List<String> apkFiles) {
        File[] files = dir.listFiles();
        for (File file : files != null ? files : new File[0]) {
            if (file.isDirectory()) {
                findApkFiles(file, apkFiles);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                apkFiles.add(file.getAbsolutePath());
            }
        }
    }

    /** The scanned apps that the backend's cloud check knows as viruses, marked so. */
    private List<InstallAppEntry> cloudCheck(EScanListener listener, final List<InstallAppEntry> entries) {
        final List<InstallAppEntry> found = new ArrayList<InstallAppEntry>();
        if (entries.isEmpty()) {
            return found;
        }
        listener.onCloudScan();
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onCloudScanError(1592, null);
            return found;
        }
        final List<String> md5s = new ArrayList<String>();
        for (InstallAppEntry entry : entries) {
            md5s.add(entry.virus_Md5);
        }
        final CountDownLatch answered = new CountDownLatch(1);
        final String[] error = new String[1];
        VirusReporter.uploadMd5s(md5s, new JsonResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONArray messages = new JSONObject(content).getJSONArray("messages");
                    for (int i = 0; i < messages.length(); i++) {
                        String md5 = messages.getJSONObject(i).optString("MD5");
                        for (InstallAppEntry entry : entries) {
                            if (md5.equals(entry.virus_Md5) && !found.contains(entry)) {
                                entry.virus_Flag = 3;
                                found.add(entry);
                            }
                        }
                    }
                } catch (Exception e) {
                    error[0] = String.valueOf(content);
                }
                answered.countDown();
            }

            @Override
            public void onFailure(Throwable e) {
                error[0] = "";
                answered.countDown();
            }
        });
        try {
            answered.await();
        } catch (InterruptedException e) {
            error[0] = "";
        }
        if (error[0] != null) {
            listener.onCloudScanError(error[0].isEmpty() ? 1592 : 1591, error[0]);
        }
        return found;
    }
}
