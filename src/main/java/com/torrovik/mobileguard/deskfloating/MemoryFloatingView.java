/*
 * Drives a floating memory window and a second overlay for a ball-and-monster tap animation, kept
 * as a single instance from getInstance. The constructor registers a receiver for memory-change
 * broadcasts, inflates the animation layout and adds it as a 1x1 window. It then inflates the
 * memory window and restores its position from the floating_window_config preferences. show adds
 * the memory window, registers the count receiver and posts messages 1 and 2 to stateHandler; hide
 * removes the window, unregisters that receiver and drops those messages. Touch, handler, receiver
 * and runnable helpers reach private state through static accessors. onMemoryClick sets the
 * monster image and speech text, then schedules message 5 three seconds later.
 */
package com.torrovik.mobileguard.deskfloating;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.deskfloating.anim.LeBallSurfaceView;
import com.torrovik.mobileguard.protect.dal.AccelerateRecordDal;
import com.torrovik.mobileguard.protect.entity.AccelerateRecordEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AnimationHelper;
import unnamed.AppConfig;
import unnamed.AnimationHandler;
import unnamed.BallItem;
import unnamed.BallRunnable;
import unnamed.BallSurfaceHolder;
import unnamed.ClearCallback;
import unnamed.ClickHandler;
import unnamed.CountReceiver;
import unnamed.DateUtils;
import unnamed.HideRunnable;
import unnamed.MemoryChangeReceiver;
import unnamed.MemoryClickCallback;
import unnamed.MemoryStateListener;
import unnamed.MemoryTouchListener;
import unnamed.MemoryUtil;
import unnamed.ProcessItem;
import unnamed.ScaleInListener;
import unnamed.ProcessScanner;

/**
 * 显示内存信息的浮框窗
 */
@SuppressLint("ResourceAsColor")
public class MemoryFloatingView extends View implements MemoryClickCallback{
	
	/**
	 * These window fields are static, so they are shared across instances and each construction
	 * overwrites them.
	 */
	private static WindowManager.LayoutParams floatParams;
	private static WindowManager.LayoutParams dummyParams;
	public static WindowManager windowManager;
	private ActivityManager activityManager;
	
	private static View memoryView;
	
	/**
	 * isShowing records whether memoryView is currently added. show and hide test it, and
	 * setShowing lets other code change it without touching the window.
	 */
	private static boolean isShowing;
	private static boolean animViewAdded;
	
	private ImageView floatingIcon;
	private ImageView leftLogo;
	private ImageView floatingIconInner;

	private List<String> homePackages;
	

	
	private static MemoryFloatingView instance;
	private TextView memoryInfo;
	private int screenWidth,screenHeight;
	private static LayoutInflater inflater;
	
	/**
	 * The static getters and setters in this class expose private fields to the listener, handler
	 * and receiver classes. Each does a plain read or write with no other logic.
	 */
	public static WindowManager.LayoutParams getFloatParams() {
		return floatParams;
	}
	
	public static View getMemoryView() {
		return memoryView;
	};
	
	public static boolean isShowing() {
		return isShowing;
	}
	
	public static TextView getTalkText(MemoryFloatingView memoryFloatingView) {
		return memoryFloatingView.talkText;
	}
	
	public static AppConfig getAppConfig(MemoryFloatingView memoryFloatingView) {
		return memoryFloatingView.appConfig;
	}
	
	public static ImageView getFloatingIcon(MemoryFloatingView memoryFloatingView) {
		return memoryFloatingView.floatingIcon;
	}
	
	public static TextView getMemoryInfo(MemoryFloatingView memoryFloatingView) {
		return memoryFloatingView.memoryInfo;
	}
	
	public static ImageView getFloatingIconInner(
			MemoryFloatingView memoryFloatingView) {
		return memoryFloatingView.floatingIconInner;
	}
	
	public static ImageView getSmallMonster(
			MemoryFloatingView memoryFloatingView) {
		return memoryFloatingView.smallMonster;
	}
	
	private LinearLayout centerLogo;
	private FrameLayout memoryLayout;
	private LinearInterpolator interpolator;
	
	private AppConfig appConfig = AppConfig.getInstance();
	
	private SharedPreferences prefs;
	
	private ProcessScanner scanCallback;
	public LeBallSurfaceView ballSurfaceView;
	private ImageView smallMonster;
	private TextView talkText;
	private ImageView alphaBg;
	private ImageView boomImage;
	
	private ImageView moveInner;
	RelativeLayout surfaceLayout;
	private int direction;
	public static int dragX = 0;
	public static int dragY = 0;
	/** The share of memory in use that the desk float window shows in place of its own measure; 0: none. */
	public static int ballOffsetX = 0;
	public float scale;
	public float alpha = 0f;
	public int clickCount = 0;
	private AnimationDrawable boomAnim;
	CountReceiver countReceiver;
	
	/**
	 * Reset to 10 on every show; helpers use getCycleCount and setCycleCount to read and change
	 * it.
	 */
	private static int cycleCount = 10;
	public static int monsterX = 0;
	public static int monsterHeight = 0;
	public static int monsterWidth = 0;
	private AnimationDrawable monsterAnim;
	private MemoryChangeReceiver changeReceiver;
	
	private IntentFilter changeFilter;
	private boolean pressed;
	private float downX;
	private float downY;
	private boolean animating;
	private View animView;
	private WindowManager.LayoutParams params;
	private List<ProcessItem> processItems;
	private RotateAnimation rotateAnim;
	
	private Boolean enabledFlag = false;
	
	private MemoryFloatingView(Context context){
		this(context, null);
	}

	public MemoryFloatingView(Context context,AttributeSet attrs) {
		super(context, attrs);
		//参数设置
		appContext = context.getApplicationContext();
		countReceiver = new CountReceiver(this, context);
		scanCallback = new ProcessScanner(context);
		interpolator=new LinearInterpolator();
		
		changeReceiver = new MemoryChangeReceiver(this);
		changeFilter = new IntentFilter("action.receiver.memory.changed");  
		// hide does not unregister this receiver, so it stays registered while the window is
		// hidden.
		context.registerReceiver(changeReceiver, changeFilter);
		
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefs=context.getSharedPreferences("floating_window_config", Context.MODE_PRIVATE);
		
		
		surfaceLayout = new BallSurfaceHolder(this, getContext());
		// memoryView is reassigned to the inflated memory layout below, so after construction only
		// surfaceLayout holds this holder.
		memoryView = surfaceLayout;
		IntentFilter intentFilter_close = new IntentFilter(); 
		intentFilter_close.addAction("android.intent.action.SCREEN_OFF");  
		intentFilter_close.addAction("android.intent.action.SCREEN_ON");  
		intentFilter_close.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;
		homePackages = loadHomePackages();
		// The animation overlay holds the ball surface, monster image, speech text, fade
		// background and explosion image. Each is looked up once here and reached later through
		// the accessors.
		animView = inflater.inflate(R.layout.monster_anim_view, null);
		moveInner = (ImageView) animView.findViewById(R.id.iv_move_inner);
		ballSurfaceView = (LeBallSurfaceView) animView.findViewById(R.id.ball_suface_view);
		smallMonster = (ImageView) animView.findViewById(R.id.iv_small_monster);
		talkText = (TextView) animView.findViewById(R.id.tv_anim_click_style_talk);
		alphaBg = (ImageView) animView.findViewById(R.id.iv_alpha_bg);
		boomImage = (ImageView) animView.findViewById(R.id.iv_boom_anim);
		boomImage.setImageResource(R.drawable.ball_boom_anim);
		AnimationHelper.init();
		
		memoryView=inflater.inflate(R.layout.layout_memory_float_window, null);
		
		centerLogo=(LinearLayout) memoryView.findViewById(R.id.center_logo);
		leftLogo=(ImageView) memoryView.findViewById(R.id.left_logo);
		floatingIcon=(ImageView) memoryView.findViewById(R.id.iv_floating_icon);
		memoryInfo=(TextView) memoryView.findViewById(R.id.tv_memory_info);
		floatingIconInner=(ImageView) memoryView.findViewById(R.id.iv_floating_icon_inner);
		memoryLayout=(FrameLayout) memoryView.findViewById(R.id.layout_floating_memory);

		floatParams = new WindowManager.LayoutParams();
		floatParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		floatParams.format = PixelFormat.RGBA_8888;
		floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Default position when nothing is saved is x = half the screen width and y = minus a
		// quarter of the height, for example 540 and -480 on 1080x1920. These keys differ from the
		// traffic window's keys, although both windows use the same preferences file.
		floatParams.x = prefs.getInt("memory_lastx", screenWidth/2);
		floatParams.y = prefs.getInt("memory_lasty", -(screenHeight/4));
		// touchListener is non-null here because field initializers run before the constructor
		// body, wherever they sit in the class; the same holds for animHandler, hideRunnable,
		// stateHandler and clearCallback.
		memoryView.setOnTouchListener(touchListener);
		
		// The animation overlay gets the same type and flags as the memory window but a 1x1 size,
		// so it can stay attached without covering the screen.
		dummyParams =new WindowManager.LayoutParams();
		dummyParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		dummyParams.format = PixelFormat.RGBA_8888;
		dummyParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		dummyParams.width = 1;
		dummyParams.height = 1;

		// memoryView was inflated just above and has no parent window, so isShown is false and the
		// else branch adds animView; animViewAdded records that.
		if (memoryView.isShown()){
			windowManager.updateViewLayout(animView, dummyParams);
			animView.setVisibility(View.GONE);
		} else {
			if (!animView.isShown()) {
				windowManager.addView(animView, dummyParams);
				animViewAdded = true;
			}
		}	
	}

	public static int sampleCount;
	public static int sampleIndex;
	
	public double ratioG;
	public double ratioF;
	public boolean dragged = false;
	public int prevIndex = -1;
	public int curIndex = -1;
	/**
	 * As private final int fields with constant initializers, these are compile-time constants,
	 * which lets them serve as case labels in onMemoryClick.
	 */
	private final int hitType = 1;
	private final int missType =2;
	private Context appContext;
	
	public long lastTime = 0;
	
	
	public static ImageView getAlphaBg(MemoryFloatingView memoryFloatingView) {
		return memoryFloatingView.alphaBg;
	}
	public static MemoryFloatingView getInstance(Context context) {
		if (instance == null) {
			instance = new MemoryFloatingView(context);
		}

		return instance;
	}
	
	View.OnTouchListener touchListener = new MemoryTouchListener(this);
	
	private Handler animHandler = new ClickHandler(this);
	
	BallRunnable hideRunnable = new HideRunnable(this);
	private long lastBallTime = 0L;

	private long lastClickTime = 0L;
	/**
	 * Resolves every package with a CATEGORY_HOME main activity, once at construction.
	 * isOnHomeScreen compares the foreground name against this list.
	 */
	private List<String> loadHomePackages() {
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
	 * 显示浮窗
	 */
	public final void show() {
		// The static isShowing guard stops a repeated show from adding the window twice or
		// registering the count receiver twice.
		if (!isShowing){
			cycleCount = 10;
			windowManager.addView(memoryView, floatParams);
			// hide() unregisters the count receiver, so each show registers it again.
			countReceiver.register("com.mobile.guard.countreceiver");
			isShowing = true;
			// Each message is removed before it is sent, so at most one of each is queued after
			// show even if an earlier copy was still pending.
			stateHandler.removeMessages(1);
			stateHandler.sendEmptyMessage(1);
			stateHandler.removeMessages(2);
			stateHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Adds to today's acceleration record. d is the milliseconds elapsed since the start of the
	 * day, so the range now - d to now covers today. If a record exists, only its count is bumped
	 * and its stored percentage stays; otherwise a new record is inserted with count 1 and the
	 * computed percentage.
	 */
	public final void recordAccelerate(float tatoalSize) {
		List<AccelerateRecordEntry> entryList = new ArrayList<AccelerateRecordEntry>();
		long now = System.currentTimeMillis();
		long d = now - DateUtils.getDayStart(now).getTimeInMillis();
		getContext();
		// tatoalSize is divided by 1024 twice and taken as a percentage of
		// MemoryUtil.getTotalMemory(), which must be in that same unit. For example, 209715200
		// becomes 200, and 200 of 2000 gives 10.
		float curMem = tatoalSize / 1024f / 1024f;
		float percent = (100 * curMem / MemoryUtil.getTotalMemory()) ;
		// The "0" pattern rounds to a whole number with half-even rounding, so 10.5 becomes 10 and
		// 11.5 becomes 12 before Integer.valueOf parses the result.
		DecimalFormat df = new DecimalFormat("0");   
		int acceleratePer = Integer.valueOf(df.format(percent));
		entryList = AccelerateRecordDal.getInstance(getContext()).getByInterval(now - d, now);
		if(entryList.size() > 0 ){
			entryList.get(0).count++;
			AccelerateRecordDal.getInstance(getContext()).update(entryList.get(0));
		} else {
			AccelerateRecordEntry appRecord = new AccelerateRecordEntry();
			appRecord.timestamp = new Date().getTime();
			appRecord.acceleratePercentage = acceleratePer;
			appRecord.count = 1;
			AccelerateRecordDal.getInstance(getContext()).insert(appRecord);
		}
	}

	
	/**
	 * Removes every ball in the shared static list through ballSurfaceView. Looping over a copy
	 * lets removeBall change LeBallSurfaceView.balls during the loop; a null or empty list does
	 * nothing.
	 */
	private void clearBalls() {
		if(LeBallSurfaceView.balls != null && LeBallSurfaceView.balls.size() > 0){
			for (BallItem ball : new ArrayList<BallItem>(LeBallSurfaceView.balls)) {
				ballSurfaceView.removeBall(ball);
			}
		}
		
	}
	
	@Override
	public final void onMemoryClick(int clickType) {
		switch (clickType) {
		case hitType:
			clearBalls();
			smallMonster.setImageResource(R.drawable.anim_not_click);
			talkText.setVisibility(VISIBLE);
			talkText.setText("哎~哎~没打着！！");
			animHandler.sendEmptyMessageDelayed(5, 3000);
			break;
		case missType:
			clearBalls();
			talkText.setVisibility(VISIBLE);
			// Math.random() lies in [0,1), so the cast gives 0, 1 or 2 and the default branch is
			// never taken.
			switch ((int)(Math.random() * 3)) {
			case 0:
				smallMonster.setImageResource(R.drawable.anim_click_head);
				talkText.setText("哇~你看到星星了吗！！");
				break;
			case 1:
				smallMonster.setImageResource(R.drawable.anim_click_face);
				talkText.setText("呜~不要打脸好吗！！");
				break;
			case 2:
				smallMonster.setImageResource(R.drawable.anim_click_tooth);
				talkText.setText("哎呦！我的牙牙！！");
				break;
			default:
				break;
			}
			animHandler.sendEmptyMessageDelayed(5, 3000);
			break;
		case 3:
			clearBalls();
			talkText.setVisibility(VISIBLE);
			switch ((int)(Math.random() * 2)) {
			case 0:
				smallMonster.setImageResource(R.drawable.anim_click_foot);
				talkText.setText("呜~疼死人家了！");
				break;
			case 1:
				smallMonster.setImageResource(R.drawable.anim_click_black);
				talkText.setText("啊~都烧焦了！！");
				break;
			default:
				break;
			}
			animHandler.sendEmptyMessageDelayed(5, 3000);
			break;
		default:
			break;
		}
		// Balls are cleared once more after the switch, which is the only action for an unknown
		// click type.
		clearBalls();
	}

	/**
	 * 移除窗口
	 */
	public final void hide() {
		if (isShowing){
			try {
				// removeView throws IllegalArgumentException for a view that is not attached. The
				// exception is ignored so the receiver is still unregistered and the messages
				// cleared.
				windowManager.removeView(memoryView);    
			} catch (IllegalArgumentException e) {	
			}
			appContext.unregisterReceiver(countReceiver);
			isShowing = false;
			stateHandler.removeMessages(1);
			stateHandler.removeMessages(2);
		} 
	}
	
	/**
	 * 完成切换边
	 * 
	 */
	public final void switchSide() {
		// Snaps the window to one side by the sign of x. A positive x moves to screenWidth/2 with
		// direction 2; zero or negative moves to -screenWidth/2 with direction 1. On a 1080-pixel
		// screen that is 540 or -540.
		if (floatParams.x > 0){
			direction = 2;
			floatParams.x = screenWidth/2;
		} else {
			direction = 1;
			floatParams.x = -(screenWidth/2);
		}
		// updateViewLayout throws for a view that is not attached, so the new x is pushed only
		// while the view is shown; otherwise it takes effect at the next addView.
		if(memoryView.isShown()){
			windowManager.updateViewLayout(memoryView, floatParams);
		}
	}

	/**
	 * 前台应用是否为桌面
	 */
	@SuppressLint("NewApi")
	public final boolean isOnHomeScreen() {
		if (activityManager == null) {
			activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		}
		// Above API 20, the first running process is taken as the foreground one and its process
		// name is compared. Older versions use the package of the first running task's top
		// activity. A process name matches only when it equals a launcher package name exactly.
		if (Build.VERSION.SDK_INT > 20) {
			topPackage = activityManager.getRunningAppProcesses().get(0).processName;
		} else {
			topPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
		}
		return homePackages.contains(topPackage);
	}

	private Handler stateHandler = new AnimationHandler(this);
	String topPackage;
	public ClearCallback clearCallback = new MemoryStateListener(this);

	
	  public static View getAnimView(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.animView;
	  }

	public static int getScreenWidth(MemoryFloatingView memoryFloatingView)
	{
	    return memoryFloatingView.screenWidth;
	}
	public static int getScreenHeight(MemoryFloatingView memoryFloatingView)
	{
	    return memoryFloatingView.screenHeight;
	  }
	
	public static boolean isAnimating(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.animating;
	  }

	public static ImageView getMoveInner(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.moveInner;
	  }


	public static Handler getStateHandler(MemoryFloatingView memoryFloatingView)
	{
	    return memoryFloatingView.stateHandler;
	  }
	  
	public static AnimationDrawable getBoomAnim(MemoryFloatingView memoryFloatingView)
	{
	    return memoryFloatingView.boomAnim;
	  }
    public static ImageView getBoomImage(MemoryFloatingView memoryFloatingView)
    {
      return memoryFloatingView.boomImage;
    }
	  
	public static int getCycleCount()
	{
	    return cycleCount;
	  }
	  
	public static Handler getAnimHandler(MemoryFloatingView memoryFloatingView)
    {
		return memoryFloatingView.animHandler;
	  }
	public static void callClearBalls(MemoryFloatingView memoryFloatingView)
	    {
		memoryFloatingView.clearBalls();
	  }
	
	public static ImageView getLeftLogo(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.leftLogo;
	  }
	
	public static long getLastClickTime(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.lastClickTime;
	  }
	  
	public static FrameLayout getMemoryLayout(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.memoryLayout;
	  }
	public static List getProcessItems(MemoryFloatingView memoryFloatingView)
	{
	    return memoryFloatingView.processItems;
	  }
	public static long getLastBallTime(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.lastBallTime;
	  }
	
	  public static SharedPreferences getPrefs(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.prefs;
	  }

	  public static LinearLayout getCenterLogo(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.centerLogo;
	  }
	  
	  public static LinearInterpolator getInterpolator(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.interpolator;
	  }
	  
	public static AnimationDrawable getMonsterAnim(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.monsterAnim;
	  }
	
	 public static RotateAnimation getRotateAnim(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.rotateAnim;
	  }
	 
	public static WindowManager.LayoutParams getParams(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.params;
	  }

	public static float getDownX(MemoryFloatingView memoryFloatingView)
	  {
	    return memoryFloatingView.downX;
	  }
 public static float getDownY(MemoryFloatingView mView) {
    return mView.downY;
  }
	
	public static void setProcessItems(MemoryFloatingView memoryFloatingView, List items)
	  {
	    memoryFloatingView.processItems = items;
	  }
	public static void setBoomAnim(MemoryFloatingView memoryFloatingView, AnimationDrawable boomAnim)
    {
	memoryFloatingView.boomAnim = boomAnim;
    }

	public static void setDownX(MemoryFloatingView memoryFloatingView, float downX)
	  {
	    memoryFloatingView.downX = downX;
	  }
	
	public static void setAnimating(MemoryFloatingView memoryFloatingView, boolean animating)
	{
	    memoryFloatingView.animating = animating;
	  }
	public static void setCycleCount(int count)
	{
	    cycleCount = count;
	  }
	  
	public static void setPressed(MemoryFloatingView memoryFloatingView, boolean pressed)
    {
	memoryFloatingView.pressed = pressed;
	  }

	public static boolean isPressed(MemoryFloatingView memoryFloatingView)
	{
	    return memoryFloatingView.pressed;
	  }

	public static void setParams(MemoryFloatingView memoryFloatingView, WindowManager.LayoutParams params)
	{
	    memoryFloatingView.params = params;
	  }

	/**
	 * 记录小怪兽图片的尺寸及居中位置
	 */
	  public static void loadMonsterSize(MemoryFloatingView mView)
	  {
	    // Decodes the monster bitmap only to read its size. monsterX centres the monster
	    // horizontally within LeBallSurfaceView.screenWidth, for example (1080 - 200) / 2 = 440.
	    Bitmap monsterBitmap = BitmapFactory.decodeResource(mView.getResources(), R.drawable.small_monster_prepare);
	    monsterX = (LeBallSurfaceView.screenWidth - monsterBitmap.getWidth()) / 2;
	    monsterHeight = monsterBitmap.getHeight();
	    monsterWidth = monsterBitmap.getWidth();
	  }

	public static void setShowing(boolean b) {
		isShowing=b;
	}

	public static void setDownY(MemoryFloatingView memoryFloatingView, float y) {
		memoryFloatingView.downY=y;
	}

	public static void setLastClickTime(MemoryFloatingView memoryFloatingView,long time) {
		memoryFloatingView.lastClickTime=time;
	}

	public static void setMonsterAnim(MemoryFloatingView memoryFloatingView,AnimationDrawable animationDrawable) {
		memoryFloatingView.monsterAnim=animationDrawable;
		
	}

	public static void resetBall(MemoryFloatingView memoryFloatingView) {		
		
		 // lastBallTime is zeroed before the process scanner starts with hideRunnable as its
		 // callback.
		 memoryFloatingView.lastBallTime = 0;
		 memoryFloatingView.scanCallback.start(memoryFloatingView.hideRunnable);

	}


	public static void setLastBallTime(MemoryFloatingView memoryFloatingView,long time) {
		memoryFloatingView.lastBallTime=time;
	}


	public static void setRotateAnim(MemoryFloatingView memoryFloatingView,RotateAnimation rotateAnimation) {
		memoryFloatingView.rotateAnim =  rotateAnimation;
		
	}

	  
	  /**
	   * 播放缩放进入动画
	   */
	  public final void playScaleIn()
	  {
	    // The scale_in animation runs on memoryLayout, the frame inside the memory window, and
	    // ScaleInListener receives its start, repeat and end callbacks.
	    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in);
	    anim.setAnimationListener(new ScaleInListener(this));
	    this.memoryLayout.startAnimation(anim);
	  }
}
