/*
 * Shows the message thread for one phone number passed in the "number" extra, and sends new texts
 * to it. Messages come from the shared sms manager singleton into one list that the adapter
 * displays. Both loadMessages and the data-changed listener refill that same list, and the
 * listener then refreshes the view on the UI thread. Sending splits the text into parts and
 * attaches a sent-broadcast intent caught by the receiver registered in onCreate; when the
 * local-save condition holds it also stores a copy, which triggers the listener. Pausing or going
 * back marks the number's messages read, and onDestroy clears the saved chat number, detaches the
 * listener and unregisters the receiver.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatTitleClickListener;
import unnamed.DeviceInfo;
import unnamed.TelephonyInfo;
import unnamed.PrivacyConfig;
import unnamed.PrivacyContactManager;
import unnamed.PrivacySmsAdapter;
import unnamed.PrivacySmsDao;
import unnamed.PrivacySmsListener;
import unnamed.PrivacySmsManager;
import unnamed.ReadState;
import unnamed.SmsSendReceiver;
import unnamed.UiUtils;

public class ChatActivity extends BaseActivity {

    /**
     * Taken from the launching intent; callers must pass the "number" extra, since onCreate calls
     * length() on this value.
     */
    String phoneNumber;
    PrivacySmsManager smsManager;
    PrivacyContactManager contactManager;
    /**
     * Single list shared with the adapter; every reload clears and refills this same instance, so
     * the adapter's reference stays valid.
     */
    List<PrivacySmsEntity> messages;
    PrivacySmsAdapter messageAdapter;
    ListView messageList;
    private TextView sendButton;
    EditText inputEdit;
    /**
     * The number, shortened for display when longer than 11 characters; also the fallback display
     * name.
     */
    String title;
    private TitleBar titleBar;
    /**
     * Filter and receiver are registered together in onCreate and unregistered in onDestroy; the
     * filter gets its one action there.
     */
    private IntentFilter sentFilter = new IntentFilter();
    private SmsSendReceiver sentReceiver = new SmsSendReceiver(this);
    /**
     * Last locally saved outgoing message; replaced on each send that takes the local-save branch.
     */
    PrivacySmsEntity currentSms;
    String displayName;
    private PrivacyConfig smsBuilder;
    /**
     * Kept so onDestroy can tell whether the manager still holds this screen's listener.
     */
    private PrivacySmsListener smsListener;
    // Key of the number extra in the sent-SMS broadcast; never assigned in this class
    private String extraKey;

    /**
     * Replaces the list contents with every message stored for the thread's number. When called
     * from the UI thread, as in onCreate, runOnUiThread runs the body at once, so the list is
     * filled before the adapter is built; callers refresh the adapter themselves.
     */
    final void loadMessages() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                messages.clear();
                List<PrivacySmsEntity> realMessages =
                    smsManager.getSmsList(phoneNumber, Boolean.valueOf(true));
                messages.addAll(realMessages);
            }
        });
    }

    /**
     * Static accessor the anonymous click listener uses to reach the private extra key.
     */
    public static String getExtraKey(ChatActivity chatActivity) {
        return chatActivity.extraKey;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks every message from this number read, the same step onPause performs.
        PrivacySmsDao.getInstance(this).markReadByNumber(this.phoneNumber);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_chat_msg);

        if (getIntent() != null) {
            this.phoneNumber = getIntent().getStringExtra("number");
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        smsBuilder = PrivacyConfig.getInstance(this);
        titleBar = (TitleBar) findViewById(R.id.tb_chat_msg);
        this.titleBar.setOnTitleClickListener(new ChatTitleClickListener(this));
        smsManager = PrivacySmsManager.getInstance(this);
        // Records the open thread's number in shared config; onDestroy resets it to an empty
        // string.
        PrivacyConfig.saveChatPhoneNumber(this.phoneNumber);
        this.messageList = (ListView) findViewById(R.id.listview);

        this.sendButton = (TextView) findViewById(R.id.btn_send);

        this.inputEdit = (EditText) findViewById(R.id.et_sendmessage);
        this.contactManager = PrivacyContactManager.getInstance(this);
        // The bar is titled with the contact name, or with the raw number when the lookup gives
        // null or empty.
        String contactName = this.contactManager.getContactName(this.phoneNumber);
        String statusbarTitle = contactName;
        if (TextUtils.isEmpty(contactName)) {
            statusbarTitle = this.phoneNumber;
        }
        titleBar.setTitleText(statusbarTitle);
        // Installs this screen as the manager's listener. On a change the list is reloaded on the
        // calling thread, and only the adapter refresh and scroll are posted to the UI thread.
        smsManager.listener = smsListener = new PrivacySmsListener() {
            @Override
            public final void onDataChanged() {
                messages.clear();
                List<PrivacySmsEntity> realMessages =
                    ChatActivity.this.smsManager.getSmsList(
                        phoneNumber,
                        Boolean.valueOf(true));
                messages.addAll(realMessages);
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        messageAdapter.notifyDataSetChanged();
                        // Scrolling to the list size, one past the last index, brings the newest
                        // message into view.
                        ChatActivity.this.messageList.smoothScrollToPosition(messages.size());
                    }
                });
            }
        };

        this.sentFilter.addAction("SENT_SMS_ACTION");
        registerReceiver(this.sentReceiver, this.sentFilter);
        this.displayName = contactManager.getContactName(this.phoneNumber);
        // The list must exist before loadMessages fills it and before the adapter wraps it.
        this.messages = new ArrayList<>();
        loadMessages();
        this.messageAdapter = new PrivacySmsAdapter(this, this.messages);
        this.messageList.setAdapter(this.messageAdapter);
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Without a SIM the click only shows a toast; nothing is sent or saved.
                if (TelephonyInfo.hasSimCard(getApplicationContext())) {
                    if ("".equals(inputEdit.getText().toString())
                        || inputEdit.getText().toString() == null) {
                        Toast.makeText(
                            ChatActivity.this,
                            R.string.privacy_chat_notnull,
                            Toast.LENGTH_LONG
                        ).show();
                    } else {
                        SmsManager manager = SmsManager.getDefault();
                        // The action matches the filter registered above, so the receiver hears
                        // each part's result; the number travels under the key from getExtraKey.
                        Intent sentIntent = new Intent("SENT_SMS_ACTION");
                        sentIntent.putExtra(getExtraKey(ChatActivity.this), phoneNumber);
                        PendingIntent sentPI =
                            PendingIntent.getBroadcast(
                                ChatActivity.this.getApplicationContext(),
                                0,
                                sentIntent,
                                0
                            );
                        // Sent in as many parts as the text needs, each with the sent intent and
                        // no delivery intent.
                        ArrayList<String> parts = manager.divideMessage(inputEdit.getText().toString());
                        manager.sendMultipartTextMessage(
                            phoneNumber,
                            null,
                            parts,
                            new ArrayList<PendingIntent>(java.util.Collections.nCopies(parts.size(), sentPI)),
                            null
                        );
                        // A local copy is written only when the SDK level is below 19 or the named
                        // messaging package is not installed.
                        if (DeviceInfo.getSdkVersion() < 19
                            || !UiUtils.isAppInstalled(
                                ChatActivity.this,
                                "com.concentriclivers.mms.com.android.mms")) {
                            currentSms = new PrivacySmsEntity();
                            currentSms.setPhoneNumber(phoneNumber);
                            currentSms.setDisplayName(displayName);
                            currentSms.setBody(inputEdit.getText().toString());
                            // Stored as read, with status 0, type 2 and the current time.
                            currentSms.setReadState(ReadState.Read);
                            currentSms.setStatus(0);
                            currentSms.setSmsType(2);
                            currentSms.setDateTime(System.currentTimeMillis());
                            PrivacySmsManager smsMgr = smsManager;
                            // Saving goes straight to the repository, so the listener is called by
                            // hand to reload the list; here that is this screen's own
                            // onDataChanged.
                            smsMgr.smsRepository.saveSms(currentSms);
                            if (smsMgr.listener != null) {
                                smsMgr.listener.onDataChanged();
                            }
                        }
                        // The body was read above, so clearing the input only now keeps the saved
                        // text intact.
                        inputEdit.setText("");
                        loadMessages();
                        PrivacySmsAdapter privacySmsAdapter = messageAdapter;
                        // Re-pointing the adapter at the same list and notifying makes the new
                        // messages show.
                        privacySmsAdapter.smsList = messages;
                        privacySmsAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(
                        ChatActivity.this.getApplicationContext(),
                        R.string.sim_no,
                        Toast.LENGTH_LONG
                    ).show();
                }
            }
        });

        this.title = this.phoneNumber;
        // Numbers over 11 characters keep their first 10 plus "...", so a 15-digit number shows as
        // 13 characters, while an 11-digit number is kept whole.
        if (this.phoneNumber.length() > 11) {
            String substring = this.title.substring(0, 10);
            this.title = substring;
            this.title = substring + "...";
        }

        // Runs after the contact lookup, so a missing name falls back to the possibly shortened
        // number before any send can read it.
        if ("".equals(this.displayName) || this.displayName == null) {
            this.displayName = this.title;
        }
    }

    @Override
    protected void onDestroy() {
        PrivacyConfig.saveChatPhoneNumber("");
        // The listener is cleared only if it is still this screen's, so one set by a newer chat
        // screen stays in place.
        if (smsManager != null && smsManager.listener == smsListener) {
            smsManager.listener = null;
        }
        unregisterReceiver(this.sentReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the thread read whenever the screen leaves the foreground, not only on back.
        PrivacySmsDao.getInstance(this).markReadByNumber(this.phoneNumber);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
