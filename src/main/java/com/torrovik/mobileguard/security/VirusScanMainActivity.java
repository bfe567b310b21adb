/*
 * Runs the virus-scan screen, which has a main panel, a scanning panel and a result panel, with
 * extra result lists shown from view stubs. Navigation is tracked on viewStack as view-group ids,
 * and the top id decides what back does and whether onResume re-checks results. A scan begins in
 * startScan. The EScanManager from getInstance then reports each app through the listener
 * callbacks, which sort entries into virus, dangerous, pseudo and white lists by virus_Flag and
 * hand view work to runOnUiThread runnables. Result counts and title colours follow those lists as
 * apps are uninstalled, files deleted or packages found gone on resume. Clicks go to listener
 * objects built in instance initializers, each given this activity.
 */
package com.torrovik.mobileguard.security;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.protect.dal.VirusRecordDal;
import com.torrovik.mobileguard.protect.entity.VirusRecordEntry;
import com.torrovik.mobileguard.protect.entity.VirusScanRecordEntry;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;
import com.torrovik.mobileguard.security.view.ScanMainView;
import com.torrovik.mobileguard.security.view.ScanResultView;
import com.torrovik.mobileguard.security.view.ScanningView;
import com.torrovik.mobileguard.support.TitleBar;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import unnamed.LogUtil;
import unnamed.AdapterViewClickListener;
import unnamed.SuccessCallback;
import unnamed.FileUtil;

/**
 * 功能描述：病毒扫描更新
 * 
 */
public class VirusScanMainActivity extends BaseActivity implements
		EScanListener, AdapterViewClickListener ,SuccessCallback{


	/**
	 * View-group ids pushed on viewStack; the top one names the panel the user is on and drives
	 * onBackPressed and onResume.
	 */
	public static final int VIEW_GROUP_SCAN_MAIN = 0;
	public static final int VIEW_GROUP_SCANNING = 1;
	public static final int VIEW_GROUP_SCAN_RESULT = 2;
	public static final int VIEW_GROUP_SCAN_MORE = 3;
	public static final int VIEW_GROUP_SCAN_OUT_OF_VIEW = 4;
	private final static int UPDATE_LIB_RESULT_UI = 0;
	private final static int DISSMISS_DIALOG = 1;
	ScanMainView viewScanMain;
	ScanningView viewScanning;
	ScanResultView viewScanResult;
	/**
	 * Navigation stack of the view-group ids above; addStack keeps each id at most once, and an
	 * empty stack makes getCurrentStack return -1.
	 */
	private Stack<Integer> viewStack = new Stack<Integer>();
	private RelativeLayout tb_relativeLayout;
	ViewStub viewstub_virusdanger;
	ViewStub viewstub_virusfake;
	ViewStub viewstub_viruswhitelist;
	EScanManager mScaner;
	HorizontalListViewAdapter adapter;
	private TranslateAnimation animScanStart;
	private TranslateAnimation animScanStoped;
	ListView virus_listview;
	ListView virus_dangerous_listview;
	ListView virus_fake_listview;
	Button delete_fake_all;
	TextView dangerousScanResultHintTv;
	ListView white_listview;
	private Button btnVirusOneKeyClear;
	VirusListViewAdapter virus_adapter;
	VirusFakeListViewAdapter dangerous_adapter;
	VirusFakeListViewAdapter pseudo_adapter;
	VirusFakeListViewAdapter whilte_adapter;
	/**
	 * Number of entries reported by the progress callbacks in the current scan; startScan resets
	 * it to 0.
	 */
	int scanCount = 0;
	TitleBar virus_scan_tb;
	Boolean inflateVirus = false;
	Boolean inflateFake = false;
	Boolean inflateWhiteList = false;
	long startTime = 0;
	int scanType = -1;
	List<InstallAppEntry> virus_list;
	List<InstallAppEntry> dangerous_list;
	List<InstallAppEntry> pseudo_list;
	List<InstallAppEntry> white_list;
	/**
	 * Scratch list reused by onResume to collect entries whose app or file is gone, then removed
	 * from a result list in one removeAll.
	 */
	List<InstallAppEntry> temp_list;
	/**
	 * Set by onScanFinished before the finish runnable is posted, so that runnable can read it.
	 */
	List<InstallAppEntry> cloudScanResult;
	private LinearLayout virusactivity_whole_ll;
	private ImageView title_iv_line;
	boolean realCancelFlag = true;
	boolean scanningFlag = false;
	ReferenceQueue<Drawable> tempSoftRefQueue;
	/**
	 * Set false by startScan; back2ScanResult does nothing until it is true.
	 */
	boolean scanFinished;
	private ProgressDialog pd;
	private int mWidth;
	private int mHeight;
	private InstallAppEntry virusEntry;
	/**
	 * Time of the last adapter click, accepted or dropped, used by the 300 ms guard in
	 * onAdapterViewClick.
	 */
	long lastClickTimeStamp;
	private HomeKeyBroadcastReceiver mHomeKeyBroadcastReceiver;

	public VirusScanMainActivity() {
	}

	/**
	 * Pushes a group id only if it is not already on the stack, so pushing SCANNING twice in a row
	 * leaves a single copy.
	 */
	final void addStack(int groupId) {
		if (!viewStack.contains(groupId)) {
			String message = "入栈ID为：" + groupId;
			LogUtil.debug(VirusScanMainActivity.class);
			viewStack.push(groupId);
		}
	}

	/**
	 * Returns from a detail list to the result panel, but only once scanFinished is true. It picks
	 * the result state and colours from the list sizes, pops the top id, shows the result panel
	 * and hides the other panels and both stubs. Example: 0 viruses, 2 dangerous and 1 pseudo give
	 * 3 > 0, so state 4 with the orange colours.
	 */
	final void back2ScanResult() {
		if (scanFinished) {
			int virusSize = virus_list.size();
			int dangerousSize = dangerous_list.size();
			int pseudoSize = pseudo_list.size();
			if (virusSize > 0) {
				viewScanResult.setScanResultState(3);
				setDangerousView();
			} else if ((dangerousSize + pseudoSize) > 0) {
				viewScanResult.setScanResultState(4);
				setDangerousOrangeView();
			} else {
				viewScanResult.setScanResultState(1);
				resetView();
			}
			// When reached from onBackPressed with SCAN_MORE on top, this pop leaves the id
			// beneath it current.
			popStack();
			viewScanResult.setVisibility(View.VISIBLE);
			viewScanResult.setVisibility(View.VISIBLE);
			viewScanning.setVisibility(View.GONE);
			viewScanMain.setVisibility(View.GONE);
			viewstub_virusdanger.setVisibility(View.GONE);
			viewstub_virusfake.setVisibility(View.GONE);
			virus_scan_tb.setRightButton(null,settingOnClickListener);
		}
	}

	/**
	 * Returns the top id without removing it, or -1 on an empty stack, which matches none of the
	 * view-group constants.
	 */
	private int getCurrentStack() {
		if (!viewStack.empty() && viewStack.size() > 0) {
			return viewStack.peek();
		}
		return -1;
	}

	/**
	 * Screen size in pixels, read in onCreate before init because init passes it to the adapter
	 * and the animations.
	 */
	private void getScreenInfo(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
	}

	/**
	 * Binds the panels and stubs, registers this activity as the scan listener, creates the empty
	 * result lists and attaches the listener objects from the instance initializers. SCAN_MAIN
	 * goes on the stack first, so back on the first screen finishes the activity.
	 */
	private void init() {
		addStack(VIEW_GROUP_SCAN_MAIN);
		viewScanMain = (ScanMainView) this
				.findViewById(R.id.virus_view_scan_main);
		viewScanning = (ScanningView) this
				.findViewById(R.id.virus_view_scanning);
		viewScanResult = (ScanResultView) this
				.findViewById(R.id.virus_view_scan_result);
		virusactivity_whole_ll = (LinearLayout)this.findViewById(R.id.virusactivity_whole_ll);
		virus_scan_tb = (TitleBar) this.findViewById(R.id.virus_scan_tb);
		tb_relativeLayout = (RelativeLayout)this.findViewById(R.id.tb_relativeLayout);
		title_iv_line = (ImageView) this.findViewById(R.id.title_iv_line);
		viewstub_virusdanger = (ViewStub) this.findViewById(R.id.viewstub_virusdanger);
		viewstub_virusfake = (ViewStub)findViewById(R.id.viewstub_virusfake);
		viewstub_viruswhitelist = (ViewStub)findViewById(R.id.viewstub_viruswhitelist);
		mScaner = EScanManager.getInstance(getApplicationContext());
		safeReportDal = VirusRecordDal.getInstance(getApplicationContext());
		mScaner.setScanListener(this);
		virus_list = new ArrayList<InstallAppEntry>();
		dangerous_list = new ArrayList<InstallAppEntry>();
		pseudo_list = new ArrayList<InstallAppEntry>();
		white_list = new ArrayList<InstallAppEntry>();
		temp_list = new ArrayList<InstallAppEntry>();
		
		virus_scan_tb.setRightButton(null,settingOnClickListener);
		virus_scan_tb.setOnBackListener(backOnClickListener);
		
		viewScanMain.setAllScanClickListener(scanOverAllClick);
		viewScanMain.setFastScanClickListener(scanFastClick);
		viewScanMain.setUpdateLibraryClickListener(updateVirusLibSec);
		viewScanMain.setCheckLogClickListener(scanLogClick);
		viewScanning.setCancelClickListener(scanCancelClick);
		viewScanResult.setFinishClickListener(scanFinishlClick);
		viewScanResult.setPseudoClickListener(itemDangerousClick);
		viewScanResult.setVirusClickListener(itemVirusClick);
		viewScanResult.setDangerousClickListener(itemDangerousClick);
		viewScanResult.setWhiteClickListener(itemWhiteClick);
		// Horizontal strip of app icons shown while scanning; startScan clears and refills it.
		adapter = new HorizontalListViewAdapter(this,mWidth,mHeight);
		viewScanning.getAppListView().setAdapter(adapter);
		
		LinearInterpolator lirnearInterpolator = new LinearInterpolator();
		// The start animation slides the main panel down by a third of the screen height minus 50
		// pixels, in integer arithmetic: for mHeight 1920 that is 1870 / 3 = 623 pixels over 500
		// ms. setFillAfter keeps the panel at its end position.
		animScanStart = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, (mHeight - 50)/3);
		animScanStart.setDuration(500);
		animScanStart.setInterpolator(lirnearInterpolator);
		animScanStart.setFillAfter(true);

		// Same distance upward; stopScan runs it on the scanning panel.
		animScanStoped = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -((mHeight - 50)/3));
		animScanStoped.setDuration(500);
		animScanStoped.setInterpolator(lirnearInterpolator);
		animScanStoped.setFillAfter(true);
		// Queue that the soft references around fallback default icons are registered with in the
		// progress callbacks.
		tempSoftRefQueue = new ReferenceQueue<Drawable>();
	}
    
	/**
	 * Switches to the red colours and wires the virus list, its one-key clear button and the item
	 * collapse listener. The adapter is built on virus_list itself, so later changes to that list
	 * show after notifyDataSetChanged.
	 */
	final void init_virus_danger() {
		
		tb_relativeLayout.setBackgroundResource(R.color.rubblish_red_bg);
		virusactivity_whole_ll.setBackgroundResource(R.color.rubblish_red_bg);
		title_iv_line.setImageResource(R.drawable.new_title_line_red);
		virus_listview=(ListView)findViewById(R.id.virus_listview);
		btnVirusOneKeyClear=(Button)findViewById(R.id.virus_onekey_clear);
		btnVirusOneKeyClear.setOnClickListener(clearVirusClick);
		virus_adapter = new VirusListViewAdapter(this, virus_list,mWidth,mHeight);
		virus_adapter.setAdapterListener(this);
		virus_listview.setAdapter(virus_adapter);
		virus_listview.setOnItemClickListener(new VirusItemCollapseClickListener(this));
	}

    
	/**
	 * Both loaders go through runOnUiThread, which runs the work at once when already on the UI
	 * thread and queues it otherwise.
	 */
	final void loadPseudoAppList() {
		runOnUiThread(new PseudoAppListLoadRunnable(this));
	}

	final void loadWhiteAppList(){
		runOnUiThread(new WhiteAppListLoadRunnable(this));
	}
	/**
	 * Removes the top id if there is one; on an empty stack it does nothing.
	 */
	final void popStack() {
		if (!viewStack.empty() && viewStack.size() > 0) {
			viewStack.pop();
		}
	}
    
	/**
	 * Default, orange and red schemes are applied to the title bar, the whole layout and the title
	 * line; back2ScanResult and onBackPressed pick one from the list sizes.
	 */
	final void resetView(){
		tb_relativeLayout.setBackgroundResource(R.color.Titlebar_bg);
		virusactivity_whole_ll.setBackgroundResource(R.color.Titlebar_bg);
		title_iv_line.setImageResource(R.drawable.new_title_line);
	}
	
	final void setDangerousOrangeView() {
		tb_relativeLayout.setBackgroundResource(R.color.scan_dangerous_orange_bg);
		virusactivity_whole_ll.setBackgroundResource(R.color.scan_dangerous_orange_bg);
		title_iv_line.setImageResource(R.drawable.new_title_line_red);
	}
	
	final void setDangerousView() {
		tb_relativeLayout.setBackgroundResource(R.color.rubblish_red_bg);
		virusactivity_whole_ll.setBackgroundResource(R.color.rubblish_red_bg);
		title_iv_line.setImageResource(R.drawable.new_title_line_red);
	}

	/**
	 * Resets results and flags for a new scan: the four lists are emptied, progress and scanCount
	 * go to 0, SCANNING is pushed and the start time recorded. The icon strip gets two transparent
	 * placeholders before any real icon. Then the scanning panel is shown and the main panel
	 * slides away, with ScanStartAnimationListener receiving that animation's events.
	 */
	final void startScan() {
		virus_list.clear();
		dangerous_list.clear();
		pseudo_list.clear();
		white_list.clear();
		mScaner.getvalue();

		scanningFlag = true;
		scanFinished = false;
		realCancelFlag = true;
		viewScanning.setProgress(0);
		scanCount = 0;
		addStack(VIEW_GROUP_SCANNING);
		startTime = System.currentTimeMillis();
		// Refreshed only if a white-list adapter was already created, so its view stops showing
		// the cleared entries.
		if (whilte_adapter != null) {
			runOnUiThread(new WhiteListRefreshRunnable(this));
		}
		adapter.clearItem();
		adapter.addItem(getResources().getDrawable(R.drawable.shape_transparent));
		adapter.addItem(getResources().getDrawable(R.drawable.shape_transparent));
		viewScanning.setVisibility(View.VISIBLE);
		viewScanMain.startAnimation(animScanStart);
		animScanStart.setAnimationListener(new ScanStartAnimationListener(this));
		
	}

	/**
	 * Shows the result panel and slides the scanning panel up; ScanStopAnimationListener receives
	 * that animation's events.
	 */
	final void stopScan() {
		viewScanResult.setVisibility(View.VISIBLE);
		viewScanning.startAnimation(animScanStoped);
		animScanStoped.setAnimationListener(new ScanStopAnimationListener(this));
	}
	
	/**
	 * 卸载
	 * 
	 * @param softEntry
	 */
	private synchronized void unInstallApp(InstallAppEntry softEntry) {
		// Acts on virusEntry, which onAdapterViewClick sets just before the call. An empty path,
		// or one under /system or /data, is treated as an installed package and sent to the system
		// uninstall screen. Any other path is an APK file that is deleted directly.
		if (TextUtils.isEmpty(virusEntry.apkPath)
				|| virusEntry.apkPath.startsWith("/system")
				|| virusEntry.apkPath.startsWith("/data")) {
			Uri packageUri = Uri.parse("package:" + virusEntry.package_Name);
			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.setData(packageUri);
			// Prefers the package installer; if it cannot resolve the intent, the package is
			// cleared so any handler of ACTION_DELETE may take it.
			intent.setPackage("com.android.packageinstaller");
			if (intent.resolveActivity(getPackageManager()) == null) {
				intent.setPackage(null);
			}
			startActivity(intent);
		} else {
			// After deletion the entry is removed from the first list that holds it and that
			// list's adapter is refreshed. When that list becomes empty, the view returns to the
			// result panel.
			FileUtil.deleteFile(virusEntry.apkPath);
			if (virus_list.contains(virusEntry)) {
				virus_list.remove(virusEntry);
				virus_adapter.notifyDataSetChanged();
				if(virus_list.size()==0){
					back2ScanResult();
				}
			} else if (pseudo_list.contains(virusEntry)) {
				pseudo_list.remove(virusEntry);
				pseudo_adapter.notifyDataSetChanged();
				if(pseudo_list.size()==0){
					back2ScanResult();
				}
			} else if (dangerous_list.contains(virusEntry)) {
				dangerous_list.remove(virusEntry);
				dangerous_adapter.notifyDataSetChanged();
				if(dangerous_list.size()==0){
					back2ScanResult();
				}
			}
		}
		// Counts are refreshed on both paths. On the uninstall path the lists are unchanged here,
		// and onResume drops the entry later if the package is gone.
		viewScanResult.setVirusCount(virus_list.size());
		viewScanResult.setDangerousCount(dangerous_list.size());
		viewScanResult.setPseudoCount(pseudo_list.size());

	}
	
	/**
	 * Handles the library update result. Values 0 and 1 both record the current time as the last
	 * update and refresh the main panel's text before their toasts. Value 2 only shows a failure
	 * toast, and any other value does nothing.
	 */
	final void updateLibraryResultSet(int updateResult) {
		switch (updateResult) {
		case 0:
			EScanConfig.getInstance().setLibraryLastUpdateTime(System.currentTimeMillis());
			viewScanMain.refreshLastUpdateText();
			Toast.makeText(getApplicationContext(), R.string.phonevirus_library_highest, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			EScanConfig.getInstance().setLibraryLastUpdateTime(System.currentTimeMillis());
			viewScanMain.refreshLastUpdateText();
			Toast.makeText(getApplicationContext(), R.string.phonevirus_update_library_success, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(getApplicationContext(), R.string.phonevirus_update_library_failed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		
	}

    /**
     * Links every entry in virus_list to the latest scan record by that record's id. It inserts
     * one virus record per entry with the current time, name, package and path; an empty
     * virus_list inserts nothing.
     */
    public void add2SafeReport() {
        VirusRecordDal daProtection = safeReportDal;
        VirusScanRecordEntry virusEntry = daProtection.getLastScanRecord();
        int last_record_id = virusEntry.id;

        for (InstallAppEntry appEntry :virus_list) {
			VirusRecordEntry entry = new VirusRecordEntry();
			entry.timestamp = System.currentTimeMillis();
			entry.appName = appEntry.app_Name;
			entry.packageName = appEntry.package_Name;
			entry.virus_scan_record_id = last_record_id;
			entry.path = appEntry.apkPath;
			daProtection.insertVirusRecord(entry);
        }
    }

    @Override
	public void onAdapterViewClick(int position, Object entry) {
    	// A click within 300 ms of the previous one is dropped, and the stamp still moves forward.
    	// Example: clicks at 1000, 1200 and 1450 ms leave only the first acting, since each gap is
    	// under 300.
    	if (System.currentTimeMillis() - lastClickTimeStamp < 300) {
			lastClickTimeStamp = System.currentTimeMillis();
			return;
		}
		lastClickTimeStamp = System.currentTimeMillis();
		virusEntry = (InstallAppEntry) entry;
		// position carries the id of the clicked control, not a row index. Both uninstall buttons
		// share one path, and details shows the progress dialog only when no detail text is loaded
		// yet.
		switch (position) {
		case R.id.virus_item_app_uninstall:
			unInstallApp(virusEntry);
			break;
		case R.id.virus_item_app_details:
			if (TextUtils.isEmpty(virusEntry.virusDetail)) {
				showProgress();
			}
			break;
		case R.id.virus_fake_item_app_uninstall:
			unInstallApp(virusEntry);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back follows the top of viewStack. An empty stack cancels any scan and finishes, and the
		// main panel finishes. Scanning cancels the scan and pops, the result panel pops back to
		// the main panel, and a detail list returns to the result panel. Any other id, OUT_OF_VIEW
		// included, finishes.
		if (viewStack.isEmpty()) {
			mScaner.cancelScan();
			finish();
		} else {
			switch (getCurrentStack()) {
			case VIEW_GROUP_SCAN_MAIN:
				finish();
				break;
			case VIEW_GROUP_SCANNING:
				mScaner.cancelScan();
				popStack();
				break;
			case VIEW_GROUP_SCAN_RESULT:
				popStack();
				resetView();
				viewScanResult.setVisibility(View.GONE);
				viewScanning.setVisibility(View.GONE);
				viewScanMain.setVisibility(View.VISIBLE);
				viewScanMain.refreshLastUpdateText();
				virus_scan_tb.setRightButton(null,settingOnClickListener);
				break;
			case VIEW_GROUP_SCAN_MORE:
				// Colours are chosen here as well because back2ScanResult changes nothing unless
				// scanFinished is true.
				if(virus_list.size()>0){
				    setDangerousView();
				}else if((dangerous_list.size() + pseudo_list.size()) > 0){
					setDangerousOrangeView();
				}else{
					resetView();
				}
				virus_scan_tb.setRightButton(null,settingOnClickListener);
				back2ScanResult();
				break;
			default:
				finish();
				break;
			}
		}
	}

	
	/**
	 * Phase notices from the scanner carry no list work; each posts a runnable bound to this
	 * activity.
	 */
	@Override
	public void onCloudScan() {
		runOnUiThread(new CloudScanStartRunnable(this));
	}

	@Override
	public void onCloudScanError(int type, String errorStr) {
		runOnUiThread(new CloudScanErrorRunnable(this, type, errorStr));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virusscanmain);
		mHomeKeyBroadcastReceiver = new HomeKeyBroadcastReceiver(this);
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, such as on
		// the home key; the receiver is unregistered in onDestroy.
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mHomeKeyBroadcastReceiver, homeFilter);
		// Must come before init, which sizes the adapter and animations from mWidth and mHeight.
		getScreenInfo();
		init();
	}

	/**
	 * Builds the two progress dialogs by id. Id 2 shows the updating text and cannot be cancelled;
	 * id 3 shows the submit text and can be cancelled with back. Each call replaces pd, so pd
	 * refers to the last dialog created.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 2:
			pd = new ProgressDialog(VirusScanMainActivity.this);
			pd.setCancelable(false);//设置进度条是否可以按退回键取消
			pd.setCanceledOnTouchOutside(false);//点击边框外取消
			pd.setMessage(getResources().getString(R.string.updateing));
			return this.pd;
		case 3:
			pd = new ProgressDialog(VirusScanMainActivity.this);
			pd.setMessage(getResources().getString(R.string.submit_loading));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			return this.pd;
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onDestroy() {
		if (mHomeKeyBroadcastReceiver != null) {
			unregisterReceiver(mHomeKeyBroadcastReceiver);
		}
		// Detaches this activity as the scanner's listener before destruction.
		if (mScaner != null) {
			mScaner.setScanListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onInitialize() {
		runOnUiThread(new ScanAnimationStartRunnable(this));
	}

	@Override
	public void onPackageScanProgress(int progress, InstallAppEntry entry) {
		
		// The lists and scanCount are updated in the callback itself; only view work goes through
		// runOnUiThread. If the entry's cached icon was collected, the default icon is added
		// instead, wrapped in a soft reference on tempSoftRefQueue.
		scanCount = scanCount + 1;
		adapter.addItem(entry.softDrawable.get() == null ? (new SoftReference<Drawable>(getResources().getDrawable(R.drawable.ic_default), tempSoftRefQueue)).get() : entry.softDrawable.get());
		
		// virus_Flag sorts each entry: 3 into virus_list, 4 into dangerous_list, 2 into
		// pseudo_list and 0 into white_list. Other values join no list but still get their icon
		// and progress update.
		switch (entry.virus_Flag) {
		case 3:
			virus_list.add(entry);
			break;
		case 4:
			dangerous_list.add(entry);
			break;
		case 2:
			pseudo_list.add(entry);
			break;
		case 0:
			white_list.add(entry);
			if (whilte_adapter != null) {
				runOnUiThread(new WhiteListRefreshRunnable(this));
			}
			break;
		default:
			break;
		}
		runOnUiThread(new PackageScanProgressRunnable(this, entry, progress));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onDestroy of another instance may have cleared the shared listener; take it back.
		mScaner.setScanListener(this);
		viewScanMain.refreshLastUpdateText();
		// With OUT_OF_VIEW on top, that id is popped and nothing is re-checked. Otherwise, unless
		// id 1 is current, each list drops entries whose app is no longer installed or whose APK
		// file is gone, and its counts are refreshed. A detail list that became empty returns to
		// the result panel. An empty stack gives -1, so pruning runs then too.
		if (VIEW_GROUP_SCAN_OUT_OF_VIEW == getCurrentStack()) {
			popStack();
		} else if(getCurrentStack() != 1){
			temp_list.clear();
			if (virus_list != null) {
				for(InstallAppEntry currentEntry : virus_list){
					// Installed apps are checked through the scanner by package name; other
					// entries by whether their file still exists.
					if(TextUtils.isEmpty(currentEntry.apkPath) || currentEntry.apkPath.startsWith("/system") || currentEntry.apkPath.startsWith("/data")){
						if(!mScaner.checkPackageExists(currentEntry.package_Name)){
							temp_list.add(currentEntry);
						}
					}else{
						if((currentEntry != null) && (currentEntry.apkPath != null)){
							File file = new File(currentEntry.apkPath);
		                    if(file.exists()){
		                    	
		                    }else{
		                    	temp_list.add(currentEntry);
		                    }
						}
					}
				}
				if(temp_list.size() > 0){
					virus_list.removeAll(temp_list);
				}
				if (virus_adapter != null) {
					virus_adapter.notifyDataSetChanged();
				}
				viewScanResult.setVirusCount(virus_list.size());
				// The auto-return needs a detail list on top and the ScanResultView.scanCount
				// value this branch expects. That value is reset to 0 afterwards so the return
				// happens once.
				if (virus_list.size() == 0 && !viewStack.isEmpty()
						&& viewStack.peek() == VIEW_GROUP_SCAN_MORE && ScanResultView.scanCount == 2) {// 病毒全部清理完毕,自动返回结果页面
					back2ScanResult();
					ScanResultView.scanCount = 0;
				}
			}
			if (pseudo_list != null) {
				temp_list.clear();
				for(InstallAppEntry currentEntry : pseudo_list){
					if(TextUtils.isEmpty(currentEntry.apkPath) || currentEntry.apkPath.startsWith("/system") || currentEntry.apkPath.startsWith("/data")){
						if(!mScaner.checkPackageExists(currentEntry.package_Name)){
							temp_list.add(currentEntry);
						}
					}else{
						if((currentEntry != null) && (currentEntry.apkPath != null)){
							File file = new File(currentEntry.apkPath);
		                    if(file.exists()){
		                    	
		                    }else{
		                    	temp_list.add(currentEntry);
		                    }
						}
					}
				}
				if(temp_list.size() > 0){
					pseudo_list.removeAll(temp_list);
				}
				if (pseudo_adapter != null) {
					pseudo_adapter.notifyDataSetChanged();
				}
				viewScanResult.setPseudoCount(pseudo_list.size());

				// For the pseudo list the fake list view must also be visible; that separates it
				// from the dangerous list below, which checks the same scanCount value.
				if (pseudo_list.size() == 0 && !viewStack.isEmpty()
						&& viewStack.peek() == VIEW_GROUP_SCAN_MORE && ScanResultView.scanCount == 1 && virus_fake_listview != null && virus_fake_listview.getVisibility() == View.VISIBLE) {// 伪恶意全部清理完毕,自动返回结果页面
					back2ScanResult();
					ScanResultView.scanCount = 0;
				}
			}
			if (dangerous_list != null) {
				temp_list.clear();
				for(InstallAppEntry currentEntry : dangerous_list){
					if(TextUtils.isEmpty(currentEntry.apkPath) || currentEntry.apkPath.startsWith("/system") || currentEntry.apkPath.startsWith("/data")){
						// Dangerous entries are checked with their MD5 as well as the package
						// name.
						if(!mScaner.checkPackageExists(currentEntry.package_Name, currentEntry.virus_Md5)){
							temp_list.add(currentEntry);
						}
					}else{
						if((currentEntry != null) && (currentEntry.apkPath != null)){
							File file = new File(currentEntry.apkPath);
		                    if(file.exists()){
		                    	
		                    }else{
		                    	temp_list.add(currentEntry);
		                    }
						}
					}
				}
				if(temp_list.size() > 0){
					dangerous_list.removeAll(temp_list);
				}
				if (dangerous_adapter != null) {
					dangerous_adapter.notifyDataSetChanged();
				}
				viewScanResult.setDangerousCount(dangerous_list.size());

				if (dangerous_list.size() == 0 && !viewStack.isEmpty()
						&& viewStack.peek() == VIEW_GROUP_SCAN_MORE 
						&& ScanResultView.scanCount == 1 
						&& virus_dangerous_listview != null 
						&& virus_dangerous_listview.getVisibility() == View.VISIBLE) {// 疑似威胁全部清理完毕,自动返回结果页面
					back2ScanResult();
					ScanResultView.scanCount = 0;
				}
				
			}
		}
	}

	@Override
	public void onSDCardScan() {
		runOnUiThread(new SdcardScanStartRunnable(this));
	}

	@Override
	public void onScanFinished(boolean result, List<InstallAppEntry> list) {
		// The list is stored before the finish runnable is posted, so the runnable sees it in
		// cloudScanResult.
		cloudScanResult = list;
		runOnUiThread(new VirusScanFinishedRunnable(this, result));
	}

	@Override
	public void onSdcardScanProgress(InstallAppEntry entry) {
		scanCount = scanCount + 1;
		adapter.addItem(entry.softDrawable.get() == null ? (new SoftReference<Drawable>(getResources().getDrawable(R.drawable.ic_default), tempSoftRefQueue)).get() : entry.softDrawable.get());
		// The name is rewritten through the phonevirus_scan_sdcard_app_name format, which receives
		// the old name as its argument. This happens before the entry joins any list, so the lists
		// show the formatted name.
		entry.app_Name = String.format(getString(R.string.phonevirus_scan_sdcard_app_name), entry.app_Name);
		switch (entry.virus_Flag) {
		case 3:
			virus_list.add(entry);
			break;
		case 4:
			dangerous_list.add(entry);
			break;
		case 2:
			pseudo_list.add(entry);
			break;
		case 0:
			white_list.add(entry);
			if (whilte_adapter != null) {
				runOnUiThread(new WhiteListRefreshRunnable(this));
			}
			break;
		default:
			break;
		}

		runOnUiThread(new SdcardScanProgressRunnable(this, entry));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	

    /**
     * Listener objects are created in instance initializers, which run during construction before
     * onCreate, so init can hand them to the views; each receives this activity.
     */
    View.OnClickListener scanOverAllClick;
    {
    	scanOverAllClick = new FullScanClickListener(this);
    }
    
    View.OnClickListener scanFastClick;
    {
    	scanFastClick = new FastScanClickListener(this);
    }
    
    Handler myHandler;
    {
    	myHandler = new VirusLibraryUpdateUiHandler(this);
    }
    
    View.OnClickListener updateVirusLibSec;
    {
    	updateVirusLibSec = new VirusLibraryUpdateClickListener(this);
    }
    
    
    /**
     * Set in init from VirusRecordDal.getInstance and read by add2SafeReport.
     */
    VirusRecordDal safeReportDal;

    View.OnClickListener scanLogClick;
    {
    	scanLogClick = new ScanLogClickListener(this);
    }

    
    View.OnClickListener scanCancelClick;
    {
    	scanCancelClick = new ScanCancelClickListener(this);
    }
    
    View.OnClickListener scanFinishlClick;
    {
    	scanFinishlClick = new ScanFinishClickListener(this);
    }

    
    View.OnClickListener itemDangerousClick;
    {
    	itemDangerousClick = new DangerousOrPseudoListClickListener(this);
    }
    

    View.OnClickListener itemWhiteClick;
    {
    	itemWhiteClick = new WhiteListClickListener(this);
    }
    

    View.OnClickListener itemVirusClick;
    {
    	itemVirusClick = new VirusListClickListener(this);
    }
    

    private View.OnClickListener clearVirusClick;
    {
    	clearVirusClick = new ClearAllVirusesClickListener(this);
    }

    View.OnClickListener backOnClickListener;
    {
    	backOnClickListener = new ScanTitleBackClickListener(this);
    }
    
    View.OnClickListener settingOnClickListener;
    {
    	settingOnClickListener = new ScanTitleSettingClickListener(this);
    }
    
	/**
	 * SuccessCallback hook: refreshes the main panel's last-update text.
	 */
	@Override
	public void onSuccess() {
		viewScanMain.refreshLastUpdateText();
	}



}
