/*
 * Lists the apps stored as locked in ProgramLockDao, and a tap on an entry removes its lock.
 * onCreate wires the views and builds an adapter over the shared lockedApps list. onResume reloads
 * that list from the DAO, deletes entries whose app is no longer installed, and registers a
 * receiver for the close-system-dialogs broadcast, which onPause unregisters. Every change to
 * lockedApps is followed by notifyDataSetChanged and updateLockedCountView, so the list, the count
 * text and the empty view stay in step. Each onStop sends a broadcast after any changes made here.
 */
package com.torrovik.mobileguard.module.programlock.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.FloatingActionButton;
import com.torrovik.mobileguard.components.FloatingActionsMenu;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.programlock.entity.ProgramLockEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldClearer;
import unnamed.LockTitleClickListener;
import unnamed.LockedAppAdapter;
import unnamed.ProgramLockDao;
import unnamed.SoftUninstaller;
import unnamed.SystemDialogReceiver;

/**
 * 已上锁程序的界面
 */
public class ProgramLockedAppActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 右下按钮显示的view
	 */
	private FloatingActionsMenu actionsMenu;
	private FloatingActionButton otherAppButton;
	private ListView appListView;
	private ProgramLockDao programLockDao;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place and never
	 * replaced.
	 */
	private ArrayList<ProgramLockEntity> lockedApps;
	private LockedAppAdapter adapter;
	private TitleBar titleBar;
	private RelativeLayout emptyLayout;
	private TextView numberText;
	private SystemDialogReceiver dialogReceiver;

	/**
	 * Example: three entries show a count of 3 and the list; once the last is removed, the empty
	 * layout takes the list's place.
	 */
	private void updateLockedCountView() {
		numberText.setText(getResources().getString(R.string.lock_app_number, lockedApps.size()));
		if (lockedApps.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			appListView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			appListView.setVisibility(View.VISIBLE);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The floating menu is collapsed before the unlocked-app picker opens, so it is closed
		// when the user returns.
		case R.id.locked_other_app:
			actionsMenu.collapse();
			startActivity(new Intent(this, ShowUnlockedAppActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_locked_view);
		actionsMenu = (FloatingActionsMenu) findViewById(R.id.locked_multiple_actions);
		otherAppButton = (FloatingActionButton) findViewById(R.id.locked_other_app);
		titleBar = (TitleBar) findViewById(R.id.pro_lock_locked_app_title);
		appListView = (ListView) findViewById(R.id.lv_add_other_app);
		actionsMenu.attachToListView(appListView, null, null);
		emptyLayout = (RelativeLayout) findViewById(R.id.pro_lock_empty_app_bg);
		numberText = (TextView) findViewById(R.id.pro_lock_locked_app_number_tv);
		otherAppButton.setOnClickListener(this);
		appListView.setOnItemClickListener(this);
		titleBar.setOnTitleClickListener(new LockTitleClickListener(this, "program_lock_module"));
		// The empty layout stays hidden until onResume loads the list and updateLockedCountView
		// picks the view.
		emptyLayout.setVisibility(View.GONE);
		programLockDao = ProgramLockDao.getInstance(getApplicationContext());
		lockedApps = new ArrayList<ProgramLockEntity>();
		adapter = new LockedAppAdapter(getApplicationContext(), lockedApps);
		appListView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		FieldClearer.clearFields(ProgramLockedAppActivity.class, this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is deleted from the DAO and from the list, then both views refresh, all on the
		// main thread.
		ProgramLockEntity entity = lockedApps.get(position);
		programLockDao.delete(entity);
		lockedApps.remove(entity);
		adapter.notifyDataSetChanged();
		updateLockedCountView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(dialogReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		lockedApps.clear();
		List<ProgramLockEntity> apps = programLockDao.queryAll();
		Context context = getApplicationContext();
		// Iterating backwards lets apps.remove(i) drop entries without skipping any. Example: with
		// five entries and index 3 uninstalled, only index 4 shifts down, and it has already been
		// checked.
		for (int i = apps.size() - 1; i >= 0; i--) {
			if (! SoftUninstaller.isInstalled(context, apps.get(i).packageName)) {
				programLockDao.delete(apps.get(i));
				apps.remove(i);
			}
		}
		lockedApps.addAll(apps);
		adapter.notifyDataSetChanged();
		updateLockedCountView();
		// A new receiver is created and registered on each resume, and onPause unregisters that
		// same instance.
		dialogReceiver = new SystemDialogReceiver(this, (byte) 0);
		IntentFilter dialogFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(dialogReceiver, dialogFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sendBroadcast(new Intent("com.mobileguard.program.provider"));
	}

}
