/*
 * A screen that lists every app from the all-software bucket that PermissionHome keeps, split into
 * user and system apps. init reads that bucket, shows a loading dialog and starts an
 * AllListLoadThread; initData (reached through loadData) sorts the entries using their
 * PackageManager flags. The static accessors let helper classes that receive this activity reach
 * its private fields. allItems is static so getItem can resolve a row position without an activity
 * reference. Tapping a row opens PermissionSoftwareBehaviorActivity with only that position.
 */
package com.torrovik.mobileguard.permissionlib.ui.permission;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.permissionlib.support.TitleBar;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

import java.util.ArrayList;

import unnamed.AllListAdapter;
import unnamed.AllListHandler;
import unnamed.AllListLoadThread;

public class PermissionAllListActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private Bundle extras;
    private TitleBar titleBar;
    private ListView listView;
    private AllListAdapter adapter;
    private ProgressDialog loadingDialog;
    private ArrayList<PermissionTableItem> sourceItems;
    private ArrayList<PermissionTableItem> userItems;
    private ArrayList<PermissionTableItem> systemItems;
    /**
     * Static and replaced with a new list in every init, so it always holds the most recently
     * opened screen's items.
     */
    private static ArrayList<PermissionTableItem> allItems;
    private Handler handler = new AllListHandler(this);

    /**
     * Counts the entries of mRids that are not 65535. Slots 7 and 8 count as one when both are
     * set. For example, if only slots 1, 7 and 8 are set, the count is 3 - 1 = 2. mRids must have
     * at least nine entries, or the index 8 check fails.
     */
    public static int countPermissions(PermissionTableItem ptt) {
        int ret = 0;
        for (int i = 0; i < ptt.mRids.length; i++) {
            if (ptt.mRids[i] != 65535) {
                ret += 1;
            }
        }
        if ((ptt.mRids[7] != 65535) && (ptt.mRids[8] != 65535)) {
            ret -= 1;
        }
        return ret;
    }

    public static ProgressDialog getLoadingDialog(PermissionAllListActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Returns null before any init has run. A position outside allItems throws.
     */
    public static PermissionTableItem getItem(int position) {
        return allItems != null ? allItems.get(position) : null;
    }

    public static ArrayList getAllItems() {
        return allItems;
    }

    public static void setAdapter(PermissionAllListActivity activity, AllListAdapter adapter) {
        activity.adapter = adapter;
    }

    public static ListView getListView(PermissionAllListActivity activity) {
        return activity.listView;
    }

    public static AllListAdapter getAdapter(PermissionAllListActivity activity) {
        return activity.adapter;
    }

    public static ArrayList getUserItems(PermissionAllListActivity activity) {
        return activity.userItems;
    }

    public static ArrayList getSystemItems(PermissionAllListActivity activity) {
        return activity.systemItems;
    }

    public static void loadData(PermissionAllListActivity activity) {
        activity.initData();
    }

    public static Handler getHandler(PermissionAllListActivity activity) {
        return activity.handler;
    }

    private void init() {
        this.titleBar = ((TitleBar) findViewById(R.id.tb_permission_detail));
        this.listView = ((ListView) findViewById(R.id.software_listView));
        // This is PermissionHome's static list for the all-software title. It may be null if
        // PermissionHome has not loaded it yet, and initData allows for that.
        this.sourceItems = PermissionHome.getItemsByTitle(this, getResources().getString(R.string.permission_allsoft_title));
        this.userItems = new ArrayList<>();
        this.systemItems = new ArrayList<>();
        allItems = new ArrayList<>();
        this.titleBar.showLeftButton(this);
        // extras must have been set in onCreate before init runs.
        this.titleBar.setTitle(this.extras.getString("title"));
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage(getResources().getString(
                R.string.isLoading));
        this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog is shown before the loader thread starts, so it covers the whole load.
        this.loadingDialog.show();
        new AllListLoadThread(this).start();
    }

    /**
     * Appends to lists that init creates empty. Nothing is cleared here, so each call adds to
     * whatever those lists already hold.
     */
    private void initData() {
        PackageManager pm = getPackageManager();
        PackageInfo pInfo = null;
        if (this.sourceItems != null) {
            for (int i = 0; i < this.sourceItems.size(); i++) {
                String pkgName = this.sourceItems.get(i).mPackageName;
                try {
                    pInfo = pm.getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                // System apps are appended to the end, while
                // user apps are inserted at index 0, so user apps end up first and in reverse
                // source order. Example: source [u1, s1, u2] gives [u2, u1, s1].
                if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    this.systemItems.add(this.sourceItems.get(i));
                    allItems.add(this.sourceItems.get(i));
                } else {
                    this.userItems.add(this.sourceItems.get(i));
                    allItems.add(0, this.sourceItems.get(i));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the left button is handled. showLeftButton also attaches this listener to the
            // title text, whose id falls through to default and does nothing.
            case R.id.tb_leftbtn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_detail_layout);
        // Must come before init, which reads the title from these extras.
        this.extras = getIntent().getExtras();
        init();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the row position is sent, with no item data. getItem(position) is the static lookup
        // this class offers for that index.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.setClass(this, PermissionSoftwareBehaviorActivity.class);
        startActivity(intent);
    }
}
