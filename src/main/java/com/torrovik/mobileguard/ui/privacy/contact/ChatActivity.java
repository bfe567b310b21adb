/*
 * Shows the message thread for the phone number passed in the "number" extra. onCreate runs
 * initView, then initData. initView binds views, fetches the shared managers, stores the number as
 * the current session in GestureHelper and registers a MessageCallback with CallWindowManager.
 * initData fills one message list and wraps it in the adapter, so refreshList refills that same
 * list in place. onPause marks this number's rows read in MessageDatabase. onDestroy resets the
 * session to an empty string and unregisters the callback, undoing initView.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallWindowManager;
import unnamed.GestureHelper;
import unnamed.MessageAdapter;
import unnamed.MessageCallback;
import unnamed.MessageDatabase;
import unnamed.MessageTable;
import unnamed.PrivacySmsMessage;
import unnamed.NumberAttributionQuery;
import unnamed.SendClickListener;
import unnamed.TitleBarBackListener;

public class ChatActivity extends Activity 
{
	private ListView messageList;
	private Button sendButton;
	public String phoneNumber;
	public String contactName;
	private EditText messageInput;
	public List<PrivacySmsMessage> messages;
	private MessageAdapter messageAdapter;
	
	TitleBar titleBar;
	String displayName;
	NumberAttributionQuery contactHelper;
	public CallWindowManager msgManager;
	private MessageCallback messageCallback;
	
	private GestureHelper sessionManager;
	
    /**
     * These static accessors give other classes the private adapter, list view and input field,
     * and let them refresh the list.
     */
    public static MessageAdapter getMessageAdapter(ChatActivity activity) {
		return activity.messageAdapter;
	}
    
    public static ListView getMessageList(ChatActivity activity) {
		return activity.messageList;
	}
    
    public static EditText getInputEdit(ChatActivity activity) {
		return activity.messageInput;
	}
    
    /**
     * Only refills the backing list; nothing here notifies the adapter, so a caller has to do that
     * for the view to change.
     */
    public static void refreshList(ChatActivity activity) {
		activity.refreshList();
	}
    
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The lookup may return null or an empty string; both are replaced with the shortened
		// number further down.
		contactName = msgManager.getContactName(phoneNumber);
		// The list must exist before refreshList, which clears it, and the adapter is given this
		// same list object.
		messages = new ArrayList<PrivacySmsMessage>();
		refreshList();
		messageAdapter = new MessageAdapter(this, messages);
		messageList.setAdapter(messageAdapter);
		sendButton.setOnClickListener(new SendClickListener(this));
		
		titleBar.setLeftButton("", new TitleBarBackListener(this));
		displayName = phoneNumber;
		// Example: a 13-digit number keeps its first 10 characters and becomes "1234567890..."; an
		// 11-digit number is shown as is.
		if (phoneNumber.length() > 11) {
			displayName = displayName.substring(0, 10);
			displayName = displayName + "...";
		}
		
		// Putting "".equals first means it is safe on null; either case falls back to displayName.
		if ("".equals(contactName) || contactName == null) {
			contactName = displayName;
		}
		// The title shows name, number and the attribution that NumberAttributionQuery returns for
		// the full number.
		titleBar.setTitles(contactName, displayName, contactHelper.getAttribution(phoneNumber));
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		sessionManager = GestureHelper.getInstance(this);
		// Records the open conversation's number as the session value; onDestroy resets it to an
		// empty string.
		sessionManager.setSession(GestureHelper.SESSION_KEY, phoneNumber);
		
		messageList = (ListView) findViewById(R.id.listview);
		sendButton = (Button) findViewById(R.id.btn_send);
		titleBar=(TitleBar)findViewById(R.id.privacy_msg_titlebar);
		titleBar.initViews();
		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		
		msgManager = CallWindowManager.getInstance(this);
		contactHelper = NumberAttributionQuery.getInstance(this);
		
		// Registers this activity with the shared manager through a callback; onDestroy removes it.
		messageCallback = new MessageCallback(this);
		msgManager.add(messageCallback);
	}
	
	/**
	 * 刷新消息列表
	 */
	private void refreshList() {
		// Clearing and refilling in place keeps the reference the adapter holds valid.
		messages.clear();
		messages.addAll(msgManager.getMessages(phoneNumber));
	}
	
	/**
	 * 返回时结束活动
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_msg);
		if (getIntent() != null) {
			phoneNumber = getIntent().getStringExtra("number");
		}
		// Keeps the soft keyboard hidden when the conversation opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// initView must run first, because initData uses msgManager, titleBar, contactHelper and
		// the views it sets.
		initView();
		initData();

	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		sessionManager.setSession(GestureHelper.SESSION_KEY, "");
		msgManager.remove(messageCallback);
		super.onDestroy();
	}

	/**
	 * 消息设置为已读
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MessageDatabase msgDatabase = MessageDatabase.getInstance(ChatActivity.this);
		String num = phoneNumber;
		// Sets COLUMN_READ to 1 on every row whose number column equals this conversation's
		// number, passing the number as a bound argument for "?". It runs on every pause, not just
		// on exit.
		SQLiteDatabase sqlitedatabase = msgDatabase.dbHelper.getWritableDatabase();
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(MessageTable.COLUMN_READ, Integer.valueOf(1));
		StringBuilder selection = new StringBuilder();
		String numberColumn = MessageTable.COLUMN_NUMBER;
		sqlitedatabase.update(MessageTable.TABLE_NAME, contentvalues, selection
				.append(numberColumn).append("= ?").toString(), new String[] { num });
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
