/*
 * Lazily created singleton over DbManager that holds PluginApkInfo records. The constructor makes
 * sure the table exists. Every method catches and prints exceptions, so a failing database call
 * makes lookups return null and saves or updates do nothing.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.plugin.PluginApkInfo;

import java.util.List;

public final class PluginInfoStore {
    private static PluginInfoStore instance;
    protected DbManager store;

    private PluginInfoStore(Context context) {
        store = DbManager.getInstance(context);
        try {
            store.createTable(PluginApkInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first record whose pkgName equals the given one; callers use it to get the
     * stored copy of a record they just saved.
     */
    public final PluginApkInfo findPluginByPkg(PluginApkInfo info) {
        PluginApkInfo plugin = null;
        try {
            plugin = (PluginApkInfo) store.findFirst(QueryBuilder.from(PluginApkInfo.class).where("pkgName", "=", info.pkgName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plugin;
    }

    public final List<PluginApkInfo> getPlugins() {
        List<PluginApkInfo> list = null;
        try {
            list = store.findAll(PluginApkInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Created on the first call with AppManager's context, so that context must be set by then.
     */
    public static PluginInfoStore getInstance() {
        if (instance == null) {
            instance = new PluginInfoStore(AppManager.getInstance().context);
        }
        return instance;
    }

    public final void savePlugin(PluginApkInfo info) {
        try {
            store.save(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updatePlugin(PluginApkInfo info) {
        try {
            store.update(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
