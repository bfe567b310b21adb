/*
 * Application class that, only in the app's main process, loads a native library, stores the
 * application context and a main-thread Handler in the shared AppState and AppManager, installs a
 * crash handler and registers a config listener before the native load. When config arrives, the
 * listener sets the HTTP AES key and starts services. If data is not yet ready, it also posts
 * delayed app-data and network setup followed by two boot events. Low-memory callbacks clear four
 * caches.
 */
package com.soldabex.safe;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soldabex.safe.common.event.EventMode;
import com.soldabex.safe.common.utils.LruCacheUtil;
import com.soldabex.safe.natives.NativeLoad;

import java.util.Map;

import unnamed.AppContext;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ConfigListener;
import unnamed.ConfigManager;
import unnamed.ContactCache;
import unnamed.ContextHelper;
import unnamed.CrashHandler;
import unnamed.EventDispatcher;
import unnamed.EventMessage;
import unnamed.HttpConfig;
import unnamed.ImageCache;
import unnamed.LibraryLoader;
import unnamed.MemoryCleaner;
import unnamed.ProcessUtil;
import unnamed.ServiceInitializer;

public class MainApp extends Application {

    static {
        // SDK LOADER
        try {
            // Looks up the class by name and invokes its static no-argument setup method when
            // MainApp is loaded; any exception, including the class being absent, is ignored so
            // startup continues.
            Class.forName("blocksdk.SDKLoader")
                    .getMethod("setup")
                    .invoke(null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = ProcessUtil.getProcessName(android.os.Process.myPid());
        // Secondary processes of the app have a different process name and skip all of the setup
        // below.
        if (getPackageName().equals(processName)) {
            LibraryLoader.loadLibrary(this, "es_common");
            AppState state = AppContext.appState;
            // Stored here, before the config listener is created, because that listener's runnable
            // is posted through AppContext.appState.handler.
            state.context = getApplicationContext();
            state.handler = new Handler(Looper.getMainLooper());
            // The module version's engine (phone optimize, ignored apps) works in this context too.
            unnamed.AppManager.getInstance().context = state.context;
            unnamed.AppManager.getInstance().handler = state.handler;

            AppSettings.init();

            CrashHandler handler = CrashHandler.getInstance();
            // The previous default handler is kept on the crash handler before the crash handler
            // replaces it process-wide.
            handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(handler);

            // config callback: applies the HTTP AES key and, unless data is ready, posts the boot events
            ConfigManager.configListener = new ConfigListener() {

                @Override
                public void onConfigReceived(Map<String, String> data) {
                    HttpConfig.setAesKey(data.get("http_aes_key"));

                    AppState state = AppContext.appState;
                    ServiceInitializer.init(AppContext.appState.context);

                    if (!AppSettings.isDataReady()) {
                        // Posted with a 100 ms delay on the main-looper handler, so the data,
                        // network and event setup runs on the main thread after this callback
                        // returns.
                        AppContext.appState.handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                AppContext.appState.initAppData();
                                AppContext.appState.initNetwork();
                                // boot initialized
                                EventDispatcher.getInstance().post(new EventMessage("app_boot_up"));
                                // App data and network are set up before either event is posted;
                                // this second event is dispatched in background-thread mode with
                                // no arguments.
                                EventDispatcher.getInstance().post(new EventMessage("event_name_pull_base_list", EventMode.BackgroundThread, new Object[0]));
                            }
                        }, 100);
                    }
                }
            };

            NativeLoad.load(getApplicationContext(), 0x02);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        LruCacheUtil.clearCache();
        MemoryCleaner.clean();
        ImageCache.clear();
        ContactCache.clear();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        setTheme(getApplicationInfo().theme);
        ContextHelper.attach(this);
    }
}
