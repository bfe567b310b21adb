package com.torrovik.plugin.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.torrovik.plugin.dynamicload.IPlugin;

/**
 * A loaded plugin APK: its class loader and resources, and its entry, the class named as the APK's
 * application class, which implements IPlugin. The IPlugin calls go to that entry.
 */
public final class DLPluginPackage implements IPlugin {
    public final String packageName;
    public final String dexPath;
    public final PackageInfo packageInfo;
    public final ClassLoader classLoader;
    public final Resources resources;
    private final IPlugin entry;
    /**
     * Set when a newer APK of an already loaded package was given: classes of a package cannot be
     * replaced in a running process, so the app must restart to use it.
     */
    public boolean shouldReboot;

    DLPluginPackage(String dexPath, PackageInfo packageInfo, ClassLoader classLoader, Resources resources, IPlugin entry) {
        this.packageName = packageInfo.packageName;
        this.dexPath = dexPath;
        this.packageInfo = packageInfo;
        this.classLoader = classLoader;
        this.resources = resources;
        this.entry = entry;
    }

    @Override
    public CharSequence getLabel() {
        return entry.getLabel();
    }

    @Override
    public Drawable getIcon() {
        return entry.getIcon();
    }

    @Override
    public void activate(Context context) {
        entry.activate(context);
    }

    @Override
    public void activate(Context context, String type) {
        entry.activate(context, type);
    }

    @Override
    public void load() {
        entry.load();
    }

    @Override
    public void unload() {
        entry.unload();
    }
}
