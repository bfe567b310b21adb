/*
 * Runs the junk-clean screen over six groups, in the same flow as the file screen. onCreate lays
 * out the view and, unless this class's last finished clean is under five minutes old, builds the
 * groups and subscribes a scan listener to CallbackDispatcher. Task progress arrives as numbered
 * messages on the weak handler, which updates totalSize, cleanedSize and the view. The bottom
 * button either cancels the scan or, once the result is shown, subscribes the clean listener.
 * onDestroy cancels the tasks, releases the groups and nulls the fields the handler checks.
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

import unnamed.CallbackDispatcher;
import unnamed.Cancelable;
import unnamed.CleanGroup;
import unnamed.CleanListener;
import unnamed.FileInfo;
import unnamed.ByteFormatter;
import unnamed.OptimizeExpandableAdapter;
import unnamed.OptimizeMainView;
import unnamed.ScanListener;
import unnamed.WeakHandler;

public class OptimizeRubbishActivity extends BaseActivity{

	OptimizeExpandableAdapter adapter;

	OptimizeMainView layout;
	/**
	 * Set by the posted setup and cleared when the scan result arrives (case 18) or when the
	 * bottom button cancels it.
	 */
	Cancelable scanTask;
	Cancelable cleanTask;
	long totalSize;
	long cleanedSize;
	/**
	 * Counts progress steps already drawn. It grows by 25 per case 4 message.
	 */
	int visibleCount;
	boolean cleaning;
	private long selectedSize;

	CleanGroup group1;

	CleanGroup group0;
	CleanGroup group2;
	CleanGroup group4;
	CleanGroup group5;
	CleanGroup group6;
	List<CleanGroup> groups;
	private WeakHandler handler = new WeakHandler<OptimizeRubbishActivity>(this) {
		@Override
		@SuppressWarnings("unchecked")
		public final void onMessage(Message msg) {
			// Messages that come after onDestroy, or when no groups were created because a clean
			// ran recently, end here without touching the view.
			if (layout == null)
				return;
			List<CleanGroup> groups = getGroups(
					OptimizeRubbishActivity.this);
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
					group.state = 2;
				}
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					layout.expandGroup(i);
				}
				adapter.notifyDataSetChanged();
				break;
			case 4:
				// With six groups the bar's maximum is 150. The first message fills steps 1 to 25,
				// the second 26 to 50.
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

				layout.startScanLineAnimation();
				layout.setProgress(0);

				cleaning = false;
				break;
			case 17:
				// File reports that arrive after the result is shown are ignored, so the displayed
				// total stays fixed.
				if (cleaning)
					return;
				FileInfo fileInfo = (FileInfo) msg.obj;
				totalSize += fileInfo.size;
				String[] textParts = ByteFormatter.toUnitParts(totalSize);
				layout.updateScanSize(textParts[0], textParts[1]);
				layout.showScanningPath(fileInfo.path);
				break;
			case 18:
				cleaning = true;

				// Discards pending file reports before the final total is drawn.
				getHandler(OptimizeRubbishActivity.this).removeMessages(17);

				layout.stopScanLineAnimation();

				String[] sizeParts = ByteFormatter
						.toUnitParts(totalSize);
				layout.showScanResult(sizeParts[0], sizeParts[1],
						ByteFormatter
								.formatBytes(getSelectedSize(OptimizeRubbishActivity.this)));

				// Message 2 is queued to shrink the top panel afterwards.
				sendEmpty(2);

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
				OptimizeRubbishActivity.this.finish();
				break;
			case 256:
				adapter.notifyDataSetChanged();
				break;
			case 33:
				// The remaining size is totalSize minus the running cleanedSize. For example, 8 MB
				// scanned and 5 MB reported cleaned shows 3 MB.
				long cleaned = ((Long) msg.obj).longValue();
				cleanedSize += cleaned;
				String[] leftParts = ByteFormatter.toUnitParts(totalSize - cleanedSize);
				layout.showCleaning(leftParts[0], leftParts[1]);
				adapter.notifyDataSetChanged();
				break;
			case 34:
			case 36:
				getHandler(OptimizeRubbishActivity.this).removeMessages(33);
				cleanTask = null;
				adapter.notifyDataSetChanged();
				String[] resultParts = ByteFormatter
						.toUnitParts(cleanedSize == 0L ? totalSize
								: cleanedSize);
				layout.showCleanFinish(resultParts[0], resultParts[1]);
				// Only this class's timestamp is set, so the file screen's five-minute window is
				// unaffected.
				sLastScanTime = System.currentTimeMillis();
			}
		}
	};
	/**
	 * Zero until a clean finishes. Because it is static, it outlives the activity instance.
	 */
	static long sLastScanTime = 0L;

	/**
	 * Requires groups to exist. The returned group is also kept in its own field for release in
	 * onDestroy.
	 */
	final CleanGroup addGroup(int type) {
		CleanGroup group = new CleanGroup(type);
		groups.add(group);
		return group;
	}

	public static long setSelectedSize(OptimizeRubbishActivity ui, long filesize) {
		ui.selectedSize = filesize;
		return filesize;
	}

	public static long getSelectedSize(OptimizeRubbishActivity ui) {
		return ui.selectedSize;
	}

	public static CleanGroup getGroup1(OptimizeRubbishActivity ui) {
		return ui.group1;
	}

	public static CleanGroup getGroup6(OptimizeRubbishActivity ui) {
		return ui.group6;
	}

	public static CleanGroup getGroup4(OptimizeRubbishActivity ui) {
		return ui.group4;
	}

	public static CleanGroup getGroup0(OptimizeRubbishActivity ui) {
		return ui.group0;
	}

	public static CleanGroup getGroup5(OptimizeRubbishActivity ui) {
		return ui.group5;
	}

	public static CleanGroup getGroup2(OptimizeRubbishActivity ui) {
		return ui.group2;
	}

	public static WeakHandler getHandler(OptimizeRubbishActivity ui) {
		return ui.handler;
	}

	public static List getGroups(OptimizeRubbishActivity ui) {
		return ui.groups;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.op_bottom_btn:
			// A running scan is cancelled. Otherwise the clean listener is subscribed and message
			// 1 expands the top panel.
			if (scanTask != null) {
				scanTask.cancel();
				scanTask = null;
			} else {
				cleanTask = CallbackDispatcher.instance.subscribe(
						new ScanListener() {
							@Override
							public final OptimizeRubbishActivity getActivity() {
								return OptimizeRubbishActivity.this;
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

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		layout = new OptimizeMainView(this, handler);
		setContentView(this.layout.rootView);

		layout.titleBar.setTitleText("\u5783\u573e\u6e05\u7406");

		// The setup is posted so the root view's height is normally available when initViews reads
		// it.
		layout.rootView.post(new Runnable() {
			@Override
			public final void run() {
				int i = layout.rootView.getHeight();
				layout.initViews(i);

				// Three hundred thousand milliseconds is five minutes. Within that window, since
				// the last clean, only the recently-cleaned view is shown.
				boolean flag = Math.abs(System.currentTimeMillis()
						- OptimizeRubbishActivity.sLastScanTime) > 300000L;

				if (flag) {
					groups = new ArrayList<CleanGroup>();

					group6 = addGroup(6);
					group1 = addGroup(1);
					group4 = addGroup(4);
					group0 = addGroup(0);
					group2 = addGroup(2);
					group5 = addGroup(5);

					// The adapter gets the sorted order. The field assignments above keep
					// referring to the same groups.
					Collections.sort(groups);

					int size = groups.size();
					// Six groups times 25 gives a progress maximum of 150.
					layout.setProgressMax(size * 25);

					adapter = new OptimizeExpandableAdapter(
							OptimizeRubbishActivity.this, groups);
					layout.setAdapter(adapter);

					layout.listView
							.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
								public boolean onChildClick(
										ExpandableListView adapterview,
										View view, int groupPosition,
										int childPosition, long id) {
									boolean result = false;
									ExpandableListAdapter listadapter = adapterview
											.getExpandableListAdapter();
									FileInfo child = (FileInfo) listadapter.getChild(
											groupPosition, childPosition);
									if (child != null) {
										// Toggling adds or removes the file's size from totalSize.
										// The result line is then redrawn with the stored selected
										// size.
										child.selected = !child.selected;
										if (child.selected)
											totalSize += child.size;
										else {
											totalSize -= child.size;
										}
										String[] textParts = ByteFormatter.toUnitParts(totalSize);
										layout.showScanResult(
												textParts[0],
												textParts[1],
												ByteFormatter
														.formatBytes(getSelectedSize(OptimizeRubbishActivity.this)));
										adapter.notifyDataSetChanged();
										result = true;
									}
									// True only when a child was found and toggled.
									return result;
								}
							});

					scanTask = CallbackDispatcher.instance.subscribe(
                            new CleanListener() {// 刚进来就扫描
								@Override
								public final OptimizeRubbishActivity getActivity() {
									return OptimizeRubbishActivity.this;
								}
							});
				} else {
					layout.showRecentlyCleaned();
				}
				layout.titleBar
						.setOnTitleClickListener(new TitleBar.TitleClickListener() {
							public void onLeftClicked(View v, View title) {
								finish();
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

		// The group fields are set only together with groups, so groups being non-null is enough
		// to release them.
		if (groups != null) {
			group6.release();
			group1.release();
			group4.release();
			group0.release();
			group2.release();
			group5.release();

			groups.clear();
		}

		group1 = null;
		group6 = null;
		group4 = null;
		group0 = null;
		group2 = null;
		group5 = null;
		groups = null;

		layout = null;
	}

}
