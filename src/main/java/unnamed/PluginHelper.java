/*
 * Static plugin lifecycle helpers: build the plugin list from the database or, when it is empty,
 * from resource arrays; download; verify and install; unload. Downloads go to
 * PluginDownloadService with the shared downloadListener registered on the EventBus, and that
 * listener calls installPlugin once the file arrives. Downloads land in MobileGuard/plugins on
 * external storage, named by a digest of their URL, while installed copies live in the app-private
 * plugin directory. Record changes are saved through PluginInfoStore, and each plugin becomes a
 * PluginItem in PluginManagerHolder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.plugin.PluginApkInfo;
import com.torrovik.mobileguard.plugin.PluginDownloadService;
import com.torrovik.mobileguard.plugin.PluginRebootActivity;
import com.torrovik.plugin.dynamicload.IPlugin;
import com.torrovik.plugin.dynamicload.internal.DLPluginManager;
import com.torrovik.plugin.dynamicload.internal.DLPluginPackage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class PluginHelper {
    /**
     * Maps plugin app names to built-in icon resource ids; filled once in the static initializer,
     * so AppManager must hold a context before this class is first used.
     */
    private static final Map<String, Integer> pluginIcons;

    static {
        TypedArray icons;
        // plugin_name and plugin_icon are parallel arrays: the name at index i gets the icon at
        // index i, or -1 when that entry has no resource.
        String[] names = AppManager.getInstance().context.getResources().getStringArray(R.array.plugin_name);
        icons = AppManager.getInstance().context.getResources().obtainTypedArray(R.array.plugin_icon);
        pluginIcons = new HashMap(names.length);
        int i = 0;
        while (i < names.length) {
            pluginIcons.put(names[i], Integer.valueOf(icons.getResourceId(i, -1)));
            i++;
        }
        icons.recycle();
    }

    /**
     * Shared listener, registered on the EventBus before each new download is started.
     */
    static EventHandler downloadListener = new PluginDownloadEventListener();

    /**
     * Creates PluginItems for all stored plugins. If the store is empty or unreadable, it first
     * seeds one record per plugin_name entry from the plugin_* arrays, which are read by the same
     * index and so need at least as many entries. Records are then read back so the items hold the
     * stored objects; if the store still returns null, no item is made.
     */
    protected static void loadPluginList() {
        List<PluginApkInfo> list = PluginInfoStore.getInstance().getPlugins();
        if (list == null || list.isEmpty()) {
            String[] names = AppManager.getInstance().context.getResources().getStringArray(R.array.plugin_name);
            String[] pkg_names = AppManager.getInstance().context.getResources().getStringArray(R.array.plugin_package);
            String[] versionNames = AppManager.getInstance().context.getResources().getStringArray(R.array.plugin_version_name);
            int[] versionCodes = AppManager.getInstance().context.getResources().getIntArray(R.array.plugin_version_code);
            String[] downloads = AppManager.getInstance().context.getResources().getStringArray(R.array.plugin_apk_url);
            String[] md5s = AppManager.getInstance().context.getResources().getStringArray(R.array.plugin_apk_md5);
            String[] logos = AppManager.getInstance().context.getResources().getStringArray(R.array.plugin_icon_url);
            for (int i = 0; i < names.length; i++) {
                PluginApkInfo info = new PluginApkInfo();
                info.appName = names[i];
                info.pkgName = pkg_names[i];
                info.md5 = md5s[i];
                info.version = versionNames[i];
                info.versionCode = versionCodes[i];
                info.downloadUrl = downloads[i];
                info.logoUrl = logos[i];
                if (pluginIcons.containsKey(info.appName)) {
                    info.defaultIconId = pluginIcons.get(info.appName);
                }
                PluginInfoStore.getInstance().savePlugin(info);
            }
            list = PluginInfoStore.getInstance().getPlugins();
        }
        if (list != null) {
            for (PluginApkInfo info : list) {
                initPlugin(info);
            }
        }
    }

    /**
     * Unloads the item's running plugin, deletes its installed and downloaded files, and saves the
     * record with both paths cleared to "", so initPlugin no longer loads it. Paths are cleared
     * even if a delete fails. An item without info is left alone.
     */
    protected static void unloadPlugin(PluginItem item) {
        PluginApkInfo info = item.apkInfo;
        if (info != null) {
            IPlugin plugin = item.plugin;
            if (plugin != null) {
                plugin.unload();
                item.plugin = null;
            }
            LogUtil.debug("PluginHelper", "del file install path:" + info.installFilepath);
            if (!Checks.isEmpty(info.installFilepath)) {
                File file = new File(info.installFilepath);
                if (file.exists()) {
                    LogUtil.debug("PluginHelper", "del file ret:" + file.delete());
                }
                info.installFilepath = "";
            }
            LogUtil.debug("PluginHelper", "del file download path:" + info.downFilepath);
            if (!Checks.isEmpty(info.downFilepath)) {
                File file = new File(info.downFilepath);
                if (file.exists()) {
                    LogUtil.debug("PluginHelper", "del file ret:" + file.delete());
                }
                info.downFilepath = "";
            }
            PluginInfoStore.getInstance().updatePlugin(info);
        }
    }

    /**
     * Same as downloadPlugin with enquire false, so no confirmation dialog is shown.
     */
    protected static void download(Context context, PluginItem item, PluginApkInfo info) {
        downloadPlugin(context, item, info, false);
    }

    /**
     * The target file is named by a digest of the download URL, so one URL always maps to one
     * file. If a task for the URL is running, the service is started again with the same extras.
     * An existing file whose MD5 matches is installed at once. Otherwise, as when there is no
     * file, the user is asked first if enquire is true, or the download starts right away when the
     * network is up.
     */
    protected static void downloadPlugin(Context context, PluginItem item, PluginApkInfo info, boolean enquire) {
        String fileName = FileDigest.digestBytes(info.downloadUrl.getBytes());
        File pluginDir = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append(File.separator).append("MobileGuard").append(File.separator).append("plugins").toString());
        // If the directory is missing and can't be created, a toast asks whether the storage card
        // is mounted and nothing else happens.
        if (!pluginDir.exists() && !pluginDir.mkdirs()) {
            Toast.makeText(AppManager.getInstance().context, "创建插件目录失败，请检查扩展卡是否已挂载！", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(pluginDir, fileName);
        // This branch starts the service without the network check or listener registration done
        // for new downloads.
        if (PluginDownloadService.downloadTasks.get(info.downloadUrl) != null) {
            Intent service = new Intent(AppManager.getInstance().context, PluginDownloadService.class);
            service.putExtra("extra_info", info);
            service.putExtra("extra_url", info.downloadUrl);
            service.putExtra("extra_path", file.getPath());
            service.putExtra("extra_show_dialog", true);
            AppManager.getInstance().context.startService(service);
        } else if (file.exists()) {
            String md5 = FileDigest.digestFile(file.getPath());
            // An empty digest counts as a mismatch, so the file is fetched again rather than
            // installed.
            if (Checks.isEmpty(md5) || !md5.equalsIgnoreCase(info.md5)) {
                if (enquire) {
                    DialogFactory dialog = new DialogFactory(context);
                    dialog.setTitle(R.string.cmcc_warm);
                    dialog.setMsg(String.format(context.getResources().getString(R.string.plugin_download_enquire), new Object[]{item.getLabel()}));
                    dialog.setButtonText(R.id.btn_left, R.string.Done);
                    dialog.setButtonText(R.id.btn_middle, R.string.cancel);
                    // Confirming starts the download through DownloadRetryClickListener into the
                    // same target file; cancelling only closes the dialog.
                    dialog.setButtonOnClickListener(R.id.btn_left, new DownloadRetryClickListener(dialog, info, file));
                    dialog.setButtonOnClickListener(R.id.btn_middle, new DismissClickListener(dialog));
                    dialog.show();
                } else if (NetworkUtils.isNetworkConnected(AppManager.getInstance().context)) {
                    EventBus.getInstance().register(downloadListener);
                    Intent service = new Intent(AppManager.getInstance().context, PluginDownloadService.class);
                    service.putExtra("extra_info", info);
                    service.putExtra("extra_url", info.downloadUrl);
                    service.putExtra("extra_path", file.getPath());
                    service.putExtra("extra_show_dialog", true);
                    AppManager.getInstance().context.startService(service);
                } else {
                    Toast.makeText(AppManager.getInstance().context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                }
            } else {
                installPlugin(file.getPath(), info, item);
            }
        } else if (enquire) {
            DialogFactory dialog = new DialogFactory(context);
            dialog.setTitle(R.string.cmcc_warm);
            dialog.setMsg(String.format(context.getResources().getString(R.string.plugin_download_enquire), new Object[]{item.getLabel()}));
            dialog.setButtonText(R.id.btn_left, R.string.Done);
            dialog.setButtonText(R.id.btn_middle, R.string.cancel);
            dialog.setButtonOnClickListener(R.id.btn_left, new DownloadRetryClickListener(dialog, info, file));
            dialog.setButtonOnClickListener(R.id.btn_middle, new DismissClickListener(dialog));
            dialog.show();
        } else if (NetworkUtils.isNetworkConnected(AppManager.getInstance().context)) {
            EventBus.getInstance().register(downloadListener);
            Intent service = new Intent(AppManager.getInstance().context, PluginDownloadService.class);
            service.putExtra("extra_info", info);
            service.putExtra("extra_url", info.downloadUrl);
            service.putExtra("extra_path", file.getPath());
            service.putExtra("extra_show_dialog", true);
            AppManager.getInstance().context.startService(service);
        } else {
            Toast.makeText(AppManager.getInstance().context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Icon source order: the built-in icon for the app name, then a stored defaultIconId other
     * than -1, then the remote logo. The remote logo is cached in the plugin directory under a
     * digest of its URL and reported back through LogoCacheCallback.
     */
    protected static void initPlugin(PluginApkInfo info) {
        PluginItem item = new PluginItem(info);
        if (pluginIcons.containsKey(info.appName)) {
            info.cacheKey = ImageCache.keyForResource(pluginIcons.get(info.appName));
        } else if (info.defaultIconId != -1) {
            info.cacheKey = ImageCache.keyForResource(info.defaultIconId);
        } else {
            info.cacheKey = ImageCache.keyForPackage(info.logoUrl, new StringBuilder(String.valueOf(getPluginDir())).append(File.separator).append(FileDigest.digestBytes(info.logoUrl.getBytes())).toString(), new LogoCacheCallback(info));
        }
        // Only an enabled item with an install path is loaded; if the APK file is gone or fails to
        // load, the item is disabled.
        if (!Checks.isEmpty(info.installFilepath) && item.isEnabled()) {
            File file = new File(info.installFilepath);
            DLPluginPackage plugin = null;
            if (file.exists()) {
                plugin = DLPluginManager.getInstance(AppManager.getInstance().context).loadApk(file.getPath());
                item.plugin = plugin;
            }
            item.setEnabled(plugin != null);
        }
        // For this package the enabled state only reflects whether it is installed as an ordinary
        // app, overriding the result above.
        if ("com.torrovik.mobile.phonesteal".equals(info.pkgName)) {
            item.setEnabled(PackageUtils.isPackageInstalled(AppManager.getInstance().context, info.pkgName));
        }
        PluginManagerHolder.getInstance().add(item);
    }

    /**
     * When a network is connected, posts the device identifiers and client version as a JSON
     * request; PluginListCallback merges the plugin list from the response. Any exception is
     * printed and the request dropped.
     */
    public static void sendDeviceInfo() {
        if (NetworkUtils.isNetworkConnected(AppManager.getInstance().context)) {
            try {
                ClientInfoSender sender = ClientInfoSender.getInstance(AppManager.getInstance().context);
                PluginListCallback callback = new PluginListCallback();
                HttpSender requester = sender.httpSender;
                JSONObject request = new JSONObject();
                request.put("IMEI", ClientInfoSender.imei);
                request.put("IMSI", ClientInfoSender.imsi);
                request.put("UUID", 18);
                request.put("VERSION", ClientInfoSender.version);
                request.put("Message-body", new JSONObject());
                requester.postData(request.toString(), callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every other plugin is copied into the app-private plugin directory as <URL digest>.apk,
     * checked there, and loaded with the dynamic loader in place of the item's previous plugin.
     * Any exception ends in a load-failure toast.
     */
    static void installPlugin(String filepath, PluginApkInfo info, PluginItem pluginItem) {
        try {
            // The anti-theft plugin is installed as a regular app instead of being loaded dynamically
            if ("com.torrovik.mobile.phonesteal".equals(info.pkgName)) {
                if (!matchesDigest(new File(filepath), info.md5)) {
                    Toast.makeText(AppManager.getInstance().context, "插件加载失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // NEW_TASK is required to start an activity from a context that is not an
                // activity, which AppManager's context need not be.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
                AppManager.getInstance().context.startActivity(intent);
                pluginItem.setEnabled(pluginItem.isEnabled());
                // The previous download is deleted only when it is a different file, so the file
                // just passed in is kept.
                if (!Checks.isEmpty(info.downFilepath) && !info.downFilepath.equalsIgnoreCase(filepath)) {
                    FileUtil.delete(new File(info.downFilepath));
                }
                info.downFilepath = filepath;
                PluginInfoStore.getInstance().updatePlugin(info);
            } else {
                File apk = new File(getPluginDir(), new StringBuilder(String.valueOf(FileDigest.digestBytes(info.downloadUrl.getBytes()))).append(".apk").toString());
                FileCopier.copy(new File(filepath), apk);
                // The copy, not the source, is checked, and a bad copy is deleted so no unverified
                // APK stays in the plugin directory.
                if (!matchesDigest(apk, info.md5)) {
                    FileUtil.delete(apk);
                    Toast.makeText(AppManager.getInstance().context, "插件加载失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The old plugin is unloaded before the new one loads, so if loading fails the
                // item has no plugin left and is disabled below.
                IPlugin oldPlugin = pluginItem.plugin;
                if (oldPlugin != null) {
                    oldPlugin.unload();
                }
                IPlugin plugin = DLPluginManager.getInstance(AppManager.getInstance().context).loadApk(apk.getPath(), true);
                if (plugin != null) {
                    pluginItem.plugin = plugin;
                    pluginItem.setUpdate(false);
                    plugin.load();
                    pluginItem.setEnabled(true);
                    // Stale files are removed only when their paths differ from the new ones,
                    // ignoring case; otherwise the files just written would be deleted.
                    if (!(Checks.isEmpty(info.downFilepath) || filepath.equalsIgnoreCase(info.downFilepath))) {
                        FileUtil.delete(new File(info.downFilepath));
                    }
                    if (!(Checks.isEmpty(info.installFilepath) || apk.getPath().equalsIgnoreCase(info.installFilepath))) {
                        FileUtil.delete(new File(info.installFilepath));
                    }
                    info.downFilepath = filepath;
                    info.installFilepath = apk.getPath();
                    PluginInfoStore.getInstance().updatePlugin(info);
                    Toast.makeText(AppManager.getInstance().context, "插件加载成功！", Toast.LENGTH_SHORT).show();
                    if (((DLPluginPackage) plugin).shouldReboot) {
                        Intent i = new Intent(AppManager.getInstance().context, PluginRebootActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppManager.getInstance().context.startActivity(i);
                    }
                } else {
                    if (oldPlugin != null) {
                        pluginItem.plugin = null;
                        pluginItem.setEnabled(false);
                    }
                    Toast.makeText(AppManager.getInstance().context, "插件加载失败！", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AppManager.getInstance().context, "加载插件文件失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * App-private directory named plugin; getDir creates it if needed, and mode 0 is
     * Context.MODE_PRIVATE.
     */
    private static File getPluginDir() {
        return AppManager.getInstance().context.getDir("plugin", 0);
    }

    /**
     * True only when both digests are non-empty and equal ignoring case, e.g. "AB12" matches
     * "ab12". An empty expected MD5 never matches, so such a record can't be installed by either
     * path.
     */
    private static boolean matchesDigest(File file, String expectedMd5) {
        String md5 = FileDigest.digestFile(file.getPath());
        return !Checks.isEmpty(md5) && !Checks.isEmpty(expectedMd5) && md5.equalsIgnoreCase(expectedMd5);
    }
}
