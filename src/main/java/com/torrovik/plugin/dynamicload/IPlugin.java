package com.torrovik.plugin.dynamicload;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A feature shown on the plugin screen: built into the app, or a loaded plugin APK (see
 * DLPluginPackage).
 */
public interface IPlugin {
    CharSequence getLabel();

    Drawable getIcon();

    /** Opens the plugin. */
    void activate(Context context);

    /** Opens the plugin for one of its functions, named by type. */
    void activate(Context context, String type);

    /** Called when the plugin is switched on. */
    void load();

    /** Called when the plugin is switched off or replaced. */
    void unload();
}
