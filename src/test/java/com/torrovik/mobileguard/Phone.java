package com.torrovik.mobileguard;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.StorageInfo;

/**
 * The phone that Robolectric plays: gives its data and external storage a size and mounts the
 * SD card, as a real phone has. Robolectric reports 0 bytes for a path it was not told about, and
 * its data directory (/data) lies outside its sandbox, so StorageInfo is pointed at the app's own
 * data folder.
 */
final class Phone {
    /** The accessibility services that the user turned on, as the host has bound them. */
    private static final List<AccessibilityService> accessibilityServices = new ArrayList<AccessibilityService>();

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

    /**
     * Turns on the app's accessibility services as the user does in the system settings: the
     * settings list them, and the host binds each one.
     */
    @SuppressWarnings("unchecked")
    static void enableAccessibility() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        accessibilityServices.clear();
        Intent bind = new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        List<String> names = new ArrayList<String>();
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(bind, 0)) {
            names.add(app.getPackageName() + "/" + info.serviceInfo.name);
        }
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, String.join(":", names));
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        for (String name : names) {
            Class<? extends AccessibilityService> cls = (Class<? extends AccessibilityService>) Class.forName(name.substring(name.indexOf('/') + 1));
            AccessibilityService service = Robolectric.buildService(cls).create().get();
            connected.invoke(service);
            accessibilityServices.add(service);
        }
    }

    /** The user opens an app: its window comes to the front, which the bound accessibility services hear. */
    static void toFront(String packageName) {
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        for (AccessibilityService service : accessibilityServices) {
            service.onAccessibilityEvent(event);
        }
    }
}
