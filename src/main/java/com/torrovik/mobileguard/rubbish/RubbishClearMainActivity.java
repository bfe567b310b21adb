/*
 * Runs a junk-cleaning screen that either starts a background scan or, if the last clean was under
 * ten minutes ago, goes straight to a "just cleaned" state. The scan goes through the shared
 * CleanHelper and JunkScanner singletons and is submitted to TaskExecutor's executor, with
 * scanListener receiving its progress. Results fill four per-category lists that an expandable
 * list shows through JunkListAdapter. Static accessors that take the activity as an argument let
 * the handler, runnables and listeners read and change its private views and state. The "isvoer"
 * preference decides whether cancel, title-back and the back key show an exit dialog or go ahead,
 * and "lastTimeS", written when a clean is submitted, drives the ten-minute skip.
 */
package com.torrovik.mobileguard.rubbish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.SecurityApplication;
import com.torrovik.mobileguard.optimize.module.imple.RuningAppImple;
import com.torrovik.mobileguard.support.TextProgressBar;
import com.torrovik.mobileguard.support.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.ProcessItem;
import unnamed.ScanResult;
import unnamed.CleanTask;
import unnamed.JunkScanner;
import unnamed.CacheManager;
import unnamed.CleanListener;
import unnamed.BallRunnable;
import unnamed.CleanHelper;
import unnamed.VirusScanRequest;
import unnamed.TaskExecutor;
import unnamed.CleanRunnable;
import unnamed.ScanRunnable;
import unnamed.JunkListAdapter;
import unnamed.HandlerCallback;
import unnamed.TitleClickListener;
import unnamed.ScanClickListener;
import unnamed.CleanClickListener;
import unnamed.UiRefreshRunnable;
import unnamed.JunkGroup;
import unnamed.LogUtil;

/**
 * The Android activity for the cleaning screen; it also handles clicks on the cancel/clean button
 * and the title bar's left button.
 */
public class RubbishClearMainActivity extends Activity implements
		View.OnClickListener {
	private int cleanState = 0;
	private RelativeLayout title_layout;
	private LinearLayout main_layout;
	private ImageView title_line;
	private TextProgressBar progressBar;
	private FrameLayout progress_layout,top_layout;
	private AlphaAnimation alphaAnimation;
	private ExpandableListView elistview;
	private JunkListAdapter adapter;
	private TextView tv_allsize_number, tv_content, tv_oversize,
			tv_allsize_unit;
	private LinearLayout ll_over_tip,ll_size;
	private Button leftbtn;
	private Boolean isScanOver = false;
	/**
	 * Running total of item sizes marked for deletion; addChildList adds to it and
	 * setTotalSelectedSize replaces it.
	 */
	private Long selectDeleteSize = 0L;
	private TitleBar tb_include;
	private ImageView light_point;
	private SharedPreferences prefs = null;
	public String currentPath;

	/**
	 * Must run after setContentView, since it looks up views. It builds the category lists and
	 * childLists before addGroupList links them, and hands those same list objects to the adapter,
	 * so filling a list and calling notifyDataSetChanged updates the display.
	 */
	private void initView() {
		progressBar = (TextProgressBar) findViewById(R.id.progressbar_with_text);
		title_layout = (RelativeLayout) findViewById(R.id.tb_relativeLayout);
		light_point = (ImageView) findViewById(R.id.light_point_second);
		main_layout = (LinearLayout) findViewById(R.id.ll_rubbish_clear_main);
		top_layout = (FrameLayout) findViewById(R.id.rubbish_top_framelayout);
		progress_layout = (FrameLayout) findViewById(R.id.rubbish_progressbar_framelayout);
		title_line = (ImageView) findViewById(R.id.title_iv_line);
		// changeChearUI turns this drawing back off when the screen shows the already-cleaned
		// state.
		progressBar.setDrawFlag(true);
		// Fades from fully opaque to transparent over 2000 ms and repeats without end; onResume
		// attaches and starts it on light_point.
		alphaAnimation=new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setFillBefore(true);
		elistview = (ExpandableListView) findViewById(R.id.elistview);
		tv_allsize_number = (TextView) findViewById(R.id.tv_allsize);
		tv_content = (TextView) findViewById(R.id.tv_content);
		leftbtn = (Button) findViewById(R.id.btn_left);
		ll_over_tip = (LinearLayout) findViewById(R.id.id_over);
		tv_oversize = (TextView) findViewById(R.id.tv_oversize);
		tv_allsize_unit = (TextView) findViewById(R.id.tv_unit);
		ll_size = (LinearLayout) findViewById(R.id.ll_size);
		tb_include = (TitleBar) findViewById(R.id.tb);
		tb_include.setLeftButton("", this);
		tb_include.setRightButton("", titleClickListener);
		leftbtn.setText("取消");
		// These lists must exist before addGroupList runs below, because it adds these exact
		// references to childLists; otherwise childLists would hold nulls.
		groups = new ArrayList<JunkGroup>();
		memoryItems = new ArrayList<ProcessItem>();
		cacheItems = new ArrayList<ProcessItem>();
		bigFileItems = new ArrayList<ProcessItem>();
		apkItems = new ArrayList<ProcessItem>();
		// Passing null removes the default expand/collapse arrow from the groups.
		elistview.setGroupIndicator(null);
		childLists = new ArrayList<List<ProcessItem>>();
		addGroupList();
		adapter = new JunkListAdapter(RubbishClearMainActivity.this, groups,
				childLists, this, tv_allsize_number, tv_allsize_unit);
		elistview.setAdapter(adapter);

	}

	/**
	 * A field initializer, so it already exists when initView passes it to the title bar's right
	 * button during onCreate.
	 */
	View.OnClickListener titleClickListener = new TitleClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The preferences are read before super.onCreate; this works because only the application
		// context is needed, not views.
		prefs = getSharedPreferences("buttonISOVER", Context.MODE_PRIVATE);
		isScanOver = false;
		
		isFromCache = false;
		// The default of 0 means a first run always scans, since the current time minus 0 is far
		// above ten minutes.
		long lastTimeS = prefs.getLong("lastTimeS", 0);
		brokenItems = new ArrayList<ProcessItem>();
		// Clears the finished flag synchronously, so cancel and back show the exit dialog until
		// the flag is read back as true.
		prefs.edit().putBoolean("isvoer", false).commit();
		// Lets the window appear over the lock screen, wake the display and keep it on while
		// scanning or cleaning.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rubbish_clear_main);
		// Lazily creates the shared helper, which is then reused by later instances of this
		// activity.
		if (CleanHelper.instance == null) {
			CleanHelper.instance = new CleanHelper();
		}
		helper = CleanHelper.instance;
		initView();
		// Example: last clean at 12:00:00 and now 12:05:00 gives 300000 ms, which is less than
		// 600000, so the cached branch runs and no scan starts.
		Long nowts = Calendar.getInstance().getTimeInMillis();
		// 距上次清理不足10分钟时不再扫描，直接显示已清理界面
		if (nowts - lastTimeS >= 10 * 60 * 1000) {
			CleanHelper cleanHelper = helper;
			BallRunnable listener = this.scanListener;
			// onStart is called before the scan is submitted, so the UI enters its scanning state
			// before any result can arrive.
			listener.onStart();
			cleanHelper.scanCallback = new VirusScanRequest(this);
			cleanHelper.scanCallback.setListener(listener);
			cleanHelper.scanner = JunkScanner.getInstance(this);
			JunkScanner scanner = cleanHelper.scanner;
			// The scanner is a shared instance, so its result lists are replaced here to keep
			// items from an earlier scan from carrying over.
			scanner.items = new ArrayList<>();
			scanner.otherItems = new ArrayList<>();
			scanner.listener = listener;
			TaskExecutor te = TaskExecutor.get();
			File root = new File(scanner.rootPath);
			Context context = scanner.context;
			te.result = new ScanResult();
			// The file scan runs off the UI thread, starting from the scanner's root path;
			// progress reaches the screen only through the listener.
			TaskExecutor.executor.submit(new ScanRunnable(te, root, scanner,
					context));
		} else {
			// Marks the screen as opened from cache, so onKeyDown finishes directly without the
			// exit dialog.
			isFromCache = true;
			changeChearUI();
		}
		// Set in both branches, even though changeChearUI hides this button in the cached case.
		leftbtn.setOnClickListener(this);
		String log = "----进来over---"+System.currentTimeMillis();
		LogUtil.init();
	}

	/**
	 * Appends each group's list to childLists by group type: 0 memory, 1 cache, 2 installer
	 * packages, 3 big files. These types match the indexes that addGroupList assigns. For
	 * installer packages, an item labelled "破损包" is preselected, its size is added to
	 * selectDeleteSize, and it is recorded in brokenItems.
	 */
	@SuppressWarnings("unchecked")
	private void addChildList() {
		for (JunkGroup group : groups) {
			switch (group.type) {
			case 0:
				if (memoryItems != null) {
					childLists.add(memoryItems);
				}
				break;
			case 1:
				if (cacheItems != null) {
					childLists.add(cacheItems);
				}
				break;
			case 2:
				if (apkItems != null) {
					if (CacheManager.instance == null) {

						CacheManager.instance = new CacheManager(this);
					}
					CacheManager cm = CacheManager.instance;
					for (ProcessItem item : apkItems) {
						HashMap<Long, Long> map = new HashMap<Long, Long>();
						Long lastSize = map.get(item.key);
						if (lastSize != null) {
							if (lastSize > item.limit) {
								item.selected = true;
								selectDeleteSize += item.size;
								brokenItems.add(item);
							}
						} else {
							if (item.label.equalsIgnoreCase("破损包")) {
								item.selected = true;
								selectDeleteSize += item.size;
								brokenItems.add(item);
							}
						}
					}
					childLists.add(apkItems);
				}
				break;
			case 3:
				if (bigFileItems != null) {
					childLists.add(bigFileItems);
				}
				break;
			default:
				break;
			}
		}
		
	}

	private void addGroupList() {

		// The index i becomes each group's type, and childLists is filled in the same order, so
		// group i pairs with childLists.get(i).
		String gps[] = { "内存", "缓存", "安装包", "大文件" };
		for (int i = 0; i < gps.length; i++) {
			JunkGroup group = new JunkGroup(this, gps[i], i);
			groups.add(group);
		}
		childLists.add(memoryItems);
		childLists.add(cacheItems);
		childLists.add(apkItems);
		childLists.add(bigFileItems);
	}

	/**
	 * This and the following static accessors let helper classes outside this activity reach its
	 * private fields and views by passing the instance.
	 */
	public static int getCleanState(RubbishClearMainActivity instance) {
		return instance.cleanState;
	}

	public static void setState(RubbishClearMainActivity instance, int state) {
		instance.cleanState = state;
	}

	public static TextProgressBar getProgressBar(
			RubbishClearMainActivity instance) {
		return instance.progressBar;
	}

	private CleanHelper helper;

	@Override
	protected void onResume() {
		super.onResume();
		// Reattached and restarted on every resume, so the blinking point animates again after the
		// activity returns to the foreground.
		light_point.setAnimation(alphaAnimation);
		alphaAnimation.start();
	}

	private Boolean isFromCache = false;

	public static TextView getContentText(RubbishClearMainActivity instance) {
		return instance.tv_content;
	}

	public static FrameLayout getTopFrame(RubbishClearMainActivity instance) {
		return instance.top_layout;
	}

	public static FrameLayout getProgressFrame(
			RubbishClearMainActivity instance) {
		return instance.progress_layout;
	}

	public static RelativeLayout getTitleLayout(
			RubbishClearMainActivity instance) {
		return instance.title_layout;
	}

	public static LinearLayout getMainLayout(RubbishClearMainActivity instance) {
		return instance.main_layout;
	}

	public static ImageView getTitleLine(RubbishClearMainActivity instance) {
		return instance.title_line;
	}

	/**
	 * Clears the contents of every category list, which are the same objects the adapter holds,
	 * then collapses all groups. It hides the cancel button, the size and top/progress areas, and
	 * shows the "just cleaned" tip. setCleared(true) comes before notifyDataSetChanged so the
	 * adapter redraws in cleared mode.
	 */
	private void changeChearUI() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		for (List<ProcessItem> list : childLists) {
			list.clear();
		}
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			elistview.collapseGroup(i);
		}
		leftbtn.setVisibility(View.GONE);
		tv_allsize_number.setVisibility(View.GONE);
		ll_over_tip.setVisibility(View.VISIBLE);
		tv_oversize.setText("刚刚清理过，您的手机很干净");
		adapter.setCleared(true);
		adapter.notifyDataSetChanged();
		ll_size.setVisibility(View.GONE);
		top_layout.setVisibility(View.GONE);
		progressBar.setDrawFlag(false);
		tv_content.setText("");
	}

	private final int TYPE_MEMORY = 1;
	private final int TYPE_CACHE = 2;
	private final int TYPE_APK = 3;
	private final int TYPE_BIG_FILE = 4;
	private final int TYPE_BROKEN = 5;

	private Long totalSize = 0L;

	public static List<ProcessItem> getMemoryItems(
			RubbishClearMainActivity instance) {
		return instance.memoryItems;
	}

	public static List<ProcessItem> getCacheItems(
			RubbishClearMainActivity instance) {
		return instance.cacheItems;
	}

	public static List<ProcessItem> getBigFileItems(
			RubbishClearMainActivity instance) {
		return instance.bigFileItems;
	}

	public static List<ProcessItem> getApkItems(
			RubbishClearMainActivity instance) {
		return instance.apkItems;
	}

	public static List<ProcessItem> getBrokenItems(
			RubbishClearMainActivity instance) {
		return instance.brokenItems;
	}

	private List<ProcessItem> memoryItems;
	private List<ProcessItem> cacheItems;
	private List<ProcessItem> bigFileItems;
	private List<ProcessItem> apkItems;
	private List<ProcessItem> brokenItems;
	private List<List<ProcessItem>> childLists;
	private List<JunkGroup> groups;

	public static List<List<ProcessItem>> getChildLists(
			RubbishClearMainActivity instance) {
		return instance.childLists;
	}

	public static JunkListAdapter getAdapter(RubbishClearMainActivity instance) {
		return instance.adapter;
	}

	public static ExpandableListView getGroupList(
			RubbishClearMainActivity instance) {
		return instance.elistview;
	}

	public static TextView getAllSizeNumber(RubbishClearMainActivity instance) {
		return instance.tv_allsize_number;
	}

	public static TextView getAllSizeUnit(RubbishClearMainActivity instance) {
		return instance.tv_allsize_unit;
	}

	public static Long getTotalSize(RubbishClearMainActivity instance) {
		return instance.totalSize;
	}

	public static void setTotalSize(RubbishClearMainActivity instance,
			Long total) {
		instance.totalSize = total;
	}

	public static Handler getHandler(RubbishClearMainActivity instance) {
		return instance.handler;
	}

	public static Button getScanBtn(RubbishClearMainActivity instance) {
		return instance.leftbtn;
	}

	public static LinearLayout getOverTip(RubbishClearMainActivity instance) {
		return instance.ll_over_tip;
	}

	public static void setTotalSelectedSize(RubbishClearMainActivity instance,
			Long total) {
		instance.selectDeleteSize = total;
	}

	public static Long getSelectDeleteSize(RubbishClearMainActivity instance) {
		return instance.selectDeleteSize;
	}

	public final Long getTotalSelectedSize() {
		return selectDeleteSize;
	}

	public final void setTotalSelectedSize(Long totalSelectedSize) {
		this.selectDeleteSize = totalSelectedSize;
	}

	/**
	 * The handler is built with this activity and is exposed to helpers through getHandler.
	 */
	private Handler handler = new HandlerCallback(this);

	/**
	 * Posts UiRefreshRunnable to the UI thread so that code running on worker threads can trigger
	 * view updates through postChangeUi.
	 */
	private void changeUi() {
		this.runOnUiThread(new UiRefreshRunnable(this));
	}

	public static void postChangeUi(RubbishClearMainActivity instance) {
		instance.changeUi();
	}

	private int scanStep = 0;

	public static int getScanStep(RubbishClearMainActivity instance) {
		return instance.scanStep;
	}

	public static void setScanStep(RubbishClearMainActivity instance, int step) {
		instance.scanStep = step;
	}

	private long timeUsed = 0;

	public static long getTimeUsed(RubbishClearMainActivity instance) {
		return instance.timeUsed;
	}

	public static void setTimeUsed(RubbishClearMainActivity instance, long time) {
		instance.timeUsed = time;
	}

	public static void setScanDone(RubbishClearMainActivity instance,
			Boolean bool) {
		instance.isScanOver = bool;
	}

	String externalPath = Environment.getExternalStorageDirectory().toString();

	public static SharedPreferences getPrefs(RubbishClearMainActivity instance) {
		return instance.prefs;
	}

	/**
	 * Both listeners are created when the activity is constructed, before onCreate. scanListener
	 * drives the scan started in onCreate, and cleanListener is handed to CleanTask when cleaning
	 * starts.
	 */
	CleanListener cleanListener = new CleanClickListener(this);
	BallRunnable scanListener = new ScanClickListener(this);

	public static LinearLayout getSizeLayout(RubbishClearMainActivity instance) {
		return instance.ll_size;
	}

	public static TextView getOverSizeText(RubbishClearMainActivity instance) {
		return instance.tv_oversize;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left: // 取消
			// While the finished flag is false, this button shows the exit dialog instead of
			// cleaning.
			boolean isFinish = prefs.getBoolean("isvoer", false);
			if (!isFinish) {
				helper.showExitDialog(this);
			} else {
				// Cleaning needs at least one selected item, one extra item or a non-empty cache
				// list. For example, no selections but 3 cache items still lets the clean proceed.
				if (((adapter.getSelectedItems().size()) == 0)
						&& (adapter.getExtraItems().size() == 0)
						&& (cacheItems.size() == 0)) {
					Toast.makeText(this, "请选择需要清理的项目！", Toast.LENGTH_LONG)
							.show();
				} else {
					if (CleanTask.instance == null) {
						CleanTask.instance = new CleanTask();
					}
					// CleanTask is a lazily created shared instance, so its listener and mode are
					// overwritten on every clean.
					CleanTask ct = CleanTask.instance;
					List<ProcessItem> selectedItems = adapter
							.getSelectedItems();
					List<ProcessItem> otherItems = adapter.getExtraItems();
					int lastReduceNums = SecurityApplication.pendingId;
					ct.listener = cleanListener;
					ct.mode = 0;
					TaskExecutor te = TaskExecutor.get();
					RuningAppImple scanInstance = new RuningAppImple(this);
					ScanResult result = new ScanResult();
					// The clean runs on the executor with a new RuningAppImple and a new
					// ScanResult, along with the pending id read from SecurityApplication.
					TaskExecutor.executor.submit(new CleanRunnable(te,
							scanInstance, this, selectedItems, ct,
							lastReduceNums, result, otherItems));
					long nowTime = Calendar.getInstance().getTimeInMillis();
					// The timestamp is written as soon as the clean is submitted, not when it
					// finishes, so reopening within ten minutes shows the cleaned state.
					prefs.edit().putLong("lastTimeS", nowTime).commit();
				}
			}
			break;

		// Follows the same finished-flag rule as the cancel button, but only closes the screen.
		case R.id.tb_leftbtn:
			boolean isOver = prefs.getBoolean("isvoer", false);
			if (!isOver) {
				helper.showExitDialog(this);
			} else {
				// Runs only when the exit dialog was not shown.
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back from the cached view closes the screen at once. Otherwise, while the flag is false, it
	 * shows the exit dialog and returns true to consume the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFromCache) {
				boolean isOver = prefs.getBoolean("isvoer", false);
				if (!isOver) {
					helper.showExitDialog(this);
					return true;
				}
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
