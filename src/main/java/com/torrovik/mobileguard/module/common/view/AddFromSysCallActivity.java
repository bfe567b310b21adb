/*
 * Lets the user pick numbers from the device call log of the last 60 days and return them to the
 * screen that opened it. onCreate reads the optional "from" extra to decide which stored sets must
 * be hidden: the privacy list, the black, red and white lists, contacts and remarked numbers. It
 * gathers those numbers into existingNumbers and starts a background thread. That thread queries
 * the call log, drops special and already stored numbers and hands the rows to the UI thread for
 * the list. The commit button returns the selected numbers under the "numbers" extra with the
 * AddFromSysCall code.
 */
package com.torrovik.mobileguard.module.common.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CallActivityTitleListener;
import unnamed.CallLogAdapter;
import unnamed.CallLogItem;
import unnamed.CallLogManager;
import unnamed.CallType;
import unnamed.ContactsManager;
import unnamed.NumberRemarkDao;
import unnamed.PhoneNumberHelper;
import unnamed.PrivacyContactManager;
import unnamed.SpamListManager;

/**
 * 从通话记录添加
 *
 */
public class AddFromSysCallActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Rows shown by the list; the loader thread replaces this once, and committing later points it
	 * at the adapter's selection.
	 */
	List<CallLogItem> callEntries = new ArrayList<CallLogItem>();
	CallLogAdapter adapter;
	CallLogManager callLogHelper;
	ListView listView;

	private TitleBar titleBar;
    private Button commitButton;
    /**
     * Numbers to hide from the call log. It stays null when no "from" extra is given or when every
     * chosen source is empty, and the loader treats null and empty alike.
     */
    List<String> existingNumbers;

    private PrivacyContactManager blockManager;
    private RelativeLayout emptyLayout;
    /**
     * True only on the FastReportCall path, because blackList is still true there; the loader then
     * reformats each row's number before using it.
     */
    boolean filterEnabled;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_from_call_commit:
                // Only rows in the adapter's selected list are returned; with an empty selection a
                // toast is shown and the screen stays open.
                callEntries = adapter.selected;
                if (callEntries.size() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.privacy_add_has_no, Toast.LENGTH_SHORT).show();
                    break;
                }
                ArrayList<String> addNumbers = new ArrayList<String>();
                for (CallLogItem entry : callEntries) {
                    // remarks holds the phone number from the call log row, reformatted on the
                    // FastReportCall path, so that is what the caller receives.
                    addNumbers.add(entry.remarks);
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("numbers", addNumbers);
                // The CallType code is passed as the result code, so the caller has to match on
                // it.
                setResult(CallType.AddFromSysCall.code, data);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_from_call);

        callLogHelper = CallLogManager.getInstance(getApplicationContext());

        blockManager = PrivacyContactManager.getInstance(this);

        callLogHelper = CallLogManager.getInstance(getApplicationContext());
        listView = (ListView)findViewById(R.id.add_from_call_list);
        commitButton = (Button) findViewById(R.id.btn_from_call_commit);

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_add_from_call_empty);
        listView.setEmptyView(emptyLayout);

        // Without a "from" extra no exclusion list is built, so every non-special call log number
        // is offered.
        if(getIntent().hasExtra("from")){
            CallType from = CallType.fromCode(getIntent().getIntExtra("from",0));
            // The defaults hide the black, red and white lists and contacts, and each case below
            // narrows this. For example, HarassRedList ends with only blackList and redcList true,
            // while HarassBlackList keeps black, red and white but drops contacts. A code matched
            // by no case keeps the defaults.
            boolean blackList = true;
            boolean redcList = true;
            boolean whileList = true;
            boolean constantList = true;
            boolean privacyList = false;

            boolean remarkList = false;
            switch(from){
                case PrivacyContact:
                    commitButton.setText(getResources().getText(R.string.privacy_add_privacy));
                    blackList = redcList = whileList = constantList = false;
                    privacyList = true;
                    break;
                case RecordNumber:
                    commitButton.setText(getResources().getText(R.string.call_record_button));
                    // RecordNumber clears every flag, so the list stays empty, is set to null
                    // below and nothing is hidden.
                    blackList = redcList = whileList = constantList = false;
                    break;
                case HarassWhiteList:
                    commitButton.setText(getResources().getText(R.string.add_white_list_number));
                    blackList = redcList = whileList = constantList = false;
                    blackList = true;
                    whileList = true;
                    break;
                case HarassRedList:
                    commitButton.setText(getResources().getText(R.string.add_red_list_number));
                    blackList = redcList = whileList = constantList = false;
                    redcList = true;
                    blackList = true;
                    break;
                case HarassBlackList:
                    commitButton.setText(getResources().getText(R.string.add_black_list_number));
                    constantList = false;
                    break;
                case FastReportCall:
                    commitButton.setText(getResources().getText(R.string.remark_harass_call));
                    // FastReportCall keeps all the defaults and also hides numbers that already
                    // have a remark.
                    remarkList = true;
                    break;
            }


            //所有
            existingNumbers = new ArrayList<String>();
            if(privacyList){
                //隐私库
                List<PrivacyListEntity> tempList = blockManager.listRepository.findAll();
                if(tempList!=null && tempList.size()>0){
                    for(PrivacyListEntity e : tempList){
                        existingNumbers.add(e.getPhoneNumber());
                    }
                }
            }
            if(blackList){
                //黑名单
                List<String> personalBlack = SpamListManager.getBlackNumbers(this);
                existingNumbers.addAll(personalBlack);
            }
            // Red and white are read in one call when both are wanted; otherwise only the list
            // whose flag is set is read.
            if(redcList && whileList){
                //都
                List<String> personalWhiteandRed = SpamListManager.getRedAndWhiteNumbers(this);
                existingNumbers.addAll(personalWhiteandRed);
            }else if(redcList){
                //红名单
                List<String> personalWhiteandRed = SpamListManager.getRedNumbers(this);
                existingNumbers.addAll(personalWhiteandRed);
            }else if(whileList){
                //白名单
                List<String> personalWhiteandRed = SpamListManager.getWhiteNumbers(this);
                existingNumbers.addAll(personalWhiteandRed);
            }
            if(constantList) {
                //联系人
                List<String> contactList = ContactsManager.getInstance(this).getAllPhoneNumbers();
                if(contactList.size() > 0){
                    for(String number : contactList){
                        // Contact and remark numbers are added only when absent. List-manager
                        // numbers are appended as they are, which can leave duplicates without
                        // changing the later contains checks.
                        if(!existingNumbers.contains(number)){
                            existingNumbers.add(number);
                        }
                    }
                }

            }

            if(remarkList){
                //remarklist
                List<String> contactList = NumberRemarkDao.getInstance(this).getPhoneNumbers();
                if(contactList.size() > 0){
                    for(String number : contactList){
                        if(!existingNumbers.contains(number)){
                            existingNumbers.add(number);
                        }
                    }
                }
                // Nothing on this path clears blackList, so filterEnabled becomes true here.
                filterEnabled = blackList;
            }

            // An empty exclusion list becomes null; the loader's check accepts either.
            if(existingNumbers.size() == 0){
                existingNumbers = null;
            }
        }

        commitButton.setOnClickListener(this);

        titleBar = (TitleBar)findViewById(R.id.tb_add_call);
        titleBar.setOnTitleClickListener(new CallActivityTitleListener(this));
        // 统计系统通话记录
        new Thread(new Runnable() {
            public void run() {
                // Fields are copied to locals once when the thread starts, so the exclusion list
                // and filter setting are fixed for this load.
                CallLogManager helper = callLogHelper;
                List<String> excluded = existingNumbers;
                boolean filter = filterEnabled;
                List<CallLogItem> entries = new ArrayList<CallLogItem>();
                // Map keyed by phone number, used to attach a contact name to each row.
                Map<String, String> names = helper.contacts.getContactMap();
                // 最近60天的通话记录
                Cursor cursor = helper.context.getContentResolver()
                        .query(CallLog.Calls.CONTENT_URI, null, "date > ? ",
                        new String[]{Long.valueOf(System.currentTimeMillis() - 5184000000L).toString()}, "date DESC");
                // The cutoff of 5184000000 ms equals 60 days (60 × 86,400,000 ms), and rows come
                // newest first. A null or empty cursor yields an empty list.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String number = cursor.getString(cursor.getColumnIndex("number"));
                        // Since && binds tighter than ||, a number passes when it is not special
                        // and either nothing is excluded or neither its raw nor its normalized
                        // form is in the list.
                        if (!PhoneNumberHelper.isSpecialNumber(number)
                                && (excluded == null || excluded.size() <= 0
                                || !excluded.contains(number) && !excluded.contains(PhoneNumberHelper.normalizePhoneNumber(number)))) {
                            if (filter) {
                                // The reformatted number is checked for being special again, and
                                // it is what gets shown, looked up in names and returned. The
                                // continue still advances the cursor through the loop condition.
                                number = PhoneNumberHelper.formatForStorage(number);
                                if (PhoneNumberHelper.isSpecialNumber(number)) {
                                    continue;
                                }
                            }
                            CallLogItem item = new CallLogItem();
                            item.remarks = number;
                            // _id, type and date are read as strings and parsed; type is stored in
                            // category.
                            item.id = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                            item.category = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                            item.date = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                            // A number with no entry in the contact map leaves this field null.
                            item.number = names.get(item.remarks);
                            item.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                            entries.add(item);
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The field is replaced on the worker thread, and the posted runnable then builds
                // a fresh adapter over it.
                callEntries = entries;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new CallLogAdapter(getApplicationContext(), callEntries);
                        listView.setAdapter(adapter);
                    }
                });
            }
        }).start();
        // An adapter over the still-empty list is set at once, so the empty view shows until the
        // loader posts its result.
        adapter = new CallLogAdapter(getApplicationContext(), callEntries);
        listView.setAdapter(adapter);
    }

}
