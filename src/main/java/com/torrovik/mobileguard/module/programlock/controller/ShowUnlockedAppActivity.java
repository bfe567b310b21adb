/*
 * Lists installed user apps that are not yet locked and locks one when it is tapped. onCreate
 * starts a background loop that first reads the locked package names and then passes each
 * installed package to SoftwareManagerApi.loadSoftEntity. The activity is handed to
 * SoftwareManagerApi as its SoftEntityCallback. show2 filters each entry it receives into
 * unlockedApps, and clear, posted to the UI thread, hides the loading bar, sorts the list and
 * refreshes the adapter. A tap saves the entry to the lock database, removes it from the list and
 * shows the empty view once nothing is left. onDestroy sets the api's stopped flag so the loader
 * loop ends early.
 */
package com.torrovik.mobileguard.module.programlock.controller;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.listview.ExpandableStickyHeaderListView;
import com.torrovik.mobileguard.module.programlock.entity.ProgramLockEntity;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.softwaremanager.model.SoftwareManagerApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import unnamed.FieldClearer;
import unnamed.LockTitleClickListener;
import unnamed.PackageUtils;
import unnamed.ProgramLockDao;
import unnamed.InstalledAppAdapter;
import unnamed.SoftEntityCallback;
import unnamed.SoftEntityComparators;
import unnamed.ThreadPoolManager;

public class ShowUnlockedAppActivity extends BaseActivity implements AdapterView.OnItemClickListener, SoftEntityCallback {
    /** 取消加锁的listview */
    ExpandableStickyHeaderListView listView;
    /** 取消加锁列表的适配器 */
    InstalledAppAdapter adapter;

    /** 已解锁的程序列表 */
    ArrayList<SoftEntity> unlockedApps;
    /** 已锁定的程序列表 */
    HashSet<String> excludedPackages;
    /** 系统应用的数量 */
    int systemAppCount;
    /** 用户应用的数量 */
    int userAppCount;

    /**
     * Shown instead of the list when unlockedApps holds no entries.
     */
    private RelativeLayout emptyView;
    /**
     * One entity is reused for every tap: its package and app name are overwritten before each
     * insert.
     */
    private ProgramLockEntity lockEntity;

    ProgramLockDao programLockManager;
    SoftwareManagerApi softwareManagerApi;
    private TitleBar titleBar;
    LinearLayout loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_unlocked_app);
        // Created before the adapter and the loader, since both use this list.
        unlockedApps = new ArrayList<SoftEntity>();
        programLockManager = ProgramLockDao.getInstance(getApplicationContext());
        titleBar = (TitleBar) findViewById(R.id.pro_lock_unlock_app_tb);
        listView = (ExpandableStickyHeaderListView) findViewById(R.id.pro_lock_unlock_app_expandlv);
        loadingBar = (LinearLayout) findViewById(R.id.pro_lock_unlocked_loading_progress_bar);
        adapter = new InstalledAppAdapter(getApplicationContext(), unlockedApps, (byte) 0);
        emptyView = (RelativeLayout) findViewById(R.id.pro_lock_empty_unlocked_app_bg);
        titleBar.setOnTitleClickListener(new LockTitleClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        emptyView.setVisibility(View.GONE);
        // Built before the loader starts, so onDestroy always finds it and can stop the loop.
        softwareManagerApi = new SoftwareManagerApi(this, getApplicationContext());
        // Held in final locals so the background thread keeps the same objects even after
        // onDestroy clears the activity's fields.
        final SoftwareManagerApi api = softwareManagerApi;
        final ProgramLockDao lockDao = programLockManager;
        ThreadPoolManager.getInstance().runInNewThread(new Runnable() {
            @Override
            public void run() {
                // Filled before any package is loaded, so the exclusion set is ready before the
                // first package goes to loadSoftEntity.
                excludedPackages = lockDao.getLockedPackageNames();
                List<PackageInfo> packages = PackageUtils.getInstalledPackages(api.context, PackageManager.GET_META_DATA);
                int size = packages.size();
                // 逐个加载已安装的程序，页面销毁后停止
                for (int i = 0; i < size && !api.stopped; i++) {
                    PackageInfo info = packages.get(i);
                    // The last argument is true only for the final package: with 3 packages it is
                    // false, false, true.
                    api.loadSoftEntity(api.packageManager, info, true, i + 1 == size);
                }
            }
        });
        lockEntity = new ProgramLockEntity();
    }

    @Override
    protected void onDestroy() {
        if (softwareManagerApi != null) {
            softwareManagerApi.stopped = true;
        }
        // Runs after the stopped flag is set, so the loader still sees the stop through its own
        // reference.
        FieldClearer.clearFields(ShowUnlockedAppActivity.class, this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoftEntity softEntity;
        // position is used directly as an index into unlockedApps.
        softEntity = unlockedApps.get(position);
        lockEntity.packageName = softEntity.packageName;
        lockEntity.appName = softEntity.appName;
        // The lock is saved before the list changes; the same lockEntity is overwritten on the
        // next tap.
        programLockManager.insert(lockEntity);
        // A sysOrUserApp of 0 selects the system counter and any other value selects the user
        // counter. The adapter's copy is updated so it matches the shorter list.
        if (softEntity.sysOrUserApp == 0) {
            systemAppCount--;
            this.adapter.sysAppCount = systemAppCount;
        } else {
            userAppCount--;
            this.adapter.userAppCount = userAppCount;
        }
        // Removed before notifyDataSetChanged so the redraw no longer shows the locked app.
        unlockedApps.remove(position);
        adapter.notifyDataSetChanged();
        // 当list为空，进行emptyView的切换
        updateEmptyView();
    }

    /**
     * Shows exactly one of the list and the empty view, decided only by whether unlockedApps is
     * empty.
     */
    final void updateEmptyView() {
        if (unlockedApps.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 退出页面时发送广播，通知程序锁数据有刷新
        sendBroadcast(new Intent("com.mobileguard.program.provider"));
    }

    @Override
    public final void show2(SoftEntity softEntity) {
        // A null list (after onDestroy clears fields) or a null entry is ignored.
        if (unlockedApps != null && softEntity != null) {

            // 只添加用户软件，不能是本应用，不能是已经加锁的程序
            if (softEntity.isUserFlag && !getPackageName().equals(softEntity.packageName) && !excludedPackages.contains(softEntity.packageName)) {
                unlockedApps.add(softEntity);
                // Each accepted entry adds one to userAppCount, which clear later passes to the
                // adapter.
                userAppCount++;
            }

        }
    }

    @Override
    public final void clear() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onDestroy has cleared the fields when the last load ends after it.
                if (loadingBar == null) {
                    return;
                }
                loadingBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // The final counts reach the adapter before the redraw.
                adapter.sysAppCount = systemAppCount;
                adapter.userAppCount = userAppCount;
                if (userAppCount > 0) {
                    if (unlockedApps == null) {
                        return;
                    }
                    Collections.sort(unlockedApps, SoftEntityComparators.bySortKey);
                    // After sorting by sort key, the entry at userAppCount - 1 gets hideDivider;
                    // with a count of 5 that is index 4.
                    unlockedApps.get(userAppCount - 1).hideDivider = true;

                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
    }
}
