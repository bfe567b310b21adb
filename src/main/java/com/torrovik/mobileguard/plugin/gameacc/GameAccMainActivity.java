/*
 * Main game acceleration screen: it lists the chosen games, lets rows be swiped away and opens the
 * add screen. A GameAccLoadTask is started in onCreate, adapter is set only through setAdapter,
 * and apps that GameAccAddActivity leaves in the static pendingApps are appended to gameList in
 * onResume. A swipe removal updates the store, the list and either the count title or the empty
 * state, and flags a shortcut broadcast for onPause. Each resume also checks that
 * ActivityChangedAccessibilityService is running and, if it is not, opens the accessibility
 * settings and closes this screen.
 */
package com.torrovik.mobileguard.plugin.gameacc;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.FloatingActionButton;
import com.torrovik.mobileguard.components.FloatingActionsMenu;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.programlock.controller.PromptDialogActivity;
import com.torrovik.mobileguard.module.programlock.service.ActivityChangedAccessibilityService;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.GameAccAppAdapter;
import unnamed.GameAccDao;
import unnamed.GameAccLoadTask;
import unnamed.LogUtil;
import unnamed.OnItemRemoveListener;

/**
 * 游戏加速模块入口界面
 */
public class GameAccMainActivity extends BaseActivity implements View.OnClickListener {
    private SwipeListView gameListView;
    private FloatingActionsMenu addMenu;
    private FloatingActionButton addButton;

    private View dividerView;
    private TextView titleText;

    private GameAccDao store;
    private ArrayList<SoftEntity> gameList;
    private View noGameView;
    private View loadingView;
    private GameAccAppAdapter adapter;
    private GameAccLoadTask loadTask;
    private TitleBar titleBar;
    private final String shortcutAction = "game_acc_short_cut";

    /**
     * Set by swipe removals so onPause sends one shortcut broadcast per visit, however many rows
     * were removed.
     */
    boolean shortcutPending;

    /**
     * Static hand-off list filled by GameAccAddActivity; onResume empties it after copying, so
     * each app is appended only once.
     */
    public static ArrayList<SoftEntity> pendingApps = new ArrayList<SoftEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_acc_main);
        store = GameAccDao.getInstance(this);
        gameList = new ArrayList<SoftEntity>();
        loadTask = new GameAccLoadTask(this);
        loadTask.execute();

        addMenu = (FloatingActionsMenu) findViewById(R.id.add_menu);
        noGameView = findViewById(R.id.no_game_img);
        dividerView = findViewById(R.id.game_title_devider);
        titleText = (TextView) findViewById(R.id.game_main_title_text);
        loadingView = findViewById(R.id.gameAcc_loading_llyt);
        addButton = (FloatingActionButton) findViewById(R.id.game_acc_add_game);
        gameListView = (SwipeListView) findViewById(R.id.game_acc_lv);
        titleBar = (TitleBar) findViewById(R.id.game_acc_main_title);
        addButton.setOnClickListener(this);
        addMenu.attachToListView(gameListView, null, null);
        gameListView.onItemRemoveListener = new OnItemRemoveListener() {

            @Override
            public void onItemRemove(int position) {
                shortcutPending = true;
                // The package name is read from gameList before the row leaves the adapter's list,
                // so the store removal uses the item that was swiped.
                store.removePackage(gameList.get(position).getPackageName());
                sendBroadcast(new Intent("com.mobileguard.game.accelerate.provider"));
                adapter.apps.remove(position);
                adapter.notifyDataSetChanged();
                // An empty adapter switches to the empty state; otherwise the title is refreshed
                // with the new count.
                if (adapter.getCount() == 0) {
                    showEmptyState(GameAccMainActivity.this);
                } else {
                    refreshTitle();
                }

            }
        };

        titleBar.setOnTitleClickListener(new TitleClickListener() {
            @Override
            public void onRightClicked(View v, View clickedView) {
                Intent intent = new Intent(GameAccMainActivity.this, CreateShortCutActivity.class);
                startActivity(intent);
            }

            @Override
            public void onRight2Clicked(View v, View clickedView) {
            }

            @Override
            public void onLeftClicked(View v, View clickedView) {
                finish();
            }
        });

        gameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SwipeListView listView = getGameListView(GameAccMainActivity.this);
                // ListView children cover only the visible rows, so the child index is the
                // position minus the first visible position; for example, position 7 with row 5 at
                // the top gives child 2.
                listView.clickedItemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                listView.handleItemClick();

            }
        });
        IntentFilter uninstallFilter = new IntentFilter();
        uninstallFilter.addAction("app_uninstall");
        registerReceiver(uninstallReceiver, uninstallFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(uninstallReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shortcutPending) {
            LogUtil.info("alice", "---main  send");
            shortcutPending = false;
            sendBroadcast(new Intent("action_create_shortcut"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.game_acc_add_game:
                // The floating menu is collapsed before leaving, so it is closed when the user
                // comes back.
                addMenu.collapse();
                startActivity(new Intent(GameAccMainActivity.this, GameAccAddActivity.class));
                break;
            default:
        }
    }

    private BroadcastReceiver uninstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pkn = intent.getStringExtra("name");
            // Only the first entity whose package name matches the name extra is removed; nothing
            // is done when the list is already empty.
            if (gameList.size() > 0) {
                for (Iterator<SoftEntity> iterator = getGameList(GameAccMainActivity.this).iterator(); iterator
                        .hasNext(); ) {
                    if (iterator.next().packageName.equals(pkn)) {
                        iterator.remove();
                        break;
                    }
                }
                getAdapter(GameAccMainActivity.this).notifyDataSetChanged();
                // Same choice as a swipe removal: an empty list switches to the empty state,
                // otherwise the count title is refreshed.
                if (gameList.size() == 0) {
                    showEmptyState(GameAccMainActivity.this);
                } else {
                    refreshTitle();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Apps added on the other screen are appended at the end of gameList, and the list views
        // are made visible even if the empty state was showing.
        if (pendingApps.size() > 0) {
            gameList.addAll(pendingApps);
            pendingApps.clear();
            loadingView.setVisibility(View.GONE);
            noGameView.setVisibility(View.GONE);
            gameListView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            refreshTitle();
        }
        // Clears any half-finished swipe left from before the screen was paused.
        gameListView.resetSwipeState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
        // The secure settings check is tried first; if it fails, a running instance of the
        // accessibility service class is also accepted as enabled.
        boolean enable = isAccessibilityServiceEnabled(this);

        if (!enable) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
                if (ActivityChangedAccessibilityService.class.getName().equals(info.service.getClassName())) {
                    enable = true;
                    break;
                }
            }
        }

        // The prompt dialog is started after the settings screen so it appears on top of it, and
        // this screen finishes so the check runs again on the next visit.
        if (!enable && Build.VERSION.SDK_INT > 10) {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            Intent promptDialog = new Intent(this, PromptDialogActivity.class);
            promptDialog.putExtra("msg", R.string.enable_start_game_acc);
            startActivity(promptDialog);
            finish();
        }
    }

    final void refreshTitle() {
        // The count goes in as a string; with 3 games the format argument is "3".
        String desc = String.format(getResources().getString(R.string.game_will_speed), gameList.size() + "");
        titleText.setText(desc);
    }

    /**
     * Hides the title, divider and loading view and shows the no-game image; the list view itself
     * is left as it is.
     */
    public static void showEmptyState(GameAccMainActivity activity) {
        activity.dividerView.setVisibility(View.GONE);
        activity.titleText.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.noGameView.setVisibility(View.VISIBLE);
    }

    private static boolean isAccessibilityServiceEnabled(Context context) {
        // Builds the package/class id that Android lists for an enabled accessibility service.
        String service = context.getPackageName() + "/"
                + ActivityChangedAccessibilityService.class.getCanonicalName();
        // Stays 0 when the setting is missing, so the method then returns false.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // ENABLED_ACCESSIBILITY_SERVICES is colon-separated; for example "a/b.C:pkg/x.Y" splits
        // into "a/b.C" and "pkg/x.Y", and each part is compared with the id ignoring case.
        TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                simpleStringSplitter.setString(settingValue);
                while (simpleStringSplitter.hasNext()) {
                    String accessibilityService = simpleStringSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * These static accessors expose private fields to code outside the class; the setters replace
     * gameList or adapter and return the value passed in.
     */
    public static ArrayList getGameList(GameAccMainActivity activity) {
        return activity.gameList;
    }

    public static GameAccDao getStore(GameAccMainActivity activity) {
        return activity.store;
    }

    public static GameAccAppAdapter getAdapter(GameAccMainActivity activity) {
        return activity.adapter;
    }

    public static SwipeListView getGameListView(GameAccMainActivity activity) {
        return activity.gameListView;
    }

    public static TextView getTitleText(GameAccMainActivity activity) {
        return activity.titleText;
    }

    public static View getLoadingView(GameAccMainActivity activity) {
        return activity.loadingView;
    }

    public static View getDividerView(GameAccMainActivity activity) {
        return activity.dividerView;
    }

    public static ArrayList setGameList(GameAccMainActivity activity, ArrayList list) {
        activity.gameList = list;
        return list;
    }

    public static GameAccAppAdapter setAdapter(GameAccMainActivity activity, GameAccAppAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }
}
