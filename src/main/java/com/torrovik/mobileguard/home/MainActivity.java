/*
 * Sets up the app's home screen. On creation it starts two background services, sets the enabled
 * state of the boot and network receivers, and binds the layout's views. It routes each entry
 * tile's click to one shared ItemClickHandler, starts a process scan through ProcessScanner with
 * cleanCallback, and starts DataLoadRunnable on a worker thread. A stored password is moved from
 * the "SecurityConfig" preferences into the preferences from PreferenceUtils in encoded form, and
 * the old copy is blanked. The badge over the prompt icon shows GuardService's unread SMS plus
 * unread call counts; it is refreshed on resume and through CountReceiver, which is registered
 * only between onResume and onPause. Helper classes reach private fields through the static
 * accessors that take an activity instance.
 */
package com.torrovik.mobileguard.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.SecurityApplication;
import com.torrovik.mobileguard.harass.engine.BadgeView;
import com.torrovik.mobileguard.receiver.BootReceiver;
import com.torrovik.mobileguard.service.GuardService;
import com.torrovik.mobileguard.service.NotificationService;
import com.torrovik.mobileguard.service.WatchDogService;
import com.torrovik.mobileguard.util.netstate.TANetworkStateReceiver;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProcessItem;
import unnamed.ClearCallback;
import unnamed.BallRunnable;
import unnamed.ProcessScanner;
import unnamed.GestureHelper;
import unnamed.PreferenceUtils;
import unnamed.CustomDialog;
import unnamed.StringEncoder;
import unnamed.AppConfig;
import unnamed.ProtectSettings;
import unnamed.MemoryUtil;
import unnamed.ClearCallbackImpl;
import unnamed.LightClickListener;
import unnamed.CodeClickListener;
import unnamed.BallRunnableImpl;
import unnamed.DataLoadRunnable;
import unnamed.ItemClickHandler;
import unnamed.AnimPreDrawListener;
import unnamed.GameAccClickListener;
import unnamed.FlashRingClickListener;
import unnamed.FileExplorerClickListener;
import unnamed.SoftManagerClickListener;
import unnamed.CountReceiver;
import unnamed.ItemClickListener;

/**
 * 应用主界面
 */
public class MainActivity extends BaseActivity {

	/**
	 * pref_pw receives the encoded password; pw is the "SecurityConfig" file that the plain value
	 * is read from and then cleared in.
	 */
	private SharedPreferences pref_pw;
	private SharedPreferences pw;
	/**
	 * Plain password read from pw in onCreate; it stays empty when nothing is stored there.
	 */
	private String pwStr = "";
	public int launchMode = 1;

	/**
	 * Screen size in pixels, read once in onCreate; only the width is exposed, through
	 * getWindowWidth.
	 */
	private int windowHeight;
	private int windowWidth;

	private BadgeView haressbadgeView;

	public TextView scanScoreText;
	public TextView scanResultText;
	ImageView promptInfoIcon;
	ImageView waterIcon;
	public ImageView cloudIcon;
	ImageView speedReportIcon;
	LinearLayout phoneLostEntry;
	LinearLayout privacyRoomEntry;
	LinearLayout permissionEntry;
	LinearLayout rubbishClearEntry;
	LinearLayout trafficWarnEntry;
	LinearLayout harassInterceptEntry;
	LinearLayout virusScanEntry;
	LinearLayout mobileGuardEntry;
	LinearLayout toolkitEntry;
	Button moreButton;
	public Button optimizeButton;
	public ClearCallback optimizeCallback = new ClearCallbackImpl(this);
	private AnimationDrawable mAnimationDrawable;

	/**
	 * Handed to optimizerHelper.start in Click2Optimize, so the scan run on screen entry reports
	 * through it.
	 */
	BallRunnable cleanCallback = new BallRunnableImpl(this);
	/**
	 * Filled by other classes through setFirstItemList and setSecondItemList and null until they
	 * do; itemGroups, by contrast, is created empty in onCreate.
	 */
	private List<ProcessItem> firstItemList;
	private List<ProcessItem> secondItemList;
	private List<List<ProcessItem>> itemGroups;

	/**
	 * Points at the shared MemoryUtil.instance, which onCreate creates if it is absent.
	 */
	private MemoryUtil memoryManager;
	private ProcessScanner optimizerHelper;

	private ItemClickListener clickListener;
	/**
	 * Static, so it outlives any one activity instance. It is 0 until the first onResume (or
	 * markResumed) sets it to 1, which makes the very first resume skip the badge update.
	 */
	private static int resumeFlag = 0;

	private String password = "";
	private GestureHelper gestureHelper;

	public int widthPixels;
	public int heightPixels;
	private boolean isPrivaVerification;

	private ProtectSettings manager;

	private float density;

	public boolean initialized;

	public CustomDialog toolkitDialog;

	private Bitmap bitmap;

	private Bitmap bitmap1;

	/**
	 * Free-memory readings taken in Click2Optimize; releaseMemory is derived from them.
	 */
	private long beforeFreeRam;

	private long currentFreeRam;

	private long releaseMemory;

	private long rubbish_size;

	private long trafficSize;

	private Context context;

	public int pendingCount = 0;

	/**
	 * Copies of GuardService's counters taken in initBadgeView; totalShakeCount is their sum.
	 */
	public int unAnswereCount=0;
	public int unReadMessagecount=0;

	public int totalShakeCount = 0;

	/**
	 * Static value shared by every instance, read and written only through getSavedState and
	 * setSavedState.
	 */
	private static int savedState;

	/**
	 * Created anew in each onResume and unregistered in each onPause, which keeps register and
	 * unregister paired.
	 */
	CountReceiver countReceiver;
	
	static {
		// Runs once when the class is first loaded, before any instance exists; if the native
		// library cannot be found, class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("uninstalledObserver");
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = MainActivity.this;
		PackageManager pm;
		ComponentName cn;
		// Both services are started on every creation of this activity.
		startService(new Intent(this, NotificationService.class));
		startService(new Intent(this, WatchDogService.class));
		pm = context.getPackageManager();
		cn = new ComponentName(context, BootReceiver.class);
		// The boot receiver follows the saved boot-start setting, and DONT_KILL_APP keeps the
		// process running while its state changes; MainSetActivity applies the same rule when the
		// setting is toggled.
		pm.setComponentEnabledSetting(cn, AppConfig.getInstance().isBootStartEnabled() ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		// The network-state receiver is enabled unconditionally.
		cn = new ComponentName(context, TANetworkStateReceiver.class);
		pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		// The layout must be set before initview, whose findViewById lookups would otherwise
		// return null.
		setContentView(R.layout.activity_main);
        initview();
        // Must exist before initClick runs below, or every tile would be given a null listener.
        clickListener = new ItemClickHandler(this);
        // The cast holds only if speed_report_anim is an animation-list drawable; the animation is
        // stopped in onDestroy.
        speedReportIcon.setImageResource(R.drawable.speed_report_anim);
        mAnimationDrawable = (AnimationDrawable) speedReportIcon .getDrawable();
        mAnimationDrawable.start();
		pref_pw = PreferenceUtils.getPreferences(getApplicationContext());
		pw = getApplicationContext().getSharedPreferences("SecurityConfig", Context.MODE_PRIVATE);
		Context appContext = getApplicationContext();
		// 内存工具为单例，首次使用时创建
		MemoryUtil memoryUtil;
		// Lazily creates the process-wide MemoryUtil with the application context and stores it
		// for later callers.
		if (MemoryUtil.instance != null) {
			memoryUtil = MemoryUtil.instance;
		} else {
			memoryUtil = new MemoryUtil(appContext);
			MemoryUtil.instance = memoryUtil;
		}
		memoryManager = memoryUtil;
		optimizerHelper = new ProcessScanner(getApplicationContext());
		itemGroups = new ArrayList<List<ProcessItem>>();
		DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
		gestureHelper = new GestureHelper(getApplicationContext());
		manager =ProtectSettings.getInstance(this);
		Log.d("MAINLOG", SecurityApplication.pendingId + "");
		password = gestureHelper.getValue("priva_password_real");
		windowWidth = localDisplayMetrics.widthPixels;
		windowHeight = localDisplayMetrics.heightPixels;
		// initAnim and initClick depend on the views found by initview and on clickListener, so
		// they must follow both.
		initAnim();
		initClick();
		//进入界面时清理内存
		Click2Optimize();
		
		// createDrawable fills bitmap1, which must be ready before it is set on waterIcon.
		createDrawable();
		waterIcon.setImageBitmap(bitmap1);
		
		// Reads the plain password from "SecurityConfig"; with no stored value, pwStr takes the
		// default.
		if (pw.getString("priva_password_real", "") != null) {
			pwStr = pw.getString("priva_password_real", "");
		}
		SharedPreferences.Editor editor = pref_pw.edit();
		// Migration runs only when the encoded value is non-empty. It is written to pref_pw first,
		// and then the "SecurityConfig" copy is overwritten with an empty string; both writes use
		// synchronous commit.
		String encodedPassword = StringEncoder.encode(pwStr, "utf-8");
		if (!encodedPassword.equals("")) {
			editor.putString("priva_password_real", encodedPassword);
			editor.commit();
			SharedPreferences.Editor securityConfigEditor = pw.edit();
			securityConfigEditor.putString("priva_password_real", "");
			securityConfigEditor.commit();
		}

        // Same view ID as promptInfoIcon, so the badge attaches to that icon.
        ImageView shakeImage=(ImageView)findViewById(R.id.main_iv_prompt_info);
		haressbadgeView = new BadgeView(context, shakeImage);
        // Started last, after every field it could reach has been set; it runs off the main
        // thread.
        new Thread(new DataLoadRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the animation started in onCreate.
		mAnimationDrawable.stop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Relies on onResume having registered countReceiver; Android precedes every onPause with
		// an onResume.
		unregisterReceiver(countReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		countReceiver=new CountReceiver(this,context);
		countReceiver.register("com.mobile.guard.countreceiver");
		// Skipped on the first resume. Later resumes hide the badge when both counters are zero or
		// below and redraw it otherwise; for example, 0 calls and 2 SMS redraw it with "2".
		if (resumeFlag == 1) {
			if (GuardService.unreadCallCount<=0&&GuardService.unreadSmsCount<=0) {
				haressbadgeView.hide();
			}else {
				initBadgeView();
			}
		}
		resumeFlag = 1;
	}

    @Override
	protected void onStart() {
    	super.onStart();
	}


	/**
	 * Text size shrinks with the digit count: totals of 1 to 9 use 10, 10 to 99 use 8, and 100 and
	 * above use 6. For 5 unread SMS and 7 unread calls the total is 12, giving size 8 and text
	 * "12". A total of zero hides the badge.
	 */
	private void initBadgeView() {
		unReadMessagecount = GuardService.unreadSmsCount;
		unAnswereCount = GuardService.unreadCallCount;
		totalShakeCount = unReadMessagecount+unAnswereCount;
		if (totalShakeCount != 0) {
			if (totalShakeCount < 10 && this.totalShakeCount > 0) {
				haressbadgeView.setTextSize(10);
			}
			if (totalShakeCount < 100 && this.totalShakeCount >= 10) {
				haressbadgeView.setTextSize(8);
			}
			if (totalShakeCount >= 100) {
				haressbadgeView.setTextSize(6);
			}
			haressbadgeView.setText(totalShakeCount+"");
			haressbadgeView.prepare();
			haressbadgeView.setTextColor(Color.WHITE);
			haressbadgeView.refresh();
			haressbadgeView.setText(totalShakeCount+"");
			haressbadgeView.setBackgroundResource(R.drawable.main_harass_intercept_red9);
			haressbadgeView.setGravity(Gravity.CENTER);
			haressbadgeView.show();
		} else {
			haressbadgeView.hide();
		}
	}

	/**
	 * Records the free-memory readings, then starts a process scan whose results arrive through
	 * cleanCallback.
	 */
	private void Click2Optimize() {
		beforeFreeRam = MemoryUtil.getFreeMemory(getApplicationContext());
		getApplicationContext();
		currentFreeRam = MemoryUtil.getCurrentMemory();

		// The difference of the two readings is multiplied by 1,048,576. Readings of 300 before
		// and 350 now give 50 × 1,048,576 = 52,428,800, which getReleasedBytes returns.
		releaseMemory = (currentFreeRam - beforeFreeRam) * 1024L * 1024L;
		optimizerHelper.start(cleanCallback);
	}

	/**
	 * Copies main_score_bg through an identity Matrix, so bitmap1 keeps the source's size, with
	 * filtering on. The score text is set to 50 only on two exact screens, 720×1208 at density 1.5
	 * and 320×480 at density 1.0; other screens keep the layout size.
	 */
	private void createDrawable() {
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.main_score_bg);

		Matrix localMatrix = new Matrix();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Must run before the checks below, which read the fields it fills.
		getScreenInfo();
		if (widthPixels == 720 && heightPixels == 1208 && density == 1.50) {
			scanScoreText.setTextSize(50);
		} else {
			if (widthPixels == 320 && heightPixels == 480 && density == 1.00) {
				scanScoreText.setTextSize(50);
			}
		}

		this.bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, localMatrix,
				true);
	}

	private void getScreenInfo() {
		DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
		widthPixels = localDisplayMetrics.widthPixels;
		heightPixels = localDisplayMetrics.heightPixels;
		density = localDisplayMetrics.density;
	}

	/**
	 * The listener is called before each draw of cloudIcon's view tree for as long as it stays
	 * registered.
	 */
	private void initAnim() {
		AnimPreDrawListener localAnimPreDrawLister = new AnimPreDrawListener(
				this);
		cloudIcon.getViewTreeObserver().addOnPreDrawListener(
				localAnimPreDrawLister);
	}

	/**
	 * All twelve views share the one ItemClickHandler instance created in onCreate.
	 */
	private void initClick() {
		toolkitEntry.setOnClickListener(clickListener);
		harassInterceptEntry.setOnClickListener(clickListener);
		permissionEntry.setOnClickListener(clickListener);
		privacyRoomEntry.setOnClickListener(clickListener);
		trafficWarnEntry.setOnClickListener(clickListener);
		rubbishClearEntry.setOnClickListener(clickListener);
		virusScanEntry.setOnClickListener(clickListener);
		phoneLostEntry.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
		optimizeButton.setOnClickListener(clickListener);
		mobileGuardEntry.setOnClickListener(clickListener);
		speedReportIcon.setOnClickListener(clickListener);
	}

	/**
	 * promptInfoIcon is bound here but gets no listener in initClick; the badge attaches to the
	 * same view.
	 */
	private void initview() {
		cloudIcon = (ImageView) findViewById(R.id.iv_cloud);
		speedReportIcon = (ImageView) findViewById(R.id.iv_speed_report);
		toolkitEntry = (LinearLayout) findViewById(R.id.ll_mobile_toolkit);
		mobileGuardEntry = (LinearLayout) findViewById(R.id.ll_mobile_guard);
		harassInterceptEntry = (LinearLayout) findViewById(R.id.ll_harass_intercept);
		privacyRoomEntry = (LinearLayout) findViewById(R.id.ll_privacy_room);
		permissionEntry = (LinearLayout) findViewById(R.id.ll_perimission);
		trafficWarnEntry = (LinearLayout) findViewById(R.id.ll_traffic_warm);
		rubbishClearEntry = (LinearLayout) findViewById(R.id.ll_rubbish_clear);
		virusScanEntry = (LinearLayout) findViewById(R.id.ll_virus_scan);
		phoneLostEntry = (LinearLayout) findViewById(R.id.ll_phone_lost);
		moreButton = (Button) findViewById(R.id.btn_mainactivity_more);
		optimizeButton = (Button) findViewById(R.id.btn_main_optimize);
		scanScoreText = (TextView) findViewById(R.id.tv_scan_score);
		scanResultText = (TextView) findViewById(R.id.tv_scan_result_content);
		promptInfoIcon = (ImageView) findViewById(R.id.main_iv_prompt_info);
		waterIcon = (ImageView) findViewById(R.id.main_water);
	}


	/**
	 * These static accessors take an activity and expose its private fields to the separate
	 * listener, callback and runnable classes.
	 */
	public static void setSavedState(int state) {
		savedState = state;
	}
	
	public static int getSavedState() {
		return savedState;
	}
	public static void setRubbishSize(MainActivity activity, long rubbishSize) {
		activity.rubbish_size = rubbishSize;
	}
	public static long getRubbishSize(MainActivity activity) {
		return activity.rubbish_size;
	}
	public static List getFirstItemList(MainActivity activity) {
		return activity.firstItemList;
	}

	public static void setFirstItemList(MainActivity activity, List firstItemList) {
		activity.firstItemList = firstItemList;
	}

	public static List getSecondItemList(MainActivity activity) {
		return activity.secondItemList;
	}

	public static void setSecondItemList(MainActivity activity, List secondItemList) {
		activity.secondItemList = secondItemList;
	}

	public static List getItemGroups(MainActivity activity) {
		return activity.itemGroups;
	}

	public static void setIsPrivacyVerification(MainActivity activity, boolean verified) {
		activity.isPrivaVerification = verified;
	}

	public static boolean isPrivacyVerified(MainActivity activity) {
		return activity.isPrivaVerification;
	}
	public static void setTrafficSize(MainActivity activity, long trafficSize) {
		activity.trafficSize = trafficSize;
	}

	public static long getTrafficSize(MainActivity activity) {
		return activity.trafficSize;
	}
	/**
	 * Sets the static flag directly, so the next onResume updates the badge.
	 */
	public static void markResumed() {
		resumeFlag = 1;
	}

	public static long getReleasedBytes(MainActivity activity) {
		return activity.releaseMemory;
	}

	public static int getWindowWidth(MainActivity activity) {
		return activity.windowWidth;
	}

	/**
	 * Lets outside classes trigger a badge redraw from the current GuardService counters.
	 */
	public static void refreshBadgeView(MainActivity activity) {
		activity.initBadgeView();
	}

	public static BadgeView getBadgeView(MainActivity activity) {
		return activity.haressbadgeView;
	}

	public static SharedPreferences getSecurePrefs(MainActivity activity) {
		return activity.pref_pw;
	}

	public static ProtectSettings getProtectSettings(MainActivity activity) {
		return activity.manager;
	}

	public static void openToolKit(MainActivity activity) {
		activity.showToolKit();
	}

	/**
	 * Builds a new dialog on every call and stores it in toolkitDialog, replacing any earlier one.
	 * The dialog's buttons are hidden, each of the six tool entries gets its own listener bound to
	 * this activity, and the dialog is shown last.
	 */
	private void showToolKit() {
		toolkitDialog = new CustomDialog(this);
		View toolKitLayout = View.inflate(this, R.layout.dialog_toolkit, null);
		toolkitDialog.addView(toolKitLayout);
		toolkitDialog.setAllButtonGone();
		toolkitDialog.setTitle(getString(R.string.toolkit));
		View lightToolEntry = toolKitLayout.findViewById(R.id.ll_toolkit_light);
		View barCodeToolEntry = toolKitLayout.findViewById(R.id.ll_toolkit_code);
		View softManagerToolEntry = toolKitLayout.findViewById(R.id.ll_toolkit_softmanager);
		View fileExplorerToolEntry = toolKitLayout.findViewById(R.id.ll_toolkit_fileexplorer);
		View flashRingToolEntry = toolKitLayout.findViewById(R.id.ll_toolkit_flashring);
		toolKitLayout.findViewById(R.id.ll_toolkit_game_acc).setOnClickListener(new GameAccClickListener(this));
		flashRingToolEntry.setOnClickListener(new FlashRingClickListener(this));
		fileExplorerToolEntry.setOnClickListener(new FileExplorerClickListener(this));
		softManagerToolEntry.setOnClickListener(new SoftManagerClickListener(this));
		lightToolEntry.setOnClickListener(new LightClickListener(this));
		barCodeToolEntry.setOnClickListener(new CodeClickListener(this));
		toolkitDialog.show();
	}

}
