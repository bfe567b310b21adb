/*
 * Merges the server's plugin list into the known plugins. The whole "plugins" array is parsed
 * before anything changes, so a missing key or wrong type in any entry is printed and leaves every
 * plugin untouched. Entries match existing items by app name. Unknown ones are saved and
 * initialised from the stored copy; known ones have their record overwritten and saved.
 */
package unnamed;

import com.torrovik.mobileguard.plugin.PluginApkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class PluginListCallback extends JsonResponseHandler {
    @Override
    public final void onSuccess(String t) {
        try {
            List<PluginApkInfo> cfgs = new ArrayList();
            JSONObject data = new JSONObject(t.toString());
            JSONArray jsonArray = data.getJSONArray("plugins");
            int i = 0;
            while (i < jsonArray.length()) {
                PluginApkInfo cfg = new PluginApkInfo();
                JSONObject info = jsonArray.getJSONObject(i);
                cfg.appName = info.getString("appName");
                cfg.pkgName = info.getString("packageName");
                cfg.version = info.getString("version");
                cfg.versionCode = info.getInt("versionCode");
                cfg.md5 = info.getString("md5");
                cfg.size = info.getLong("size");
                cfg.downloadUrl = info.getString("path");
                cfg.logoUrl = info.getString("logoPath");
                cfg.msg = info.getString("msg");
                cfg.msgUpdate = info.getString("updateMsg");
                cfgs.add(cfg);
                i++;
            }
            for (PluginApkInfo cfg : cfgs) {
                PluginItem item = PluginManagerHolder.getInstance().findByLabel(cfg.appName);
                if (item == null) {
                    PluginInfoStore.getInstance().savePlugin(cfg);
                    // The record is read back by package name so the new item holds the stored
                    // object.
                    PluginHelper.initPlugin(PluginInfoStore.getInstance().findPluginByPkg(cfg));
                } else if (item.apkInfo != null) {
                    item.apkInfo.appName = cfg.appName;
                    item.apkInfo.pkgName = cfg.pkgName;
                    // versionCode only rises: stored 3 with server 5 becomes 5 and marks an
                    // enabled item as updatable, while server 2 leaves 3 unchanged.
                    if (item.apkInfo.versionCode < cfg.versionCode) {
                        item.apkInfo.versionCode = cfg.versionCode;
                        if (item.isEnabled()) {
                            item.setUpdate(true);
                        }
                    }
                    item.apkInfo.md5 = cfg.md5;
                    item.apkInfo.size = cfg.size;
                    item.apkInfo.downloadUrl = cfg.downloadUrl;
                    item.apkInfo.logoUrl = cfg.logoUrl;
                    item.apkInfo.msg = cfg.msg;
                    item.apkInfo.msgUpdate = cfg.msgUpdate;
                    PluginInfoStore.getInstance().updatePlugin(item.apkInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
