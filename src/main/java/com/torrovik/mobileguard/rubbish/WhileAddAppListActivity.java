/*
 * Lets the user pick apps to add to the ignore list. LoadAppsRunnable loads candidates on a new
 * thread and hands each one to onItemLoaded, which posts AddAppRunnable to the UI thread. That
 * runnable reaches the items list and adapter through the static accessors. When the user leaves
 * through the title button or the back key, the adapter's selected items go to IgnoreManager.
 */
package com.torrovik.mobileguard.rubbish;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProcessItem;
import unnamed.IgnoreManager;
import unnamed.IgnoreCallback;
import unnamed.LoadAppsRunnable;
import unnamed.AddAppRunnable;
import unnamed.IgnoreAddAdapter;

public class WhileAddAppListActivity extends Activity implements
		IgnoreCallback, View.OnClickListener {
	private ListView lv_white_app;
	private TitleBar tb_include;
	private IgnoreAddAdapter adapter;
	private List<ProcessItem> items;

	/**
	 * Starts a new loading thread each time it is called; onCreate is the only caller here.
	 */
	private void initLoad() {
		LoadAppsRunnable r = new LoadAppsRunnable(this);
		Thread t = new Thread(r);
		t.start();
	}

	@Override
	public final void onLoadComplete() {
	}

	@Override
	public final void onItemLoaded(ProcessItem item) {
		// This callback can arrive on the loading thread, so the list change is moved to the UI
		// thread.
		AddAppRunnable r = new AddAppRunnable(this, item);
		this.runOnUiThread(r);
	}

	private IgnoreManager ignoreManager;

	public static IgnoreManager getIgnoreManager(WhileAddAppListActivity instance) {
		return instance.ignoreManager;
	}

	public static void setIgnoreManager(WhileAddAppListActivity instance,
			IgnoreManager ignore) {
		instance.ignoreManager = ignore;
	}

	public static List<ProcessItem> getItems(WhileAddAppListActivity instance) {
		return instance.items;
	}

	public static IgnoreAddAdapter getAdapter(WhileAddAppListActivity instance) {
		return instance.adapter;
	}

	private void initView() {
		lv_white_app = (ListView) findViewById(R.id.lv_white_add_app);
		tb_include = (TitleBar) findViewById(R.id.tb);
		// The adapter holds this same list, so items appended by AddAppRunnable show up once the
		// adapter is refreshed.
		items = new ArrayList<ProcessItem>();
		tb_include.setLeftButton("", this);
		tb_include.setTitleText("添加忽略软件");
		adapter = new IgnoreAddAdapter(this, items);
		lv_white_app.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_while_add_app_list);
		initView();
		initLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题左边按钮
		case R.id.tb_leftbtn:
			// The title button calls addIgnoreItems only when something is selected, while the
			// back key below calls it even with an empty selection.
			if (adapter.getSelectedItems().size() > 0) {
				ignoreManager.addIgnoreItems(adapter.getSelectedItems(), this);
			}
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ignoreManager.addIgnoreItems(adapter.getSelectedItems(), this);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
