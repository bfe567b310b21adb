/*
 * Lists the apps that hold one permission type, chosen by the "title" intent extra, with one
 * checkable row per app. init picks the PermissionTableItem list for that title from
 * PermissionHome, creates the system, user and sorted lists, shows a loading dialog and posts
 * message 0 to the SingleListHandler. initData, which other classes reach through triggerInitData,
 * turns each table item into a SingleListItem using the rid at index anchor and files it under the
 * system or user lists. Row clicks flip the checked flags in memory only, and only while the
 * service is enabled and the stored hasRoot value is 0. The many static accessors expose the
 * private lists, handler, adapter and dialog to classes outside this one.
 */
package com.torrovik.mobileguard.permissionlib.ui.permission;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.permissionlib.support.TitleBar;
import com.torrovik.mobileguard.tmsecure.common.ManagerCreator;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

import java.util.ArrayList;

import unnamed.PermissionUtils;
import unnamed.SingleListHandler;
import unnamed.SingleListItem;
import unnamed.SingleListAdapter;

public class PermissionSingleListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TitleBar titleBar;
    private Bundle extras;
    private ArrayList<SingleListItem> items;
    private String title;
    private ArrayList<PermissionTableItem> permissionItems;
    private ListView listView;
    private SingleListAdapter adapter;
    private PermissionManager permissionManager;
    private ProgressDialog progressDialog;
    private Handler handler = new SingleListHandler(this);
    /**
     * Index into each PermissionTableItem's mRids that selects this screen's permission; it must
     * be a valid index for every item's mRids array or initData throws.
     */
    private int anchor;
    private ArrayList<PermissionTableItem> userItems = null;
    private ArrayList<PermissionTableItem> systemItems = null;
    private ArrayList<PermissionTableItem> sortedItems = null;

    private void init() {
        titleBar = (TitleBar) findViewById(R.id.tb_permission_detail);
        listView = (ListView) findViewById(R.id.software_listView);
        // Requires the intent extras to be present and to carry a title, because the equals calls
        // below run on it; a missing anchor reads as 0.
        title = extras.getString("title");
        anchor = extras.getInt("anchor");
        // Starts as an empty list, so a title that matches none of the seven permission titles
        // leaves an empty screen rather than a null list.
        permissionItems = new ArrayList();
        if (title.equals(getResources().getString(R.string.permission_call_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_call_title));

        } else if (title.equals(getResources().getString(R.string.permission_calllog_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_calllog_title));

        } else if (title.equals(getResources().getString(R.string.permission_imei_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_imei_title));

        } else if (title.equals(getResources().getString(R.string.permission_contact_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_contact_title));

        } else if (title.equals(getResources().getString(R.string.permission_smslog_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_smslog_title));

        } else if (title.equals(getResources().getString(R.string.permission_location_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_location_title));

        } else if (title.equals(getResources().getString(R.string.permission_sms_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_sms_title));
        }
        // These three lists are created here and initData only appends to them, so they must exist
        // before it runs, and running initData again would add duplicates.
        sortedItems = new ArrayList();
        systemItems = new ArrayList();
        userItems = new ArrayList();
        titleBar.showLeftButton(PermissionSingleListActivity.this);
        titleBar.setTitle(extras.getString("title"));
        progressDialog = new ProgressDialog(PermissionSingleListActivity.this);
        progressDialog.setMessage(getString(R.string.isLoading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog is shown before any data is built; closing it is left to other code, which
        // can reach it through getProgressDialog.
        progressDialog.show();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_leftbtn:
                finish();
                break;
            default:
                ;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // hasNoRoot is true when the stored hasRoot value is 0, its default, so once that value is
        // anything else a click does nothing at all.
        if (!hasNoRoot()) {
            return;
        }
        if (!permissionManager.isEnable()) {
            Toast.makeText(PermissionSingleListActivity.this, getResources().getString(R.string.need_start_permissionservice), Toast.LENGTH_SHORT).show();
        } else {
            // There is at most one unchecked row: clicking a checked row unchecks it and rechecks
            // all others, and clicking the unchecked row rechecks everything. Example with three
            // rows all checked: clicking row 1 gives checked, unchecked, checked; clicking row 2
            // then gives checked, checked, unchecked; clicking row 2 again gives all checked.
            if (items.get(position).checked) {
                items.get(position).checked = false;
                for (int i = 0; i < items.size(); i++) {
                    if (i != position) {
                        items.get(i).checked = true;
                    }
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).checked = true;
                }
            }
            // Only the in-memory items change; nothing is written to the permission manager here.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_detail_layout);
        extras = getIntent().getExtras();
        permissionManager = ManagerCreator.getManager(PermissionManager.class);
        init();
    }

    private void initData() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        // items is rebuilt on each call with one row per table item, in permissionItems order,
        // independent of the order in sortedItems.
        items = new ArrayList<SingleListItem>();
        if (permissionItems != null) {
            for (int i = 0; i < permissionItems.size(); i++) {
                SingleListItem item = new SingleListItem();
                String pkgName = permissionItems.get(i).mPackageName;

                try {
                    // A package that is not installed throws NameNotFoundException; packageInfo is
                    // then null, so the item still gets a row below but joins none of the system,
                    // user or sorted lists.
                    packageInfo = packageManager.getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    packageInfo = null;
                    e.printStackTrace();
                }
                //判断是否是系统软件，系统软件的item
                if (packageInfo == null) {
                    // The package is not installed, so it goes into neither the system nor the user list.
                } else if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {

                    // System apps are appended, so they keep their original order at the end of
                    // sortedItems.
                    systemItems.add(permissionItems.get(i));
                    sortedItems.add(permissionItems.get(i));

                } else {//加到开头，用户软件的item
                    // User apps are inserted at index 0, so they come first and in reverse order.
                    // Example: A (user), B (system), C (user) in permissionItems give sortedItems
                    // C, A, B.
                    userItems.add(permissionItems.get(i));
                    sortedItems.add(0, permissionItems.get(i));
                }

                item.icon = PermissionUtils.getAppIcon(permissionItems.get(i).mPackageName, PermissionSingleListActivity.this);
                // Every row starts checked, which the toggle rule in onItemClick relies on to keep
                // at most one row unchecked.
                item.checked = true;
                item.appName = PermissionUtils.getAppName(permissionItems.get(i).mPackageName, PermissionSingleListActivity.this);
                // The same mRids[anchor] value feeds both the row's description and its rid.
                item.description = PermissionUtils.getPermissionDescription(permissionItems.get(i).mRids[anchor]);
                item.rid = permissionItems.get(i).mRids[anchor];
                items.add(item);
            }
        }
    }

    private boolean hasNoRoot() {
        // Reads the int under "hasRoot" in the private "hasRoot" preferences, which is 0 when it
        // was never written; the method returns true only for 0.
        SharedPreferences pre = getSharedPreferences("hasRoot", Activity.MODE_PRIVATE);
        int hasRoot = pre.getInt("hasRoot", 0);
        permissionManager.isEnable();
        return hasRoot == 0;
    }

    /**
     * triggerInitData and checkNoRoot let outside classes run the private initData and hasNoRoot;
     * the other static accessors expose private fields.
     */
    public static void triggerInitData(PermissionSingleListActivity permissionSingleListActivity1) {
        permissionSingleListActivity1.initData();
    }

    public static void setAdapter(PermissionSingleListActivity permissionSingleListActivity, SingleListAdapter adapter1) {
        permissionSingleListActivity.adapter = adapter1;
    }

    public static ArrayList getPermissionItems(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.permissionItems;
    }

    public static PermissionManager getPermissionManager(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.permissionManager;
    }

    public static Handler getHandler(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.handler;
    }

    public static ArrayList getItems(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.items;
    }

    public static ListView getListView(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.listView;
    }

    public static boolean checkNoRoot(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.hasNoRoot();
    }

    /**
     * Reloads permissionItems from PermissionHome with the same title mapping as init, replacing
     * only the reference; when no title matches, the current list stays, and neither items nor the
     * three sorted lists are rebuilt.
     */
    private void getDataFromOriginal() {
        if (title.equals(getResources().getString(R.string.permission_call_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_call_title));
        } else if (title.equals(getResources().getString(R.string.permission_calllog_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_calllog_title));
        } else if (title.equals(getResources().getString(R.string.permission_imei_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_imei_title));
        } else if (title.equals(getResources().getString(R.string.permission_contact_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_contact_title));
        } else if (title.equals(getResources().getString(R.string.permission_smslog_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_smslog_title));
        } else if (title.equals(getResources().getString(R.string.permission_location_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_location_title));
        } else if (title.equals(getResources().getString(R.string.permission_sms_title))) {
            permissionItems = PermissionHome.getItemsByTitle(PermissionSingleListActivity.this, getResources().getString(R.string.permission_sms_title));
        }
    }

    public static ArrayList getSystemItems(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.systemItems;
    }

    public static ArrayList getUserItems(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.userItems;
    }

    public static ArrayList getSortedItems(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.sortedItems;
    }

    public static int getAnchor(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.anchor;
    }

    public static ProgressDialog getProgressDialog(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.progressDialog;
    }

    public static SingleListAdapter getAdapter(PermissionSingleListActivity permissionSingleListActivity) {
        return permissionSingleListActivity.adapter;
    }
}
