/*
 * Serves as the application base that owns shared singletons. It creates the injector, layout
 * loader and activity stack manager lazily on first request and caches each in a field. onCreate
 * records this object as the static instance, starts SdkManager, and registers network-state and
 * boot callbacks with their receivers. Server connect and disconnect events update the connected
 * flag and are forwarded to currentActivity when one is set. exitApplication finishes the
 * activities on the shared stack and, for an abnormal exit, ends the process.
 */
package com.torrovik.mobileguard;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.torrovik.mobileguard.receiver.TABootReceiver;
import com.torrovik.mobileguard.util.netstate.TANetworkStateReceiver;

import unnamed.ActivityStackManager;
import unnamed.AppBootListener;
import unnamed.AppNetworkStateCallback;
import unnamed.AppPreferences;
import unnamed.AppPreferencesFactory;
import unnamed.BootListener;
import unnamed.ConnectionInfo;
import unnamed.DefaultLayoutLoader;
import unnamed.Injector;
import unnamed.LayoutLoader;
import unnamed.NetworkStateCallback;
import unnamed.SdkManager;

public class TAApplication extends Application {

    private Injector injector;
    private AppPreferences dataStore;
    private Boolean connected = false;
    private ActivityStackManager activityStack;
    private LayoutLoader layoutLoader;
    private SdkManager sdkManager;
    private NetworkStateCallback networkStateCallback;
    private BootListener bootCallback;
    private TAActivity currentActivity;
    private static TAApplication instance;

    public static void releaseCaches() {
    }

    public static void releaseViews() {

    }

    public static void releaseSession() {

    }

    public static TAApplication getInstance() {
        return instance;
    }

    /**
     * connected is set before the activity is told, so the flag is already current inside
     * onConnect.
     */
    public final void onServerConnected(ConnectionInfo data) {
        connected = true;
        if (currentActivity != null)
            currentActivity.onConnect(data);
    }

    public final void exitApplication(Boolean nomalExit) {

        ActivityStackManager stack = this.activityStack;

        try {

            // Each finish call goes through TAActivity.finish, which removes that activity from
            // this same stack while the loop is running; the stack is cleared afterwards.
            int len = ActivityStackManager.activities.size();

            for (int i = 0; i < len; i++) {
                if (ActivityStackManager.activities.get(i) != null) {
                    ActivityStackManager.activities.get(i).finish();
                }
            }

            ActivityStackManager.activities.clear();

            ActivityManager manager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Any exception in this block is swallowed, and the finally block still runs.
            manager.restartPackage(this.getPackageName());

        } catch (Exception ex) {

        } finally {
            // Only a false argument ends the process with System.exit(0); true returns normally,
            // as exitAppToBackground expects.
            if (!nomalExit) {
                System.exit(0);
            }

        }

    }

    public final void onServerDisconnected() {
        connected = false;
        if (currentActivity != null)
            currentActivity.onDisConnect();
    }

    /**
     * initDataStore runs on every call, so each call gets a new store from the factory, whereas
     * ensureDataStore reuses the cached one.
     */
    public final AppPreferences getDataStore() {
        return initDataStore();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        sdkManager = SdkManager.getInstance();
        sdkManager.init(this.getApplicationContext());

        // Both callbacks are built with this application and registered once for each onCreate.
        networkStateCallback = new AppNetworkStateCallback(this);
        TANetworkStateReceiver.addListener(networkStateCallback);

        bootCallback = new AppBootListener(this);
        TABootReceiver.addListener(bootCallback);

        // 创建activity堆栈
        getActivityStack();
    }

    public final AppPreferences initDataStore() {

        dataStore = AppPreferencesFactory.create(this);

        // load runs only when the new store reports that it is not loaded yet.
        if (dataStore.isLoaded() != true) {
            dataStore.load();
        }

        return dataStore;
    }

    public final AppPreferences ensureDataStore() {
        if (dataStore == null) {
            initDataStore();
        }
        return dataStore;
    }

    public final LayoutLoader getLayoutLoader() {
        // The same pattern appears in getInjector and getActivityStack: the static shared instance
        // is created if absent, and this field only caches it after the first call.
        if (layoutLoader == null) {
            if (DefaultLayoutLoader.instance == null) {
                DefaultLayoutLoader.instance = new DefaultLayoutLoader(this);
            }
            layoutLoader = DefaultLayoutLoader.instance;
        }
        return layoutLoader;
    }

    public final Injector getInjector() {

        if (injector == null) {
            if (Injector.instance == null) {
                Injector.instance = new Injector();
            }
            injector = Injector.instance;
        }

        return injector;
    }

    public final ActivityStackManager getActivityStack() {


        if (activityStack == null) {
            if (ActivityStackManager.instance == null) {
                ActivityStackManager.instance = new ActivityStackManager();
            }

            activityStack = ActivityStackManager.instance;
        }

        return activityStack;
    }

}
