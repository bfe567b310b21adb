/*
 * Shows a one-day safety report. It reads a start time from the "timepicker" preferences, falling
 * back to now, and covers the next 24 hours. It loads that window's virus scans into an expandable
 * list, collects each scan's virus records into a parallel list of groups, and shows the window's
 * virus records in a plain list. When either query comes back empty, the matching list is hidden
 * and placeholder views are shown instead. Listeners and the update receiver are given the
 * activity itself, and the static getters let them reach its private adapters, lists and
 * expandable view.
 */
package com.torrovik.mobileguard.safereport;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.protect.dal.VirusRecordDal;
import com.torrovik.mobileguard.protect.entity.VirusRecordEntry;
import com.torrovik.mobileguard.protect.entity.VirusScanRecordEntry;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.FooterClickListener;
import unnamed.GroupExpandListener;
import unnamed.PackageUpdateReceiver;
import unnamed.VirusClickListener;
import unnamed.VirusGroupAdapter;
import unnamed.VirusListAdapter;

public class ProtectVirusActiviy extends Activity {
	/**
	 * All three are built from the activity when its fields are initialized, so they already exist
	 * when onCreate wires them to views and to the broadcast manager.
	 */
	View.OnClickListener clickListener = new VirusClickListener(this);
	View.OnClickListener footerClickListener = new FooterClickListener(this);
	BroadcastReceiver updateReceiver = new PackageUpdateReceiver(this);

	private VirusRecordDal virusRecordDal;
	private TitleBar titleBar;
	private List<VirusRecordEntry> virusRecords;
	private List<VirusScanRecordEntry> scanRecords;
	/**
	 * Parallel to scanRecords: entry i holds the virus records of scan i, because both lists are
	 * filled in one pass over the scans.
	 */
	private List<List<VirusRecordEntry>> virusRecordGroups;
	private ExpandableListView expandableList;
	private ListView virusListView;
	private VirusListAdapter listAdapter;
	private VirusGroupAdapter expandAdapter;
	private TextView topText, topTextSecond, topTextThird, topTextFourth,
			blemText;
	private ImageView topImage, blemImage;

	// Same setup as onCreate, without setting the content view.
	private void init() {
		virusRecordDal = VirusRecordDal.getInstance(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torrovik.mobileguard.PACKAGE_UPDATE");
		LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
				filter);

		expandableList = (ExpandableListView) findViewById(R.id.expanlist);
		virusListView = (ListView) findViewById(R.id.virus_listview);
		blemText = (TextView) findViewById(R.id.blem_tv);
		topText = (TextView) findViewById(R.id.top_tv);
		topTextSecond = (TextView) findViewById(R.id.top_tv1);
		topTextThird = (TextView) findViewById(R.id.top_tv2);
		topTextFourth = (TextView) findViewById(R.id.top_tv3);
		blemImage = (ImageView) findViewById(R.id.blem_imp);
		topImage = (ImageView) findViewById(R.id.top_imp);
		expandableList.setGroupIndicator(null);
		topTextFourth.setOnClickListener(footerClickListener);
		titleBar = (TitleBar) findViewById(R.id.tb);

		SharedPreferences preferences = getSharedPreferences("timepicker",
				Context.MODE_PRIVATE);
		long startTime = preferences.getLong("time",
				System.currentTimeMillis());
		// End of the window is 86,400,000 ms (24 hours) after the start; a stored time of
		// 1,000,000 gives an end of 87,400,000.
		long endTime = startTime + 86400000L;
		scanRecords = virusRecordDal.getScanRecordByInterval(startTime, endTime);
		virusRecordGroups = new ArrayList<List<VirusRecordEntry>>();
		titleBar.setListeners(null, clickListener);

		for (VirusScanRecordEntry data : scanRecords) {
			List<VirusRecordEntry> virusRecords = virusRecordDal
					.getVirusRecordListByScanId(data.id);
			virusRecordGroups.add(virusRecords);
		}

		if (scanRecords.size() > 0) {
			expandAdapter = new VirusGroupAdapter(
					ProtectVirusActiviy.this, this);
			expandableList.setAdapter(expandAdapter);
			expandableList
					.setOnGroupExpandListener(new GroupExpandListener(this));
		} else {
			expandableList.setVisibility(View.GONE);
			topText.setVisibility(View.VISIBLE);
			topTextSecond.setVisibility(View.VISIBLE);
			topTextThird.setVisibility(View.VISIBLE);
			topTextFourth.getPaint().setFlags(topTextFourth.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			topTextFourth.setVisibility(View.VISIBLE);
			topImage.setVisibility(View.VISIBLE);
		}

		// Queries the same window as the scans, so both lists describe the same 24 hours.
		virusRecords = virusRecordDal.getVirusRecordByInterval(startTime,
				endTime, true);

		if (virusRecords.size() == 0) {
			virusListView.setVisibility(View.GONE);
			blemText.setText(Html
					.fromHtml("<font color=#898989>当日暂无安装记录</font><br><font color=#d96483>安装或更新其他软件后可在次日查看报告</font>"));
			blemImage.setVisibility(View.VISIBLE);
			blemText.setVisibility(View.VISIBLE);
		} else {
			listAdapter = new VirusListAdapter(
					ProtectVirusActiviy.this,
					virusRecords);
			virusListView.setAdapter(listAdapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.safereport_vitus_ones);

		virusRecordDal = VirusRecordDal.getInstance(this);

		// Only broadcasts sent through LocalBroadcastManager with this action reach
		// updateReceiver; onDestroy unregisters it through the same manager.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torrovik.mobileguard.PACKAGE_UPDATE");
		LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
				filter);

		expandableList = (ExpandableListView) findViewById(R.id.expanlist);
		virusListView = (ListView) findViewById(R.id.virus_listview);
		blemText = (TextView) findViewById(R.id.blem_tv);
		topText = (TextView) findViewById(R.id.top_tv);
		topTextSecond = (TextView) findViewById(R.id.top_tv1);
		topTextThird = (TextView) findViewById(R.id.top_tv2);
		topTextFourth = (TextView) findViewById(R.id.top_tv3);
		blemImage = (ImageView) findViewById(R.id.blem_imp);
		topImage = (ImageView) findViewById(R.id.top_imp);
		// A null indicator removes the default expand arrow from group rows.
		expandableList.setGroupIndicator(null);
		topTextFourth.setOnClickListener(footerClickListener);
		titleBar = (TitleBar) findViewById(R.id.tb);

		SharedPreferences preferences = getSharedPreferences("timepicker",
				Context.MODE_PRIVATE);
		// With no saved time the window starts now, so records made earlier the same day fall
		// outside it.
		long startTime = preferences.getLong("time",
				System.currentTimeMillis());
		long curTime = startTime;
		// 86400 * 1000 is computed as an int, 86,400,000, which fits in an int before it is
		// widened to long.
		long endTime = curTime + 86400 * 1000;
		scanRecords = virusRecordDal.getScanRecordByInterval(curTime, endTime);
		virusRecordGroups = new ArrayList<List<VirusRecordEntry>>();
		titleBar.setListeners(null, clickListener);

		// Runs one query per scan; with no scans the group list stays empty and the else branch
		// below shows placeholders.
		for (VirusScanRecordEntry data : scanRecords) {
			List<VirusRecordEntry> virusRecords = virusRecordDal
					.getVirusRecordListByScanId(data.id);
			virusRecordGroups.add(virusRecords);
		}

		// The expandable list is only given an adapter when at least one scan exists; otherwise it
		// is hidden and the four top texts and top image are shown.
		if (scanRecords.size() > 0) {

			expandAdapter = new VirusGroupAdapter(
					ProtectVirusActiviy.this,this);
			expandableList.setAdapter(expandAdapter);

			expandableList
					.setOnGroupExpandListener(new GroupExpandListener(this));
		} else {
			expandableList.setVisibility(View.GONE);
			topText.setVisibility(View.VISIBLE);
			topTextSecond.setVisibility(View.VISIBLE);
			topTextThird.setVisibility(View.VISIBLE);
			// ORing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags while adding the
			// underline.
			topTextFourth.getPaint().setFlags(topTextFourth.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			topTextFourth.setVisibility(View.VISIBLE);
			topImage.setVisibility(View.VISIBLE);
		}

		virusRecords = virusRecordDal.getVirusRecordByInterval(curTime,
				endTime, true);

		// An empty result hides the list, and an HTML string renders two colored lines of text in
		// its place; listAdapter then stays null, which getListAdapter returns as is.
		if (virusRecords.size() == 0) {
			virusListView.setVisibility(View.GONE);
			blemText.setText(Html
					.fromHtml("<font color=#898989>当日暂无安装记录</font><br><font color=#d96483>安装或更新其他软件后可在次日查看报告</font>"));
			blemImage.setVisibility(View.VISIBLE);
			blemText.setVisibility(View.VISIBLE);
		} else {
			listAdapter = new VirusListAdapter(
					ProtectVirusActiviy.this,
					virusRecords);
			virusListView.setAdapter(listAdapter);
		}
	}

	/**
	 * Builds a "package:" URI from the name and starts ACTION_DELETE on it, which asks the system
	 * to uninstall that package after user confirmation.
	 */
	public static void uninstallPackage(Context context, String packageName) {
		Uri packageUri = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
		context.startActivity(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				updateReceiver);
		// Paired with onResume, so the shared list only holds activities that have not been
		// destroyed.
		SafeReportMainActivity.activities.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The contains check keeps repeated resumes from adding this activity more than once.
		if (!SafeReportMainActivity.activities.contains(this)) {
			SafeReportMainActivity.activities.add(this);
		}
	}

	/**
	 * Static accessors taking the instance let the helper classes, which hold a reference to this
	 * activity, read its private state.
	 */
	public static VirusGroupAdapter getExpandAdapter(
			ProtectVirusActiviy viru) {
		return viru.expandAdapter;
	}

	public static VirusListAdapter getListAdapter(ProtectVirusActiviy viru) {
		return viru.listAdapter;
	}

	public static List getVirusRecordGroups(ProtectVirusActiviy viru) {
		return viru.virusRecordGroups;
	}

	public static List getScanRecords(ProtectVirusActiviy viru) {
		return viru.scanRecords;
	}

	public static ExpandableListView getExpandableList(
			ProtectVirusActiviy viru) {
		return viru.expandableList;
	}
}
