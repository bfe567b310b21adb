/*
 * Lists the device's SMS messages and lets the user report selected ones to a server, blacklisting
 * each sender along the way. A click on the report button builds report entries from the adapter's
 * static selection, adds each sender to the blacklist, removes it from the whitelist, then posts
 * the reports through the network client. The response callback hands control to mHandler. For an
 * accepted report, mHandler moves each sender's messages and calls into the history tables,
 * deletes them from the device and reloads the list. Several static fields carry the list view,
 * the attribution lookup and the report details over to SMSAdapter.
 */
package com.torrovik.mobileguard.harass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.SmsEntry;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.harass.entity.SmsReportEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundTaskManager;
import unnamed.BaseFragment;
import com.torrovik.mobileguard.harass.entity.CallsEntry;
import unnamed.BackgroundTaskRunnable;
import unnamed.CallHistoryUtils;
import unnamed.CallLogHelper;
import unnamed.DeviceUtil;
import unnamed.NetworkClient;
import unnamed.NumberAttributionQuery;
import unnamed.NumberRequestBuilder;
import unnamed.ResponseCallback;
import unnamed.SmsHelper;
import unnamed.SmsViewHolder;
import unnamed.StringEncoder;

/**
 * HandlerLeak is the lint check for non-static inner Handler classes such as mHandler, which keeps
 * a reference to this fragment while its messages are queued.
 */
@SuppressLint("HandlerLeak")
public class HarassFastReportSmsFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Singletons obtained in onCreate; every history insert and list change in this fragment goes
     * through them, so they must exist before any click or handler message.
     */
    private BlackHistoryDal mBlackHistoryDal;
    private WhiteHistoryDal mWhiteHistoryDal;
    private SmsHistoryDal mSmsHistoryDal;
    private CallHistoryDal mCallHistoryDal;
    /**
     * These static fields are read by SMSAdapter through static imports. The lookup and label are
     * set in onCreate and the list view in onCreateView, so rows can only be bound after both have
     * run.
     */
    static NumberAttributionQuery mRegionUtils;
    static String mUnknowArea;
    static ListView mListView;
    private Button btn;
    private SendResultReceiver mReceiver01;
    /**
     * Set by SendResultReceiver from the result code of each send broadcast.
     */
    private boolean smsreportSuccess = false;
    /**
     * Set only in onSuccess for an accepted report, and cleared again after message 1 is handled,
     * so each report starts from false.
     */
    boolean netreportSuccess;
    private static final int MSG_REPORT_SMS_SUCCESS = 1;
    private static final int MSG_REPORT_SMS_NULL = 2;

    private LocalBroadcastManager broadcastManager;
    private ProgressDialog mProgressDialog;
    /**
     * Action that SendResultReceiver listens for on the local broadcast manager while the fragment
     * is resumed.
     */
    private String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    private int count = 0;
    private String address;
    private String body;
    /**
     * Rebuilt on each report click: bodys holds the body of every selected message and addresses
     * holds each distinct sender once, both read by add2Block after an accepted report.
     */
    private ArrayList<String> bodys = new ArrayList<String>();
    ArrayList<String> addresses = new ArrayList<String>();
    int blackInser=0;
    /**
     * alreadyInBlack and blackAddFlag reflect only the last selected entry's blacklist insert,
     * since each pass of the report loop overwrites them.
     */
    boolean alreadyInBlack=false;
    Context context;
    ProgressDialog pd;
    /**
     * Shared by every SMSAdapter row binding; getView reassigns it for each row, so it holds only
     * the holder of the row bound last.
     */
    static SmsViewHolder holder = null;
    SMSAdapter mAdapter;
    /**
     * Filled from SmsHelper on a worker thread in initData, and on the main thread after an
     * accepted report; message 3 wraps whatever it holds at that moment in a new adapter.
     */
    List<SmsEntry> list;
    boolean blackAddFlag;
    /**
     * Message codes: 1 means the server replied to the report, 2 means there is nothing to report or
     * the SMS send failed, 3 means rebuild the adapter from list. Every code ends at the shared
     * dismiss check below.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_REPORT_SMS_SUCCESS:
                // onSuccess sets netreportSuccess to true just before sending message 1 for an
                // accepted report, and sends message 1 with the flag false for any other reply.
                if (netreportSuccess ) {
                    pd.dismiss();
                    // Moves each reported sender's messages and calls into the history tables and
                    // deletes them from the device before the list is reloaded, so those messages
                    // drop out of the new list.
                    for (String address : addresses) {
                        add2Block(address);
                    }
                    list = SmsHelper.getSmsEntries(context);
                    // Message 3 is only queued here and runs after this case finishes, so the
                    // notify call below still acts on the old adapter; the rebuild in case 3 also
                    // resets SMSAdapter.selected to an empty list.
                    mHandler.sendEmptyMessage(3);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(context, R.string.harass_sms_report_success,
                            Toast.LENGTH_SHORT).show();
                    // Both toasts depend only on the last blacklist insert made in onClick, not on
                    // every sender.
                    if (alreadyInBlack) {
                        Toast.makeText(context,
                                R.string.harass_already_exists_in_blacklist,
                                Toast.LENGTH_SHORT).show();
                    }
                    if (blackAddFlag) {
                        Toast.makeText(context,
                                R.string.auto_insert_blackname,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pd.dismiss();
                    Toast.makeText(context, R.string.harass_sms_report_busy,
                            Toast.LENGTH_SHORT).show();
                    if (blackInser!=0) {
                        Toast.makeText(context, R.string.auto_insert_blackname,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Cleared so the next reply's onSuccess starts from false; otherwise a later reply
                // that is not accepted would see the flag still true at its final check, send no
                // message, and leave the progress dialog up.
                netreportSuccess=false;
                break;
            // Sent when the selection is empty or a send broadcast reports a failure; the check
            // after the switch then closes the progress dialog if it is showing.
            case 2:
                Toast.makeText(context, R.string.market_sms_null,
                        Toast.LENGTH_SHORT).show();
                break;
            case 3: // 更新ui
                // A fresh adapter is built every time instead of updating the old one. The null
                // check covers a message that arrives after onDestroyView has cleared the list
                // view.
                mAdapter = new SMSAdapter(context,
                        R.layout.activity_harass_sms_item, list);
                if (mListView != null)
                    mListView.setAdapter(mAdapter);
            }
            // Runs after every message code; the activity checks keep dismiss from running once
            // the activity is gone or finishing.
            if (getActivity() != null && !getActivity().isFinishing() && pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    };
    /**
     * Matched with contains against "number:time" keys in add2Block, add2BlockFail and SMSAdapter;
     * a message whose key appears in it counts as already reported.
     */
    static String report_detail = "";

    // 初始化
    private void initData() {
        // No dismiss follows here; the shared check at the end of handleMessage closes the dialog
        // once message 3 has been handled.
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the messages off the main thread, while the adapter is built in the
                // handler, whose looper is the one the fragment was created on, because views may
                // only be touched there.
                list = SmsHelper.getSmsEntries(context);
                mHandler.sendEmptyMessage(3);
            }
        }).start();
    }

    private void resetReportState() {
        netreportSuccess=false;
    }

    private class SendResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only failures reach the handler; a successful send just records the flag.
            switch (getResultCode()) {
            case Activity.RESULT_OK:
                 smsreportSuccess = true;
                break;
            default:
                   smsreportSuccess = false;
                 mHandler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * Called for each reported sender after an accepted report; an empty or null address does
     * nothing. It copies that sender's messages into the SMS history and its calls into the call
     * history with the black-number reason, both marked read, and only then deletes them from the
     * device.
     */
    public void add2Block(String address) {
        if (!TextUtils.isEmpty(address)) {
            List<CallHistoryEntity> callsToAddtoDatabase = CallHistoryUtils
                    .getCallHistory(context, address);
            List<SmsHistoryEntity> smsToAddToDatabase = SmsHelper.getSmsHistory(
                    context, address);

            // 短信同步：
            for (SmsHistoryEntity entity : smsToAddToDatabase) {
                // A message counts as reported when its body equals any reported body, even from
                // another report entry. Example: the sender has three messages, two were selected,
                // and the third has the same text as one of them; all three are marked.
                if (bodys.contains(entity.getBody())) {
                    entity.setReport_state(1);
                }
                if (report_detail.contains(entity.getPhoneNumber() + ":"
                        + entity.getDateTime())) {
                    entity.setReport_state(1);
                }
                entity.setReadState(ReadStatus.Read);
                mSmsHistoryDal.insert(entity);
            }

            // 电话黑名单：
            for (CallHistoryEntity histroyEntity : callsToAddtoDatabase) {
                histroyEntity.setReadState(ReadStatus.Read);
                histroyEntity.setBlockReason(BlockReason.BlackNumber);
                mCallHistoryDal.insert(histroyEntity);
            }
            // Removal comes after the copies, so the history tables still hold the sender's
            // records once the inbox and call log no longer do.
            SmsHelper.deleteSms(context, address);
            CallHistoryUtils.removeCalls(context, address);

        }
    }

    /**
     * Unlike add2Block, this copies every entry returned by SmsHelper.getSmsEntries and
     * CallHistoryUtils.getCalls without filtering by address, giving messages block reason 1 and
     * the same report marks. It then deletes only the given address's messages and calls from the
     * device.
     */
    public void add2BlockFail(String address) {
        if (!TextUtils.isEmpty(address)) {
            List<CallsEntry> calllists = CallHistoryUtils
                    .getCalls(context);
            List<SmsEntry> smslists = SmsHelper.getSmsEntries(context);

            // 短信同步：
            for (SmsEntry smsEntry : smslists) {
                smsEntry.setRead(1);
                SmsHistoryEntity history = new SmsHistoryEntity();
                history.setBlockReason(1);
                history.setDisplayName(smsEntry.getName());
                if (bodys.contains(smsEntry.getBody())) {
                    history.setReport_state(1);
                }
                if (report_detail.contains(smsEntry.getAddress() + ":"
                        + smsEntry.getDate())) {
                    history.setReport_state(1);
                }
                history.setReadState(ReadStatus.Read);
                history.setBody(smsEntry.getBody());
                history.setDateTime(smsEntry.getDate());
                history.setReadState(ReadStatus.Read);
                mSmsHistoryDal.insert(history);

            }
            // 电话黑名单：
            for (CallsEntry callEntry : calllists) {
                CallHistoryEntity histroyEntity;
                histroyEntity = new CallHistoryEntity();
                histroyEntity.setReadState(ReadStatus.Read);
                histroyEntity.setDateTime(callEntry.getDate());
                histroyEntity.setDisplayName(callEntry.name);
                histroyEntity.setPhoneNumber(callEntry.number);
                // Each call number is looked up again in the shared attribution lookup before the
                // record is stored.
                histroyEntity.setAttribution(mRegionUtils
                        .getAttribution(callEntry.number));
                mCallHistoryDal.insert(histroyEntity);
            }
            SmsHelper.deleteSms(context, address);
            CallHistoryUtils.removeCalls(context, address);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs pd and context from onCreate and, through message 3, the list view from
        // onCreateView, all of which have run by now.
        initData();
        new Thread(new BackgroundTaskRunnable(BackgroundTaskManager.getInstance(context))).start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.report_sms:
            // The static selection belongs to the adapter built last; it is empty until a row is
            // checked and is reset whenever message 3 builds a new adapter.
            List<SmsEntry> selected= SMSAdapter.selected;
            SmsManager sm = SmsManager.getDefault();
            // With nothing checked, message 2 shows the empty-selection toast, and nothing is
            // blacklisted or sent.
            if (selected.size() == 0) {
                mHandler.sendEmptyMessage(2);
            } else {
                // Without a SIM number the report stops here, before the dialog is shown or any
                // list is touched.
                String simNumber = DeviceUtil.getSimNumber(context);
                if(TextUtils.isEmpty(simNumber)){
                    Toast.makeText(context, "请插入sim卡", Toast.LENGTH_SHORT).show();
                    break;
                }
                pd.show();
                Toast.makeText(
                        context,
                        getResources().getString(
                                R.string.harass_sms_report_inprogressing),
                        Toast.LENGTH_SHORT).show();
                List<SmsReportEntry> reports = new ArrayList<SmsReportEntry>();
                // Fresh lists on each click, so add2Block matches only this report's messages.
                // Example: three selected messages from senders A, A and B give three bodies and
                // the addresses [A, B].
                bodys = new ArrayList<String>();
                addresses = new ArrayList<String>();
                for (SmsEntry entry: selected) {
                    body = entry.getBody();
                    bodys.add(body);
                    address = entry.getAddress();
                    if (!addresses.contains(address)) {
                        addresses.add(address);
                    }
                }
                for (SmsEntry entry : selected) {
                    SmsReportEntry report = new SmsReportEntry();
                    report.address = entry.getAddress();
                    report.content = entry.getBody();
                    report.date = entry.getDate();
                    reports.add(report);
                    
                    
                    // Each selected message blacklists its sender for calls and SMS and removes it
                    // from the whitelist before the server replies, so this stays in place even if
                    // the report later fails.
                    BlackListEntity one = new BlackListEntity();
                    one.setPhoneNumber(entry.getAddress());
                    one.setBlockedType(BlockEntries.Calls_Sms);
                    one.setAttribution(mRegionUtils.getAttribution(one.getPhoneNumber()));
                    // A false result from insert is taken as the number already being listed; with
                    // entries A then B, only B's outcome survives the loop.
                    blackAddFlag =mBlackHistoryDal.insert(one);
                    if (!blackAddFlag) {
                        alreadyInBlack=true;
                    }else{
                        alreadyInBlack=false;
                    }
                    mWhiteHistoryDal.delebyNumber(one.getPhoneNumber());
                }
                // Returns at once; the reply arrives through the callback, which ends in message 1
                // on mHandler.
                report2net(reports);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Non-cancelable, so the back key cannot close it while a load or report is running; only
        // code dismisses it.
        pd = new ProgressDialog(context);
        pd.setCancelable(false);
        // Read once here and kept static for SMSAdapter to compare against each row's cleaned
        // attribution.
        mUnknowArea = getString(R.string.unknow_area);
        mBlackHistoryDal = BlackHistoryDal.getInstance(context);
        mWhiteHistoryDal = WhiteHistoryDal.getInstance(context);
        mRegionUtils = NumberAttributionQuery.getInstance(context);
        mSmsHistoryDal = SmsHistoryDal.getInstance(context);
        mCallHistoryDal = CallHistoryDal.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_harass_fast_report_sms,
                container, false);
        btn = (Button) view.findViewById(R.id.report_sms);
        btn.setOnClickListener(this);

        // Static so SMSAdapter can attach its row click listener; onDestroyView clears it.
        mListView = (ListView) view.findViewById(R.id.lv_reprot_sms);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(getResources().getString(R.string.waiting));
        mProgressDialog.setCancelable(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static fields would otherwise keep the destroyed view, and with it the activity.
        mListView = null;
        holder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; send results broadcast while the fragment is
        // paused do not reach this receiver.
        broadcastManager.unregisterReceiver(mReceiver01);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is made on each resume and replaces the one unregistered in onPause.
        broadcastManager = LocalBroadcastManager
                .getInstance(HarassFastReportSmsFragment.this.getActivity());
        IntentFilter broadcastFilter = new IntentFilter(SMS_SEND_ACTIOIN);
        mReceiver01 = new SendResultReceiver();
        broadcastManager.registerReceiver(mReceiver01, broadcastFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only a reply whose decoded JSON has "Message-body"[0]."Result" equal to boolean true sends
     * message 1 with netreportSuccess set. A false result, a string "true" or unparsable text
     * sends message 1 with it left false.
     */
    public void report2net(List<SmsReportEntry> reports) {
        try {
            try {
                // NumberRequestBuilder.build runs before send, so an exception while building the
                // request lands in the catch blocks below instead of the callback.
                NetworkClient.getInstance().send(
                        NumberRequestBuilder.build(context, reports),
                        new ResponseCallback() {
                            @Override
                            public void onFailure(Throwable error,
                                    String content) {
                                // onFailure sends no handler message; it closes the dialog itself
                                // and leaves netreportSuccess as it was.
                                Toast.makeText(context,
                                        R.string.report_fail, Toast.LENGTH_SHORT).show();
                                pd.dismiss();

                                super.onFailure(error, content);
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                    Header[] headers, String content) {
                                if (!TextUtils.isEmpty(content) && content != null) {
                                    try {
                                        JSONObject jsonObject;
                                        // The reply is decoded as UTF-8 text before parsing.
                                        // Example: {"Message-body":[{"Result":true}]} sets the
                                        // flag and sends message 1 here.
                                        jsonObject = new JSONObject(
                                                StringEncoder.decode(content,
                                                        "utf-8"));
                                        JSONArray jsonArray = jsonObject
                                                .getJSONArray("Message-body");
                                        JSONObject json = jsonArray
                                                .getJSONObject(0);
                                        Object suc = json.get("Result");
                                        if (suc instanceof Boolean) {
                                            boolean isSuc = (Boolean) suc;
                                            if (isSuc) {
                                                netreportSuccess = true;
                                                mHandler.sendEmptyMessage(1);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Covers every reply that did not send message 1 above: empty
                                // content, a JSON error, or a result that is not boolean true.
                                // Such replies still reach the handler's busy branch, and the
                                // dialog is closed there.
                                if (!netreportSuccess) {
                                    mHandler.sendEmptyMessage(1);
                                }
                                super.onSuccess(statusCode, headers, content);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
                pd.dismiss();
            }
        } catch (Exception e1) {
            // Any exception from building or sending only closes the dialog; no message reaches
            // the handler, and the blacklist changes already made stay.
            e1.printStackTrace();
            pd.dismiss();

        }
    }
}
