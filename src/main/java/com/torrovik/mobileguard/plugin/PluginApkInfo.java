/*
 * Describes one downloadable plugin package as a serializable row of the plugin_apk_infos table,
 * with columns mapped through annotations; PluginDownloadService reads it from an Intent extra
 * when it starts a download.
 */
package com.torrovik.mobileguard.plugin;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

import unnamed.CacheKey;

@Table(name = "plugin_apk_infos")
public class PluginApkInfo implements Serializable , IProguard {

    @Id(column = "_id")
    int id;

    @Column(column = "appName")
    public String appName;

    @Column(column = "md5")
    public String md5;

    @Column(column = "pkgName")
    public String pkgName;

    @Column(column = "downFilepath")
    public String downFilepath;

    @Column(column = "installFilepath")
    public String installFilepath;

    @Column(column = "downloadUrl")
    public String downloadUrl;

    @Column(column = "msg")
    public String msg;

    @Column(column = "size")
    public long size;

    @Column(column = "logoUrl")
    public String logoUrl;

    @Column(column = "logoFilepath")
    public String logoFilepath;

    @Column(column = "version")
    public String version;

    @Column(column = "versionCode")
    public int versionCode;

    @Column(column = "msgUpdate")
    public String msgUpdate;

    public transient CacheKey cacheKey;

    /**
     * Starts at -1 when no icon resource id has been assigned.
     */
    public int defaultIconId = -1;

    @Override
    public boolean equals(Object o) {
        // Two infos count as equal when their appName strings match; md5, version and every other
        // field are ignored.
        if (o != null && o instanceof PluginApkInfo)
            return ((PluginApkInfo) o).appName.equals(appName);
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes appName only, matching equals; a null name hashes to 0.
        return appName == null ? 0 : appName.hashCode();
    }

}
