/*
 * Lets the user pick installed apps to add to the game acceleration list. onCreate reads the
 * package names already stored, then loads all software on a pool thread, passing this activity as
 * the SoftEntityCallback. show2 filters each reported app into candidateApps, and clear shows what
 * was collected. A tap stores the app and also puts it in GameAccMainActivity.pendingApps, which
 * that screen takes in on resume. onPause then sends one shortcut broadcast if anything was added.
 */
package com.torrovik.mobileguard.plugin.gameacc;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.softwaremanager.model.SoftwareManagerApi;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebouncedItemClickListener;
import unnamed.GameAccAppAdapter;
import unnamed.GameAccDao;
import unnamed.SoftEntityCallback;
import unnamed.ThreadPoolManager;

/**
 * 游戏加速模块 添加游戏界面
 */
public class GameAccAddActivity extends BaseActivity implements SoftEntityCallback {

    public View emptyView;
    public ListView listView;
    private TitleBar titleBar;
    LinearLayout loadingLayout;
    GameAccAppAdapter adapter;
    GameAccDao store;
    List<String> installedPackages;

    /**
     * Static, so it survives between instances until onPause sends the shortcut broadcast and
     * clears it.
     */
    public static boolean shortcutCreated;

    /**
     * Changed only inside runnables posted to the UI thread and in click handling, so the list and
     * the adapter built over it are never touched from the loader thread.
     */
    ArrayList<SoftEntity> candidateApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_acc_add);
        store = GameAccDao.getInstance(this);
        candidateApps = new ArrayList<SoftEntity>();

        emptyView = findViewById(R.id.game_add_no_content);
        titleBar = (TitleBar) findViewById(R.id.game_acc_add_title);
        listView = (ListView) findViewById(R.id.gameacc_applist);
        loadingLayout = (LinearLayout) findViewById(R.id.gameacc_add_loading_llyt);
        listView.setOnItemClickListener(new DebouncedItemClickListener(this) {

            @Override
            public void onPositionClicked(int position) {

                // The adapter is given candidateApps in clear, so position indexes this list and
                // removing the entity drops its row after notifyDataSetChanged.
                SoftEntity entity = candidateApps.get(position);
                GameAccMainActivity.pendingApps.add(entity);
                candidateApps.remove(entity);

                if (candidateApps.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    // When the last candidate is taken, the list is replaced by the empty view
                    // instead of showing an empty adapter.
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                // The provider broadcast follows the store write, so receivers see the new package
                // when they react.
                store.addPackage(entity);
                sendBroadcast(new Intent("com.mobileguard.game.accelerate.provider"));
                shortcutCreated = true;

            }
        });

        titleBar.setOnTitleClickListener(new TitleClickListener() {

            @Override
            public void onRightClicked(View v, View clickedView) {

            }

            @Override
            public void onRight2Clicked(View v, View clickedView) {

            }

            @Override
            public void onLeftClicked(View v, View clickedView) {
                finish();
            }
        });
        // Queried before the loader thread starts, because show2 filters against it and must not
        // see it null.
        installedPackages = store.queryPackageNames();
        ThreadPoolManager.getInstance().runInNewThread(new Runnable() {

            @Override
            public void run() {
                new SoftwareManagerApi(GameAccAddActivity.this, GameAccAddActivity.this).loadAllSoftInfo();
            }
        });

        IntentFilter categoryFilter = new IntentFilter();
        categoryFilter.addAction("action_create_shortcut");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shortcutCreated) {
            shortcutCreated = false;
            sendBroadcast(new Intent("action_create_shortcut").putExtra("a", "1"));
        }
    }

    @Override
    public void show2(final SoftEntity baseSoft) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Skips null reports, this app's own package and packages already in the store, so
                // the list shows only apps that can still be added.
                if (baseSoft == null ||
                        "com.torrovik.mobileguard".equals(baseSoft.getPackageName())
                        || installedPackages.contains(baseSoft.getPackageName())) {
                    return;
                }
                // Only entities whose getSysOrUserApp returns 1 are accepted; any other value is
                // dropped.
                if (baseSoft.getSysOrUserApp() != 1) {
                    return;
                }
                // Entities are only collected here; nothing is shown until clear builds the
                // adapter.
                candidateApps.add(baseSoft);
            }
        });
    }

    @Override
    public void clear() {
        // Both callbacks post to the UI thread in order, so additions posted before clear are
        // already in candidateApps when the list is built.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                if (candidateApps.size() > 0) {
                    adapter = new GameAccAppAdapter(GameAccAddActivity.this, candidateApps, store);
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

}
