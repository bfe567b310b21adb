/*
 * Receives the cache key of a plugin logo once the image cache has loaded it, stores it as the
 * plugin's logo path and saves the record.
 */
package unnamed;

import com.torrovik.mobileguard.plugin.PluginApkInfo;

final class LogoCacheCallback implements ImageListener {
    final PluginApkInfo info;

    LogoCacheCallback(PluginApkInfo pluginApkInfo) {
        this.info = pluginApkInfo;
    }

    @Override
    public final void onImageLoaded(String key) {
        this.info.logoFilepath = key;
        PluginInfoStore.getInstance().updatePlugin(this.info);
    }
}
