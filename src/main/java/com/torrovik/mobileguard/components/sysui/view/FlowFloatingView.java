/*
 * Shows a small overlay window with the device's total network throughput, refreshed every three
 * seconds by a Handler message that reposts itself. Each tick shows or removes the overlay
 * depending on screen state, the float-window setting and connectivity. While shown, a tick turns
 * the change in TrafficStats totals into bytes per second and picks a Wi-Fi or mobile icon. A
 * screen on/off receiver registered in init sets the isScreenOn flag that the tick reads. The
 * overlay can be dragged unless locked, its y is clamped to a minimum, and its position is saved
 * as an "x/y" string that createFlowFloatingView reads back.
 */
package com.torrovik.mobileguard.components.sysui.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.common.broadcast.ScreenReceiver;
import com.torrovik.mobileguard.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ByteFormatter;
import unnamed.DisplayUtils;
import unnamed.AppManager;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.ScreenListener;
import unnamed.TrafficManager;
import unnamed.TrafficPrefs;

public class FlowFloatingView extends View {
    /**
     * Inflated overlay layout set by createFlowFloatingView; being static, it is shared by every
     * instance and read by the tick, touch and snapping code.
     */
    static View mFlowView;
    /**
     * Single instance handed out by createView.
     */
    private static FlowFloatingView instance;

    private static LayoutInflater mInflater;
    public static WindowManager mWindowManager;
    /**
     * Screen width in pixels, read in init; it sets the default position and the snap targets in
     * showSideMsg.
     */
    public static int mWindth;

    private static final int HANDLE_CHECK_FLOW = 3;

    Context context;
    /**
     * True while mFlowView is attached to the window manager; it stops a second add and skips
     * removing a view that is not there.
     */
    boolean isFlowAdded = false;
    /**
     * Lowest y the overlay may take, recomputed by resetMinHeight before it is used for clamping.
     */
    int mMinHeight;
    WindowManager.LayoutParams mParamsFlow;
    /**
     * Sum of received and sent bytes at the previous tick, the baseline for the next rate.
     */
    long oldFlowRate;

    TrafficManager trafficManager;
    /**
     * Starts true and is switched by the screen receiver; while false, each tick removes the
     * overlay.
     */
    boolean isScreenOn = true;

    /**
     * Package names of home-screen apps, filled once in init and read by isHome.
     */
    private List<String> homeList;
    private int mHeight;
    private ActivityManager mActivityManager;

    private ScreenReceiver screenReceiver;

    /**
     * Created with no explicit Looper, so it runs on the looper of the thread that constructs the
     * view, and all overlay updates happen there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_CHECK_FLOW:
                    // Falls back to the app-wide context when none was set.
                    if (context == null) {
                        context = AppManager.getInstance().context;
                    }
                    /**
                     * check flow data for every 3s
                     */
                    removeMessages(HANDLE_CHECK_FLOW);

                    // The overlay stays only while the screen is on, the float window is enabled
                    // and a network is connected; any failing check removes it.
                    if (isScreenOn) {
                        if (trafficManager.isFloatWindowEnabled()) {
                            if (NetworkUtils.isNetworkConnected(context)) {
                                if (!isFlowAdded) {
                                    // Adding also resets oldFlowRate to the current total, so
                                    // traffic from the hidden period is not counted.
                                    addFlowFloating();
                                }

                                long newFlowRate = TrafficStats.getTotalRxBytes()
                                        + TrafficStats.getTotalTxBytes();
                                // A total below the baseline, as after a counter reset, would give
                                // a negative rate, so zero is shown. Otherwise the difference is
                                // divided by 3 because ticks are 3000 ms apart: a baseline of
                                // 1,000,000 and a new total of 1,030,000 give 30,000 / 3 = 10,000
                                // bytes, formatted and suffixed with "/S".
                                if (oldFlowRate > newFlowRate) {
                                    ((TextView) mFlowView
                                            .findViewById(R.id.tv_flow_info)).setText("0.0B/S");
                                } else {
                                    // 延时3秒，计算一次
                                    ((TextView) mFlowView
                                            .findViewById(R.id.tv_flow_info))
                                            .setText(ByteFormatter.formatBytes((newFlowRate - oldFlowRate) / 3)
                                                    + "/S");

                                }
                                // The next tick then measures only the following interval.
                                oldFlowRate = newFlowRate;// 重新计算流量
                                // Both logo views get the same icon; which one is visible depends
                                // on the overlay's side.
                                if (NetworkUtils.isWifiConnected(context)) {
                                    ((ImageView) mFlowView.findViewById(R.id.left_logo))
                                            .setImageResource(R.drawable.flow_floating_window_wifi_on);
                                    ((ImageView) mFlowView.findViewById(R.id.right_logo))
                                            .setImageResource(R.drawable.flow_floating_window_wifi_on);
                                } else {
                                    ((ImageView) mFlowView.findViewById(R.id.left_logo))
                                            .setImageResource(R.drawable.flow_floating_window_gprs_on);
                                    ((ImageView) mFlowView.findViewById(R.id.right_logo))
                                            .setImageResource(R.drawable.flow_floating_window_gprs_on);
                                }

                            } else {
                                removeFloat();
                            }
                        } else {
                            removeFloat();
                        }
                    } else {
                        removeFloat();
                    }

                    // Reposted on every path, so polling goes on while the overlay is hidden and
                    // adds it back once the conditions hold again.
                    sendEmptyMessageDelayed(HANDLE_CHECK_FLOW, 3000);
                    break;
            }
        }

    };

    public FlowFloatingView(Context context) {
        super(context);
        init(context);
    }

    public FlowFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Creates the shared instance on first call; later calls return it and ignore their context.
     */
    public static FlowFloatingView createView(Context context) {
        if (instance == null) {
            instance = new FlowFloatingView(context);
        }
        return instance;
    }

    /**
     * The lowest allowed y is 34 dp minus half the screen height, plus half the action-button
     * height on smart-bar devices; for density 3.0 and height 1920 this is 102 - 960 = -858.
     */
    final void resetMinHeight() {
        mMinHeight = (int) (getResources().getDisplayMetrics().density * 34) - mHeight / 2;
        if (DisplayUtils.hasSmartBarDevice()) {
            mMinHeight += DisplayUtils.getActionButtonMinHeight() / 2;
        }
    }

    /**
     * Attaches the overlay once and starts the polling loop; calls made while it is attached do
     * nothing.
     */
    public void addFlowFloating() {
        if (!isFlowAdded) {
            oldFlowRate = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            // Needs createFlowFloatingView to have set mFlowView and mParamsFlow.
            mWindowManager.addView(mFlowView, mParamsFlow);
            isFlowAdded = true;
            mHandler.sendEmptyMessage(HANDLE_CHECK_FLOW);
        }
    }

    /**
     * Inflates the overlay and builds its window parameters: the overlay type comes from the API
     * level, and the window is neither focusable nor touch-modal, so input outside it reaches
     * other windows.
     */
    public void createFlowFloatingView() {
        mFlowView = mInflater.inflate(R.layout.layout_flow_float_window, null);
        mParamsFlow = new WindowManager.LayoutParams();
        // API 26 and up uses TYPE_APPLICATION_OVERLAY, API 19 to 25 uses TYPE_TOAST, and older
        // releases use TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParamsFlow.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 19) {
            mParamsFlow.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mParamsFlow.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        mParamsFlow.format = PixelFormat.RGBA_8888;
        mParamsFlow.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mParamsFlow.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParamsFlow.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The saved position has the form "x/y"; with a width of 1080 the default is "540/-270".
        String position = TrafficPrefs.prefs.getString("traffic_float_position",
                mWindth / 2 + "/" + -(mWindth / 4));
        String[] s = position.split("/");
        // parseInt throws NumberFormatException if the stored parts are not integers.
        mParamsFlow.x = Integer.parseInt(s[0]);
        mParamsFlow.y = Integer.parseInt(s[1]);
        // Needs mHeight from init, so this method must run after the screen size is read.
        resetMinHeight();
        mParamsFlow.y = mParamsFlow.y < mMinHeight ? mMinHeight : mParamsFlow.y;

        // A positive x shows the left logo and hides the right one; zero or negative x does the
        // opposite.
        if (mParamsFlow.x > 0) {
            mFlowView.findViewById(R.id.right_logo).setVisibility(View.GONE);
            mFlowView.findViewById(R.id.left_logo).setVisibility(View.VISIBLE);
        } else {
            mFlowView.findViewById(R.id.right_logo).setVisibility(View.VISIBLE);
            mFlowView.findViewById(R.id.left_logo).setVisibility(View.GONE);
        }

        // Dragging moves the window by the raw finger movement since the previous event, and
        // startX and startY hold that previous point.
        mFlowView.setOnTouchListener(new View.OnTouchListener() {

            int startX;
            int startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        // Recomputed at each press, before the moves that clamp against it.
                        resetMinHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // With locking enabled, moves and releases are ignored and the window
                        // stays put.
                        if (!trafficManager.isLockEnabled()) {
                            // Example: start 500, raw x now 520, so x shifts by 20; start then
                            // becomes 520, so the next move adds only new motion.
                            int x = (int) event.getRawX() - startX;
                            int y = (int) event.getRawY() - startY;
                            mParamsFlow.x += x;
                            mParamsFlow.y += y;

                            mParamsFlow.y = mParamsFlow.y < mMinHeight ? mMinHeight
                                    : mParamsFlow.y;

                            // updateViewLayout throws IllegalArgumentException when the view is
                            // not attached, such as after removeFloat, and that case is ignored
                            // here.
                            try {
                                mWindowManager.updateViewLayout(mFlowView, mParamsFlow);
                            } catch (IllegalArgumentException e) {
                            }

                            startX = (int) event.getRawX();
                            startY = (int) event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!trafficManager.isLockEnabled()) {
                            // The logo side is refreshed only on release, not during the drag.
                            if (mParamsFlow.x > 0) {
                                mFlowView.findViewById(R.id.right_logo).setVisibility(View.GONE);
                                mFlowView.findViewById(R.id.left_logo).setVisibility(View.VISIBLE);
                            } else {
                                mFlowView.findViewById(R.id.right_logo).setVisibility(View.VISIBLE);
                                mFlowView.findViewById(R.id.left_logo).setVisibility(View.GONE);
                            }

                            try {
                                mWindowManager.updateViewLayout(mFlowView, mParamsFlow);
                            } catch (IllegalArgumentException e) {
                            }

                            // Saved in the same "x/y" form that createFlowFloatingView parses.
                            TrafficPrefs.prefs
                                    .putString("traffic_float_position", mParamsFlow.x
                                        + "/" + mParamsFlow.y);
                        }
                        break;
                }
                // Consuming every event keeps the later move and up events coming to this
                // listener.
                return true;
            }

        });
    }

    /**
     * Collects the package names of activities that answer the home intent; a package with several
     * matching activities appears more than once.
     */
    public List<String> getHomes() {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = this.getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * Order matters: services and screen size are read before createFlowFloatingView, which uses
     * mInflater, mWindth and mHeight, and the touch listener later reads trafficManager.
     */
    public void init(Context context) {
        this.context = context;
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        trafficManager = TrafficManager.getInstance(context);

        // get screen size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWindth = dm.widthPixels;
        mHeight = dm.heightPixels;

        homeList = getHomes();

        screenReceiver = new ScreenReceiver();
        screenReceiver.listener = new ScreenListener() {

            @Override
            public void screenOff() {
                onScreenOff();
            }

            @Override
            public void screenOn() {
                onScreenOn();
            }
        };
        // A registration failure is printed and otherwise ignored, which leaves isScreenOn at
        // true.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            LogUtil.debug(screenReceiver.tag, "注册屏幕解锁、加锁广播接收者...");
            context.registerReceiver(screenReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        createFlowFloatingView();
    }

    /**
     * Reports whether the top running task belongs to one of the home packages collected in init.
     */
    public boolean isHome() {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) getContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
        }
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        return rti == null ? false : homeList.contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * Screen has been turned off.
     */
    public void onScreenOff() {
        isScreenOn = false;
    }

    /**
     * Screen has been turned on.
     */
    public void onScreenOn() {
        isScreenOn = true;
    }

    /**
     * Detaches the overlay if it is attached; the flag is cleared even when the window manager
     * rejects the removal, so the next tick tries to add it again.
     */
    public void removeFloat() {
        if (isFlowAdded) {
            try {
                mWindowManager.removeView(mFlowView);
            } catch (IllegalArgumentException e) {
            }

            isFlowAdded = false;
        }
    }

    /**
     * Snaps the overlay to x = width/2 or -(width/2) according to its current side and shows the
     * matching logo; a width of 1080 gives 540 or -540.
     */
    public void showSideMsg() {
        if (mParamsFlow.x > 0) {
            mFlowView.findViewById(R.id.right_logo).setVisibility(View.GONE);
            mFlowView.findViewById(R.id.left_logo).setVisibility(View.VISIBLE);
            mParamsFlow.x = mWindth / 2;
        } else {
            mFlowView.findViewById(R.id.right_logo).setVisibility(View.VISIBLE);
            mFlowView.findViewById(R.id.left_logo).setVisibility(View.GONE);
            mParamsFlow.x = -(mWindth / 2);
        }

        // The layout is pushed only while the view is shown; otherwise the new x stays in
        // mParamsFlow until the next add.
        if (mFlowView.isShown()) {
            mWindowManager.updateViewLayout(mFlowView, mParamsFlow);
        }
    }

}
