/*
 * Shows one app's permission details: its icon, its name, a permission count and one checkable row
 * per permission type found in its mRids array. onCreate picks the PermissionTableItem either by
 * the "UID" extra through PermissionDataManager or by the "position" extra through
 * PermissionAllListActivity.getItem, and closes the screen when no item is found.
 * initPermissionInfo maps fixed mRids indices to rows, folding indices 7 and 8 into a single
 * phone-info row. Row clicks flip checked flags in memory only, and only while the stored hasRoot
 * value is 0 and the manager is enabled. Static accessors at the end expose the private state to
 * outside classes.
 */
package com.torrovik.mobileguard.permissionlib.ui.permission;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.permissionlib.support.TitleBar;
import com.torrovik.mobileguard.tmsecure.common.ManagerCreator;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

import java.util.ArrayList;

import unnamed.PermissionDataManager;
import unnamed.PermissionUtils;
import unnamed.SoftwareBehaviorClickListener;
import unnamed.SoftwareBehaviorItem;
import unnamed.SoftwareBehaviorAdapter;

public class PermissionSoftwareBehaviorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TitleBar titleBar;

    private PermissionTableItem item;

    private ListView listView;

    private ImageView iconView;

    private TextView nameView;

    private TextView countView;

    private PermissionManager permissionManager;

    private ArrayList<SoftwareBehaviorItem> permissionInfos;

    private SoftwareBehaviorAdapter adapter;
    /**
     * Comes from PermissionAllListActivity.countPermissions and is computed separately from the
     * rows that initPermissionInfo builds.
     */
    private int permissionCount;

    /**
     * Built with the instance; the title bar on this screen is given the activity itself, not this
     * listener.
     */
    public View.OnClickListener clickListener = new SoftwareBehaviorClickListener(this);

    private void init() {
        titleBar = (TitleBar) findViewById(R.id.tb_permission_softbehavior);
        iconView = (ImageView) findViewById(R.id.icon);

        nameView = (TextView) findViewById(R.id.installname);
        countView = (TextView) findViewById(R.id.num);
        listView = (ListView) findViewById(R.id.detail_listview);
        titleBar.setTitle(getResources().getString(R.string.permission_software_detail));
        titleBar.showLeftButton(PermissionSoftwareBehaviorActivity.this);
        // init runs only after onCreate has found a non-null item, so item is used here without a
        // check.
        iconView.setImageDrawable(PermissionUtils.getAppIcon(item.mPackageName, PermissionSoftwareBehaviorActivity.this));
        nameView.setText(PermissionUtils.getAppName(item.mPackageName, PermissionSoftwareBehaviorActivity.this));
        permissionCount = PermissionAllListActivity.countPermissions(item);
        countView.setText(String.valueOf(permissionCount));
        // permissionInfos must exist before initPermissionInfo fills it, and the adapter is
        // created only after the rows are built.
        permissionInfos = new ArrayList<SoftwareBehaviorItem>();
        initPermissionInfo();
        adapter = new SoftwareBehaviorAdapter(PermissionSoftwareBehaviorActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    private void initPermissionInfo() {
        int rids[] = item.mRids;
        // Created once, before the loop, so the index 8 case can tell whether index 7 already
        // added this exact object.
        SoftwareBehaviorItem infoForPhoneInfo = new SoftwareBehaviorItem();
        // A null mRids yields no rows; a shorter array yields rows only for the indices it has,
        // for example length 5 covers indices 1 to 4 only.
        if (rids != null) {
            for (int i = 0; i < rids.length; i++) {
                SoftwareBehaviorItem infoCommon=new SoftwareBehaviorItem();
                // An rid of 65535 is skipped, so that permission gets no row; only indices 1, 2,
                // 3, 4, 7, 8 and 12 produce rows, in that order, and every other index falls to
                // default.
                if (rids[i] != 65535) {
                    switch (i) {
                        case 1:
                            infoCommon.icon = getResources().getDrawable(R.drawable.send_sms);
                            infoCommon.checked = true;
                            infoCommon.title = getResources().getString(R.string.permission_sms_title);
                            infoCommon.description = PermissionUtils.getPermissionDescription(rids[1]);
                            infoCommon.requestId = 1;
                            permissionInfos.add(infoCommon);
                            break;
                        case 2:
                            infoCommon.icon = getResources().getDrawable(R.drawable.access_contact);
                            infoCommon.checked = true;
                            infoCommon.title = getResources().getString(R.string.permission_contact_title);
                            infoCommon.description = PermissionUtils.getPermissionDescription(rids[2]);
                            infoCommon.requestId = 2;
                            permissionInfos.add(infoCommon);
                            break;
                        case 3:
                            infoCommon.icon = getResources().getDrawable(R.drawable.call_log);
                            infoCommon.checked = true;
                            infoCommon.title = getResources().getString(R.string.permission_calllog_title);
                            infoCommon.description = PermissionUtils.getPermissionDescription(rids[3]);
                            infoCommon.requestId = 3;
                            permissionInfos.add(infoCommon);
                            break;
                        case 4:
                            infoCommon.icon = getResources().getDrawable(R.drawable.access_sms);
                            infoCommon.checked = true;
                            infoCommon.title = getResources().getString(R.string.permission_smslog_title);
                            infoCommon.description = PermissionUtils.getPermissionDescription(rids[4]);
                            infoCommon.requestId = 4;
                            permissionInfos.add(infoCommon);
                            break;
                        case 7:
                            infoForPhoneInfo.icon = getResources().getDrawable(R.drawable.access_phoneinfo);
                            infoForPhoneInfo.checked = true;
                            infoForPhoneInfo.title = getString(R.string.permission_imei_title);
                            infoForPhoneInfo.description = PermissionUtils.getPermissionDescription(rids[7]);
                            infoForPhoneInfo.requestId = 7;
                            permissionInfos.add(infoForPhoneInfo);
                            break;
                        case 8:
                            // Shares the phone info entry; only added when index 7 did not add it
                            if(!permissionInfos.contains(infoForPhoneInfo)){
                                // Index 8 gets the phone-info title with request id 7 but uses its
                                // own rid's description. Example: rids[7] = 65535 with rids[8] set
                                // gives one phone-info row from index 8; with both set there is
                                // still one row, from index 7.
                                infoCommon.icon = getResources().getDrawable(R.drawable.access_phoneinfo);
                                infoCommon.checked = true;
                                infoCommon.title = getString(R.string.permission_imei_title);
                                infoCommon.description = PermissionUtils.getPermissionDescription(rids[8]);
                                infoCommon.requestId = 7;
                                permissionInfos.add(infoCommon);
                            }
                            break;
                        case 12:
                            infoCommon.icon = getResources().getDrawable(R.drawable.access_location);
                            infoCommon.checked = true;
                            infoCommon.title = getResources().getString(R.string.permission_location_title);
                            infoCommon.description = PermissionUtils.getPermissionDescription(rids[12]);
                            infoCommon.requestId = 12;
                            permissionInfos.add(infoCommon);
                            break;
                        default:
                            break;
                    }
                }

            }
        }

    }

    /**
     * True only when the int under "hasRoot" in the "hasRoot" preferences is 0, which is also its
     * value when it was never written.
     */
    private boolean hasNoRoot() {
        SharedPreferences pre = getSharedPreferences("hasRoot", Activity.MODE_PRIVATE);
        int hasRoot = pre.getInt("hasRoot", 0);
        permissionManager.isEnable();
        return hasRoot == 0;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_softbehavior);
        // A UID of 0, which is also the value when the extra is absent, means the item is looked
        // up by position instead.
        int uid = getIntent().getIntExtra("UID", 0);
        if (uid != 0) {
            item = PermissionDataManager.getInstance().findItemByUid(uid);
        } else {
            // Integer.MAX_VALUE stands for a missing position extra and triggers finish().
            int position = getIntent().getIntExtra("position", Integer.MAX_VALUE);
            if (position == Integer.MAX_VALUE)
                finish();
            item = PermissionAllListActivity.getItem(position);
        }

        // Returning before init keeps the other methods from ever seeing a null item;
        // permissionManager is also left unset on this path.
        if (item == null) {
            finish();
            return;
        }
        permissionManager = ManagerCreator.getManager(PermissionManager.class);
        init();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored unless hasNoRoot is true, and only produce a toast while the manager
        // is disabled.
        if (!hasNoRoot()) {
            return;
        }
        if (!permissionManager.isEnable()) {
            Toast.makeText(PermissionSoftwareBehaviorActivity.this, getResources().getString(R.string.need_start_permissionservice), Toast.LENGTH_SHORT).show();
        } else {
            // At most one row is unchecked at a time, since initPermissionInfo checks every row.
            // Example with rows for SMS, contacts and location: clicking contacts leaves only
            // contacts unchecked, clicking SMS then leaves only SMS unchecked, and clicking SMS
            // again rechecks all.
            if (permissionInfos.get(position).checked) {
                permissionInfos.get(position).checked = false;
                for (int i = 0; i < permissionInfos.size(); i++) {
                    if (i != position) {
                        permissionInfos.get(i).checked = true;
                    }
                }
            } else {
                for (int i = 0; i < permissionInfos.size(); i++) {
                    permissionInfos.get(i).checked = true;
                }
            }
            // Only in-memory flags change before the adapter is told to redraw; nothing is sent to
            // the permission manager here.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static accessors give outside classes access to this activity's private fields, including
     * the item picked in onCreate.
     */
    public static ArrayList getPermissionInfos(PermissionSoftwareBehaviorActivity permissionSoftwareBehaviorActivity) {
        return permissionSoftwareBehaviorActivity.permissionInfos;
    }

    public static PermissionManager getPermissionManager(PermissionSoftwareBehaviorActivity permissionSoftwareBehaviorActivity) {
        return permissionSoftwareBehaviorActivity.permissionManager;
    }

    public static boolean checkNoRoot(PermissionSoftwareBehaviorActivity permissionSoftwareBehaviorActivity) {
        return permissionSoftwareBehaviorActivity.hasNoRoot();
    }

    public static PermissionTableItem getItem(PermissionSoftwareBehaviorActivity permissionSoftwareBehaviorActivity) {
        return permissionSoftwareBehaviorActivity.item;
    }

    public static SoftwareBehaviorAdapter getAdapter(PermissionSoftwareBehaviorActivity permissionSoftwareBehaviorActivity) {
        return permissionSoftwareBehaviorActivity.adapter;
    }

    public static int getPermissionCount(PermissionSoftwareBehaviorActivity permissionSoftwareBehaviorActivity) {
        return permissionSoftwareBehaviorActivity.permissionCount;
    }

    public static ListView getListView(PermissionSoftwareBehaviorActivity permissionSoftwareBehaviorActivity) {
        return permissionSoftwareBehaviorActivity.listView;
    }
}
