/*
 * Shows the antivirus ignore list in a swipe-to-delete list. onCreate loads the entries from
 * VirusIgnoreManager and prunes any whose APK file or installed package no longer exists. Each
 * remaining entry gets an icon cache key that the adapter later uses to load its icon. The single
 * swipe action removes one entry from both the manager and the shown list, and the clear button
 * empties both. After each change, updateViews switches between the list with its clear button and
 * an empty-notice layout.
 */
package com.torrovik.mobileguard.module.antivirus.controller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenu;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuCreator;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuItem;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView.OnMenuItemClickListener;
import com.torrovik.mobileguard.module.antivirus.entity.VirusIgnoreEntity;

import java.io.File;
import java.util.List;

import unnamed.AppViewHolder;
import unnamed.DateFormatter;
import unnamed.DatePattern;
import unnamed.DisplayUtils;
import unnamed.ImageCache;
import unnamed.PackageUtils;
import unnamed.VirusIgnoreManager;

public class VirusIgnoreActivity extends BaseActivity {

	private SwipeMenuListView listView;
	/**
	 * The entries on screen, shared by the adapter, the delete handler and the clear handler; each
	 * change to it is followed by updateViews and notifyDataSetChanged.
	 */
	List<VirusIgnoreEntity> ignoredEntities;
	private Button clearButton;
	private View noticeLayout;

	/**
	 * Builds one red delete item per row; the menu click handler ignores the item index because
	 * this is the only item.
	 */
	private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {

			SwipeMenuItem item1 = new SwipeMenuItem(VirusIgnoreActivity.this.getApplicationContext());
			item1.setIcon(R.drawable.call_record_delete_icon);
			item1.setBackground(new ColorDrawable(Color.RED));
			// add to menu
			menu.addMenuItem(item1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antivirus_ignore_main);

		((TitleBar) findViewById(R.id.av_ignore_titleBar)).setOnTitleClickListener(new TitleBar.TitleClickListener() {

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

		listView = (SwipeMenuListView) findViewById(R.id.av_ignore_listView);
		ignoredEntities = VirusIgnoreManager.getInstance().getIgnores();
		// drop entries whose file or package is gone, and prepare icon keys for the rest
		int count = ignoredEntities.size();
		// Walking from the end means remove(i) only shifts entries that were already checked. For
		// example, with three entries where the first and last are stale, index 2 is removed first
		// and then index 0, and the middle entry is never skipped.
		for (int i = count - 1; i >= 0; i--) {
			VirusIgnoreEntity entity = ignoredEntities.get(i);
			// File entries are checked by APK path and keyed by the file; package entries are
			// checked by installation and keyed by package name. Pruned entries are only dropped
			// from this list and are never passed to removeIgnore.
			if (entity.isFile) {
				File file = new File(entity.apkPath);
				if (!file.exists()) {
					ignoredEntities.remove(i);
				} else {
					entity.cacheKey = ImageCache.keyForFile(file);
				}
			} else {
				if (PackageUtils.isPackageInstalled(this, entity.pkgName)) {
					entity.cacheKey = ImageCache.keyForPath(entity.pkgName);
				} else {
					ignoredEntities.remove(i);
				}
			}
		}
		listView.setMenuCreator(menuCreator);
		// adapter is an instance field initializer, so it already exists here even though it is
		// declared further down.
		listView.setAdapter(adapter);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The position indexes ignoredEntities directly, which matches the rows because
				// the adapter serves the same list in the same order.
				VirusIgnoreEntity entity = ignoredEntities.get(position);
				VirusIgnoreManager.getInstance().removeIgnore(entity);
				ignoredEntities.remove(entity);
				updateViews();
				adapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemClickListener(listView);

		clearButton = (Button) findViewById(R.id.av_ignore_clear_btn);
		noticeLayout = findViewById(R.id.notify_layout);

		// Must run after clearButton and noticeLayout are looked up, since updateViews
		// dereferences both.
		updateViews();
	}

	/**
	 * Only the clear button's id is handled: it wipes the manager's ignores and the local list,
	 * then refreshes visibility and rows.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.av_ignore_clear_btn:
			VirusIgnoreManager.getInstance().clearIgnores();
			ignoredEntities.clear();
			updateViews();
			adapter.notifyDataSetChanged();
			break;
		}
	}

	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// Returns 0 when the list is null instead of throwing.
			return ignoredEntities == null ? 0 : ignoredEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return ignoredEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppViewHolder holder;
			// Holder recycling: a new row is inflated and its views are cached in the tag once,
			// and later calls reuse them. The row's own menu layout is always hidden on this
			// screen.
			if (convertView == null) {
				holder = new AppViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.antivirus_result_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.av_result_item_icon_iv);
				holder.title = (TextView) convertView.findViewById(R.id.av_result_item_name_tv);
				holder.subtitle = (TextView) convertView.findViewById(R.id.av_result_item_time_tv);
				convertView.findViewById(R.id.av_result_menu_layout).setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (AppViewHolder) convertView.getTag();
			}
			VirusIgnoreEntity entity = ignoredEntities.get(position);

			// Uses the cacheKey assigned in onCreate; on a cache miss the launcher icon is shown
			// instead.
			Bitmap icon = ImageCache.loadBitmap(entity.cacheKey);
			if (icon != null) {
				holder.icon.setImageBitmap(icon);
			} else {
				holder.icon.setImageResource(R.drawable.ic_launcher);
			}
			holder.title.setText(entity.appName);
			holder.subtitle.setText(DateFormatter.formatTime(DatePattern.yyyy$MM$dd, entity.time));

			// The 60dp minimum height is converted to pixels for the current display.
			convertView.setMinimumHeight(DisplayUtils.dpToPx(60.0f));
			return convertView;
		}
	};


	/**
	 * Empty or null list shows only the notice; otherwise the list and the clear button are shown
	 * and the notice is hidden.
	 */
	final void updateViews() {
		if (ignoredEntities == null || ignoredEntities.isEmpty()) {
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
