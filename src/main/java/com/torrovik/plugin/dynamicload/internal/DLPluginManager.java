package com.torrovik.plugin.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.torrovik.plugin.dynamicload.IPlugin;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import dalvik.system.DexClassLoader;

import unnamed.FileCopier;

/**
 * Loads plugin APKs that are not installed: classes through a DexClassLoader, resources through
 * the package manager, native libraries copied out of the APK. Loaded packages are kept by package
 * name for the life of the process.
 */
public final class DLPluginManager {
    private static DLPluginManager instance;
    private final Context context;
    private final HashMap<String, DLPluginPackage> packages = new HashMap<String, DLPluginPackage>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    /** The loaded package with this name, or null. */
    public synchronized DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }

    public DLPluginPackage loadApk(String dexPath) {
        return loadApk(dexPath, true);
    }

    /**
     * Loads the APK, or returns the package already loaded under its name; if that one came from
     * another file it is flagged shouldReboot. Null when the APK cannot be read or has no IPlugin
     * entry.
     *
     * @param hasSoLib whether to copy the APK's native libraries for the class loader
     */
    public synchronized DLPluginPackage loadApk(String dexPath, boolean hasSoLib) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(dexPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        DLPluginPackage loaded = packages.get(info.packageName);
        if (loaded != null) {
            if (!new File(loaded.dexPath).equals(new File(dexPath)) || loaded.packageInfo.versionCode != info.versionCode) {
                loaded.shouldReboot = true;
            }
            return loaded;
        }
        try {
            info.applicationInfo.sourceDir = dexPath;
            info.applicationInfo.publicSourceDir = dexPath;
            Resources resources = pm.getResourcesForApplication(info.applicationInfo);
            String libDir = hasSoLib ? copySoLibs(dexPath, info.packageName) : null;
            ClassLoader loader = new DexClassLoader(dexPath, context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(),
                    libDir, context.getClassLoader());
            String entryName = info.applicationInfo.className;
            if (entryName == null) {
                return null;
            }
            Object entry = loader.loadClass(entryName).newInstance();
            if (!(entry instanceof IPlugin)) {
                return null;
            }
            DLPluginPackage plugin = new DLPluginPackage(dexPath, info, loader, resources, (IPlugin) entry);
            packages.put(plugin.packageName, plugin);
            return plugin;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Copies lib/&lt;abi&gt;/*.so of the first supported ABI the APK has; returns the folder. */
    private String copySoLibs(String dexPath, String packageName) throws IOException {
        File dir = new File(context.getDir("pluginlib", Context.MODE_PRIVATE), packageName);
        dir.mkdirs();
        ZipFile zip = new ZipFile(dexPath);
        try {
            for (String abi : Build.SUPPORTED_ABIS) {
                boolean found = false;
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                    ZipEntry entry = e.nextElement();
                    String name = entry.getName();
                    if (!entry.isDirectory() && name.startsWith("lib/" + abi + "/") && name.endsWith(".so")) {
                        found = true;
                        FileCopier.copy(zip.getInputStream(entry), new File(dir, name.substring(name.lastIndexOf('/') + 1)));
                    }
                }
                if (found) {
                    break;
                }
            }
        } finally {
            zip.close();
        }
        return dir.getAbsolutePath();
    }
}
