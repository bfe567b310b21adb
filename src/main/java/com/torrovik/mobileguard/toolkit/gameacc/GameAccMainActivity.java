/*
 * Main screen of the game-acceleration list. It shows SoftEntry items in a SwipeListView with a
 * swipe-to-delete button, plus an add button that opens GameAccAddActivity. onCreate gets the
 * manager, creates an empty dataList and starts LoadGameAccTask, then binds views and listeners;
 * the task and listener classes reach the fields through the static accessors. New entries arrive
 * in two ways: onResume moves everything in GameAccAddActivity.selectedApps into dataList, and
 * onActivityResult appends a "dataToAdd" list when the result code is 7. Both paths then refresh
 * the adapter.
 */
package com.torrovik.mobileguard.toolkit.gameacc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

import java.util.ArrayList;

import unnamed.GameAccAdapter;
import unnamed.GameAccDeleteListener;
import unnamed.GameAccItemClickListener;
import unnamed.GameAccMainBackListener;
import unnamed.GameAccManager;
import unnamed.LoadGameAccTask;
import unnamed.LogUtil;

public class GameAccMainActivity extends Activity implements View.OnClickListener {
    private View loadingView;
    private View addGameButton;
    private TitleBar titleBar;
    private SwipeListView listView;
    private ArrayList<SoftEntry> dataList;

    private GameAccManager manager;
    private GameAccAdapter adapter;
    private LoadGameAccTask loadTask;

    // 供外部任务和监听器类访问的方法
    public static GameAccManager getManager(GameAccMainActivity activity) {
        return activity.manager;
    }

    public static void setAdapter(GameAccMainActivity activity, GameAccAdapter adapter) {
        activity.adapter = adapter;
    }

    public static void setDataList(GameAccMainActivity activity, ArrayList dataList) {
        activity.dataList = dataList;
    }

    public static ArrayList getDataList(GameAccMainActivity activity) {
        return activity.dataList;
    }

    public static SwipeListView getListView(GameAccMainActivity activity) {
        return activity.listView;
    }

    public static GameAccAdapter getAdapter(GameAccMainActivity activity) {
        return activity.adapter;
    }

    public static View getLoadingView(GameAccMainActivity activity) {
        return activity.loadingView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolkit_activity_game_acc_main);
        manager = GameAccManager.getInstance(GameAccMainActivity.this);
        dataList = new ArrayList<SoftEntry>();

        // The task starts before initView, but any result it posts back to the UI thread can only
        // run after onCreate returns, and by then the views are bound.
        loadTask = new LoadGameAccTask(this);
        loadTask.execute();
        initView();
        initClick();

    }

    private void initClick() {
        listView.setDeleteListener(new GameAccDeleteListener(this));

        titleBar.setListener(new GameAccMainBackListener(this));

        listView.setOnItemClickListener(new GameAccItemClickListener(this));
    }

    private void initView() {
        loadingView = findViewById(R.id.gameAcc_loading_llyt);
        addGameButton = findViewById(R.id.game_acc_add_game);
        listView = (SwipeListView) findViewById(R.id.game_acc_lv);
        titleBar = (TitleBar) findViewById(R.id.game_acc_main_title);
        addGameButton.setOnClickListener(this);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 7 is treated as carrying a list; data is assumed non-null in that case.
        if (resultCode == 7) {
            ArrayList<SoftEntry> addList = (ArrayList<SoftEntry>) data
                    .getSerializableExtra("dataToAdd");
            // New entries are appended without any check against items already in the list.
            dataList.addAll(addList);
            for (SoftEntry s : dataList) {
                String result = "result---" + s.appName + "---packname--" + s.packageName;
                LogUtil.logResult();
            }
            adapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.game_acc_main, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_acc_add_game:
                Intent intent = new Intent(GameAccMainActivity.this, GameAccAddActivity.class);
                // Started with startActivity rather than for a result, so picks made on that
                // screen arrive through selectedApps in onResume.
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {

        // Clearing the shared list after copying it keeps the same entries from being added again
        // on the next resume.
        if (GameAccAddActivity.selectedApps.size() > 0) {
            dataList.addAll(GameAccAddActivity.selectedApps);
            GameAccAddActivity.selectedApps.clear();
        }
        // Dismisses any delete popup still showing from before this screen was left.
        listView.hideDeleteButton();
        // The adapter is set by the load task through setAdapter, so it is null until the first
        // load finishes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

}
