package com.torrovik.plugin.dynamicload.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.torrovik.plugin.dynamicload.DLBasePluginApplication;
import com.torrovik.plugin.dynamicload.IPlugin;

/**
 * A loaded plugin APK: its class loader and resources. As an IPlugin it shows the APK's label and
 * icon, opens its first activity (or the one named) through the host's proxy, and loads and
 * unloads the APK's application, if that is a DLBasePluginApplication.
 */
public final class DLPluginPackage implements IPlugin {
    public final String packageName;
    public final String dexPath;
    public final PackageInfo packageInfo;
    public final ClassLoader classLoader;
    public final Resources resources;
    private final Context context;
    private final DLBasePluginApplication application;
    /**
     * Set when a newer APK of an already loaded package was given: classes of a package cannot be
     * replaced in a running process, so the app must restart to use it.
     */
    public boolean shouldReboot;

    DLPluginPackage(Context context, String dexPath, PackageInfo packageInfo, ClassLoader classLoader, Resources resources,
            DLBasePluginApplication application) {
        this.context = context;
        this.packageName = packageInfo.packageName;
        this.dexPath = dexPath;
        this.packageInfo = packageInfo;
        this.classLoader = classLoader;
        this.resources = resources;
        this.application = application;
    }

    @Override
    public CharSequence getLabel() {
        ApplicationInfo info = packageInfo.applicationInfo;
        if (info.labelRes != 0) {
            return resources.getText(info.labelRes);
        }
        return info.nonLocalizedLabel != null ? info.nonLocalizedLabel : packageName;
    }

    @Override
    public Drawable getIcon() {
        return packageInfo.applicationInfo.icon != 0 ? resources.getDrawable(packageInfo.applicationInfo.icon) : null;
    }

    @Override
    public void activate(Context context) {
        activate(context, packageInfo.activities[0].name);
    }

    @Override
    public void activate(Context context, String type) {
        DLPluginManager.getInstance(context).startPluginActivityForResult(context, new DLIntent(packageName, type), -1);
    }

    @Override
    public void load() {
        if (application != null) {
            application.load(context, packageName);
        }
    }

    @Override
    public void unload() {
        if (application != null) {
            application.unload(context);
        }
    }
}
