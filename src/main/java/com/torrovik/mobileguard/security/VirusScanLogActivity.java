/*
 * Shows the stored virus scan log in a list, with an empty-state panel and a delete button that
 * asks for confirmation. On create it finds the views, loads the log from EScanManager into a
 * LogAdapter and chooses between the list and the empty panel. Confirming the dialog deletes the
 * log, reloads it into a new adapter and sets the visibility again.
 */
package com.torrovik.mobileguard.security;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.entry.ScanLogEntry;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.List;

import unnamed.CustomDialog;

public class VirusScanLogActivity extends BaseActivity {
	private TitleBar tb_virus_sanlog;
	private RelativeLayout no_scanlog_rl;
	View.OnClickListener backOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};
	private Button delete_scanlog;
	private ListView lv;
	List<ScanLogEntry> mlist;
	LogAdapter adapter;
	CustomDialog dialog;

	/**
	 * Requires mlist to be loaded. An empty log shows the no-log panel and hides both the list and
	 * the delete button.
	 */
	final void ShowScanLog() {
		if (mlist.size() == 0) {

			no_scanlog_rl.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			delete_scanlog.setVisibility(View.GONE);
		} else if (mlist.size() > 0) {
			no_scanlog_rl.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			delete_scanlog.setVisibility(View.VISIBLE);
		}
	}

	private void findView() {
		tb_virus_sanlog = (TitleBar) findViewById(R.id.tb_virus_sanlog);
		lv = (ListView) findViewById(R.id.virus_sanlog_lv);
		delete_scanlog = (Button) findViewById(R.id.virus_delete_bt);
		no_scanlog_rl = (RelativeLayout) findViewById(R.id.no_scanlog_rl);
	}

	private void init() {
		tb_virus_sanlog.setOnBackListener(backOnClickListener);
		mlist = EScanManager.getInstance(this).getScanLog();

		adapter = new LogAdapter(mlist, this);
		lv.setAdapter(adapter);
		delete_scanlog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dialog id 0 is built by onCreateDialog, which ignores the id and always creates
				// the clear-log confirmation.
				showDialog(0);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virusscanlog);
		findView();
		// init uses the views that findView looks up, and ShowScanLog reads the mlist that init
		// loads, so the three calls must stay in this order.
		init();
		ShowScanLog();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		dialog = new CustomDialog(this);
		dialog.setTitle(R.string.cmcc_warm);
		dialog.setMsg(R.string.scan_log_clear_confirm);
		dialog.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// removeDialog discards the managed dialog, so the next showDialog(0)
						// makes onCreateDialog build a fresh one.
						removeDialog(0);
						EScanManager.getInstance(VirusScanLogActivity.this).deleteLog();
						mlist = EScanManager.getInstance(VirusScanLogActivity.this).getScanLog();
						// A new adapter is set because the old one still holds the previous list
						// object.
						adapter = new LogAdapter(mlist, VirusScanLogActivity.this);
						lv.setAdapter(adapter);
						ShowScanLog();
					}
				});
		dialog.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						removeDialog(0);
					}
				});
		return dialog;

	}

}
