/*
 * Shows the SMS messages blocked by the harassment filter as a sortable, expandable list, and lets
 * the user delete them, report them over the network, message or call the sender, or add the
 * number to contacts or the whitelist. The blocked records live in mSmss and are turned into
 * display rows in mOpen at the same indices; the adapter reads only mOpen, so every change to
 * mSmss is followed by data2data or a matching edit to mOpen. onResume registers a broadcast
 * receiver and this fragment as the interception listener, then reloads the history on a
 * background task. onPause unregisters the receiver and onDestroy clears the listener. Results
 * from taps, network reports and background work reach the screen through mHandler with message
 * codes 0, 1 and 10.
 */
package com.torrovik.mobileguard.harass;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources.NotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.harass.entity.SmsReportEntry;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.service.GuardService;
import com.torrovik.mobileguard.support.SortButton;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.ContactNameHelper;
import unnamed.CustomDialog;
import unnamed.DeviceUtil;
import unnamed.HarassRuleSettings;
import unnamed.LengthAscComparator;
import unnamed.LengthDescComparator;
import unnamed.NetworkClient;
import unnamed.NotificationHelper;
import unnamed.NumberAttributionQuery;
import unnamed.NumberRequestBuilder;
import unnamed.ProtectionInitializer;
import unnamed.ResponseCallback;
import unnamed.SmsDeleteHelper;
import unnamed.SmsInterceptListener;
import unnamed.SmsItemListener;
import unnamed.SmsListAdapter;
import unnamed.SmsListItem;
import unnamed.StringEncoder;
import unnamed.TimeAscComparator;
import unnamed.TimeDescComparator;

/**
 * One object serves as click handler for the clear-all and report buttons, list-row tap handler,
 * handler for buttons inside a row (through SmsItemListener), and receiver of newly intercepted
 * messages (through SmsInterceptListener).
 */
public class HarassSmsFragment extends Fragment implements OnClickListener, OnItemClickListener, SmsItemListener,
        SmsInterceptListener {
    /**
     * Set once the plain update notification has been sent while this page is visible, so repeated
     * visibility calls do not resend it; cleared in onStop.
     */
    private boolean hadSent;
    /**
     * 全部清除按钮
     */
    private Button mClernAll;
    private ListView mListView;
    private FrameLayout mAddFrameLayout;
    /**
     * Display rows for the adapter, kept at the same index as the entity in mSmss; created in
     * onCreateView before initUI binds the adapter to this same list object.
     */
    ArrayList<SmsListItem> mOpen;
    /**
     * Blocked message records in on-screen order; the sort listeners reorder this list and
     * data2data copies that order into mOpen.
     */
    List<SmsHistoryEntity> mSmss = new ArrayList<SmsHistoryEntity>();
    SmsListAdapter mSmsAdapter;
    /**
     * Formats the timestamp shown in each row as month-day hour:minute, with no year.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * 拦截短信引擎：用于注册与反注册拦截器
     */
    ProtectionInitializer mEngie;
    /**
     * 数据库操作
     */
    BlackHistoryDal mBlackHistoryDal;
    WhiteHistoryDal mWhiteHistoryDal;
    SmsHistoryDal mSmsHistoryDal;
    /**
     * 号码归属地查询
     */
    NumberAttributionQuery mRegion;
    /**
     * 按时间排序
     */
    TimeDescComparator mTDComparator;
    TimeAscComparator mTUComprarator;
    /**
     * 时间排序按钮
     */
    SortButton mTimeBtn;
    /**
     * 按长度排序
     */
    LengthDescComparator mLDComparator;
    LengthAscComparator mLUComparator;
    /**
     * 长度排序按钮
     */
    SortButton mLenBtn;
    /**
     * 标题栏
     */
    LinearLayout mLinearLayout;
    /**
     * 短信统计
     */
    TextView mTvSmsCount;
    /**
     * 待添加到通讯录的电话号码
     */
    public String phoneNumber = "";
    /**
     * 进度条
     */
    ProgressBar mPd;
    /**
     * 点击更多的对话框
     */
    CustomDialog moreChooseDialog;
    /**
     * 上次点击的索引
     */
    int mDataIndex;
    /**
     * 请稍候
     **/
    ProgressDialog progressDialog;
    private View mView;

    Context context;

    public HarassSmsFragment() {
    }

    /**
     * Rebuilds mOpen in place from mSmss, one row per entity in the same order, so a row index
     * also indexes mSmss. Clearing instead of reassigning keeps the list object the adapter
     * already holds.
     */
    final void data2data() {
        mOpen.clear();
        for (SmsHistoryEntity entity : mSmss) {
            SmsListItem item = new SmsListItem();
            item.phoneNumber = entity.getPhoneNumber();
            item.displayName = entity.getDisplayName();
            // Row text is HTML: the block reason in bold grey brackets, then the message body, for
            // example a reason named "Ad" gives a bold "[Ad]" before the text.
            item.content = "<font color='#4e4e4e'><b>[" + entity.getBlockReason().getName() + "]</b></font>"
                    + entity.getBody();
            // Every row starts with expanded set to true; onItemClick sets only the tapped row to
            // false.
            item.expanded = true;
            item.reportState = entity.getReport_state();
            item.date = mFormat.format(new Date(entity.getDateTime()));
            item.readState = entity.getReadState().getValue();
            mOpen.add(item);
        }
    }

    /**
     * @category 获得数据
     */
    private void initData() {
        mTDComparator = new TimeDescComparator();
        mTUComprarator = new TimeAscComparator();
        mLDComparator = new LengthDescComparator();
        mLUComparator = new LengthAscComparator();
        // Loads the history off the main thread. mSmss, mOpen, the adapter, count label and
        // empty-state icon are touched only in onPostExecute.
        new AsyncTask<String, Object, ArrayList<SmsHistoryEntity>>() {
            @Override
            protected ArrayList<SmsHistoryEntity> doInBackground(String... params) {
                // Runs on the background thread, so only the DAO is touched here.
                List<SmsHistoryEntity> m = mSmsHistoryDal.list();

                ArrayList<SmsHistoryEntity> loaded = new ArrayList<SmsHistoryEntity>();
                // A null or empty result becomes an empty list, so onPostExecute can always call
                // addAll.
                if (m != null && m.size() > 0) {
                    loaded.addAll(m);
                } 

                return loaded;
            }

            @Override
            protected void onPostExecute(ArrayList<SmsHistoryEntity> result) {
                super.onPostExecute(result);
                mSmss.clear();
                mSmss.addAll(result);
                // A reload restores the default order, so both sort counters go back to even and
                // both buttons show the down icon again, matching the next click's parity.
                timeInt = 0;
                lengthInt = 0;
                mTimeBtn.setIcon(R.drawable.sort_down);
                mLenBtn.setIcon(R.drawable.sort_down);
                data2data();
                mSmsAdapter.notifyDataSetChanged();
                String countSms = "拦截" + mSmss.size() + "条垃圾短信";
                mTvSmsCount.setText(countSms);
                // Hides the loading spinner once the data is in; the header icon layout is shown
                // only when no blocked message remains.
                if (mPd.getVisibility() == View.VISIBLE)
                    mPd.setVisibility(View.INVISIBLE);
                if (mSmss.size() > 0) {
                    mLinearLayout.setVisibility(View.INVISIBLE);
                } else {
                    mLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }.execute("");

    }

    MessageChangeReceiver messageChangeReceiver;

    /**
     * Listens for two broadcasts: the count-change action refreshes the visibility side effects,
     * and the auto-clean action removes cleaned messages from the list.
     */
    class MessageChangeReceiver extends BroadcastReceiver {
        Context context;

        public MessageChangeReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On a count change, setUserVisibleHint(true) runs again only while the page is
            // visible, which zeroes the unread SMS count and may post a notification.
            if (action.equals("com.mobile.guard.countreceiver")) {
                if (getUserVisibleHint()) {
                    setUserVisibleHint(true);
                }
            } else if (action.equals("action_auto_clean_sms")) {
                @SuppressWarnings("unchecked")
                ArrayList<SmsHistoryEntity> see = (ArrayList<SmsHistoryEntity>) intent
                        .getSerializableExtra("cleanList");
                // The broadcast carries the cleaned records as a serializable list under
                // "cleanList"; upDateUI matches them to displayed entries by timestamp.
                upDateUI(see);
            }

        }

        /**
         * Registers one receiver for the given action plus the auto-clean action on the stored
         * context; onResume creates and registers a new receiver each time and onPause unregisters
         * it.
         */
        public void registerAction(String action) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            intentFilter.addAction("action_auto_clean_sms");
            context.registerReceiver(this, intentFilter);
        }
    }

    /**
     * Looks up the views of the inflated layout and wires listeners; it needs mView and mOpen, so
     * onCreateView sets both first.
     */
    private void initUI() {
        mListView = (ListView) mView.findViewById(R.id.lv_sms);
        mListView.setOnItemClickListener(this);
        mClernAll = (Button) mView.findViewById(R.id.clernAll);
        mClernAll.setOnClickListener(this);
        mTimeBtn = (SortButton) mView.findViewById(R.id.time);
        mTimeBtn.setOnClickListener(new TimeOnclicklistener());
        mLenBtn = (SortButton) mView.findViewById(R.id.length);
        mLenBtn.setOnClickListener(new LengthOnclicklistener());
        mClernAll = (Button) mView.findViewById(R.id.clernAll);
        mClernAll.setOnClickListener(this);
        mAddFrameLayout = (FrameLayout) mView.findViewById(R.id.add_report);
        mAddFrameLayout.setOnClickListener(this);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.icon);
        mTvSmsCount = (TextView) mView.findViewById(R.id.tv_title);
        mPd = (ProgressBar) mView.findViewById(R.id.progress);

        mTimeBtn.setLabel(R.string.time);
        mTimeBtn.setLabelColor(getResources().getColor(R.color.white));
        mTimeBtn.setIcon(R.drawable.sort_down);
        mLenBtn.setLabel(R.string.leng);
        mLenBtn.setIcon(R.drawable.sort_down);
        // The adapter keeps a reference to mOpen, and later list changes show only after
        // notifyDataSetChanged.
        mSmsAdapter = new SmsListAdapter(this.getActivity(), mOpen, this);
        mListView.setAdapter(mSmsAdapter);
    }

    /**
     * Toggles sorting by message length: each click increments lengthInt, an odd count sorts
     * ascending with the up icon, and an even count sorts descending with the down icon. For
     * example, starting from 0 the first click gives 1 and ascending order, and the second gives 2
     * and descending order.
     */
    class LengthOnclicklistener implements OnClickListener {

        @Override
        public void onClick(View view) {
            lengthInt++;
            switch (lengthInt % 2) {
                case 0:
                    mLenBtn.setIcon(R.drawable.sort_down);
                    Collections.sort(mSmss, mLDComparator);
                    data2data();
                    mSmsAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    mLenBtn.setIcon(R.drawable.sort_up);
                    Collections.sort(mSmss, mLUComparator);
                    data2data();
                    mSmsAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // The time button icon is set again from its own counter so it still shows the
            // direction of the last time sort.
            switch (timeInt % 2) {
                case 0:
                    mTimeBtn.setIcon(R.drawable.sort_down);
                    break;
                case 1:
                    mTimeBtn.setIcon(R.drawable.sort_up);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Toggles sorting by time in the same way: odd timeInt sorts ascending with the up icon, even
     * sorts descending with the down icon, and then the length button icon is redrawn from
     * lengthInt.
     */
    class TimeOnclicklistener implements OnClickListener {

        @Override
        public void onClick(View view) {
            timeInt++;
            switch (timeInt % 2) {
                case 0:
                    mTimeBtn.setIcon(R.drawable.sort_down);
                    Collections.sort(mSmss, mTDComparator);
                    data2data();
                    mSmsAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    mTimeBtn.setIcon(R.drawable.sort_up);
                    Collections.sort(mSmss, mTUComprarator);
                    data2data();
                    mSmsAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            switch (lengthInt % 2) {
                case 0:
                    mLenBtn.setIcon(R.drawable.sort_down);
                    break;
                case 1:
                    mLenBtn.setIcon(R.drawable.sort_up);
                    break;
                default:
                    break;
            }

        }
    }

    // 自动清除短信刷新UI的方法
    final void upDateUI(ArrayList<SmsHistoryEntity> see) {
        // Collects every displayed entity whose timestamp equals that of any cleaned record; if
        // two cleaned records share a timestamp, the same entity is listed twice, which removeAll
        // handles.
        List<SmsHistoryEntity> mRemoves = new ArrayList<SmsHistoryEntity>();
        for (SmsHistoryEntity smsHistoryEntity : mSmss) {
            for (SmsHistoryEntity smsErasEntity : see) {
                if (smsHistoryEntity.getDateTime() == smsErasEntity.getDateTime()) {
                    mRemoves.add(smsHistoryEntity);
                }
            }
        }
        // Nothing is redrawn when no timestamp matched. When the last item goes, mOpen is just
        // cleared instead of rebuilt.
        if (mRemoves.size() > 0) {
            mSmss.removeAll(mRemoves);
            if (mSmss.size() > 0) {
                data2data();
            } else {
                mOpen.clear();
            }
            mSmsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @category 删除所有拦截短信
     */
    public void deleteAll() {
        // With an empty list no dialog is shown. Otherwise a confirm dialog appears, and only its
        // left button deletes.
        if (mSmss.size() != 0) {
            final CustomDialog confirmDialog = new CustomDialog(HarassSmsFragment.this.getActivity(), R.string.cmcc_warm,
                    R.string.confirm_delete_all);
            // The middle button only closes the dialog and deletes nothing.
            confirmDialog.setButtonOnClickListener(R.id.btn_middle, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                }
            });
            // The left button closes the dialog, then deletes all history rows in the background.
            confirmDialog.setButtonOnClickListener(R.id.btn_left, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    new AsyncTask<String, Object, ArrayList<SmsHistoryEntity>>() {

                        @Override
                        protected ArrayList<SmsHistoryEntity> doInBackground(String... params) {
                            // Runs in the background: database rows only. The in-memory lists
                            // are cleared on the main thread, then message 0 refreshes the count
                            // and icon.
                            mSmsHistoryDal.deleteAll();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(ArrayList<SmsHistoryEntity> result) {
                            // The lists are cleared on the main thread after the database delete
                            // finishes, and message 0 then updates the count, the empty-state icon
                            // and the adapter.
                            mSmss.clear();
                            mOpen.clear();
                            mHandler.sendEmptyMessage(0);
                        }
                    }.execute(new String[] {
                        ""
                    });
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onClick(View v) {
        // Clear-all opens the delete confirmation and the report frame opens the report activity;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.clernAll:
                deleteAll();
                break;
            case R.id.add_report:
                startActivity(new Intent(HarassSmsFragment.this.getActivity(), HarassSmsReportActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it; the root is kept in mView because initUI
        // looks up every child through it.
        mView = inflater.inflate(R.layout.activity_harass_sms_main, container, false);

        context = this.getActivity();
        mSmsHistoryDal = SmsHistoryDal.getInstance(context);
        mEngie = ProtectionInitializer.getInstance(context, HarassRuleSettings.getInstance(context));
        mRegion = NumberAttributionQuery.getInstance(context);
        progressDialog = new ProgressDialog(context);
        mWhiteHistoryDal = WhiteHistoryDal.getInstance(context);
        mBlackHistoryDal = BlackHistoryDal.getInstance(context);
        // The row list must exist before initUI, because the adapter is built around this list
        // object.
        mOpen = new ArrayList<SmsListItem>();
        initUI();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the interception engine, so no more intercepted messages are
        // pushed to a destroyed view.
        mEngie.setListener((SmsInterceptListener) null);

    }

    @Override
    public void onItemChildViewClick(View view, int position) {
        // The entry acted on is the one at itemIndex, the row last tapped through onItemClick and
        // shifted by onSmsIntercepted; mDataIndex keeps that index for the dialog callbacks below.
        mDataIndex = itemIndex;
        final SmsHistoryEntity entity = mSmss.get(itemIndex);
        SmsListItem m = mOpen.get(mDataIndex);
        switch (view.getId()) {
            // Deletes the database row by id, removes the same index from both parallel lists,
            // then message 0 redraws the count and list.
            case R.id.hide_delete:
                mSmsHistoryDal.delete(entity.getId());
                mSmss.remove(itemIndex);
                mOpen.remove(itemIndex);
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.hide_recovery:

                // Reporting needs a SIM card; without one only a toast is shown and no dialog or
                // request starts.
                if (!DeviceUtil.hasSimCard(HarassSmsFragment.this.getActivity())) {
                    Toast.makeText(HarassSmsFragment.this.getActivity(), "请插入sim卡", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog cannot be cancelled and stays until mHandler handles the
                    // report result message, which every outcome of report2net posts.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    Toast.makeText(
                            HarassSmsFragment.this.getActivity(),
                            getResources().getString(R.string.harass_sms_report_inprogressing),
                            Toast.LENGTH_SHORT)
                            .show();
                    SmsReportEntry srm = new SmsReportEntry();
                    List<SmsReportEntry> smsReportEntryList = new ArrayList<>();
                    // Builds one report entry with sender and time. The content is the body unless
                    // a URL is present and the body is empty, in which case the URL is sent; for
                    // example, an empty body with a non-empty URL reports the URL as the content.
                    if (entity.getUrl() == null || entity.getUrl().equals("")) {
                        srm.address = entity.getPhoneNumber();
                        srm.content = entity.getBody();
                        srm.date = entity.getDateTime();
                        smsReportEntryList.add(srm);
                    } else {
                        if (TextUtils.isEmpty(entity.getBody())) {
                            srm.address = entity.getPhoneNumber();
                            srm.content = entity.getUrl();
                            srm.date = entity.getDateTime();
                            smsReportEntryList.add(srm);
                        } else {
                            srm.address = entity.getPhoneNumber();
                            srm.content = entity.getBody();
                            srm.date = entity.getDateTime();
                            smsReportEntryList.add(srm);
                        }
                    }

                    report2net(smsReportEntryList);
                }
                break;
            case R.id.hide_more:
                // The extra-actions menu is offered only when the main screen's CanQuit reports no running operation.
                if (!HarassMainActivity.CanQuit) {
                    moreChooseDialog = new CustomDialog(context, entity.getPhoneNumber());
                    // The three menu positions are: 0 removes the message and offers to add the
                    // sender to contacts or the whitelist, 1 opens an SMS compose screen to the
                    // sender, and 2 opens the dialer with the number.
                    moreChooseDialog.setItems(R.array.block_sms_operate_array, new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (moreChooseDialog.isShowing()) {
                                moreChooseDialog.dismiss();
                            }
                            switch (position) {
                                case 0:
                                    // The lists are trimmed first so the screen updates, then the
                                    // message is deleted from the system SMS store and from the
                                    // history table.
                                    mSmss.remove(mDataIndex);
                                    mOpen.remove(mDataIndex);
                                    mHandler.sendEmptyMessage(0);
                                    SmsDeleteHelper.deleteSystemSms(HarassSmsFragment.this.getActivity(), entity);
                                    mSmsHistoryDal.delete(entity);

                                    // Follow-up dialog: left adds the sender to contacts, middle
                                    // adds to the whitelist, right closes.
                                    final CustomDialog addDialog = new CustomDialog(HarassSmsFragment.this.getActivity(),
                                            getString(R.string.cmcc_warm), getString(R.string.add_white_or_contact));
                                    addDialog.setButtonText(R.id.btn_left, getString(R.string.add2contact));
                                    addDialog.setButtonText(R.id.btn_middle, getString(R.string.add2whitename));
                                    addDialog.setButtonText(R.id.btn_right, getString(R.string.add2nothing));
                                    addDialog.setButtonVisibility(R.id.btn_right, true);
                                    addDialog.setButtonOnClickListener(R.id.btn_left, new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The number is stored in the public field because
                                            // message 1 in mHandler reads it to fill the contact
                                            // insert intent.
                                            phoneNumber = entity.getPhoneNumber();
                                            mHandler.sendEmptyMessage(1);
                                            if (addDialog != null && addDialog.isShowing()) {
                                                addDialog.dismiss();
                                            }
                                        }
                                    });
                                    addDialog.setButtonOnClickListener(R.id.btn_middle, new OnClickListener() {
                                        // Used when the number is already blacklisted: asks for
                                        // confirmation, and the left button moves the number from
                                        // the blacklist to the whitelist.
                                        private void deleteBlackInsertWhite(final String number) {
                                            final CustomDialog blackDialog = new CustomDialog(HarassSmsFragment.this
                                                    .getActivity(), getString(R.string.cmcc_warm),
                                                    getString(R.string.harass_already_exsit_in_black));
                                            blackDialog.setButtonOnClickListener(R.id.btn_left, new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        // The blacklist row is found by phone number and
                                                        // deleted by id before the whitelist insert; any
                                                        // exception during the move is printed and the
                                                        // dialog stays open.
                                                        mBlackHistoryDal.delete(mBlackHistoryDal.getByPhoneNumber(entity
                                                                .getPhoneNumber()).getId());
                                                        WhiteListEntity wlv = new WhiteListEntity();
                                                        wlv.setPhoneNumber(entity.getPhoneNumber());
                                                        wlv.setAttribution(mRegion.getAttribution(entity.getPhoneNumber()));
                                                        wlv.setDateTime(System.currentTimeMillis());

                                                        // A toast appears only if the whitelist insert
                                                        // reports success.
                                                        if (mWhiteHistoryDal.insert(wlv)) {
                                                            Toast.makeText(context, R.string.add_2_white_success,
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                        if (blackDialog != null && blackDialog.isShowing()) {
                                                            blackDialog.dismiss();
                                                        }
                                                    } catch (NotFoundException e) {
                                                        e.printStackTrace();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            blackDialog.setButtonOnClickListener(R.id.btn_middle, new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    if (blackDialog != null && blackDialog.isShowing()) {
                                                        blackDialog.dismiss();
                                                    }
                                                }
                                            });
                                            blackDialog.show();

                                        }

                                        @Override
                                        public void onClick(View v) {
                                            // A blacklisted number goes through the confirmation
                                            // dialog. Otherwise the number is inserted directly
                                            // with its attribution and the current time.
                                            if (mBlackHistoryDal.exits(entity.getPhoneNumber())) {
                                                deleteBlackInsertWhite(entity.getPhoneNumber());
                                            } else {
                                                try {
                                                    WhiteListEntity wlv = new WhiteListEntity();
                                                    wlv.setPhoneNumber(entity.getPhoneNumber());
                                                    wlv.setAttribution(mRegion.getAttribution(entity.getPhoneNumber()));
                                                    wlv.setDateTime(System.currentTimeMillis());
                                                    // A false result from insert is taken to mean the
                                                    // number is already whitelisted, and a different
                                                    // toast is shown.
                                                    boolean mess = mWhiteHistoryDal.insert(wlv);
                                                    if (!mess) {
                                                        Toast.makeText(context, R.string.harass_already_exists_in_whitelist,
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                    if (mess) {
                                                        Toast.makeText(context, R.string.add_2_white_success,
                                                                Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (NotFoundException e) {
                                                    e.printStackTrace();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (addDialog != null && addDialog.isShowing()) {
                                                addDialog.dismiss();
                                            }
                                        }
                                    });

                                    addDialog.setButtonOnClickListener(R.id.btn_right, new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (addDialog != null && addDialog.isShowing()) {
                                                addDialog.dismiss();
                                            }
                                        }
                                    });
                                    addDialog.show();
                                    break;
                                case 1:
                                    // The smsto: URI opens a compose screen addressed to the
                                    // sender; the tel: URI below opens the dialer with the number
                                    // filled in but does not place the call.
                                    Uri uri = Uri.parse("smsto:" + entity.getPhoneNumber());
                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                    startActivity(sendIntent);
                                    break;
                                case 2:
                                    uri = Uri.parse("tel:" + entity.getPhoneNumber());
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
                                    startActivity(callIntent);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    moreChooseDialog.show();
                }
                break;
            default:
                break;
        }
    }

    int itemIndex = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembers the tapped position for the row buttons and the report result, marks an unread
        // row as read in both the row and the database, then updates the expanded flags.
        itemIndex = position;
        // A readState of 0 is unread; the entity at the same index in mSmss is updated and saved.
        if (mOpen.get(position).readState == 0) {
            mOpen.get(position).readState = 1;
            SmsHistoryEntity sh = mSmss.get(position);
            sh.setReadState(1);
            mSmsHistoryDal.update(sh);
        }
        // If the tapped row's flag is true, it alone becomes false and every other row becomes
        // true. If it is already false, all rows return to true. For example, tapping row 2 twice
        // sets row 2 to false and then back to true.
        if (mOpen.get(position).expanded) {
            mOpen.get(position).expanded = false;
            for (int i = 0; i < mOpen.size(); i++) {
                if (i != position)
                    mOpen.get(i).expanded = true;
            }
        } else {
            for (int i = 0; i < mOpen.size(); i++) {
                mOpen.get(i).expanded = true;
            }
        }
        mSmsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // fragment is resumed.
        this.getActivity().unregisterReceiver(messageChangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume for the count action and the auto-clean
        // action.
        messageChangeReceiver = new MessageChangeReceiver(this.getActivity());
        messageChangeReceiver.registerAction("com.mobile.guard.countreceiver");
        String countSms = "拦截" + mSmss.size() + "条垃圾短信";
        mTvSmsCount.setText(countSms);

        // Becomes the interception listener before reloading, so messages blocked from now on are
        // added through onSmsIntercepted.
        mEngie.setListener(this);
        initData();
    }

    @Override
    public void onScrollEnd(int newState) {
        // Scrolls the list smoothly to the position passed in newState.
        mListView.smoothScrollToPosition(newState);
    }

    /**
     * 界面消息处理(0:刷新短信数量与列表;1:添加到联系人;10:举报结果)
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 redraws the count label and the empty-state icon from mSmss; code 1 opens
            // contact creation; code 10 applies the report result.
            switch (msg.what) {
                case 0:
                    String countSms = "拦截" + mSmss.size() + "条垃圾短信";
                    mTvSmsCount.setText(countSms);

                    mSmsAdapter.notifyDataSetChanged();
                    if (mSmss.size() > 0) {
                        mLinearLayout.setVisibility(View.INVISIBLE);
                    } else {
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // 添加到联系人
                case 1:
                    // Opens the system contact editor with the number from phoneNumber prefilled
                    // in the "phone" extra.
                    Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                    intent.putExtra("phone", phoneNumber);
                    startActivity(intent);
                    break;
                case 10:
                    // On success the entry at itemIndex is marked reported in memory, in the
                    // database and in its row, and the flag is reset for the next report; a
                    // failure shows the busy toast and changes nothing.
                    if (netreportSuccess) {
                        mSmss.get(itemIndex).setReport_state(1);
                        mSmsHistoryDal.update(mSmss.get(itemIndex));
                        mOpen.get(itemIndex).reportState = 1;
                        netreportSuccess = false;
                        Toast.makeText(HarassSmsFragment.this.getActivity(), R.string.harass_sms_report_success,
                                Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(HarassSmsFragment.this.getActivity(), R.string.harass_sms_report_busy,
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                default:
                    break;
            }
            // After any message, the loading spinner and progress dialog are dismissed and the
            // list is refreshed.
            if (mPd.getVisibility() == View.VISIBLE) {
                mPd.setVisibility(View.INVISIBLE);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
            mSmsAdapter.notifyDataSetChanged();
        }
    };
    int timeInt = 0;
    int lengthInt = 0;

    @Override
    public void onSmsIntercepted(SmsHistoryEntity smsHistoryEntity, int num) {
        // New messages go at the top of both parallel lists, so the newest entry is index 0 in
        // each.
        mSmss.add(0, smsHistoryEntity);
        // The display name comes from a live contact lookup rather than from the entity, and the
        // new row starts unread and not reported.
        String name = ContactNameHelper.getContactName(context, smsHistoryEntity.getPhoneNumber());

        SmsListItem item = new SmsListItem();
        item.phoneNumber = smsHistoryEntity.getPhoneNumber();
        item.displayName = name;
        item.content = "<font color='#4e4e4e'><b>[" + smsHistoryEntity.getBlockReason().getName() + "]</b></font>"
                + smsHistoryEntity.getBody();
        item.expanded = true;
        item.reportState = 0;
        item.date = mFormat.format(new Date(smsHistoryEntity.getDateTime()));
        item.readState = 0;

        mOpen.add(0, item);
        // Every existing row moves down by one, so the remembered tap index is incremented to stay
        // on the same message; for example, a tapped row 3 becomes row 4.
        itemIndex++;
        String countSms = "拦截" + mSmss.size() + "条垃圾短信";
        mTvSmsCount.setText(countSms);
        mSmsAdapter.notifyDataSetChanged();

        // Message 0 also updates the empty-state icon, which the direct updates above do not
        // touch.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Allows the plain update notification to be sent again the next time the page becomes
        // visible.
        hadSent = false;
    }

    /**
     * What code 10 means is decided by netreportSuccess; it is posted after success and failure
     * alike.
     */
    int MSG_REPORT_SMS_SUCCESS = 10;
    /**
     * Set only by a successful parse of the network response, read and reset by mHandler's code
     * 10.
     */
    boolean netreportSuccess = false;

    /**
     * Posts the report. Any exception while building or sending is printed, and the message is
     * still sent to mHandler.
     */
    public void report2net(List<SmsReportEntry> smsReportEntryList) {
        try {
            // The request body is built from the report entries and sent asynchronously; both
            // callbacks finish by posting code 10 so the progress dialog closes.
            NetworkClient.getInstance().send(NumberRequestBuilder.build(HarassSmsFragment.this.getActivity(), smsReportEntryList), new ResponseCallback() {

                @Override
                public void onFailure(Throwable error, String content) {
                    // A network failure forces the flag to false before the result message is
                    // posted.
                    netreportSuccess = false;
                    mHandler.sendEmptyMessage(MSG_REPORT_SMS_SUCCESS);
                    super.onFailure(error, content);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    if (!TextUtils.isEmpty(responseBody)) {
                        if (!TextUtils.isEmpty(responseBody) && responseBody != null) {
                            JSONObject jo;
                            try {
                                // Success needs a JSON object whose "Message-body" array has a
                                // first element with a Boolean "Result" of true. A string "true",
                                // a false value or a parse error is sent as a failure.
                                jo = new JSONObject(StringEncoder.decode(responseBody, "utf-8"));
                                JSONArray ja = jo.getJSONArray("Message-body");
                                Object result = ja.getJSONObject(0).get("Result");
                                if (result instanceof Boolean) {
                                    if ((boolean) result) {
                                        netreportSuccess = true;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The result message is posted even when the body is empty or cannot be
                    // parsed, and then the flag stays false.
                    mHandler.sendEmptyMessage(MSG_REPORT_SMS_SUCCESS);
                    super.onSuccess(statusCode, headers, responseBody);
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(MSG_REPORT_SMS_SUCCESS);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager shows the page before the fragment is attached; the notification waits for it.
        if (isVisibleToUser && getActivity() != null) {
            // Viewing this page zeroes the service's unread SMS count. If calls are still unread,
            // a notification with the held-call text and pendingHeadTime is sent every time;
            // otherwise a plain update is sent once until hadSent is cleared.
            GuardService.unreadSmsCount = 0;
            if (GuardService.unreadCallCount != 0) {
                NotificationHelper.send(getActivity(), "update_notification", "", getActivity().getString(R.string.notification_hold_call)+ GuardService.pendingHeadTime);
            } else if (!hadSent) {
                hadSent = true;
                NotificationHelper.send(getActivity(), "update_notification", "", "");
            }
        }
    }
}
