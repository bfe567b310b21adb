/*
 * Holds app-wide state for two full-screen overlays, a password lock screen and a clock view, both
 * added as system-error windows from the static appContext. setAppContext must run before
 * showLockScreen or showClockView, because both inflate views from that context and get the window
 * manager through it. The clock view is shown only while the lock view is not on screen.
 * hideLockScreen also clears the locked flag on lockController and stores a fresh lock time, so
 * setLockController must have run first. onCreate gives AppManager this application and its
 * handler, then starts AppInitTask on its own thread.
 */
package com.torrovik.mobileguard;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.deskfloating.FlowFloatingView;
import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;
import com.torrovik.mobileguard.harass.CleanSmsTool;

import java.text.SimpleDateFormat;

import unnamed.AppConnectionListener;
import unnamed.AppHandler;
import unnamed.AppInitTask;
import unnamed.AppManager;
import unnamed.AppNetworkListener;
import unnamed.ConnectionListener;
import unnamed.DeviceUtil;
import unnamed.ImageConfig;
import unnamed.ImageConfigBuilder;
import unnamed.ImageConfigOption;
import unnamed.ImageLoaderRegistry;
import unnamed.MiddleButtonClickListener;
import unnamed.NetworkListener;
import unnamed.NetworkListenerHolder;
import unnamed.ProtectSettings;
import unnamed.QueueOrder;
import unnamed.UnlockClickListener;
import unnamed.UnlockTouchListener;

public class SecurityApplication extends TAApplication {
    private static Context appContext;
    public FlowFloatingView flowFloatingView;
    /**
     * 锁屏时所显示布局
     */
    private static View lockView = null;
    private static EditText passwordInput;
    private static ProtectSettings lockController; // 开启、关闭锁屏类，控制锁屏开关类
    private static WindowManager windowManager = null;
    private MemoryFloatingView memoryFloatingView;
    /**
     * 锁屏时所显示布局
     */
    public static View clockView = null;
    static int state = 0;
    public static int pendingId = -1;
    public static long lastTime = 0;
    public static Object waitLock = new Object();
    private NetworkListener networkListener;

    public static MemoryFloatingView getMemoryFloatingView(SecurityApplication ap) {
        return ap.memoryFloatingView;
    }
    public static MemoryFloatingView setMemoryFloatingView(SecurityApplication ap, MemoryFloatingView memoryFloatingView) {
        ap.memoryFloatingView = memoryFloatingView;
        return ap.memoryFloatingView;
    }
    public static ProtectSettings setLockController(ProtectSettings lc) {
        lockController = lc;
        return lockController;
    }

    /**
     * notify wakes at most one thread waiting on waitLock and needs that monitor, hence the
     * synchronized block; a thread that begins waiting after this call is not woken.
     */
    public static void wakeWaiters() {
        synchronized (waitLock) {
            waitLock.notify();
        }
    }

    public static void initImageLoader(Context context) {
        ImageConfig config = new ImageConfigBuilder(context)
                .withDefaults()
                .withDefaults().withCacheSettings()
                .setOption(new ImageConfigOption())
                .setQueueOrder(QueueOrder.LIFO).withDebugLogs().build();
        // Initialize ImageLoader with configuration.
        ImageLoaderRegistry.getInstance().init(config);
    }

    public static Context setAppContext(Context ctx) {
        appContext = ctx;
        return appContext;
    }

    /**
     * 检测到有设置过闹钟时，自动重新设置闹钟
     */
    public static void restoreSmsAlarm(SecurityApplication ap) {

        // An alarmTime of 0 means no alarm was saved, so nothing is rescheduled.
        SharedPreferences smsCleanSet = ap.getSharedPreferences("smsCleanSet", Context.MODE_PRIVATE);
        long time = smsCleanSet.getLong("alarmTime", 0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (time != 0) {
            // The stored value goes to CleanSmsTool.setAlarm unchanged.
            CleanSmsTool smsTool = new CleanSmsTool(ap);
            smsTool.setAlarm(time);
        }
    }

    /**
     * A call made while the lock view is not shown replaces lockView with a newly inflated view.
     * hideLockScreen can only remove the view held at the time it runs.
     */
    public static void showLockScreen() {
        // While a lock view is on screen, this returns early, so repeated calls never add a second
        // overlay.
        if (lockView != null && lockView.isShown()) {
            return;
        }
        // windowManager is fetched again on every show call and shared with the clock methods, so
        // each hide method removes through whichever manager was stored last.
        lockView = View.inflate(appContext, R.layout.antithe_screen_dialog, null);
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        LayoutParams param = new LayoutParams();
        // TYPE_SYSTEM_ERROR puts the window above ordinary app windows and needs the system alert
        // window permission; MATCH_PARENT on both axes covers the whole screen.
        param.type = LayoutParams.TYPE_SYSTEM_ERROR;
        param.format = PixelFormat.RGBA_8888;
        param.width = LayoutParams.MATCH_PARENT;
        param.height = LayoutParams.MATCH_PARENT;

        if (!lockView.isShown()) {
            windowManager.addView(lockView, param);

            // The field is kept in passwordInput so hideLockScreen can close the soft keyboard for
            // it later.
            passwordInput = (EditText) lockView.findViewById(R.id.unlock_password);

            Button unlock = (Button) lockView.findViewById(R.id.btn_unlock);
            Button middle = (Button) lockView.findViewById(R.id.btn_middle);
            TextView errorReminder = (TextView) lockView.findViewById(R.id.unlock_error_reminder);
            unlock.setOnClickListener(new UnlockClickListener(errorReminder));
            middle.setOnClickListener(new MiddleButtonClickListener());
        }
    }

    public static void hideLockScreen() {
        // Nothing happens unless the lock view is on screen; lockController must already be set,
        // or setLocked throws NullPointerException.
        if (windowManager != null && lockView != null && lockView.isShown()) {
            lockController.setLocked(false);

            lockController
                    .setLockTime(DeviceUtil
                            .getLockTime(appContext));
            if (passwordInput != null) {
                InputMethodManager imm = (InputMethodManager) appContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs before removeView, because the password field's window token belongs to the
                // lock window being removed.
                imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            }
            windowManager.removeView(lockView);
        }
    }

    public static void showClockView() {
        // A new clock view is inflated only when neither overlay is showing, so the clock never
        // covers the lock screen and is never added twice.
        if ((clockView == null || !clockView.isShown()) && (null == lockView || !lockView.isShown())) {
            clockView = View.inflate(appContext, R.layout.antithe_clock_view, null);

            LinearLayout linearLayoutLock = (LinearLayout) clockView.findViewById(R.id.ll_background);
            linearLayoutLock.setBackgroundDrawable(WallpaperManager.getInstance(appContext).getDrawable());
            clockView.findViewById(R.id.unlock).setOnTouchListener(new UnlockTouchListener());
            windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            LayoutParams param = new LayoutParams();

            param.type = LayoutParams.TYPE_SYSTEM_ERROR;
            param.format = PixelFormat.RGBA_8888;
            param.width = LayoutParams.MATCH_PARENT;
            param.height = LayoutParams.MATCH_PARENT;

            if (!clockView.isShown()) {
                windowManager.addView(clockView, param);
            }
        }
    }

    public static void hideClockView() {
        // As in hideLockScreen, nothing happens unless the clock view is on screen.
        if (windowManager != null && clockView != null && clockView.isShown()) {
            windowManager.removeView(clockView);
        }
    }

    /**
     * The handler and connectionListener are built during construction, before onCreate, so the
     * handler exists when onCreate passes it to AppManager.
     */
    public Handler handler = new AppHandler(this);

    ConnectionListener connectionListener = new AppConnectionListener(this);

    public static Context getAppContext() {
        return appContext;
    }

    public static EditText getPasswordInput() {
        return passwordInput;
    }

    public static ProtectSettings getLockController() {
        return lockController;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppManager gets the context and handler before init is called.
        AppManager.getInstance().context = this;
        AppManager.getInstance().handler = handler;
        AppManager.getInstance().init();

        // AppInitTask runs off the main thread, so onCreate returns without waiting for it.
        new Thread(new AppInitTask(this)).start();
    }

    public final void initNetworkListener() {
        // The listener is created at most once per instance and published through the static
        // NetworkListenerHolder.listener; later calls change nothing.
        if (networkListener == null) {
            networkListener = new AppNetworkListener(this);
            NetworkListenerHolder.listener = networkListener;
        }
    }
}
