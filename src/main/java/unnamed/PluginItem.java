/*
 * One entry in the plugin list, backed either by a plugin already in memory or by downloadable
 * package info. Its order, enable state and update flag are stored in PluginPrefs under pkgKey
 * with the suffixes "_order", "_enable" and "_update", and compareTo sorts by that order. activate
 * walks a fixed sequence. It fetches the plugin if absent, otherwise enables it if disabled,
 * otherwise asks for a restart if the loaded package needs one, and only then runs it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.plugin.PluginApkInfo;
import com.torrovik.mobileguard.plugin.PluginRebootActivity;
import com.torrovik.plugin.dynamicload.IPlugin;
import com.torrovik.plugin.dynamicload.internal.DLPluginPackage;

public final class PluginItem implements Comparable
{
    /**
     * Not read by isEnabled, which goes by the stored "_enable" pref only.
     */
    public boolean enabled = true;
    public PluginStateListener listener;
    public IPlugin plugin;
    private String pkgKey;
    private int order;
    public boolean needsUpdate;
    /**
     * Set only by the package-info constructor, whose pkgName becomes pkgKey.
     */
    PluginApkInfo apkInfo;

    /**
     * Hands this item to PluginHelper.unloadPlugin. The Context overload below instead passes it
     * to PluginHelper.download together with apkInfo.
     */
    public final void load()
    {
        PluginHelper.unloadPlugin(this);
    }

    /**
     * Built-in plugin that is already in memory. apkInfo stays null, so getIcon uses the plugin's
     * own icon. The order and update flag are read from prefs keyed by pkgKey.
     */
    public PluginItem(IPlugin plugin, String pkgKey)
    {
        this.plugin = plugin;
        this.pkgKey = pkgKey;
        order = PluginPrefs.getInt((new StringBuilder(String.valueOf(pkgKey))).append("_order").toString());
        needsUpdate = PluginPrefs.getBoolean2((new StringBuilder(String.valueOf(pkgKey))).append("_update").toString());
    }

    public PluginItem(PluginApkInfo apkInfo)
    {
        this.apkInfo = apkInfo;
        pkgKey = apkInfo.pkgName;
        // With nothing stored, PluginPrefs gives order 100 and update false, so unregistered items
        // sort after the built-in ones given orders 0 to 2.
        order = PluginPrefs.getInt((new StringBuilder(String.valueOf(apkInfo.pkgName))).append("_order").toString());
        needsUpdate = PluginPrefs.getBoolean2((new StringBuilder(String.valueOf(apkInfo.pkgName))).append("_update").toString());
    }

    public final void setOrder(int order)
    {
        this.order = order;
        PluginPrefs.putInt((new StringBuilder(String.valueOf(pkgKey))).append("_order").toString(), order);
    }

    public final void load(Context context)
    {
        PluginHelper.download(context, this, apkInfo);
    }

    /**
     * Same sequence as activate(Context), except that the last step passes key on to the plugin.
     * Each call performs one step only: a disabled plugin is enabled and toasted here, and runs
     * only on a later call.
     */
    public final void activate(Context context, String key)
    {
        if (plugin == null)
        {
            PluginHelper.downloadPlugin(context, this, apkInfo, true);
        } else
        if (!isEnabled())
        {
            setEnabled(true);
            Toast.makeText(AppManager.getInstance().context, "插件加载成功！", Toast.LENGTH_SHORT).show();
        } else
        if ((plugin instanceof DLPluginPackage) && ((DLPluginPackage)plugin).shouldReboot)
        {
            Intent intent = new Intent(AppManager.getInstance().context, PluginRebootActivity.class);
            // The intent is started from the application context rather than an activity, which
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppManager.getInstance().context.startActivity(intent);
        } else
        {
            plugin.activate(context, key);
        }
    }

    public final void setEnabled(boolean enable)
    {
        boolean wasEnabled = isEnabled();
        PluginPrefs.putBoolean((new StringBuilder(String.valueOf(pkgKey))).append("_enable").toString(), enable);
        // The listener hears only real changes: setting an already-enabled item to true stores the
        // value again but stays silent.
        if (listener != null && wasEnabled != enable)
            listener.onEnabledChanged(enable);
    }

    public final boolean isEnabled()
    {
        return PluginPrefs.getBoolean((new StringBuilder(String.valueOf(pkgKey))).append("_enable").toString());
    }

    public final CharSequence getLabel()
    {
        if (plugin != null)
            return plugin.getLabel();
        if (apkInfo == null || apkInfo.appName == null)
            return "未知";
        else
            return apkInfo.appName;
    }

    public final void activate(Context context)
    {
        if (plugin == null)
        {
            PluginHelper.downloadPlugin(context, this, apkInfo, true);
        } else
        if (!isEnabled())
        {
            setEnabled(true);
            Toast.makeText(AppManager.getInstance().context, "插件加载成功！", Toast.LENGTH_SHORT).show();
        } else
        if ((plugin instanceof DLPluginPackage) && ((DLPluginPackage)plugin).shouldReboot)
        {
            Intent intent = new Intent(AppManager.getInstance().context, PluginRebootActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppManager.getInstance().context.startActivity(intent);
        } else
        {
            plugin.activate(context);
        }
    }

    public final void setUpdate(boolean update)
    {
        needsUpdate = update;
        PluginPrefs.putBoolean2((new StringBuilder(String.valueOf(pkgKey))).append("_update").toString(), update);
    }

    public final Drawable getIcon()
    {
        Drawable drawable;
        // Package info takes precedence over the plugin. Its cached bitmap under cacheKey is used,
        // or the app launcher icon when the cache has none.
        if (apkInfo != null)
        {
            Bitmap bitmap = ImageCache.loadBitmap(apkInfo.cacheKey);
            if (bitmap != null)
                drawable = new BitmapDrawable(bitmap);
            else
                drawable = AppManager.getInstance().context.getResources().getDrawable(R.drawable.ic_launcher);
        } else
        if (plugin != null)
            drawable = plugin.getIcon();
        else
            drawable = AppManager.getInstance().context.getResources().getDrawable(R.drawable.ic_launcher);
        return drawable;
    }

    @Override
    public final int compareTo(@NonNull Object obj)
    {
        PluginItem other = (PluginItem)obj;
        // Ascending by order: for example, 0 against 100 gives -100, so the item with order 0
        // sorts first.
        return order - other.order;
    }
}
