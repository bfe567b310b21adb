package com.torrovik.mobileguard.plugin.gameacc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.GameAccShortcutAdapter;
import unnamed.GameAccShortcutLoadTask;

/**
 * The games of the accelerator on the home screen's shortcut (CreateShortCutActivity): a tap
 * opens the game, whose start the accessibility service speeds up.
 */
public class GameAccShortcutActivity extends Activity {
    private List<SoftEntity> apps = new ArrayList<SoftEntity>();
    private GameAccShortcutAdapter adapter;
    private GridView appListView;
    private View loadingView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_acc_shortcut);
        appListView = (GridView) findViewById(R.id.game_acc_shortcut_gv);
        loadingView = findViewById(R.id.game_acc_shortcut_loading);
        emptyView = findViewById(R.id.game_acc_shortcut_empty);
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent launch = getPackageManager().getLaunchIntentForPackage(apps.get(position).getPackageName());
                if (launch != null) {
                    startActivity(launch);
                }
                finish();
            }
        });
        new GameAccShortcutLoadTask(this).execute();
    }

    public static List getApps(GameAccShortcutActivity activity) {
        return activity.apps;
    }

    public static List setApps(GameAccShortcutActivity activity, ArrayList apps) {
        activity.apps = apps;
        return apps;
    }

    public static GameAccShortcutAdapter getAdapter(GameAccShortcutActivity activity) {
        return activity.adapter;
    }

    public static GameAccShortcutAdapter setAdapter(GameAccShortcutActivity activity, GameAccShortcutAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static GridView getAppListView(GameAccShortcutActivity activity) {
        return activity.appListView;
    }

    public static View getLoadingView(GameAccShortcutActivity activity) {
        return activity.loadingView;
    }

    public static View getEmptyView(GameAccShortcutActivity activity) {
        return activity.emptyView;
    }
}
