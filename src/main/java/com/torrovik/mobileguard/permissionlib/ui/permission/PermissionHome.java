/*
 * The permission management home screen. It sorts the protected app records into one static list
 * per permission category, shows each list's size and opens a list screen for the category tapped.
 * onCreate shows a loading dialog, gets the PermissionManager and runs init, which sets up the
 * title bar and entries, starts ProtectDataThread and calls checkTips. getProtectData rebuilds the
 * category lists and signals the handler; the count text is written by initTextView, reached
 * through refreshCounts. checkTips runs again on every resume to update the title and the root
 * tip. The records are saved back in onDestroy.
 */
package com.torrovik.mobileguard.permissionlib.ui.permission;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.permissionlib.support.TitleBar;
import com.torrovik.mobileguard.tmsecure.common.ManagerCreator;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

import java.util.ArrayList;

import unnamed.HomeHandler;
import unnamed.LeftClickListener;
import unnamed.ManagerFallback;
import unnamed.PermissionRecordStore;
import unnamed.ProtectDataThread;
import unnamed.RightClickListener;
import unnamed.TipClickListener;
import unnamed.TitleTip;

/**
 * 权限管理
 */
public class PermissionHome extends Activity implements
        View.OnClickListener {
    private TitleBar titleBar;
    private LinearLayout allSoftEntry;// 所有软件
    private LinearLayout smsEntry;// 发送短信
    private LinearLayout contactEntry;// 联系人
    private LinearLayout smsLogEntry;// 短信痕迹
    private LinearLayout callLogEntry;// 通话痕迹
    private LinearLayout locationEntry;// 位置隐私
    private LinearLayout imeiEntry;// imei imsi
    private TextView allSoftCount;
    private TextView smsCount;
    private TextView contactCount;
    private TextView smsLogCount;
    private TextView callLogCount;
    private TextView locationCount;
    private TextView imeiCount;
    private ProgressDialog loadingDialog;
    /**
     * A tip row from the title bar whose text checkTips keeps in line with rootState.
     */
    private TitleTip rootTip;
    /**
     * Holds one of "noroot", "true" or "false", set by checkTips.
     */
    private String rootState;
    /**
     * Static so other screens can reach them through getItemsByTitle. Each getProtectData call
     * replaces them with new lists.
     */
    private static ArrayList<PermissionTableItem> allItems;
    private static ArrayList<PermissionTableItem> smsItems;
    private static ArrayList<PermissionTableItem> contactItems;
    private static ArrayList<PermissionTableItem> smsLogItems;
    private static ArrayList<PermissionTableItem> callLogItems;
    private static ArrayList<PermissionTableItem> locationItems;
    private static ArrayList<PermissionTableItem> imeiItems;
    /**
     * The record list loaded from PermissionRecordStore. onDestroy saves it back.
     */
    private ArrayList<PermissionTableItem> protectedItems;
    private PermissionManager permissionManager;
    private Handler handler = new HomeHandler(this);
    View.OnClickListener tipListener = new TipClickListener(this);
    View.OnClickListener leftListener = new LeftClickListener(this);
    View.OnClickListener rightListener = new RightClickListener(this);

    public static ProgressDialog getLoadingDialog(PermissionHome home) {
        return home.loadingDialog;
    }

    /**
     * Matches the given title against each category's string resource and returns that category's
     * list. A title that matches none returns null. Every list is also null until getProtectData
     * has run once. For example, PermissionAllListActivity passes permission_allsoft_title and
     * gets allItems.
     */
    public static ArrayList<PermissionTableItem> getItemsByTitle(Context context, String title) {
        return title
                .equals(context.getResources().getString(R.string.permission_sms_title)) ? smsItems
                : title
                .equals(context.getResources()
                        .getString(R.string.permission_contact_title)) ? contactItems
                : title
                .equals(context.getResources().getString(R.string.permission_smslog_title)) ? smsLogItems
                : title
                .equals(context.getResources().getString(R.string.permission_calllog_title)) ? callLogItems
                : title
                .equals(context.getResources().getString(R.string.permission_location_title)) ? locationItems
                : title
                .equals(context.getResources().getString(R.string.permission_imei_title)) ? imeiItems
                : title
                .equals(context.getResources().getString(R.string.permission_allsoft_title)) ? allItems
                : null;
    }

    public static void refreshCounts(PermissionHome home) {
        home.initTextView();
    }

    public static String getRootState(PermissionHome home) {
        return home.rootState;
    }

    public static void loadProtectData(PermissionHome home) {
        home.getProtectData();
    }

    public static Handler getHandler(PermissionHome home) {
        return home.handler;
    }

    private void checkTips() {
        // A nonzero hasRoot preference gives "noroot" whatever the service state. Otherwise the
        // state is "true" if the permission service is enabled and "false" if not. For example,
        // hasRoot 0 with the service off gives "false".
        int hasRoot = getSharedPreferences("hasRoot", Context.MODE_PRIVATE).getInt("hasRoot", 0);
        boolean serviceFlag = this.permissionManager.isEnable();
        if (hasRoot != 0) {
            this.rootState = "noroot";
        } else if (serviceFlag) {
            this.rootState = "true";
        } else {
            this.rootState = "false";
        }
        if (this.rootState.equals("noroot")) {
            this.titleBar.setTitle(this.getString(R.string.permission_title_noroot));
            this.rootTip.setTipText(getResources().getString(R.string.noroot));
        } else if (this.rootState.equals("false")) {
            this.titleBar.setTitle(this.getString(R.string.permission_title_root));
            this.rootTip
                    .setTipText(getResources().getString(
                            R.string.need_open_permission_service));
        } else if (this.rootState.equals("true")) {
            this.titleBar.setTitle(this.getString(R.string.permission_title_root));
            // This empties the tip's child views; the tip itself stays in the title bar.
            this.rootTip.removeAllViews();
        }
    }

    private void getProtectData() {
        // The list is read from the shared store, not copied, so the save in onDestroy writes back
        // this same list.
        this.protectedItems = PermissionRecordStore.getInstance().items;
        allItems = new ArrayList<>();
        smsItems = new ArrayList<>();
        contactItems = new ArrayList<>();
        smsLogItems = new ArrayList<>();
        callLogItems = new ArrayList<>();
        locationItems = new ArrayList<>();
        imeiItems = new ArrayList<>();

        // Each mRids slot maps to one category: 1 SMS, 2 contacts, 4 SMS log, 3 call log, 12
        // location, and 7 or 8 IMEI. These are the same numbers onClick sends as anchor. An item
        // goes into every category whose slot is set, and always into allItems. For example, an
        // item with slots 1 and 8 set lands in smsItems, imeiItems and allItems.
        for (int i = 0; i < protectedItems.size(); i++) {
            PermissionTableItem item = protectedItems.get(i);
            int rids[] = item.mRids;
            if (rids[1] != 65535) {
                smsItems.add(item);
            }
            if (rids[2] != 65535) {
                contactItems.add(item);
            }
            if (rids[4] != 65535) {
                smsLogItems.add(item);
            }
            if (rids[3] != 65535) {
                callLogItems.add(item);
            }
            if (rids[12] != 65535) {
                locationItems.add(item);
            }
            if ((rids[7] != 65535) || (rids[8] != 65535)) {
                imeiItems.add(item);
            }
            allItems.add(item);
        }
        // No view is touched here. Completion is posted to the handler as message 1.
        handler.sendEmptyMessage(1);
    }

    private void init() {
        this.titleBar = ((TitleBar) findViewById(R.id.tb_permission_home));
        this.titleBar.showLeftButton(this.leftListener);
        this.titleBar.showRightButton(this.rightListener);
        // The placeholder text only holds until checkTips runs at the end of init. The tip has to
        // exist before that call, because checkTips writes to it.
        this.rootTip = this.titleBar.addTip("xxxxxxxxxxxxxxxxxxxxx",
                this.tipListener);

        this.allSoftEntry = (LinearLayout) findViewById(R.id.line1);
        this.smsEntry = (LinearLayout) findViewById(R.id.sendsms);
        this.contactEntry = (LinearLayout) findViewById(R.id.contactor);
        this.smsLogEntry = (LinearLayout) findViewById(R.id.smslog);
        this.callLogEntry = (LinearLayout) findViewById(R.id.calllog);
        this.locationEntry = (LinearLayout) findViewById(R.id.location);
        this.imeiEntry = (LinearLayout) findViewById(R.id.imeiimsi);
        this.allSoftCount = (TextView) findViewById(R.id.allsoft_num);
        this.smsCount = (TextView) findViewById(R.id.sendsms_num);
        this.contactCount = (TextView) findViewById(R.id.contactor_num);
        this.smsLogCount = (TextView) findViewById(R.id.smslog_num);
        this.callLogCount = (TextView) findViewById(R.id.calllog_num);
        this.locationCount = (TextView) findViewById(R.id.location_num);
        this.imeiCount = (TextView) findViewById(R.id.imeiimsi_num);
        this.allSoftEntry.setOnClickListener(this);
        this.smsEntry.setOnClickListener(this);
        this.contactEntry.setOnClickListener(this);
        this.smsLogEntry.setOnClickListener(this);
        this.callLogEntry.setOnClickListener(this);
        this.locationEntry.setOnClickListener(this);
        this.imeiEntry.setOnClickListener(this);
        new ProtectDataThread(this).start();
        checkTips();
    }

    /**
     * Needs every category list to be non-null, so it can only run after getProtectData.
     */
    private void initTextView() {
        this.allSoftCount.setText(String.valueOf(allItems.size()));
        this.smsCount.setText(String.valueOf(smsItems.size()));
        this.contactCount.setText(String.valueOf(contactItems.size()));
        this.smsLogCount.setText(String.valueOf(smsLogItems.size()));
        this.callLogCount.setText(String.valueOf(callLogItems.size()));
        this.locationCount.setText(String.valueOf(locationItems.size()));
        this.imeiCount.setText(String.valueOf(imeiItems.size()));
    }

    @Override
    public void onClick(View view) {
        // Each category entry opens PermissionSingleListActivity with its title and an anchor
        // equal to its mRids slot. The all-software entry switches the target to
        // PermissionAllListActivity and sends only the title. The IMEI entry sends anchor 7 only,
        // although its bucket also counts slot 8.
        Intent intent = new Intent(this, PermissionSingleListActivity.class);
        Bundle extras = new Bundle();
        switch (view.getId()) {
            case R.id.line1:
                intent.setClass(this, PermissionAllListActivity.class);
                extras.putString("title", getResources().getString(R.string.permission_allsoft_title));
                break;
            case R.id.sendsms:
                extras.putString("title", getResources().getString(R.string.permission_sms_title));
                extras.putInt("anchor", 1);
                break;
            case R.id.contactor:
                extras.putString("title",
                        getResources().getString(R.string.permission_contact_title));
                extras.putInt("anchor", 2);
                break;
            case R.id.smslog:
                extras.putString("title", getResources().getString(R.string.permission_smslog_title));
                extras.putInt("anchor", 4);
                break;
            case R.id.calllog:
                extras.putString("title",
                        getResources().getString(R.string.permission_calllog_title));
                extras.putInt("anchor", 3);
                break;
            case R.id.location:
                extras.putString("title",
                        getResources().getString(R.string.permission_location_title));
                extras.putInt("anchor", 12);
                break;
            case R.id.imeiimsi:
                extras.putString("title", getResources().getString(R.string.permission_imei_title));
                extras.putInt("anchor", 7);
                break;
            case R.id.dail:
                extras.putString("title", getResources().getString(R.string.permission_call_title));
                extras.putInt("anchor", 0);
                break;
        }
        intent.putExtras(extras);
        PermissionHome.this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_home);
        // The dialog is shown before the manager lookup and the data load begin.
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage(this.getResources().getString(
                R.string.isLoading));
        this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.loadingDialog.show();
        try {
            this.permissionManager = ManagerCreator.getManager(
                    PermissionManager.class);
        } catch (NullPointerException e) {
            e.printStackTrace();
            ManagerFallback.repair(this);
            this.permissionManager = ManagerCreator.getManager(
                    PermissionManager.class);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        // Saved before super.onDestroy so the list built during this screen's life is written back
        // to the store.
        PermissionRecordStore.getInstance().save(this.protectedItems);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each resume, so a change in the service state shows up when the user
        // returns to this screen.
        checkTips();
    }

}
