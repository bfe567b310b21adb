/*
 * Shows the memory-acceleration ignore list and lets the user remove entries or open the screen
 * that adds them. Each onResume clears the list and reloads it on a new thread through
 * LoadIgnoreRunnable. Each entry is posted to the UI thread with AddIgnoreItemRunnable, and
 * completion is posted with RefreshIgnoreRunnable. Selected entries go to
 * IgnoreManager.removeIgnoreItems when leaving by the title button or back key, and before opening
 * WhileAddAppListActivity.
 */
package com.torrovik.mobileguard.rubbish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProcessItem;
import unnamed.IgnoreManager;
import unnamed.IgnoreCallback;
import unnamed.LoadIgnoreRunnable;
import unnamed.AddIgnoreItemRunnable;
import unnamed.RefreshIgnoreRunnable;
import unnamed.IgnoreListAdapter;

/**
 * 
 * 内存加速忽略名单列表
 */
public class WhileAppListActivity extends Activity implements
		IgnoreCallback, View.OnClickListener {
	private ListView lv_while_app;
	private TextView textti;
	private Button btn_un;
	private TitleBar tb_include;

	private IgnoreManager ignoreManager;

	public static IgnoreManager getIgnoreManager(WhileAppListActivity instance) {
		return instance.ignoreManager;
	}

	public static void setIgnoreManager(WhileAppListActivity instance,
			IgnoreManager ignore) {
		instance.ignoreManager = ignore;
	}

	public static List<ProcessItem> getItems(WhileAppListActivity instance) {
		return instance.items;
	}

	public static IgnoreListAdapter getAdapter(WhileAppListActivity instance) {
		return instance.ignoreAdapter;
	}

	public static TextView getTipText(WhileAppListActivity instance) {
		return instance.textti;
	}

	public static ListView getAppList(WhileAppListActivity instance) {
		return instance.lv_while_app;
	}

	private List<ProcessItem> items;
	private IgnoreListAdapter ignoreAdapter;

	/**
	 * The adapter gets the tip text and the list view as well as the shared items list.
	 */
	private void initView() {
		lv_while_app = (ListView) findViewById(R.id.lv_white_app);
		textti = (TextView) findViewById(R.id.textti);
		btn_un = (Button )findViewById(R.id.unbtn);
		items = new ArrayList<ProcessItem>();
		tb_include = (TitleBar) findViewById(R.id.tb);
		tb_include.setTitleText("内存加速忽略名单");
		tb_include.setLeftButton("", this);
		ignoreAdapter = new IgnoreListAdapter(this, items, textti, lv_while_app);
		lv_while_app.setAdapter(ignoreAdapter);
		btn_un.setOnClickListener(this);
	}

	/**
	 * Called from onResume, so every return to this screen, including from the add screen, starts
	 * a fresh load.
	 */
	private void loadInit() {
		// 在后台线程加载列表
		LoadIgnoreRunnable r = new LoadIgnoreRunnable(this);
		Thread t = new Thread(r);
		t.start();
	}

	@Override
	public final void onLoadComplete() {
		// Completion is moved to the UI thread, since it is reported from the loading thread.
		runOnUiThread(new RefreshIgnoreRunnable(this));

	}

	@Override
	public final void onItemLoaded(ProcessItem item) {
		runOnUiThread(new AddIgnoreItemRunnable(this, item));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whileapp_list);
		initView();

	}

	@Override
	protected void onResume() {
		// Resets the view to show the list and hide the tip, then clears items so a reload does
		// not repeat entries already shown.
		lv_while_app.setVisibility(View.VISIBLE);
		textti.setVisibility(View.GONE);
		items.clear();
		loadInit();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题左边按钮
		case R.id.tb_leftbtn:
			// finish only schedules closing the screen, so the removal below still runs within
			// this call.
			finish();
			if (ignoreAdapter.getSelectedItems().size() > 0) {
				ignoreManager.removeIgnoreItems(
						ignoreAdapter.getSelectedItems(), this);
			}
			break;
		// Removes the current selection first, then opens the add screen; when it closes, onResume
		// reloads the list.
		case R.id.unbtn:
			if (ignoreAdapter.getSelectedItems().size() > 0) {
				ignoreManager.removeIgnoreItems(
						ignoreAdapter.getSelectedItems(), this);
			}
			startActivity(new Intent(this, WhileAddAppListActivity.class));
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the title button, this calls removeIgnoreItems without checking whether
			// anything is selected.
			ignoreManager.removeIgnoreItems(ignoreAdapter.getSelectedItems(),
					this);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
