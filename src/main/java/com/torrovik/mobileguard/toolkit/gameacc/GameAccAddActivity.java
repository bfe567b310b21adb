/*
 * Lists installed apps so the user can choose ones to add to the game-acceleration list. onCreate
 * inflates the layout, then initView gets the GameAccManager singleton and binds the views.
 * initData then loads the saved package names through the manager and starts LoadPackagesTask.
 * Scan results come back through SoftScanCallback and are posted to the UI thread as runnables,
 * which reach this screen's fields through the static accessors. The static selectedApps list is
 * shared with GameAccMainActivity, which takes its contents on resume; onDestroy cancels the task
 * and empties the list.
 */
package com.torrovik.mobileguard.toolkit.gameacc;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

import java.util.ArrayList;
import java.util.List;

import unnamed.GameAccAddBackListener;
import unnamed.GameAccAdapter;
import unnamed.GameAccManager;
import unnamed.LoadPackagesTask;
import unnamed.ScanFinishedRunnable;
import unnamed.SoftFoundRunnable;
import unnamed.SoftScanCallback;

public class GameAccAddActivity extends Activity implements SoftScanCallback {
	private ArrayList<SoftEntry> selectedList;
	private GameAccManager manager;
	private List<String> packageNames;
	private AsyncTask<Void, Void, Void> loadTask;
	/**
	 * Static so that it outlives this activity; GameAccMainActivity.onResume copies its entries
	 * and clears it.
	 */
	public static ArrayList<SoftEntry> selectedApps = new ArrayList<SoftEntry>();
    private TitleBar titleBar;
    private ListView appListView;
    private GameAccAdapter adapter;
    private LinearLayout loadingLayout;

	// 供外部任务和回调类访问的方法
	public static List getPackageNames(GameAccAddActivity activity) {
		return activity.packageNames;
	}

	public static void log() {}

	public static void setAdapter(GameAccAddActivity activity, GameAccAdapter adapter) {
		activity.adapter = adapter;
	}

	public static ArrayList getSelectedList(GameAccAddActivity activity) {
		return activity.selectedList;
	}

	public static GameAccManager getManager(GameAccAddActivity activity) {
		return activity.manager;
	}

	public static ListView getAppListView(GameAccAddActivity activity) {
		return activity.appListView;
	}

	public static GameAccAdapter getAdapter(GameAccAddActivity activity) {
		return activity.adapter;
	}

	public static LinearLayout getLoadingLayout(GameAccAddActivity activity) {
		return activity.loadingLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_acc_add);
		// initView must run first, because initData uses the manager that initView sets.
		initView();
		initData();
	}

	private void initData() {

		// Loaded before the task starts, so getPackageNames already returns this list while the
		// task runs.
		packageNames = manager.loadPackageNames();
		loadTask = new LoadPackagesTask(this);
		loadTask.execute();
	}
	
	@Override
	public final void onSoftFound(SoftEntry softEntry) {  
	    // The callback may arrive on a background thread; runOnUiThread posts the work to the UI
	    // thread, or runs it at once if the callback is already on that thread.
	    runOnUiThread(new SoftFoundRunnable(this, softEntry));  
	}  
	
	@Override
	public final void onScanFinished() {  
	    runOnUiThread(new ScanFinishedRunnable(this));  
	}  
	
	private void initView() {
		manager = GameAccManager.getInstance(GameAccAddActivity.this);
		selectedList = new ArrayList<SoftEntry>();
		
		titleBar = (TitleBar) findViewById(R.id.game_acc_add_title);
        
        appListView = (ListView) findViewById(R.id.gameacc_applist);
        loadingLayout = (LinearLayout) findViewById(R.id.gameacc_add_loading_llyt);
        titleBar.setListener(new GameAccAddBackListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_acc_add, menu);
		return true;
	}

	
	@Override
	protected void onDestroy() {
		// loadTask is always set in onCreate; cancel(true) also interrupts the task's thread if
		// the task is running.
		loadTask.cancel(true);
		// Clearing here means selections that were not picked up do not leak into the next visit.
		selectedApps.clear();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
