/*
 * Runs a scan-then-clean screen over seven groups of files. onCreate builds the view and, unless
 * the last finished clean was under five minutes ago, creates the groups, attaches the list
 * adapter and subscribes a scan callback to CallbackDispatcher. The scan and clean tasks report
 * back as numbered messages on the weak handler. Its onMessage keeps the running totals
 * (totalSize, cleanedSize) and updates the view on the main thread. The bottom button cancels a
 * running scan, or starts the clean task once case 18 has cleared scanTask. onDestroy cancels both
 * tasks, releases the groups and nulls layout and groups, so any later message is dropped.
 */
package com.torrovik.mobileguard.module.optimize.controller;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseOptimizeFileCallback;
import unnamed.BaseOptimizeFileTask;
import unnamed.CallbackDispatcher;
import unnamed.Cancelable;
import unnamed.CleanGroup;
import unnamed.FileInfo;
import unnamed.ByteFormatter;
import unnamed.OptimizeExpandableAdapter;
import unnamed.OptimizeMainView;
import unnamed.WeakHandler;

public class OptimizeFileActivity extends BaseActivity{

	OptimizeExpandableAdapter adapter;

	OptimizeMainView layout;
	/**
	 * Non-null only while the scan runs. onClick uses this to choose between cancelling the scan
	 * and starting the clean.
	 */
	Cancelable scanTask;
	Cancelable cleanTask;
	/**
	 * Size shown as scanned. Case 17 adds each reported file to it, and child clicks add or
	 * subtract a toggled file's size.
	 */
	long totalSize;
	long cleanedSize;
	int visibleCount;
	/**
	 * While true, case 17 ignores file reports. It is set when the scan result is shown (case 18)
	 * and cleared by case 16 or 19.
	 */
	boolean cleaning;
	private long selectedSize;
	CleanGroup group0;
	CleanGroup group3;
	CleanGroup group7;
	CleanGroup group8;
	CleanGroup group9;
	CleanGroup group10;
	CleanGroup group11;
	List<CleanGroup> groups;
	private WeakHandler handler = new WeakHandler<OptimizeFileActivity>(this) {
		@Override
		@SuppressWarnings("unchecked")
		public final void onMessage(Message msg) {
			// Both guards drop messages that arrive after onDestroy has nulled these fields. They
			// also drop messages sent before the posted setup ran, or when setup chose the
			// recently-cleaned branch and never created groups.
			if (layout == null)
				return;
			List<CleanGroup> groups = getGroups(
					OptimizeFileActivity.this);
			if (groups == null)
				return;
			switch (msg.what) {
			case 1:
				layout.expandTopPanel();
				break;
			case 2:
				layout.shrinkTopPanel();
				break;
			case 3:
				layout.playEntranceAnimation();
				for (CleanGroup group : groups) {
					// Every group is put into state 2 before all rows are expanded and the adapter
					// refreshes.
					group.state = 2;
				}
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					layout.expandGroup(i);
				}
				adapter.notifyDataSetChanged();
				break;
			// Each message adds 25, one group's share of the progress maximum set in onCreate. For
			// example, the third message sets progress up to 75.
			case 4:
				visibleCount += 25;
				for (int i = visibleCount - 24; i <= visibleCount; i++) {
					layout.setProgress(i);
				}
				break;
			case 16:
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					layout.collapseGroup(i);
				}
				adapter.notifyDataSetChanged();

				// Restarting the scan line and zeroing the progress bar, together with clearing
				// cleaning, lets case 17 size updates show again.
				layout.startScanLineAnimation();
				layout.setProgress(0);

				cleaning = false;
				break;
			case 17:
				if (cleaning)
					return;
				FileInfo fileInfo = (FileInfo) msg.obj;
				totalSize += fileInfo.size;
				String[] textParts = ByteFormatter
						.toUnitParts(totalSize);
				layout.updateScanSize(textParts[0], textParts[1]);
				layout.showScanningPath(fileInfo.path);
				break;
			case 18:
				cleaning = true;

				// File reports still queued are discarded, so the size cannot change after the
				// result is displayed.
				getHandler(OptimizeFileActivity.this).removeMessages(17);

				layout.stopScanLineAnimation();

				String[] sizeParts = ByteFormatter
						.toUnitParts(totalSize);
				layout.showScanResult(sizeParts[0], sizeParts[1],
						ByteFormatter
								.formatBytes(getSelectedSize(OptimizeFileActivity.this)));

				// Queues message 2 on this handler, which shrinks the top panel in a later pass.
				sendEmpty(2);

				// Clearing this makes the next bottom-button press start cleaning instead of
				// cancelling.
				scanTask = null;
				break;
			case 32:
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					layout.collapseGroup(i);
				}
				adapter.notifyDataSetChanged();
				break;
			case 19:
				cleaning=false;
				OptimizeFileActivity.this.finish();
				break;
			case 256:
				adapter.notifyDataSetChanged();
				break;
			case 33:
				// msg.obj carries the bytes just cleaned as a Long. The view shows what remains:
				// with totalSize 10 MB and two messages of 3 MB, it shows 4 MB.
				long cleaned = ((Long) msg.obj).longValue();
				cleanedSize += cleaned;
				String[] leftParts = ByteFormatter
						.toUnitParts(totalSize - cleanedSize);
				layout.showCleaning(leftParts[0], leftParts[1]);
				adapter.notifyDataSetChanged();
				break;
			case 34:
			case 36:
				// Progress messages still queued are removed so the remaining size cannot
				// overwrite the finish display.
				getHandler(
						OptimizeFileActivity.this).removeMessages(33);
				cleanTask = null;
				adapter.notifyDataSetChanged();
				String[] resultParts = ByteFormatter
						.toUnitParts(cleanedSize == 0L ? totalSize
								: cleanedSize);
				layout.showCleanFinish(resultParts[0], resultParts[1]);
				// Stamping the time makes any reopening within five minutes take the
				// recently-cleaned branch in onCreate.
				sLastScanTime = System.currentTimeMillis();
			}
		}
	};
	static long sLastScanTime = 0L;

	/**
	 * Appends to groups, so it must only be called after groups has been created.
	 */
	final CleanGroup addGroup(int type) {
		CleanGroup group = new CleanGroup(type);
		groups.add(group);
		return group;
	}

	/**
	 * Returns the value it stores, so a caller can assign and use it in one expression.
	 */
	public static long setSelectedSize(OptimizeFileActivity ui, long filesize) {
		ui.selectedSize = filesize;
		return filesize;
	}

	public static long getSelectedSize(OptimizeFileActivity ui) {
		return ui.selectedSize;
	}

	public static CleanGroup getGroup0(OptimizeFileActivity ui) {
		return ui.group0;
	}

	public static CleanGroup getGroup3(OptimizeFileActivity ui) {
		return ui.group3;
	}

	public static CleanGroup getGroup7(OptimizeFileActivity ui) {
		return ui.group7;
	}

	public static CleanGroup getGroup8(OptimizeFileActivity ui) {
		return ui.group8;
	}

	public static CleanGroup getGroup9(OptimizeFileActivity ui) {
		return ui.group9;
	}

	public static CleanGroup getGroup10(OptimizeFileActivity ui) {
		return ui.group10;
	}

	public static CleanGroup getGroup11(OptimizeFileActivity ui) {
		return ui.group11;
	}

	public static WeakHandler getHandler(OptimizeFileActivity ui) {
		return ui.handler;
	}

	public static List getGroups(OptimizeFileActivity ui) {
		return ui.groups;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.op_bottom_btn:
			if (scanTask != null) {
				scanTask.cancel();
				scanTask = null;
			} else {
				cleanTask = CallbackDispatcher.instance.subscribe(
						new BaseOptimizeFileTask() {
							@Override
							public final OptimizeFileActivity getActivity() {
								return OptimizeFileActivity.this;
							}
						});
				handler.sendEmpty(1);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Asks the window to turn the screen on when it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		layout = new OptimizeMainView(this, handler);
		setContentView(this.layout.rootView);

		layout.titleBar
				.setTitleText("\u624b\u673a\u7626\u8eab");

		// Posted to a later pass of the main loop, by which time the root view normally has its
		// laid-out height for initViews.
		layout.rootView.post(new Runnable() {
			@Override
			public final void run() {
				int i = layout.rootView.getHeight();
				layout.initViews(i);

				// sLastScanTime starts at 0, so on a first open the difference is the whole
				// current time and a scan runs. Math.abs also treats a clock set far backwards as
				// stale.
				boolean flag = Math.abs(System
						.currentTimeMillis()
						- sLastScanTime) > 300000L;

				if (flag) {
					groups = new ArrayList<CleanGroup>();

					group7 = addGroup(7);
					group3 = addGroup(3);
					group8 = addGroup(8);
					group9 = addGroup(9);
					group0 = addGroup(0);
					group10 = addGroup(10);
					group11 = addGroup(11);

					// Sorting reorders only the list the adapter shows. The group fields still
					// point at the same objects.
					Collections.sort(groups);

					int size = groups.size();
					// Each group is worth 25 progress steps, so seven groups give a maximum of
					// 175.
					layout.setProgressMax(size * 25);

					adapter = new OptimizeExpandableAdapter(
							OptimizeFileActivity.this, groups);
					layout.setAdapter(adapter);

					layout.listView
							.setOnChildClickListener(new android.widget.ExpandableListView.OnChildClickListener() {
								public boolean onChildClick(
										ExpandableListView adapterview,
										View view, int groupPosition,
										int childPosition, long id) {
									boolean result = false;
									ExpandableListAdapter listadapter = adapterview
											.getExpandableListAdapter();
									Object child = listadapter.getChild(
											groupPosition, childPosition);
									if (child != null) {
										FileInfo fileInfo = (FileInfo) child;
										// Selecting a 2 MB file raises totalSize from 10 MB to 12
										// MB, and deselecting it brings it back to 10 MB. The
										// selected size passed to the view is not changed here.
										fileInfo.selected = (!fileInfo.selected);
										if (fileInfo.selected)
											totalSize += fileInfo.size;
										else {
											totalSize -= fileInfo.size;
										}
										String[] sizeParts = ByteFormatter
												.toUnitParts(totalSize);
										layout.showScanResult(
												sizeParts[0],
												sizeParts[1],
												ByteFormatter
														.formatBytes(getSelectedSize(OptimizeFileActivity.this)));
										adapter.notifyDataSetChanged();
										result = true;
									}
									// Returns false for a null child, leaving the click to the
									// list's default handling.
									return result;
								}
							});

					scanTask = CallbackDispatcher.instance.subscribe(
							new BaseOptimizeFileCallback() {// 刚进来就扫描
								@Override
								public final OptimizeFileActivity getActivity() {
									return OptimizeFileActivity.this;
								}
							});
				} else {
					layout.showRecentlyCleaned();
				}
				layout.titleBar
						.setOnTitleClickListener(new TitleBar.TitleClickListener() {
							public void onLeftClicked(View v, View title) {
								OptimizeFileActivity.this.finish();
							}

							public void onRightClicked(View v, View title) {
							}

							public void onRight2Clicked(View v, View title) {
							}
						});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (scanTask != null) {
			scanTask.cancel();
			scanTask = null;
		}

		if (cleanTask != null) {
			cleanTask.cancel();
			cleanTask = null;
		}

		if (groups != null) {
			// Only the presence of groups is checked, because the posted setup creates groups and
			// every group field together.
			group7.release();
			group3.release();
			group8.release();
			group9.release();
			group0.release();
			group10.release();
			group11.release();

			groups.clear();
		}

		group7 = null;
		group3 = null;
		group8 = null;
		group9 = null;
		group0 = null;
		group10 = null;
		group11 = null;
		groups = null;

		layout = null;
	}

}
