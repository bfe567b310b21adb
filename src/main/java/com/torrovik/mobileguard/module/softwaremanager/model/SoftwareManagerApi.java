package com.torrovik.mobileguard.module.softwaremanager.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.format.Formatter;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.ImageCache;
import unnamed.SoftEntityCallback;
import unnamed.SoftEntityDao;

/**
 * Builds SoftEntity records for installed packages and APK files. Loaded entities go to the
 * callback through show2; clear() follows the last one.
 */
public final class SoftwareManagerApi {
    public final Context context;
    public final PackageManager packageManager;
    public final Resources resources;
    public final SoftEntityCallback callback;
    /**
     * Set by the callback's owner to stop a running load.
     */
    public volatile boolean stopped;

    public SoftwareManagerApi(SoftEntityCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.resources = context.getResources();
    }

    /**
     * Loads every installed package, one show2 each, until stopped.
     */
    public final void loadAllSoftInfo() {
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        int size = packages.size();
        for (int i = 0; i < size && !stopped; i++) {
            loadSoftEntity(packageManager, packages.get(i), true, i + 1 == size);
        }
        if (size == 0 && callback != null) {
            callback.clear();
        }
    }

    /**
     * Builds the entity of an installed package and, with notify, hands it to show2. last calls
     * clear() afterwards. needInsert is set when the app cache has no row for the package yet.
     */
    public final void loadSoftEntity(PackageManager pm, PackageInfo info, boolean notify, boolean last) {
        SoftEntity entity = createEntity(pm, info);
        entity.needInsert = SoftEntityDao.getInstance(context).findByPackageName(info.packageName) == null;
        if (notify && callback != null) {
            callback.show2(entity);
        }
        if (last && callback != null) {
            callback.clear();
        }
    }

    /**
     * The entity of an installed package, or null if it is not installed.
     */
    public final SoftEntity loadSoftEntity(String packageName) {
        try {
            return createEntity(packageManager, packageManager.getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The entity of an APK file, or null if the file cannot be parsed. The labels come from the
     * package manager, so resources is not needed here.
     */
    public static SoftEntity parseApkFile(Context context, PackageManager pm, String path, Resources resources) {
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null) {
            return null;
        }
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        SoftEntity entity = fillEntity(context, pm, info, new File(path));
        entity.iconKey = ImageCache.keyForFile(new File(path));
        try {
            pm.getPackageInfo(info.packageName, 0);
            entity.hadApkInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
            entity.hadApkInstall = false;
        }
        return entity;
    }

    /**
     * As parseApkFile, but null also for packages in excluded.
     */
    public static SoftEntity createEntityFromApk(Context context, PackageManager pm, String path, Set<String> excluded) {
        SoftEntity entity = parseApkFile(context, pm, path, null);
        if (entity == null || excluded.contains(entity.packageName)) {
            return null;
        }
        return entity;
    }

    private SoftEntity createEntity(PackageManager pm, PackageInfo info) {
        SoftEntity entity = fillEntity(context, pm, info, new File(info.applicationInfo.sourceDir));
        entity.installTime = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(info.firstInstallTime));
        entity.iconKey = ImageCache.keyForPath(info.packageName);
        return entity;
    }

    /**
     * Name, package, version, path and size; user apps are those without FLAG_SYSTEM
     * (sysOrUserApp 1), the rest system apps (0).
     */
    private static SoftEntity fillEntity(Context context, PackageManager pm, PackageInfo info, File apk) {
        ApplicationInfo appInfo = info.applicationInfo;
        SoftEntity entity = new SoftEntity();
        entity.packageName = info.packageName;
        entity.appName = appInfo.loadLabel(pm).toString();
        entity.firstChar = entity.appName.length() > 0 ? entity.appName.substring(0, 1).toUpperCase(Locale.US) : "";
        entity.versionName = info.versionName;
        entity.appPath = apk.getAbsolutePath();
        entity.softSize = apk.length();
        entity.softSizeFomatter = Formatter.formatFileSize(context, entity.softSize);
        entity.isUserFlag = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        entity.sysOrUserApp = entity.isUserFlag ? 1 : 0;
        return entity;
    }
}
