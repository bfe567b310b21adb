/*
 * Opens the plugin registered under the red-envelope name and acts on its load state. With no
 * plugin object, it is launched from its entry file. On first load it is only marked loaded, with
 * a success toast. A PluginPackage that asks for a reboot opens PluginRebootActivity. Otherwise
 * the plugin is activated with this activity.
 */
package com.soldabex.safe.module.redpaper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.plugin.PluginPackage;
import com.soldabex.safe.plugin.PluginRebootActivity;

import unnamed.AppContext;
import unnamed.PluginInfo;
import unnamed.PluginLauncher;
import unnamed.PluginManager;
import unnamed.PluginManagerFactory;

public class RedPaperActivity extends BaseActivity
{
    private PluginManager pluginManager;
    private PluginInfo pluginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        pluginManager = PluginManagerFactory.get();

        pluginInfo = pluginManager.loadPlugin("抢红包");
        if (pluginInfo.plugin == null)
        {
            PluginLauncher.launch(this, pluginInfo, pluginInfo.entryFile, true);
        } else
        {
            if (!pluginInfo.isLoaded())
            {
                pluginInfo.setLoaded(true);
                Toast.makeText(AppContext.instance.context, "插件加载成功！", Toast.LENGTH_SHORT).show();
            } else if (pluginInfo.plugin instanceof PluginPackage && ((PluginPackage) pluginInfo.plugin).shouldReboot)
            {
                Intent intent = new Intent(AppContext.instance.context, PluginRebootActivity.class);
                // The intent is started from the application context rather than an activity,
                // which Android requires to carry FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.instance.context.startActivity(intent);
            } else
            {
                pluginInfo.plugin.activate(this);
            }
        }

    }
}
