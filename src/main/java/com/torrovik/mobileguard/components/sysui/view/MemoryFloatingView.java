/*
 * Shows a draggable overlay window with the current memory-use percentage while a home-screen app
 * is in front, and runs a scan, clean and result animation when the window is dropped in a zone at
 * the bottom centre of the screen. The constructor inflates two overlay views: the floating memory
 * window (mMemoryView) and a full-screen "monster" view that appears during a drag. The touch
 * listener moves the window and decides on release whether to fire. Two handlers drive the timing:
 * mHandler polls the foreground app every 2 s and refreshes the percentage every 10 s, and
 * mMonsterHandler steps through the fire, rise, result and restore animations. The window, its
 * layout params, isMemoryAdded and isFire are static, so they are shared with the single instance
 * that createView hands out.
 */
package com.torrovik.mobileguard.components.sysui.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CallbackDispatcher;
import unnamed.FileInfo;
import unnamed.ByteFormatter;
import unnamed.RamCleanCallback;
import unnamed.RunningAppScanCallback;
import unnamed.StorageInfo;

public class MemoryFloatingView extends View {

    private static final String FLOATING_CONFIG_PREFERENCE_NAME = "floating_window_config";
    /**
     * Message codes for mHandler; HANDLE_CHECK_MEMORY equals 2, so the same code sent to
     * mMonsterHandler is handled by its fire case.
     */
    private static final int HANDLE_CHECK_ACTIVITY = 1;
    private static final int HANDLE_CHECK_MEMORY = 2;
    private static final int FLOATING_MOMORY_IS_CHANGED = 3;
    private static final int THE_ANIM_IS_FINISHED = 4;
    private static final int THE_MONSTER_ANIM_IS_FINISHED = 5;
    /**
     * Codes handled by mMonsterHandler as the literal cases 1 and 2.
     */
    private final int THE_RESULT_POP_SHOW = 1;
    private final int THE_BOOM_IS_FIRE = 2;

    /****************** DATA ****************/
    static View mMemoryView;
    private static LayoutInflater mInflater;
    public static WindowManager mWindowManager;
    private static MemoryFloatingView instance;
    static WindowManager.LayoutParams mParamsMemory;
    private static WindowManager.LayoutParams mMonsterParamsMemory;
    private List<String> homeList;
    AppSettings settingsConfiguration;
    StorageInfo statFsHelper;
    /**
     * Tracks whether mMemoryView is currently attached to the WindowManager; every add and remove
     * path updates it so that the view is not added twice.
     */
    static boolean isMemoryAdded;
    private ActivityManager mActivityManager;
    SharedPreferences mConfig;
    ImageView left_logo;
    LinearLayout center_logo;
    ImageView iv_floating_icon;
    ImageView iv_floating_icon_inner;
    TextView tv_memory_info;
    public boolean isfacous = false;
    FrameLayout layout_floating_memory;
    RelativeLayout containner;
    long mAllSize;
    Context mcontext;
    int clearAppsize;
    int mWidth;//宽度
    int mHeight;
    long timeInMillis;
    String runAppName;

    private ImageView iv_move_inner;//中心区域
    private FrameLayout fl_bottom_view;
    ImageView iv_alpha_bg;
    ImageView iv_boom_zidan;
    ImageView iv_boom_anim;
    TextView tv_release_ram;
    TextView tv_clear_apps;
    LinearLayout ll_clear_result;
    View monsterView;
    AnimationDrawable animationDrawable;
    MediaPlayer mp;
    int usePercent;
    List<FileInfo> mEntities = new ArrayList<>();
    /**
     * Set on the first drop into the close zone and cleared only when the home-screen check
     * re-adds the window, so a second fire sequence cannot start until then.
     */
    public static Boolean isFire = false;

    private MemoryFloatingView(Context context){
        this(context,null);
    }

    /**
     * Both constructors end here, and the private one is reached through createView. Services and
     * home packages are loaded first, then the monster overlay is inflated, and
     * createMemoryFloating must run before ShowMonsterGreen because the latter tests whether
     * mMemoryView is shown.
     */
    public MemoryFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // service
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        settingsConfiguration = AppSettings.getInstance(context);
        statFsHelper = StorageInfo.getInstance();
        mConfig = context.getSharedPreferences(FLOATING_CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE);
        containner = new RelativeLayout(getContext()){
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return isfacous;
            }
        };
        // The inflated layout set up in createMemoryFloating replaces this value later in the
        // constructor.
        mMemoryView = containner;
        // Screen size in pixels at construction time; the drop zone, edge snapping and default
        // position all derive from it.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // Home package names are collected once, and isHome compares the foreground name against
        // this list on every check.
        homeList = getHomes();

        monsterView = mInflater.inflate(R.layout.monster_anim_view, null);
        iv_move_inner = (ImageView) monsterView.findViewById(R.id.iv_move_inner);
        fl_bottom_view = (FrameLayout) monsterView.findViewById(R.id.fl_bottom_view);
        iv_alpha_bg = (ImageView) monsterView.findViewById(R.id.iv_alpha_bg);
        iv_boom_zidan = (ImageView) monsterView.findViewById(R.id.iv_boom_zidan);
        iv_boom_anim = (ImageView) monsterView.findViewById(R.id.iv_boom_anim);
        ll_clear_result = (LinearLayout) monsterView.findViewById(R.id.ll_clear_result);
        // The drop handler casts this drawable to AnimationDrawable, so the resource has to be a
        // frame animation.
        iv_boom_anim.setImageResource(R.drawable.ball_boom_anim);
        tv_clear_apps = (TextView) monsterView.findViewById(R.id.tv_clear_apps);
        tv_release_ram = (TextView) monsterView.findViewById(R.id.tv_release_ram);

        createMemoryFloating();
        ShowMonsterGreen();
    }

    /**
     * Drag handling for the floating window. The start point and window origin are captured on
     * DOWN and applied as deltas on MOVE, and UP either fires the clean sequence or restores the
     * normal look.
     */
    View.OnTouchListener MyViewTouchListener = new OnTouchListener() {
        int lastX, lastY;
        int paramX, paramY;
        private float movey;
        private float movex;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ll_clear_result.setVisibility(View.INVISIBLE);
            // Rebuilt on every touch event with x 0 and y at the screen height; the no-argument
            // LayoutParams constructor makes it MATCH_PARENT in both directions, so it enlarges
            // the monster view from the 1x1 size set by ShowMonsterGreen.
            monsterParams = new WindowManager.LayoutParams();
            monsterParams.x = 0;
            monsterParams.y = getResources().getDisplayMetrics().heightPixels;
            monsterParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            monsterParams.format = PixelFormat.RGBA_8888;
            monsterParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            //透明度动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.1f);
            alphaAnimation.setDuration(1500);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    paramX = mParamsMemory.x;
                    paramY = mParamsMemory.y;
                    //记录点击位置
                    SharedPreferences.Editor editor = mConfig.edit();
                    editor.putInt("paramX", paramX);
                    editor.putInt("paramY", paramY);
                    editor.commit();
                    // Pulses the monster background between full and 10% opacity until UP clears
                    // it.
                    iv_alpha_bg.startAnimation(alphaAnimation);
                    break;
                case MotionEvent.ACTION_UP:
                	
                	movex = event.getRawX();
                	movey = event.getRawY();
                	
                    endY = event.getRawY();//只有抬起才能拿到最终值
                    endX = event.getRawX();
                    iv_alpha_bg.clearAnimation();

                    //落在屏幕底部1/4且水平居中的区域视为关闭
                    int closeFloating = mHeight/4*3;
                    //关闭悬浮窗的条件判断：
                    if(endY>closeFloating&&endX<=mWidth/3*2&&endX>mWidth/3){
                        //关闭判断后再进行判定条件：
                    	timeInMillis = Calendar.getInstance().getTimeInMillis();
                        // A scan runs only if at least 50 000 ms have passed since the last drop.
                        // lastOpTime is updated on every drop, so repeated drops inside that
                        // window keep extending the wait. Because lastOpTime starts at 0, the
                        // first drop scans.
                        if(timeInMillis-lastOpTime>=50*1000){
                            //执行扫描处理操作
                            scanRubbish();
                        }else{
                            tv_release_ram.setText("休息一会吧！");
                            tv_clear_apps.setText("暂时还没有要清理的垃圾哦！");
                        }
                        lastOpTime = timeInMillis;
                        // The boom frame animation plays while both floating layouts are hidden
                        // and the window is detached.
                        animationDrawable = (AnimationDrawable) iv_boom_anim.getDrawable();
                        iv_boom_anim.setVisibility(View.VISIBLE);
                        center_logo.setVisibility(View.GONE);
                        layout_floating_memory.setVisibility(View.GONE);
                        animationDrawable.start();
                        if (mMemoryView.isShown()) {
                            mWindowManager.removeView(mMemoryView);
                            isMemoryAdded = false;
                        }
                        // Moves the stored window position back to the drag start; showSideMsg
                        // below then snaps its x to an edge before it is saved.
                        mParamsMemory.x = mConfig.getInt("paramX", 0);
                        mParamsMemory.y = mConfig.getInt("paramY", 0);

                        if(!isFire){
                            isFire = true;
                            // Code 2 is handled by mMonsterHandler's fire case one second later,
                            // which starts the timed chain: 1.7 s rise, 0.5 s pause, 1.5 s bounce
                            // and 2 s hold before the window returns.
                            mMonsterHandler.sendEmptyMessageDelayed(HANDLE_CHECK_MEMORY,1000);
                        }else{
                            iv_boom_anim.setVisibility(View.GONE);
                        }
                    }else{
                        //还原事件
                        if(monsterView.isShown()){
                            monsterView.setVisibility(View.GONE);
                            center_logo.setVisibility(View.GONE);
                            layout_floating_memory.setVisibility(View.VISIBLE);
                        }
                    }
                    // Snapping and saving run for both outcomes, so the stored memory_lastx is
                    // always the left or right edge value.
                    showSideMsg();
                    //保存悬浮窗位置
                    SharedPreferences.Editor memoryLocation = mConfig.edit();
                    memoryLocation.putInt("memory_lastx", mParamsMemory.x);
                    memoryLocation.putInt("memory_lasty", mParamsMemory.y);
                    memoryLocation.commit();
                    // Triggers an immediate foreground check instead of waiting for the next 2 s
                    // poll.
                    mHandler.sendEmptyMessage(HANDLE_CHECK_ACTIVITY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offsets are measured from the raw DOWN point and added to the window origin
                    // captured then, so the window follows the finger without accumulating drift.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    mParamsMemory.x = paramX + dx;
                    mParamsMemory.y = paramY + dy;
                    // 更新悬浮窗位置
                    try {
                        mWindowManager.updateViewLayout(mMemoryView, mParamsMemory);
                    } catch (IllegalArgumentException e) {
                    }
                    //移动过程中更改背景
                    if(Math.abs(dx) > 30 || Math.abs(dy) > 30){
                        center_logo.setVisibility(View.VISIBLE);
                        layout_floating_memory.setVisibility(View.GONE);
                        if(monsterView.isShown()){
                            mWindowManager.updateViewLayout(monsterView, monsterParams);
                        }else{
                            monsterView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Registers a RAM-clean callback with CallbackDispatcher.instance whose running-app list is
     * mEntities, as filled by scanRubbish. Its progress and finish hooks do nothing, so the texts
     * shown come only from the scan totals.
     */
    final void clearRubbish() {
    	RamCleanCallback ramclear = new RamCleanCallback()
		{

			@Override
			public List getRunningApps() {
				return mEntities;
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onRAMFinished() {
			}

			@Override
			public void onRAMProgress(FileInfo entity) {
			}

			@Override
			public void onStart() {
			}
		};
		CallbackDispatcher.instance.subscribe(ramclear);
    }

    /**
     * Inflates the floating window, writes the first percentage and builds its overlay params. It
     * does not attach the view; addMemoryFloating or the home check does that.
     */
    private void createMemoryFloating() {
        mMemoryView = mInflater.inflate(R.layout.layout_memory_float_window, null);
        center_logo = (LinearLayout) mMemoryView.findViewById(R.id.center_logo);
        left_logo = (ImageView) mMemoryView.findViewById(R.id.left_logo);
        iv_floating_icon = (ImageView) mMemoryView.findViewById(R.id.iv_floating_icon);
        tv_memory_info = (TextView) mMemoryView.findViewById(R.id.tv_memory_info);
        iv_floating_icon_inner = (ImageView) mMemoryView.findViewById(R.id.iv_floating_icon_inner);
        layout_floating_memory = (FrameLayout) mMemoryView.findViewById(R.id.layout_floating_memory);

        // 内存百分比
        usePercent = StorageInfo.getMemoryUsagePercent(getContext());
        String percentHtml = null;
        // Usage of 80% or more is drawn in red and anything lower in white; for example, 85 gives
        // a red "85%".
        if (usePercent >= 80){//判断增加 红色/白色
            percentHtml = "<font color='#FF0000'>"+ usePercent+ "%</font>";
        }else{
            percentHtml = "<font color='#FFFFFF'>"+ usePercent+ "%</font>";
        }
        tv_memory_info.setText(Html.fromHtml(percentHtml));
        mParamsMemory = new WindowManager.LayoutParams();
        mParamsMemory.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mParamsMemory.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL together with NOT_FOCUSABLE lets touches outside the small window and
        // key input pass to the app beneath.
        mParamsMemory.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParamsMemory.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParamsMemory.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Without a saved position the window starts at x = mWidth/2 and y = -mHeight/4; for
        // example, 540 and -480 on a 1080x1920 screen.
        mParamsMemory.x = mConfig.getInt("memory_lastx", mWidth / 2);
        mParamsMemory.y = mConfig.getInt("memory_lasty", -(mHeight / 4));

        mMemoryView.setOnTouchListener(MyViewTouchListener);
    }

    /**
     * Lazily creates the single instance. Later calls ignore their context and return the first
     * instance.
     */
    public static MemoryFloatingView createView(Context context){
        if(instance == null){
            instance = new MemoryFloatingView(context);
        }
        return instance;
    }
    /**
     * 获取Home列表
     * @return 桌面应用的包名列表
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = this.getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Lists every activity that answers MAIN with the HOME category. A package that offers
        // more than one such activity appears more than once, which does not affect the contains
        // check in isHome.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    // 检索进程
    final void scanRubbish() {
    	RunningAppScanCallback runAppScanCallback = new RunningAppScanCallback()
		{

			@Override
			public void onCancel() {
			}

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onRAMFinished() {
				// Posting through mHandler moves the text update onto that handler's looper
				// thread, whichever thread delivers the callback.
				mHandler.sendEmptyMessage(FLOATING_MOMORY_IS_CHANGED);
				clearRubbish();
			}

			@Override
			public void onRAMProgress(FileInfo entity) {
				mEntities.add(entity);
				mAllSize += entity.size;
				clearAppsize++;
			}

			@Override
			public void onStart() {
				clearAppsize = 0;
				mEntities.clear();
				mAllSize = 0;
			}
		};
		
		CallbackDispatcher.instance.subscribe(runAppScanCallback);
    }
    //显示小怪物
    public void ShowMonsterGreen() {
        mMonsterParamsMemory = new WindowManager.LayoutParams();
        mMonsterParamsMemory.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mMonsterParamsMemory.format = PixelFormat.RGBA_8888;
        mMonsterParamsMemory.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mMonsterParamsMemory.width = 1;
        mMonsterParamsMemory.height = 1;
        if (mMemoryView.isShown()) {
            mWindowManager.updateViewLayout(monsterView, mMonsterParamsMemory);
            monsterView.setVisibility(View.GONE);
        } else {
            if(!monsterView.isShown()){
                mWindowManager.addView(monsterView, mMonsterParamsMemory);
            }
        }
    }

    /**
     * 显示内存悬浮窗
     */
    public void addMemoryFloating() {
        if (!isMemoryAdded) {
            mWindowManager.addView(mMemoryView, mParamsMemory);
            isMemoryAdded = true;
            //发送信息，检测当前界面
            mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
            mHandler.sendEmptyMessage(HANDLE_CHECK_ACTIVITY);
            // 发送定时检测内存信息
            mHandler.removeMessages(HANDLE_CHECK_MEMORY);

            mHandler.sendEmptyMessage(HANDLE_CHECK_MEMORY);

        }
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fills the result popup with the scan totals: the formatted byte sum and the
                // number of apps reported by the scan.
                case FLOATING_MOMORY_IS_CHANGED:
                    tv_release_ram.setText(mcontext.getString(R.string.floating_release_ram,ByteFormatter.formatBytes(mAllSize)));
                    tv_clear_apps.setText(mcontext.getString(R.string.floating_clear_apps_string,clearAppsize));
                    break;
                case HANDLE_CHECK_ACTIVITY:
                    //当前前台是桌面时展现悬浮icon，相反则不展现
                    if (!isHome() || !settingsConfiguration.isDeskWindowFloating()) {
                        if(monsterView.isShown()){
                            center_logo.setVisibility(View.GONE);
                            layout_floating_memory.setVisibility(View.VISIBLE);
                        }
                        //移除悬浮窗口
                        if (isMemoryAdded) {
                            try {
                                mWindowManager.removeView(mMemoryView);
                            } catch (IllegalArgumentException e) {

                            }
                            isMemoryAdded = false;
                        }
                    } else {
                        if (!isMemoryAdded) {
                            isFire = false;//回桌面了
                            left_logo.setImageResource(R.drawable.float_window_logo);
                            mMemoryView.setVisibility(View.VISIBLE);
                            setCurPage();
                            mParamsMemory.x = mConfig.getInt("memory_lastx", mWidth/2);
                            mParamsMemory.y = mConfig.getInt("memory_lasty", -(mHeight/4));
                            // 显示myFloatView图像
                            if (!isMemoryAdded) {
                                mWindowManager.addView(mMemoryView,
                                        mParamsMemory);
                                isMemoryAdded = true;
                            }
                        }
                    }
                    // Reschedules itself, so the check repeats every 2 s until
                    // removeMemoryFloating clears the queue.
                    mHandler.sendEmptyMessageDelayed(HANDLE_CHECK_ACTIVITY, 2000);
                    break;
                case HANDLE_CHECK_MEMORY:
                    // Drops any queued refresh so only the one scheduled below stays pending.
                    removeMessages(HANDLE_CHECK_MEMORY);
                    // 内存百分比，每10秒更新一次
                    usePercent = StorageInfo.getMemoryUsagePercent(getContext());
                    String percentHtml = null;
                    if (usePercent >= 80) {
                        percentHtml = "<font color='#FF0000'>" + usePercent + "%</font>";
                    }else{
                        percentHtml = "<font color='#FFFFFF'>"+ usePercent+ "%</font>";
                    }
                    tv_memory_info.setVisibility(View.VISIBLE);
                    tv_memory_info.setText(Html.fromHtml(percentHtml));
                    sendEmptyMessageDelayed(HANDLE_CHECK_MEMORY, 10000);
                    break;
            }
        }
    };

    /**
     * 判断当前前台是否为桌面
     * @return 前台为桌面时返回true
     */
    public boolean isHome() {
        if (mActivityManager == null){
            mActivityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        }
        if(Build.VERSION.SDK_INT>20){
            runAppName = mActivityManager.getRunningAppProcesses().get(0).processName;
        }else{
            runAppName = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        return homeList.contains(runAppName);
    }

    /**
     * 移除悬浮窗 内存
     */
    public void removeMemoryFloating() {
        if (isMemoryAdded) {
            // 移除myFloatView悬浮窗口
            try {
                mWindowManager.removeView(mMemoryView);
            } catch (IllegalArgumentException e) {

            }
            isMemoryAdded = false;
        }
        mHandler.removeMessages(HANDLE_CHECK_MEMORY);
        mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
    }
    /* 显示动画 */
    public void setCurPage() {
        Animation anim = AnimationUtils.loadAnimation(this.getContext(),R.anim.scale_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                iv_floating_icon_inner.setVisibility(View.GONE);
                iv_floating_icon.setVisibility(View.GONE);
                iv_floating_icon_inner.setVisibility(View.GONE);
                tv_memory_info.setVisibility(View.VISIBLE);
                left_logo.setVisibility(View.VISIBLE);
                //播放缩小动画
                Animation setAnim = AnimationUtils.loadAnimation(getContext(),R.anim.scale_out);
                layout_floating_memory.startAnimation(setAnim);
                mMonsterHandler.sendEmptyMessageDelayed(THE_ANIM_IS_FINISHED,1500);
            }
        });
        layout_floating_memory.startAnimation(anim);
    }

    /**
     * Snaps the window horizontally to one side by the sign of x. With mWidth 1080, x = 100
     * becomes 540 and x = 0 or less becomes -540. The layout is updated only while the window is
     * shown.
     */
    public void showSideMsg() {
        if (mParamsMemory.x > 0) {
            mParamsMemory.x = mWidth / 2;
        } else {
            mParamsMemory.x = -(mWidth / 2);
        }
        if (mMemoryView.isShown()) {
            mWindowManager.updateViewLayout(mMemoryView, mParamsMemory);
        }
    }

    /**
     * Runs the clean animation chain: case 2 launches the ball and sound, case 1 bounces the
     * result panel in, THE_MONSTER_ANIM_IS_FINISHED puts the window back, and THE_ANIM_IS_FINISHED
     * only greys the logo.
     */
    Handler mMonsterHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    removeMessages(HANDLE_CHECK_ACTIVITY);
                    ll_clear_result.setVisibility(View.VISIBLE);
                    // Slides the result panel down by a third of the screen height with a bounce
                    // and keeps it there through fillAfter until the restore step clears it.
                    Animation animClearMsg = new TranslateAnimation(0,0,0,mHeight/3);
                    BounceInterpolator animation = new BounceInterpolator();//弹跳插值器
                    animClearMsg.setDuration(1500);
                    animClearMsg.setFillAfter(true);
                    animClearMsg.setInterpolator(animation);
                    ll_clear_result.startAnimation(animClearMsg);
                    //弹出结果需要停留两秒、回弹
                    animClearMsg.setAnimationListener(new TranslateAnimation.AnimationListener(){
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Holds the result on screen for 2 s before the window is restored.
                            mMonsterHandler.sendEmptyMessageDelayed(THE_MONSTER_ANIM_IS_FINISHED,2000);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;
                case 2:
                    removeMessages(HANDLE_CHECK_MEMORY);
                    timeInMillis = Calendar.getInstance().getTimeInMillis();
                    if(animationDrawable != null){
                        animationDrawable.stop();
                    }

                    //小球上移动画
                    Animation animTranslationAlpha = new TranslateAnimation(0,0,0,-mHeight);
                    AccelerateInterpolator accInterpolator = new AccelerateInterpolator();//加速插值器
                    animTranslationAlpha.setDuration(1700);
                    iv_boom_zidan.startAnimation(animTranslationAlpha);
                    animTranslationAlpha.setInterpolator(accInterpolator);
                    animTranslationAlpha.setAnimationListener(new TranslateAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            //播放声音
                            if (mp != null) {
                                // Any previous player is released before a new one is created, so
                                // only one sound player is held at a time.
                                mp.release();
                            }
                            mp = MediaPlayer.create(getContext(), R.raw.go);
                            mp.start();
                            iv_boom_anim.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mMonsterHandler.sendEmptyMessageDelayed(THE_RESULT_POP_SHOW,500);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;
                case THE_ANIM_IS_FINISHED:
                    left_logo.setImageResource(R.drawable.floating_window_logo_gray);
                    break;
                case THE_MONSTER_ANIM_IS_FINISHED:
                    ll_clear_result.clearAnimation();
                    ll_clear_result.setVisibility(View.GONE);
                    // Puts the window back at the drag-start position saved on DOWN, updating it
                    // if it is already attached or adding it otherwise.
                    mParamsMemory.x = mConfig.getInt("paramX", 0);
                    mParamsMemory.y = mConfig.getInt("paramY", 0);
                    if(isMemoryAdded){
                        try {
                            mWindowManager.updateViewLayout(mMemoryView, mParamsMemory);
                        } catch (IllegalArgumentException e) {

                        }
                    }else{
                        mWindowManager.addView(mMemoryView, mParamsMemory);
                        isMemoryAdded = true;
                    }
                    monsterView.setVisibility(View.GONE);
                    layout_floating_memory.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Time in milliseconds of the last drop into the close zone, used for the 50 s scan throttle.
     */
    long lastOpTime = 0;
    /**
     * Raw coordinates of the last release, read only by the close-zone test.
     */
    float endY,endX;
    /**
     * Full-screen params for the monster view, replaced on every touch event by the listener.
     */
    WindowManager.LayoutParams monsterParams;
}
