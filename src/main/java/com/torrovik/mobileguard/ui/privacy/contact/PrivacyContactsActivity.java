/*
 * Shows the private contacts that CallWindowManager returns, either as an alphabetically sorted
 * list with a side index bar or, when there are none, as an empty view with an add button.
 * onCreate registers a broadcast receiver, loads the contacts through initData, then picks init or
 * initNoContact by the count; reload repeats the same choice. Every dialog button and add option
 * routes through onClick, which dismisses the current dialog before acting. The number field names
 * the contact that the operate dialog acts on, and other classes set and read it through the
 * static setNumber and getNumber.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.AddPersonClickListener;
import unnamed.SideBarTouchListener;
import unnamed.ContactItemClickListener;
import unnamed.TitleBarLeftListener;
import unnamed.TitleBarRightListener;
import unnamed.DeleteContactTask;
import unnamed.PrivacyBroadcastReceiver;
import unnamed.ContactAdapter;
import unnamed.PinyinHelper;
import unnamed.ContactComparator;
import unnamed.Contact;
import unnamed.CallWindowManager;
import unnamed.SortableContact;
import unnamed.ContactSorter;

/**
 * 黑名单联系人列表界面
 * <p/>
 * 这个类里面，有一个ListView，显示在黑名单中的联系人列表，也可以将一个联系人从黑名单中移除。
 * 当黑名单中有联系人时，显示该列表视图，否则显示黑名单中没有联系人时的视图。这两个视图将根据黑名单中联系人的个数，在这两个视图中进行切换。
 */
public class PrivacyContactsActivity extends Activity implements View.OnClickListener {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired for the
	 * activity's lifetime.
	 */
	PrivacyBroadcastReceiver receiver;
	public List<Contact> contacts;// 黑名单中所有联系人信息的集合
	public ListView contactListView;

	/**
	 * Rebuilt by each init call around the freshly sorted list, so a reload replaces the adapter
	 * instead of updating the old one.
	 */
	public ContactAdapter contactAdapter;
	// 右侧的滑动条
	private SideBar sideBar;
	// 右侧滑动条上的对话框
	private TextView dialogText;
	// 电话/信息/操作选择对话框
	private CustomDialog dialog;
	// 黑名单最顶上的标题条
	TitleBar titleBar;
	/**
	 * The empty view and the list container share the screen; init and initNoContact each make one
	 * visible and the other gone.
	 */
	RelativeLayout noContactLayout;
	FrameLayout contentLayout;
	Button addPersonButton;
	// 黑名单中所有联系人信息的集合
	private ArrayList<SortableContact> sortedContacts;
	private ContactComparator contactComparator;
	// 电话号码管理者
	private CallWindowManager privacyManager;
	// 当前联系人的号码
	private String number;

	/**
	 * Requires initData to have filled sortedContacts first. The title bar is set up here only
	 * when initNoContact has not already done it, so a reload from the empty view into the list
	 * does not set it up twice.
	 */
	private void init() {
		contactComparator = new ContactComparator();
		noContactLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		contactListView = (ListView) findViewById(R.id.contact_lv);
		if (titleBar == null) {
			initTitleBar();
		}

		// Sorts in place before the adapter wraps the list, so the adapter sees the sorted order.
		Collections.sort(sortedContacts, contactComparator);

		contactAdapter = new ContactAdapter(sortedContacts, this);
		contactListView.setAdapter(contactAdapter);

		// 查找右侧的滑动条和滑动条上对话框所对应的资源id,设置打开滑动条后显示的对话框,并设置当Touch滑动条时的事件监听动作
		sideBar = (SideBar) findViewById(R.id.contact_sidrbar);
		dialogText = (TextView) findViewById(R.id.contact_dialog);
		sideBar.setTextView(dialogText);
		sideBar.setTouchListener(new SideBarTouchListener(this));
		contactListView.setOnItemClickListener(new ContactItemClickListener(
				this));

	}

	/**
	 * Needs privacyManager, which is why onCreate fetches it first. A contact with a null or empty
	 * name takes its number as its name and gets no pinyin, while every other contact gets the
	 * pinyin of its name. Example: a contact with no name and number 12345 is listed under the
	 * name 12345.
	 */
	private void initData() {
		noContactLayout = (RelativeLayout) findViewById(R.id.privacy_contacts_no_contact);
		contentLayout = (FrameLayout) findViewById(R.id.privacy_contacts_init);
		contacts = privacyManager.getContacts();
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).name == null
					|| "".equals(contacts.get(i).name)) {
				contacts.get(i).name = contacts.get(i).number;
			} else {
				// 获得当前联系人姓名的拼音
				contacts.get(i).pinyin = PinyinHelper
						.getInstance().getPinyin(contacts.get(i).name);
			}
		}
		// 获取可排序的联系人集合
		sortedContacts = ContactSorter.getInstance()
				.getSortList(contacts);
	}

	/**
	 * Unlike init, this always rebuilds the title bar, because the list path may never have run.
	 */
	private void initNoContact() {
		contentLayout.setVisibility(View.GONE);
		noContactLayout.setVisibility(View.VISIBLE);
		addPersonButton = (Button) findViewById(R.id.privacy_contacts_add_person);
		initTitleBar();
		addPersonButton.setOnClickListener(new AddPersonClickListener(this));
	}

	// 初始化标题栏
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.privacy_contact_titlebar);
		titleBar.showRightButton();
		titleBar.setOnBackListener(new TitleBarLeftListener(this));
		titleBar.setRightButton("", new TitleBarRightListener(this));
	}

	/**
	 * Listens for "com.torrovik.privacy.contact", the action PrivacySmsBlackListActivity sends after
	 * each contact it adds.
	 */
	private void regiBroad() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torrovik.privacy.contact");
		receiver = new PrivacyBroadcastReceiver(this);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 点击事件处理
	@Override
	public void onClick(View view) {
		// Each branch first dismisses whatever the dialog field holds, which is only the most
		// recently created dialog.
		switch (view.getId()) {
		// Left button of the removal confirmation (dialog 2): removes the contact in the
		// background through DeleteContactTask.
		case R.id.btn_left:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			new DeleteContactTask(this).execute("");
			break;
		// The middle and right buttons only close the dialog.
		case R.id.btn_middle:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_right:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		// Each option of the add dialog (id 0) opens a screen that picks private contacts from a
		// different source.
		case R.id.add_from_msg:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(PrivacyContactsActivity.this,
					PrivacySmsBlackListActivity.class));
			break;
		case R.id.add_from_phone:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(PrivacyContactsActivity.this,
					PrivacyCallBlackListActivity.class));
			break;
		case R.id.add_from_contacts:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(PrivacyContactsActivity.this,
					PrivacyConstantBlackListActivity.class));
			break;
		case R.id.add_from_input:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(PrivacyContactsActivity.this,
					PrivacyContactAddInputActivity.class));
			break;
		case R.id.privacy_msg:// 操作对话框里的发送信息
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Passes the current number to the chat screen under the "number" extra.
			Intent chatIntent = new Intent(PrivacyContactsActivity.this,
					ChatActivity.class);
			chatIntent.putExtra("number", number);
			startActivity(chatIntent);
			break;
		case R.id.privacy_call:// 操作对话框里的打电话
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Dials directly with ACTION_CALL on a tel: URI built from the current number, for
			// example tel:12345.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ number)));
			break;
		case R.id.privacy_del_contact:// 操作对话框里的移除黑名单
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Calls onCreateDialog directly rather than going through the activity's managed
			// dialogs, so a new confirmation is built each time and replaces the dialog field.
			onCreateDialog(2).show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legacy_activity_privacy_contacts);
		regiBroad();
		privacyManager = CallWindowManager.getInstance(this);
		initData();
		// An empty contact list shows the add prompt; otherwise the sorted list is shown.
		if (contacts.size() == 0) {
			initNoContact();
		} else {
			init();
		}

	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in regiBroad.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 加载对应的对话框
	@Override
	public Dialog onCreateDialog(int id) {

		// Id 0 builds the add dialog with four source options, id 1 the per-contact operate dialog
		// (call, message, remove), and id 2 the removal confirmation whose left and middle buttons
		// come back to onClick. Any other id returns the previous dialog unchanged.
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
			dialog = new CustomDialog(this, R.string.operate_contact);
			dialog.setAllButtonGone();
			View v1 = getLayoutInflater().inflate(
					R.layout.privacy_operate_dialog, null);
			v1.findViewById(R.id.privacy_call).setOnClickListener(this);
			v1.findViewById(R.id.privacy_msg).setOnClickListener(this);
			v1.findViewById(R.id.privacy_del_contact).setOnClickListener(this);
			dialog.addView(v1);
			break;
		case 2:
			dialog = new CustomDialog(this, R.string.cmcc_warm,
					R.string.ensure_del);
			dialog.setButtonOnClickListener(R.id.btn_left, this);
			dialog.setButtonOnClickListener(R.id.btn_middle, this);
			break;

		}
		return dialog;
	}


	/**
	 * Lets other classes set the number that the operate dialog's call, message and remove actions
	 * use.
	 */
	public static void setNumber(PrivacyContactsActivity activity, String number) {
		activity.number = number;
	}

	public static String getNumber(PrivacyContactsActivity activity) {
		return activity.number;
	}

	/** Loads the contacts again and shows them, or the empty view, as onCreate does. */
	public static void reload(PrivacyContactsActivity activity) {
		// Rereads the contacts from the manager, so changes made since onCreate appear.
		activity.initData();
		if (activity.contacts.size() == 0) {
			activity.initNoContact();
		} else {
			activity.init();
		}
	}
}
