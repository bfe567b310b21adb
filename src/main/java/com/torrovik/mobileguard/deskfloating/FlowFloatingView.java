/*
 * Keeps one floating overlay window that shows a traffic view. It is built once through
 * getInstance and toggled with show and hide. The constructor restores the saved position from the
 * floating_window_config preferences, inflates the layout, picks the visible logo from the sign of
 * x, and attaches a touch listener and a screen-state listener. show stores combined received and
 * sent bytes as a baseline, adds the window and posts message 3 to the handler; hide removes the
 * window. Helper classes read and change private state only through the static accessors that take
 * the instance as an argument.
 */
package com.torrovik.mobileguard.deskfloating;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.receiver.TAScreenReceiver;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.FlowFloatingHandler;
import unnamed.FlowScreenListener;
import unnamed.FlowTouchListener;
import unnamed.ScreenListener;

/**
 * 流量浮窗
 */
public class FlowFloatingView extends View{
	
	public static WindowManager windowManager;
	private static FlowFloatingView instance;
	private ActivityManager activityManager;
	
	private WindowManager.LayoutParams layoutParams;
	private static View floatView;
	
	private Context context;
	private boolean isAdded = false;
	private boolean enabled = true;
	private List<String> homePackages;
	
	private Handler handler = new FlowFloatingHandler(this);
	
	private AppConfig appConfig;
	private ScreenListener screenListener;
	
	private SharedPreferences prefs;
	private int screenWidth;
	private int screenHeight;
	private static LayoutInflater inflater;
	
	/**
	 * These static accessors take the instance as an argument so the handler and the touch and
	 * screen listeners can reach private fields; each does a plain read or write with no checks.
	 */
	public static AppConfig getAppConfig(FlowFloatingView flowFloatingView) {
		return flowFloatingView.appConfig;
	}
	
	public static View getFloatView() {
		return floatView;
	}
	public static SharedPreferences getPrefs(FlowFloatingView flowFloatingView) {
		return flowFloatingView.prefs;
	}
	public static WindowManager.LayoutParams getLayoutParams(FlowFloatingView flowFloatingView) {
		return flowFloatingView.layoutParams;
	}
	public static void enable(FlowFloatingView flowFloatingView) {
		flowFloatingView.enabled = true;
	}
	public static void disable(FlowFloatingView flowFloatingView) {
		flowFloatingView.enabled = false;
	}
	public static boolean isEnabled(FlowFloatingView flowFloatingView) {
		return flowFloatingView.enabled;
	}
	public static long getTrafficBaseline(FlowFloatingView flowFloatingView) {
		return flowFloatingView.trafficBaseline;
	}
	public static boolean isAdded(FlowFloatingView flowFloatingView) {
		return flowFloatingView.isAdded;
	}
	
	public static Context contextOf(FlowFloatingView flowFloatingView){
		return flowFloatingView.context;
	}
	public static void setContext(FlowFloatingView flowFloatingView,Context context){
		flowFloatingView.context = context;
	}
	
	private FlowFloatingView(Context context){
		this(context, null);
	}
	
	
	public FlowFloatingView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefs=context.getSharedPreferences("floating_window_config", Context.MODE_PRIVATE);;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;
		// Launcher packages are resolved once here, so a launcher installed after construction is
		// not in the list.
		homePackages = getHomePackages();
		screenListener = new FlowScreenListener(this);
		TAScreenReceiver.addListener(screenListener);
		TAScreenReceiver.register(context);
		floatView = inflater.inflate(R.layout.layout_flow_float_window, null);
		layoutParams = new WindowManager.LayoutParams();
		// A system-level window type places the overlay above other apps. FLAG_NOT_TOUCH_MODAL
		// passes touches outside its bounds to the windows behind it, and FLAG_NOT_FOCUSABLE keeps
		// key input away from it.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags=WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height= WindowManager.LayoutParams.WRAP_CONTENT;
        // Saved offsets are restored. With none saved, x is -30 and y is minus half the screen
        // height, for example -960 on a 1920-pixel-high display.
        layoutParams.x=prefs.getInt("flow_lastx", -30);
        layoutParams.y=prefs.getInt("flow_lasty", -(screenHeight/2));
        // Only the sign of x matters. A positive x shows left_logo and hides right_logo; zero or
        // negative does the reverse, so the default of -30 shows right_logo.
        if(layoutParams.x>0){
			floatView.findViewById(R.id.right_logo).setVisibility(View.GONE);
			floatView.findViewById(R.id.left_logo).setVisibility(View.VISIBLE);
		}else{
			floatView.findViewById(R.id.right_logo).setVisibility(View.VISIBLE);
			floatView.findViewById(R.id.left_logo).setVisibility(View.GONE);
		}
		floatView.setOnTouchListener(new FlowTouchListener(this));
		appConfig = AppConfig.getInstance();
	}

	/**
	 * Collects the package of every activity that answers ACTION_MAIN with CATEGORY_HOME. A
	 * package with several such activities appears more than once, and no match gives an empty
	 * list.
	 */
	private List<String> getHomePackages() {
		List<String> homePackages = new ArrayList<String>();
		PackageManager pm = getContext().getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfoList) {
			homePackages.add(ri.activityInfo.packageName);
		}
		return homePackages;
	}

	/**
	 * 总流量基线
	 */
	private long trafficBaseline;
	

	/**
	 * 显示浮窗
	 */
	public final void show() {
		// isAdded stops a repeated show from adding the view twice or resetting the baseline.
		if (!isAdded){
			// TrafficStats totals count bytes since boot across all interfaces. Where they are
			// unsupported each call returns -1, so the sum is -2.
			trafficBaseline = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
			windowManager.addView(floatView, layoutParams);
			isAdded = true;
			// The message goes out only after the view is added and isAdded is true.
			handler.sendEmptyMessage(3);
		} 
	}

	/**
	 * 隐藏浮窗
	 */
	public final void hide() {
		if (isAdded){
			try {
				// removeView throws IllegalArgumentException when the view is not attached. The
				// exception is swallowed so isAdded is still cleared.
				windowManager.removeView(floatView);
			} catch (IllegalArgumentException e) {
				
			}
			isAdded = false;
		} 
	}
	/**
	 * Lazy singleton without synchronization. The first caller's context is kept and later
	 * contexts are ignored, so the constructor's receiver registration runs once per instance.
	 */
	public static FlowFloatingView getInstance(Context context) {
		if (instance == null) {
			instance = new FlowFloatingView(context);
		}

		return instance;
	}
	public static void setTrafficBaseline(FlowFloatingView flowFloatingView,long value) {
		flowFloatingView.trafficBaseline = value;
	}
}
