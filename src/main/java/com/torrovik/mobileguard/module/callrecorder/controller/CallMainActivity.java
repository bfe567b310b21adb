/*
 * Shows stored call recordings in a swipeable list and keeps it current while the screen is open.
 * onCreate loads entries from RecordEntityStore, drops those whose audio file is gone, and fills
 * in size and contact name. It then wires the adapter, tap-to-play, swipe-to-delete and the title
 * bar. While the activity lives, recordListener takes RecordEntity objects from the EventBus and
 * puts them at the top of the records list that the adapter displays. refreshEmptyView switches
 * between the list and a placeholder after every change. The listener is registered last in
 * onCreate and unregistered in onDestroy.
 */
package com.torrovik.mobileguard.module.callrecorder.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenu;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuCreator;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuItem;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView;
import com.torrovik.mobileguard.module.callrecorder.entity.RecordEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.Checks;
import unnamed.ContactNameResolver;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.EventHandler;
import unnamed.ByteFormatter;
import unnamed.FileUtil;
import unnamed.LogUtil;
import unnamed.RecordEntityStore;
import unnamed.RecordListAdapter;

public class CallMainActivity extends BaseActivity {

    /**
     * Placeholder shown instead of listView whenever records is empty.
     */
    private View emptyView;

    RecordListAdapter adapter;
    private SwipeMenuListView listView;
    /**
     * The adapter is handed this same list, so handlers change it in place and then call
     * notifyDataSetChanged; reassigning it would leave the adapter showing the old list.
     */
    List<RecordEntity> records = new ArrayList<>();

    /**
     * Relies on adapter already being set, which holds because registration is the last step of
     * onCreate.
     */
    private EventHandler recordListener = new EventHandler() {
        @Override
        public String getName() {
            return "call_recorder";
        }

        @Override
        public void handleEvent(Event event) {
            // Only the first element of event.data is examined; null or anything that is not a
            // RecordEntity is ignored.
            if (event.data == null) return;
            Object o = event.data[0];
            LogUtil.debug("CallRecorder", "param:" + o);
            if (o != null && o instanceof RecordEntity) {
                // Index 0 puts the new recording at the top of the list.
                records.add(0, (RecordEntity) o);
                adapter.notifyDataSetChanged();

                refreshEmptyView();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_record_main);
        listView = (SwipeMenuListView) findViewById(R.id.list_view);

        listView.setMenuCreator(this.menuCreator);
        emptyView = findViewById(R.id.notify_layout);

        TitleBar titleBar = (TitleBar) findViewById(R.id.call_record_main_titleBar);
        titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftClicked(View view, View dragView) {
                finish();
            }

            @Override
            public void onRightClicked(View view, View dragView) {
                Intent intent = new Intent(CallMainActivity.this, CallSettingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onRight2Clicked(View view, View dragView) {
            }
        });

        List<RecordEntity> list = RecordEntityStore.getInstance().getRecords();
        // A null result from the store leaves records empty.
        if (list != null) this.records.addAll(list);

        String state = Environment.getExternalStorageState();
        // Entries with a missing file are pruned only while external storage is mounted; otherwise
        // they stay in the list and the store, with no size or contact name filled in.
        boolean canDeleteFile = Environment.MEDIA_MOUNTED.equals(state);
        // Walks backwards so remove(i) never shifts an entry not yet visited; with 3 records,
        // removing index 2 leaves indices 0 and 1 where they were.
        int i = records.size() - 1;
        while (i >= 0) {
            RecordEntity entity = this.records.get(i);
            File file = new File(entity.getFilepath());
            if (!(file.exists())) {
                if (canDeleteFile) {
                    records.remove(i);
                    // Also removes the entry from the persistent store, so the next launch does
                    // not load it.
                    RecordEntityStore.getInstance().deleteRecord(entity);
                }
            } else {
                // An empty number gets a fixed label instead of a contact lookup.
                if (Checks.isEmpty(entity.getPhoneNumber()))
                    entity.setPhoneNumber("未知");
                else
                    entity.setDisplayName(ContactNameResolver.findContactName(entity.getPhoneNumber()));
                // Size is kept as an already formatted string for display.
                entity.setFileSize(ByteFormatter.formatBytes(file.length()));
            }
            i -= 1;
        }

        adapter = new RecordListAdapter(this, this.records);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordListAdapter listAdapter = adapter;
                // Position indexes the adapter's data, which is the records list.
                RecordEntity recordEntity = adapter.getRecord(position);
                File file = new File(recordEntity.getFilepath());
                // Tapping a record whose file no longer exists does nothing.
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    // ACTION_VIEW with audio/mpeg lets the system pick an app to play the file.
                    i.setDataAndType(uri, "audio/mpeg");
                    listAdapter.context.startActivity(i);
                }
            }
        });

        this.listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The entity is captured now and removed from records by identity in the confirm
                // handler, not by position.
                final RecordEntity entity = adapter.getRecord(position);
                final DialogFactory factory = new DialogFactory(CallMainActivity.this);
                factory.setTitle(R.string.cmcc_warm);
                factory.setMsg("确认删除这条录音吗？");
                factory.setButtonText(R.id.btn_left, "确认");
                factory.setButtonText(R.id.btn_middle, "取消");
                factory.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        factory.dismiss();
                        // Deletes the audio file, then removes the entry from the in-memory list.
                        FileUtil.delete(new File(entity.getFilepath()));
                        records.remove(entity);
                        adapter.notifyDataSetChanged();

                        refreshEmptyView();
                    }
                });
                factory.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        factory.dismiss();
                    }
                });
                factory.show();
            }
        });
        listView.setAdapter(adapter);
        refreshEmptyView();
        EventBus.getInstance().register(recordListener);
    }

    /**
     * Each row's swipe menu holds a single red delete item, so onMenuItemClick ignores the index
     * argument.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            final SwipeMenuItem recordMenu = new SwipeMenuItem(CallMainActivity.this);
            recordMenu.setIcon(R.drawable.call_record_delete_icon);
            recordMenu.setBackground(new ColorDrawable(Color.RED));

            // add to menu
            menu.addMenuItem(recordMenu);
        }
    };

    /**
     * Called after every change to records, so the placeholder and the list are never both
     * visible.
     */
    final void refreshEmptyView() {
        if (records == null || records.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops recordListener from changing records or the adapter during
        // teardown.
        EventBus.getInstance().unregister(recordListener);
        super.onDestroy();
        this.records.clear();
    }
}
