package com.torrovik.mobileguard;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;

import unnamed.StorageInfo;

/**
 * The phone that Robolectric plays: gives its data and external storage a size and mounts the
 * SD card, as a real phone has. Robolectric reports 0 bytes for a path it was not told about, and
 * its data directory (/data) lies outside its sandbox, so StorageInfo is pointed at the app's own
 * data folder.
 */
final class Phone {

    private Phone() {
    }

    static void setUp() throws Exception {
        File data = RuntimeEnvironment.getApplication().getFilesDir().getParentFile();
        Field dataDir = StorageInfo.class.getDeclaredField("dataDir");
        dataDir.setAccessible(true);
        dataDir.set(StorageInfo.getInstance(), data);
        ShadowStatFs.registerStats(data, 4 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
        ShadowStatFs.registerStats(StorageInfo.getInstance().storageDir, 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Installs an app whose APK is the given file, as the package manager holds it after an install. */
    static void install(String packageName, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
