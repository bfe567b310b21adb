package com.torrovik.plugin.dynamicload.internal;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.torrovik.plugin.dynamicload.DLBasePluginApplication;
import com.torrovik.plugin.dynamicload.DLPlugin;
import com.torrovik.plugin.dynamicload.DLProxyActivity;
import com.torrovik.plugin.utils.DLConfigs;
import com.torrovik.plugin.utils.DLConstants;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import dalvik.system.DexClassLoader;

import unnamed.FileCopier;

/**
 * Loads plugin APKs that are not installed: classes through a DexClassLoader, resources from the
 * APK's own asset path, native libraries copied out of the APK. Loaded packages are kept by package
 * name for the life of the process; their activities open in the host's proxy activity, their
 * services run in this process.
 */
public final class DLPluginManager {
    private static DLPluginManager instance;
    private final Context context;
    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PKG = 1;
    public static final int START_RESULT_NO_CLASS = 2;
    public static final int START_RESULT_TYPE_ERROR = 3;

    private final HashMap<String, DLPluginPackage> packages = new HashMap<String, DLPluginPackage>();
    /** The running plugin services by class name. */
    private final HashMap<String, Service> services = new HashMap<String, Service>();
    private int startId;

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
     * another file it is flagged shouldReboot. Null when the APK cannot be read.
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
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, dexPath);
            Resources host = context.getResources();
            Resources resources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
            String libDir = hasSoLib ? copySoLibs(dexPath, info.packageName) : null;
            ClassLoader loader = new DexClassLoader(dexPath, context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(),
                    libDir, context.getClassLoader());
            String applicationName = info.applicationInfo.className;
            Object application = applicationName == null ? null : loader.loadClass(applicationName).newInstance();
            DLPluginPackage plugin = new DLPluginPackage(context, dexPath, info, loader, resources,
                    application instanceof DLBasePluginApplication ? (DLBasePluginApplication) application : null);
            packages.put(plugin.packageName, plugin);
            return plugin;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the plugin activity (a DLPlugin) that the intent names in the host's proxy activity,
     * for a result when requestCode is 0 or more and the context is an activity.
     */
    public int startPluginActivityForResult(Context context, DLIntent intent, int requestCode) {
        DLPluginPackage plugin = getPackage(intent.getPluginPackage());
        if (plugin == null) {
            return START_RESULT_NO_PKG;
        }
        try {
            if (!DLPlugin.class.isAssignableFrom(plugin.classLoader.loadClass(intent.getPluginClass()))) {
                return START_RESULT_TYPE_ERROR;
            }
        } catch (ClassNotFoundException e) {
            return START_RESULT_NO_CLASS;
        }
        intent.putExtra(DLConstants.EXTRA_PACKAGE, plugin.packageName);
        intent.putExtra(DLConstants.EXTRA_CLASS, intent.getPluginClass());
        intent.setClass(context, DLProxyActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return START_RESULT_SUCCESS;
    }

    /**
     * Runs the plugin service (a Service subclass) that the intent names in this process, created
     * with the host's context on its first use.
     */
    public int startPluginService(Context context, DLIntent intent) {
        Service service = service(context, intent);
        if (service == null) {
            return START_RESULT_NO_CLASS;
        }
        service.onStartCommand(intent, 0, ++startId);
        return START_RESULT_SUCCESS;
    }

    public int stopPluginService(Context context, DLIntent intent) {
        Service service = services.remove(intent.getPluginClass());
        if (service == null) {
            return START_RESULT_NO_CLASS;
        }
        service.onDestroy();
        return START_RESULT_SUCCESS;
    }

    /** Hands the plugin service's binder to the connection. */
    public int bindPluginService(Context context, DLIntent intent, ServiceConnection connection, int flags) {
        Service service = service(context, intent);
        if (service == null) {
            return START_RESULT_NO_CLASS;
        }
        connection.onServiceConnected(new ComponentName(intent.getPluginPackage(), intent.getPluginClass()), service.onBind(intent));
        return START_RESULT_SUCCESS;
    }

    public int unBindPluginService(Context context, DLIntent intent, ServiceConnection connection) {
        Service service = services.get(intent.getPluginClass());
        if (service == null) {
            return START_RESULT_NO_CLASS;
        }
        service.onUnbind(intent);
        return START_RESULT_SUCCESS;
    }

    private synchronized Service service(Context context, DLIntent intent) {
        Service service = services.get(intent.getPluginClass());
        DLPluginPackage plugin = getPackage(intent.getPluginPackage());
        if (service == null && plugin != null) {
            try {
                service = (Service) plugin.classLoader.loadClass(intent.getPluginClass()).newInstance();
                Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                attach.invoke(service, context.getApplicationContext());
                service.onCreate();
                services.put(intent.getPluginClass(), service);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return service;
    }

    /**
     * Copies lib/&lt;abi&gt;/*.so of the first supported ABI the APK has, each unless the copy is
     * there from the same entry (its time kept in DLConfigs); returns the folder.
     */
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
                        File so = new File(dir, name.substring(name.lastIndexOf('/') + 1));
                        String key = packageName + "/" + so.getName();
                        if (!so.exists() || DLConfigs.getSoLastModifiedTime(context, key) != entry.getTime()) {
                            FileCopier.copy(zip.getInputStream(entry), so);
                            DLConfigs.setSoLastModifiedTime(context, key, entry.getTime());
                        }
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
