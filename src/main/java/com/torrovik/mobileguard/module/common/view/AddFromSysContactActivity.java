/*
 * Lets the user pick phone numbers from the device contacts and return them to the screen that
 * opened it. initViews reads the optional "from" extra to choose which stored sets must be hidden
 * (privacy repository, black, red and white lists) and collects them into existingNumbers. A
 * background thread then reads every contact phone row, skips excluded numbers and posts the rest
 * to the UI thread, which refills contactEntries and resets the adapter. A side bar with a letter
 * overlay sits beside the list. The commit button returns the selected numbers under "numbers"
 * with the AddFromSysContact code.
 */
package com.torrovik.mobileguard.module.common.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.SideBar;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallType;
import unnamed.ContactAdapter;
import unnamed.ContactItem;
import unnamed.ContactSideBarListener;
import unnamed.ContactTitleListener;
import unnamed.ContactsManager;
import unnamed.HideOverlayRunnable;
import unnamed.PrivacyContactManager;
import unnamed.SpamListManager;

/**
 * 从通讯录添加
 */
public class AddFromSysContactActivity extends BaseActivity implements View.OnClickListener{

	private ContactsManager contactHelper;
    private PrivacyContactManager blockManager;
	private ListView contactList;
	ContactAdapter adapter;

    private SideBar sideBar;
	private TextView overlayText;
    private Handler handler;
    private HideOverlayRunnable letterListener;

	private TitleBar titleBar;
    private Button commitButton;
    /**
     * Numbers to hide. It is null when no "from" extra is given and may be empty; in both cases
     * every contact row passes.
     */
    List<String> existingNumbers;

    private RelativeLayout emptyLayout;

    /**
     * Backing list for the adapter; the UI thread refills it in place after loading.
     */
    List<ContactItem> contactEntries = new ArrayList<ContactItem>();

    /**
     * These static getters expose private fields to code outside the class and return whatever
     * each field holds, null before onCreate sets it.
     */
    public static ListView getContactList(AddFromSysContactActivity activity) {
        return activity.contactList;
    }

    public static TextView getOverlayText(AddFromSysContactActivity activity) {
        return activity.overlayText;
    }

    public static HideOverlayRunnable getLetterListener(AddFromSysContactActivity activity) {
        return activity.letterListener;
    }

    public static Handler getHandler(AddFromSysContactActivity activity) {
        return activity.handler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_from_constant_commit:
                // Only rows in the adapter's selected list are returned; with none, a toast
                // appears and the screen stays open.
                contactEntries = adapter.selected;
                if (contactEntries.size() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.privacy_add_has_no, Toast.LENGTH_SHORT).show();
                    break;
                }
                ArrayList<String> addNumbers = new ArrayList<String>();
                for (ContactItem entry : contactEntries) {
                    // phoneNumber is the raw data1 value from the contact row, without the
                    // stripping used for matching.
                    addNumbers.add(entry.phoneNumber);
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("numbers", addNumbers);
                // The CallType code is used as the result code, so the caller has to match on it.
                setResult(CallType.AddFromSysContact.code, data);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_from_contact);

        contactHelper =ContactsManager.getInstance(getApplicationContext());
        blockManager = PrivacyContactManager.getInstance(this);
        // Created during onCreate, so it posts to the main thread's looper.
        handler = new Handler();
        letterListener = new HideOverlayRunnable(this, (byte) 0);

        initViews();
    }

    private void initViews() {
        contactList = (ListView) findViewById(R.id.contact_list);
        commitButton = (Button) findViewById(R.id.btn_from_constant_commit);

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_add_from_contact_empty);
        contactList.setEmptyView(emptyLayout);

        if(getIntent().hasExtra("from")){
            CallType from = CallType.fromCode(getIntent().getIntExtra("from",0));
            boolean blackList = true;
            boolean redcList = true;
            boolean whileList = true;
            // Here constantList selects the privacy repository, not contacts. PrivacyContact hides
            // only privacy numbers, RecordNumber hides nothing, HarassWhiteList hides black and
            // white, and HarassRedList hides black and red. HarassBlackList and any unmatched code
            // keep black, red and white.
            boolean constantList = false;

            switch(from){
                case PrivacyContact:
                    commitButton.setText(getResources().getText(R.string.privacy_add_privacy));
                    blackList = redcList = whileList = constantList = false;
                    constantList = true;
                    break;
                case RecordNumber:
                    commitButton.setText(getResources().getText(R.string.call_record_button));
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
                    break;
            }


            //所有
            existingNumbers = new ArrayList<String>();
            if(constantList){
                //隐私库
                final List<PrivacyListEntity> tempList = blockManager.listRepository.findAll();
                if(tempList!=null && tempList.size()>0){
                    for(PrivacyListEntity e : tempList){
                        existingNumbers.add(e.getPhoneNumber());
                    }
                }
            }
            // List-manager results are appended without removing duplicates; later code only tests
            // membership.
            if(blackList){
                //黑名单
                existingNumbers.addAll(SpamListManager.getBlackNumbers(this));
            }
            // Red and white are read in one call when both are set, otherwise only the set one is
            // read.
            if(redcList && whileList){
                //都
                existingNumbers.addAll(SpamListManager.getRedAndWhiteNumbers(this));
            }else if(redcList){
                //红名单
                existingNumbers.addAll(SpamListManager.getRedNumbers(this));
            }else if(whileList){
                //白名单
                existingNumbers.addAll(SpamListManager.getWhiteNumbers(this));
            }
        }

        sideBar = (SideBar) findViewById(R.id.sidebar_contact);
		overlayText = (TextView) findViewById(R.id.tv_overlay);

        commitButton.setOnClickListener(this);

        titleBar = (TitleBar)findViewById(R.id.tb_add_contact);
        titleBar.setOnTitleClickListener(new ContactTitleListener(this));
        // An adapter over the empty list is set first, so the empty view shows until loading
        // finishes.
        adapter = new ContactAdapter(getApplicationContext(), contactEntries);
        contactList.setAdapter(adapter);

        new Thread(new Runnable() {
            public void run() {
                // The shared list is cleared and refilled on the UI thread. Rows gather in loaded
                // first and are added in one call once the cursor is done.
                final List<ContactItem> sysContacts = contactEntries;
                ContactsManager manager = ContactsManager.getInstance(getApplicationContext());
                List<String> excluded = existingNumbers;
                // data1 is the number column of phone data rows, and rows are ordered by
                // sort_key_alt.
                String[] projection = {"data1", "display_name", "contact_id"};
                Cursor cursor = manager.context.getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "sort_key_alt");
                final List<ContactItem> loaded = new ArrayList<ContactItem>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ContactItem item = new ContactItem();
                        item.phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
                        // 去掉国家码和空格后再比较
                        String plainNumber = item.phoneNumber.replace("+86", "").replace(" ", "");
                        // A row is skipped when either its raw or stripped form is excluded; a
                        // contact with several numbers yields one item per phone row.
                        if (excluded != null && excluded.size() > 0
                                && (excluded.contains(item.phoneNumber) || excluded.contains(plainNumber))) {
                            continue;
                        }
                        item.id = cursor.getInt(cursor.getColumnIndex("contact_id"));
                        item.name = cursor.getString(cursor.getColumnIndex("display_name"));
                        loaded.add(item);
                    }
                    // A null cursor leaves loaded empty, and the UI step still clears the shared
                    // list.
                    cursor.close();
                }
                //新增的联系人添加到ListView中
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sysContacts.clear();
                        sysContacts.addAll(loaded);
                        // A new adapter is built over contactEntries and set again, then notified.
                        adapter = new ContactAdapter(getApplicationContext(), contactEntries);
                        contactList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        // Letter touches on the side bar go to a listener given this activity; the overlay text
        // starts invisible.
        sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(this, (byte) 0));
		overlayText.setVisibility(View.INVISIBLE);
    }
}
