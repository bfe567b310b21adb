package com.torrovik.plugin.dynamicload.internal;

import android.content.Intent;

/** An intent for a class of a plugin APK: the plugin's package name and the class name. */
public class DLIntent extends Intent {
    private String pluginPackage;
    private String pluginClass;

    public DLIntent(String pluginPackage, String pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public void setPluginPackage(String pluginPackage) {
        this.pluginPackage = pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }
}
