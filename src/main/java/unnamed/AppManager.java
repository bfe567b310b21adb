/*
 * Holds app-wide state: the application context and handler, which are assigned from outside, a
 * stack of weakly held activities, and a flag that pairs init with destroy. init registers the
 * feature modules and the older-settings loaders, calls register on each module, then starts
 * plugins and AppStartupManager. destroy undoes this and clears the flag, so init can run again.
 * exit finishes every tracked activity, then either restarts the package or tears everything down
 * and ends the process. Methods that read context assume it was assigned before they are called.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.torrovik.mobileguard.plugin.PluginDownloadService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 公共的应用处理类，对于应用的一些启动的统一入口
 * Activity统一管理
 * 启动分发到AppStartupManager
 */
public final class AppManager {
    /**
     * Created eagerly, so getInstance never returns null, though context stays null until it is
     * assigned.
     */
    private static AppManager INSTANCE = new AppManager();
    /**
     * Weak references let finished activities be collected even if removeActivity is never called
     * for them.
     */
    public final Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();
    public android.content.Context context;
    public Handler handler;
    private boolean initialized;

    private FirstViewHolder firstView;

    private AppManager() {
    }

    public static int getLaunchMode() {
        // Reads the static context, so it fails until context is assigned.
        return new File(INSTANCE.context.getApplicationInfo().dataDir, "shared_prefs/mobileguard.xml").exists() ? 6 : 5;
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public final void init() {
        if (!initialized) {
            initialized = true;
            ModuleLifecycleRegistry registry = ListenerRegistryHolder.getRegistry();
            registry.addListener(new HarassModule());
            registry.addListener(new OptimizeModule());
            registry.addListener(new TrafficModule());
            registry.addListener(new AntivirusModule());
            registry.addListener(new UpdateModule());
            registry.addListener(new SoftManagerEntry());
            registry.addListener(new PushModule());
            registry.addListener(new CallRecorderComponent());
            // 旧版本设置的导入
            ListenerRegistry.instance = new ListenerRegistry();
            ListenerRegistry.instance.addListener(new SettingsLoader());
            ListenerRegistry.instance.addListener(new DefaultSettingsLoader());
            ListenerRegistry.instance.addListener(new AntivirusSettingsLoader());
            ListenerRegistry.instance.addListener(new ProLockMigrator());
            ListenerRegistry.instance.addListener(new TrafficPrefsMigrator());
            // Only the modules added to ModuleLifecycleRegistry are registered here; the settings
            // loaders run later, through importOlderData.
            for (ModuleLifecycle module : ListenerRegistryHolder.getRegistry().listeners) {
                // 注册监听者
                module.register();
            }
            PluginRegistrar.registerPlugins();
            AppStartupManager.start();
        }
    }

    //销毁所有的activity
    private void finishAllActivities() {
        Stack<WeakReference<Activity>> stack = activityStack;
        while (!stack.isEmpty()) {
            WeakReference<Activity> currentActivityRef = stack.pop();
            if (currentActivityRef == null) {
                // A null entry ends the loop early and leaves the older entries on the stack; a
                // cleared reference is only skipped.
                break;
            } else {
                Activity currentActivity = currentActivityRef.get();
                if (currentActivity != null) {
                    currentActivity.finish();
                }
            }
        }
    }

    /**
     * 从栈中移除一个activity
     */
    public final void removeActivity(Activity activity) {
        if (activity != null) {
            for (WeakReference<Activity> weakRef : activityStack) {
                if (activity == weakRef.get()) {
                    // Breaking right after the removal stops the loop from iterating the modified
                    // Stack, which would throw ConcurrentModificationException. The identity check
                    // removes only the first entry holding that activity.
                    activityStack.remove(weakRef);
                    break;
                }
            }
        }
    }

    /**
     * 退出软件
     */
    public final void exit(boolean killService) {
        // With killService the process is not ended and destroy is not called; failures are only
        // printed.
        if (killService) {
            try {
                finishAllActivities();
                ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                mgr.restartPackage(context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        finishAllActivities();
        // destroy runs before System.exit so that module listeners are unregistered and the plugin
        // download service is stopped.
        destroy();
        System.exit(0);
    }

    public final void destroy() {
        // The flag makes repeated destroy calls do nothing and lets a later init register
        // everything again.
        if (initialized) {
            for (ModuleLifecycle listener : ListenerRegistryHolder.getRegistry().listeners) {
                listener.unregister();
            }
            Intent intent = new Intent(INSTANCE.context, PluginDownloadService.class);
            INSTANCE.context.stopService(intent);
            PluginManagerHolder.getInstance().release();
            AppStartupManager.stop();
            initialized = false;
        }
    }

    public final boolean isFirstUse() {
        // True when the key has never been written.
        return AppSettings.getInstance(context).prefs.getBoolean("settings_is_first_used", true);
    }

    public final boolean hasNewVersion() {
        // A missing stored version counts as 10020, so any installed version code above 10020
        // reports a new version.
        return PackageUtils.getVersionCode(context) > AppSettings.getInstance(context).prefs.getInt("current_version", 10020);
    }

    /**
     * Brings the older version's settings and databases in, once: launch mode 6 is the version
     * with mobileguard.xml and mobileguard2.db, 5 the one before it with SecurityConfig and
     * MobilePhoneGuard.db. The databases are read in the background; a start without them only
     * marks the import done.
     */
    public final void importOlderData() {
        // Returns early once the stored status says the import has already run.
        if (AppSettings.getInstance(context).isDbCompatibleTaskStatus()) {
            return;
        }
        int mode = getLaunchMode();
        // The callbacks run only for mode 6 or when SecurityConfig.xml exists; for mode 6 each
        // callback gets onStop, otherwise onStart.
        if (mode == 6 || new File(context.getApplicationInfo().dataDir, "shared_prefs/SecurityConfig.xml").exists()) {
            for (LifecycleCallback callback : ListenerRegistry.instance.listeners) {
                if (mode == 6) {
                    callback.onStop(context);
                } else {
                    callback.onStart(context);
                }
            }
        }
        ImportListener listener = new ImportListener() {
            @Override
            public void onComplete() {
                LogUtil.info("older data imported");
            }

            @Override
            public void onImportFinished() {
                onComplete();
            }
        };
        // The background task starts whether or not the callbacks above ran: DatabaseSyncTask for
        // mode 6, DataMigrationTask otherwise.
        if (mode == 6) {
            new DatabaseSyncTask(context, listener).execute();
        } else {
            new DataMigrationTask(context, listener).execute();
        }
    }

    public final FirstViewHolder getFirstView() {
        // Created on first request; the holder inflates its view from context, which must be
        // assigned by then.
        if (firstView == null) {
            firstView = new FirstViewHolder();
        }
        return firstView;
    }


}
