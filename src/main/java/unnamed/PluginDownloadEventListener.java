/*
 * Handles the plugin_download events posted by PluginDownloadCallback. On success it installs the
 * downloaded file for the plugin item found by app name; on failure it shows a toast asking the
 * user to check the network connection.
 */
package unnamed;

import android.widget.Toast;

import com.torrovik.mobileguard.plugin.PluginApkInfo;

final class PluginDownloadEventListener extends EventHandler {
    PluginDownloadEventListener() {
    }

    @Override
    public final String getName() {
        return "plugin_download";
    }

    @Override
    public final void handleEvent(Event event) {
        if (event != null) {
            Object[] data = event.data;
            if (data != null) {
                if (((Boolean) data[0]).booleanValue()) {
                    PluginApkInfo info = (PluginApkInfo) data[1];
                    PluginItem item = PluginManagerHolder.getInstance().findByLabel(info.appName);
                    // When the event's info equals the item's, the item's own object is used, so
                    // installPlugin updates the record the item holds.
                    if (info.equals(item.apkInfo)) {
                        info = item.apkInfo;
                    }
                    PluginHelper.installPlugin((String) data[2], info, item);
                    return;
                }
                Toast.makeText(AppManager.getInstance().context, "插件下载失败，请检查您的网络连接状态！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
