/*
 * Shows the permission request log. On creation it takes the record list shared by
 * PermissionDataManager and fills in display fields for records that still lack an app name,
 * looking each one up by uid. It then removes every record whose name stays empty and attaches a
 * PermissionLogAdapter to the list view. The clear button opens a confirmation dialog whose
 * buttons and dismiss handling live in separate listener classes, which reach this activity's
 * records, adapter and manager through the static accessors at the end. A static flag keeps a
 * second dialog from opening until resetClearDialogShown is called.
 */
package com.torrovik.mobileguard.permissionlib.ui.permission;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.permissionlib.module.permission.RecordItem;
import com.torrovik.mobileguard.permissionlib.support.ButtonAll;
import com.torrovik.mobileguard.permissionlib.support.TitleBar;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

import java.util.Iterator;
import java.util.List;

import unnamed.PermissionDataManager;
import unnamed.PermissionUtils;
import unnamed.ConfirmDialog;
import unnamed.ClearLogLeftButtonListener;
import unnamed.ClearLogMiddleButtonListener;
import unnamed.ClearLogDismissListener;
import unnamed.PermissionLogAdapter;

public class PermissionLogActivity extends Activity implements View.OnClickListener
{
    private ButtonAll clearButton;
    private ListView listView;
    private TitleBar titleBar;
    private PermissionDataManager recordManager;
    private List<RecordItem> records;
    private PermissionLogAdapter adapter;
    /**
     * Static, so one value is shared by every instance of this activity; it stays true from
     * opening the clear dialog until resetClearDialogShown clears it, and while it is true further
     * clicks on the clear button do nothing.
     */
    private static boolean clearDialogShown = false;

    private void init()
    {
        titleBar = (TitleBar) findViewById(R.id.tb_permission_log);
        titleBar.setTitle(getResources().getString(R.string.permission_recordlog));
        titleBar.showLeftButton(this);
        clearButton = (ButtonAll) findViewById(R.id.clear_log);
        clearButton.setTitle(getString(R.string.permission_clear_log));
        clearButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);

        // This is the manager's own list object, not a copy, so filling in fields and removing
        // records below also change the shared data.
        records = PermissionDataManager.getInstance().records;

        for (RecordItem record : records)
        {
            // Only records without an app name are resolved, so records filled in on an earlier
            // visit are kept as they are; a uid with no matching table item leaves the record's
            // name null.
            if (record.appName == null)
            {
                PermissionTableItem appItem = PermissionDataManager.getInstance().findItemByUid(record.uid);
                if (appItem != null)
                {
                    record.appName = PermissionUtils.getAppName(appItem.mPackageName, this);
                    record.requestName = PermissionUtils.getPackageNameByRequest(record.requestId);
                    record.description = PermissionUtils.getPermissionDescription(record.result);
                    record.icon = PermissionUtils.getAppIcon(appItem.mPackageName, this);
                }
            }
        }

        // Drop records whose app could not be resolved
        Iterator<RecordItem> recordIterator = records.iterator();
        while (recordIterator.hasNext())
        {
            RecordItem item = recordIterator.next();
            if (TextUtils.isEmpty(item.appName))
            {
                // Removing through the iterator rather than the list avoids a
                // ConcurrentModificationException inside the loop; isEmpty drops both a null and
                // an empty name.
                recordIterator.remove();
            }
        }

        adapter = new PermissionLogAdapter(PermissionLogActivity.this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tb_leftbtn:
                finish();
                break;
            case R.id.clear_log:
                // An empty list, for example after every record was dropped in init, gets a toast
                // instead of a dialog.
                if (records.size() == 0) {
                    Toast.makeText(PermissionLogActivity.this, getString(R.string.no_record), Toast.LENGTH_SHORT).show();
                }else if(!clearDialogShown){
                    clearDialogShown=true;
                    ConfirmDialog dialog=new ConfirmDialog(PermissionLogActivity.this, getString(R.string.cmcc_warm),getString(R.string.clear_all));
                    dialog.setButton(R.id.btn_left, new ClearLogLeftButtonListener(this, dialog));
                    dialog.setButton(R.id.btn_middle, new ClearLogMiddleButtonListener(this, dialog));
                    dialog.show();
                    dialog.setOnDismissListener(new ClearLogDismissListener(this));

                }
                break;
            default:
                ;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        recordManager = PermissionDataManager.getInstance();
        setContentView(R.layout.permission_log);
        init();
    }
    /**
     * Static accessors give the separate listener and adapter classes access to this activity's
     * private fields; setRecords replaces only this activity's reference, not the manager's list.
     */
    public static List getRecords(PermissionLogActivity permissionLog) {
        return permissionLog.records;
    }
    public static void resetClearDialogShown(){
        clearDialogShown=false;
    }

    public static void setRecords(PermissionLogActivity permissionLog, List records) {
        permissionLog.records = records;
    }

    public static PermissionDataManager getRecordManager(PermissionLogActivity permissionLog) {
        return permissionLog.recordManager;
    }

    public static PermissionLogAdapter getAdapter(PermissionLogActivity permissionLog) {
        return permissionLog.adapter;
    }
}
