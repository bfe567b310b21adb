/*
 * Displays the antivirus scan history from VirusLogManager as a list with one row per log entry.
 * Each row shows the scan time, a status text and three counts. onCreate loads the logs, binds the
 * adapter and then calls updateViews, which switches between the list with its clear button and an
 * empty-notice layout. The clear handler empties the stored logs and reloads them from the
 * manager, then refreshes both the adapter and the visibility.
 */
package com.torrovik.mobileguard.module.antivirus.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.antivirus.entity.VirusLogEntity;

import java.util.List;

import unnamed.DateFormatter;
import unnamed.DatePattern;
import unnamed.ResultViewHolder;
import unnamed.VirusLogManager;

public class VirusLogActivity extends BaseActivity {

	/**
	 * Replaced as a whole on clear; the adapter reads this field on every call, so it picks up the
	 * new list.
	 */
	List<VirusLogEntity> scanLogs;
	private ListView listView;
	private Button clearButton;
	private View noticeLayout;

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// Returns 0 when no list is loaded.
			return scanLogs == null ? 0 : scanLogs.size();
		}

		@Override
		public Object getItem(int position) {
			return getEntity(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the only item click listener set here ignores its arguments.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ResultViewHolder holder;
			// Holder pattern: the views are looked up once per inflated row and reused through the
			// tag.
			if (convertView == null) {
				holder = new ResultViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.antivirus_log_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.av_log_item_time_tv);
				holder.path = (TextView) convertView.findViewById(R.id.av_log_item_scan_result_tv);
				holder.size = (TextView) convertView.findViewById(R.id.av_log_item_virus_tv);
				holder.date = (TextView) convertView.findViewById(R.id.av_log_item_pseudo_tv);
				holder.status = (TextView) convertView.findViewById(R.id.av_log_item_whitelist_tv);
				convertView.setTag(holder);
			} else {
				holder = (ResultViewHolder) convertView.getTag();
			}

			VirusLogEntity entity = getEntity(position);
			// holder.size receives the virus count, holder.date the pseudo count and holder.status
			// the ignore count, each formatted with the av_number_tips string.
			holder.title.setText(DateFormatter.formatTime(DatePattern.yyyy_MM_dd__HH_mm, entity.scanDate));
			holder.size.setText(getString(R.string.av_number_tips, entity.virusCount));
			holder.date.setText(getString(R.string.av_number_tips, entity.pseudoCount));
			holder.status.setText(getString(R.string.av_number_tips, entity.ignoreCount));

			// The scanResult codes -2, -1 and 0 each map to a fixed status text; any other value
			// sets no text on this row.
			if (-2 == entity.scanResult) {
				holder.path.setText("云查杀失败");
			} else if (-1 == entity.scanResult) {
				holder.path.setText("扫描取消");
			} else if (0 == entity.scanResult) {
				holder.path.setText("扫描完成");
			}

			return convertView;
		}

		private VirusLogEntity getEntity(int position) {
			return scanLogs.get(position);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antivirus_log_main);

		((TitleBar) findViewById(R.id.av_log_titleBar)).setOnTitleClickListener(new TitleBar.TitleClickListener() {

			@Override
			public void onRightClicked(View v, View more) {
			}

			@Override
			public void onRight2Clicked(View v, View more) {
			}

			@Override
			public void onLeftClicked(View v, View more) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.av_log_listView);
		scanLogs = VirusLogManager.getInstance().getLogs();
		listView.setAdapter(adapter);
		// Item taps reach a listener whose body does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		clearButton = (Button) findViewById(R.id.av_log_clear_btn);
		noticeLayout = findViewById(R.id.notify_layout);

		// Runs only after clearButton and noticeLayout are looked up, because updateViews
		// dereferences both.
		updateViews();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.av_log_clear_btn:
			// After clearing, the logs are fetched again from the manager rather than clearing the
			// local list, so scanLogs holds whatever the manager returns afterwards.
			VirusLogManager.getInstance().clearLogs();
			scanLogs = VirusLogManager.getInstance().getLogs();
			adapter.notifyDataSetChanged();
			updateViews();
			break;
		}
	}

	/**
	 * A null or empty log list shows only the notice; otherwise the list and the clear button
	 * replace it.
	 */
	private void updateViews() {
		if (scanLogs == null || scanLogs.isEmpty()) {
			noticeLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		} else {
			noticeLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}
	}
}
