/*
 * Lists the last message CallWindowManager holds for each private contact, and falls back to an
 * empty-state layout when there are none. onCreate runs init, initData and setAdap in that order:
 * init fetches the manager, registers the MessageChangeListener observer and loads the messages,
 * initData fills latestMessages, and setAdap binds the adapter. refresh registers the observer
 * again and posts MsgRefreshRunnable to the UI thread, and onDestroy clears the observer. The add
 * and delete dialogs send their clicks back to onClick.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.MessageChangeListener;
import unnamed.MsgTitleBarListener;
import unnamed.MsgItemClickListener;
import unnamed.MsgItemLongClickListener;
import unnamed.DeleteMsgTask;
import unnamed.MsgRefreshRunnable;
import unnamed.MsgAdapter;
import unnamed.Contact;
import unnamed.CallWindowManager;
import unnamed.MessageObserver;
import unnamed.PrivacySmsMessage;

/**
 * 黑名单信息联系人的界面
 * <p/>
 * 这个Activity中，有一个ListView(黑名单中收到信息的联系人列表)，还有一个RelativeLayout(当黑名单中的信息件数为0)
 * 没有信息记录时，会使用到这个布局。这个类中定义了一些数据和初始化一些组件，事件。
 * 
 */
public class PrivacyMsgActivity extends MyActivity implements View.OnClickListener {
	TitleBar titleBar;
	ListView msgList;
	ArrayList<PrivacySmsMessage> allMessages;
	public ArrayList<PrivacySmsMessage> latestMessages;
	public MsgAdapter msgAdapter;
	// 没有信息时显示的情况
	public RelativeLayout noMsgLayout;
	private boolean enabled = true;
	// 信息发生改变时的监听者
	MessageObserver observer = new MessageChangeListener(this);
	private CustomDialog dialog;
	public CallWindowManager manager;
	/**
	 * Set and read from outside through setNumber and getNumber.
	 */
	private String number;
	List<Contact> contacts;

	/**
	 * latestMessages is created here, so initData must not run before init.
	 */
	private void init() {
		msgList = (ListView) findViewById(R.id.msg_lv);
		allMessages = new ArrayList<PrivacySmsMessage>();
		titleBar = (TitleBar) findViewById(R.id.privacy_main_title_sms);
		titleBar.showRightButton();
		noMsgLayout = (RelativeLayout) findViewById(R.id.nomsg);
		manager = CallWindowManager.getInstance(this);
		manager.setObserver(observer);
		manager.loadMessages();
		latestMessages = new ArrayList<PrivacySmsMessage>();
		titleBar.setRightButton("", new MsgTitleBarListener(this));
		// 在list里显示时的点击监听器
		msgList.setOnItemClickListener(new MsgItemClickListener(this));
		// 在list里显示时的长按监听器
		msgList.setOnItemLongClickListener(new MsgItemLongClickListener(this));
	}

	// 从短信管理类中加载每个黑名单联系人的最后一条短信
	private void initData() {
		// The same list object is reused, so clearing it first keeps repeated calls from adding
		// duplicates.
		latestMessages.clear();
		contacts = manager.getContacts();
		// A contact with a null or empty message list adds nothing; otherwise the last element of
		// its list is taken. Example: three contacts with 4, 0 and 2 messages give two entries.
		for (int i = 0; i < contacts.size(); i++) {
			List<PrivacySmsMessage> list = manager.getMessages(
					contacts.get(i).number);
			if (list != null && list.size() > 0) {
				latestMessages.add(list.get(list.size() - 1));
			}
		}

	}

	private void setAdap() {
		// Hides the empty layout only when there is something to show; it never makes the layout
		// visible here.
		if (latestMessages.size() > 0) {
			noMsgLayout.setVisibility(View.GONE);
		}
		msgAdapter = new MsgAdapter(this, latestMessages);
		msgList.setAdapter(msgAdapter);
	}

	@Override
	public final void refresh() {
		manager.setObserver(observer);
		runOnUiThread(new MsgRefreshRunnable(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Left button of the delete confirmation (dialog 1) deletes in the background through
		// DeleteMsgTask; the middle button only closes the dialog.
		case R.id.btn_left:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			new DeleteMsgTask(this).execute("");
			break;
		case R.id.btn_middle:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		// The options of the add dialog (id 0) open the screens that pick private contacts.
		case R.id.add_from_msg:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(PrivacyMsgActivity.this, PrivacySmsBlackListActivity.class));
			break;
		case R.id.add_from_phone:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(PrivacyMsgActivity.this, PrivacyCallBlackListActivity.class));
			break;
		case R.id.add_from_contacts:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(PrivacyMsgActivity.this, PrivacyConstantBlackListActivity.class));
			break;
		case R.id.add_from_input:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(PrivacyMsgActivity.this, PrivacyContactAddInputActivity.class));
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_msg);
		init();
		initData();
		setAdap();
	}

	@Override
	protected void onDestroy() {
		// Guarded in case the manager was never set. Removing the observer stops the shared
		// manager from calling back into a destroyed activity.
		if (manager != null) {
			manager.setObserver(null);
		}
		super.onDestroy();
	}

	@Override
	public Dialog onCreateDialog(int id) {

		// Id 0 is the same four-option add dialog that the contacts screen uses; id 1 is a delete
		// confirmation whose left and middle buttons return to onClick.
		switch (id) {
		case 0:
			dialog = new CustomDialog(this, R.string.privacy_add_privacy);
			dialog.setAllButtonGone();
			View v = getLayoutInflater()
					.inflate(R.layout.privacy_add_dialog, null);
			v.findViewById(R.id.add_from_msg).setOnClickListener(this);
			v.findViewById(R.id.add_from_phone).setOnClickListener(this);
			v.findViewById(R.id.add_from_input).setOnClickListener(this);
			v.findViewById(R.id.add_from_contacts).setOnClickListener(this);
			dialog.addView(v);
			break;
		case 1:
			dialog = new CustomDialog(this, R.string.ensure_del_sms,
					R.string.ensure_del_sms);
			dialog.setButtonOnClickListener(R.id.btn_left, this);
			dialog.setButtonOnClickListener(R.id.btn_middle, this);
			break;

		}
		return dialog;
	}


	public static void setNumber(PrivacyMsgActivity activity, String number) {
		activity.number = number;
	}

	public static String getNumber(PrivacyMsgActivity activity) {
		return activity.number;
	}
}
