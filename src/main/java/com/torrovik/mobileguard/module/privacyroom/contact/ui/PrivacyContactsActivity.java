/*
 * Shows the stored private contacts and runs the add, edit, call, message and remove actions on
 * them through a chain of numbered dialogs built in onCreateDialog. onCreate loads the stored
 * contacts, attaches a pinyin spelling to each named one and shows either a sorted, letter-indexed
 * list or an empty view with an add button. Taps go through onClick, which closes the current
 * dialog and opens the next dialog or a picker activity. Pickers report back through
 * onActivityResult, and manual entry passes through dialogs 5 and 6. Fields such as
 * selectedNumber, editMode, defaultAction and deleteInfo carry state from one dialog step to the
 * next, and saves, imports and restores send the refresh broadcast that the receiver registered in
 * onCreate listens for.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.SideBar;
import com.torrovik.mobileguard.module.common.view.AddFromSysCallActivity;
import com.torrovik.mobileguard.module.common.view.AddFromSysContactActivity;
import com.torrovik.mobileguard.module.common.view.AddFromSysSmsActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.ActivityResultListener;
import unnamed.CallHandleType;
import unnamed.CallType;
import unnamed.ContactIndexItem;
import unnamed.ContactIndexer;
import unnamed.ContactNameComparator;
import unnamed.ContactsChangeReceiver;
import unnamed.ContactsManager;
import unnamed.CallStateRunnable;
import unnamed.DataHelper;
import unnamed.LogUtil;
import unnamed.PinyinHelper;
import unnamed.PrivacyCallManager;
import unnamed.PrivacyContactAdapter;
import unnamed.PrivacyContactManager;
import unnamed.PrivacySmsManager;

/**
 * 隐私联系人界面
 */
public class PrivacyContactsActivity extends BaseActivity implements
		View.OnClickListener, ActivityResultListener {
	
	ListView contactListView;
	/**
	 * Index items built by loadContacts and sorted in place by showContactList; the adapter and
	 * the item-click handler both read this list, so a click position maps straight to an entry
	 * here.
	 */
	ArrayList<ContactIndexItem> sortedItems;
	private SideBar sideBar;
	private TextView dialogText;
	/**
	 * Stored private contacts, replaced on each loadContacts; onCreate checks its size to choose
	 * between the list and the empty view.
	 */
	public List<PrivacyListEntity> contactList;
	private ContactNameComparator comparator;
	PrivacyContactAdapter adapter;
	RelativeLayout noContactLayout;
	FrameLayout initLayout;
	Button addPersonButton;
	Button addButton;
	/**
	 * Numbers returned by a picker in onActivityResult; both branches of deleteClickListener
	 * import each of them.
	 */
	List<String> selectedNumbers = new ArrayList<String>();
	ContactsChangeReceiver receiver;
	/**
	 * Name typed in dialog 5, kept so that dialog 6 can still build the entity after dialog 5 has
	 * closed.
	 */
	String editName;
	/**
	 * Call handling chosen in dialog 5; it is reset to Reject each time that dialog is built.
	 */
	CallHandleType defaultAction;
	/**
	 * Most recently built dialog; each onCreateDialog call overwrites it, so the dialog.dismiss
	 * calls in this class always act on the latest one.
	 */
	DialogFactory dialog;
	String editNumber;
	/**
	 * Scratch entity rebuilt before each save or import.
	 */
	PrivacyListEntity currentEntity;
	ContactsManager nameResolver;
	/**
	 * Contact name map taken once in onCreate and reused by both import paths to name numbers.
	 */
	Map<String,String> nameMap;
	PrivacyContactManager privacyManager;
	/**
	 * Number of the tapped list entry, set together with selectedName and selectedAction in
	 * onItemClick; the call, message, edit and delete actions read it later.
	 */
	String selectedNumber;
	/**
	 * False when adding a new contact, true when editing the tapped one; onClick sets it before
	 * dialog 5, and dialog 5, dialog 6 and saveEntity read it.
	 */
	boolean editMode = false;
	private LinearLayout installAlertLayout;
	/**
	 * Digits-only pattern; it also matches the empty string, which is why the input check tests
	 * for empty separately.
	 */
	Pattern phonePattern;
	String selectedName;
	CallHandleType selectedAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_contacts);
		// 初始化数据
		nameResolver = ContactsManager.getInstance(getApplicationContext());
		nameMap = nameResolver.getContactMap();
		privacyManager = PrivacyContactManager.getInstance(this);
		phonePattern = Pattern.compile("^[0-9]*$");
		
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("com.torrovik.privacy.contact");
	    // Registered for the same action string that sendRefreshBroadcast sends, so refresh
	    // broadcasts from this screen reach it; onDestroy unregisters it.
	    receiver = new ContactsChangeReceiver(this, (byte) 0);
	    registerReceiver(receiver, filter);
		contactList = new ArrayList<PrivacyListEntity>();

		//4.4及以上显示提示布局
		installAlertLayout = (LinearLayout) findViewById(R.id.ll_has_install_alert);
		if(Build.VERSION.SDK_INT >= 19){
			installAlertLayout.setVisibility(View.VISIBLE);
		}else{
			installAlertLayout.setVisibility(View.GONE);
		}
		
		// loadContacts must run before either view method, because it looks up noContactLayout and
		// initLayout, which both of them use.
		loadContacts();
		if (contactList.size() == 0) {
			showEmptyView();
		} else {
			showContactList();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	/**
	 * 加载联系人数据
	 */
	private void loadContacts() {
		// The layouts are looked up here rather than in the show methods, so reloadContacts must
		// run before bindContactList or bindEmptyView.
		noContactLayout = (RelativeLayout) findViewById(R.id.privacy_contacts_no_contact);
		initLayout = (FrameLayout) findViewById(R.id.privacy_contacts_init);
		// Replaces the list with all stored contacts; entities whose display name is null or empty
		// skip the pinyin step below.
		contactList = privacyManager.listRepository.findAll();
		for (int i = 0; i < contactList.size(); i++) {
			if (contactList.get(i).getDisplayName() != null
					&& !"".equals(contactList.get(i).getDisplayName())) {
				String pinyinName = null;
				PinyinHelper.init();
				String name = contactList.get(i).getDisplayName();
				
				if("".equalsIgnoreCase(name) && name == null){
					pinyinName = null;
				}else{
					char[] nameChar = name.toCharArray();
					StringBuffer pinyin = new StringBuffer();
					// Appends the conversion of each character in order, so a two-character name
					// yields the two spellings joined with no separator.
					for(int j=0; j < nameChar.length; j++){
						if(!" ".equals(nameChar[j])){
							pinyin = pinyin.append(PinyinHelper.toPinyin(nameChar[j]));					
						}
					}
					pinyinName = pinyin.toString();
				}
				contactList.get(i).setNamePinyin(pinyinName);
			}
		}
		sortedItems = ContactIndexer.getInstance().buildIndex(contactList);
	}

	/**
	 * Sends the action that the receiver registered in onCreate filters on; it is called after
	 * saves, imports and the restore task.
	 */
	final void sendRefreshBroadcast() {
	    Intent intent = new Intent();
	    intent.setAction("com.torrovik.privacy.contact");
	    sendBroadcast(intent);
	}
	
	/**
	 * 加载联系人列表
	 */
	private void showContactList() {
		// Sorts sortedItems in place before the adapter is created, so adapter rows and click
		// positions follow the same order.
		comparator = new ContactNameComparator(this);
		noContactLayout.setVisibility(View.GONE);
		initLayout.setVisibility(View.VISIBLE);
		contactListView = (ListView) findViewById(R.id.contact_lv);
		addButton = (Button) findViewById(R.id.btn_privacy_contacts_add);
		addButton.setOnClickListener(this);
		Collections.sort(sortedItems, comparator);
		adapter = new PrivacyContactAdapter(sortedItems, this);
		contactListView.setAdapter(adapter);
		sideBar = (SideBar) findViewById(R.id.contact_sidrbar);
		dialogText = (TextView) findViewById(R.id.contact_dialog);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				// Jumps to the first row of the touched letter's section; -1 means there is no
				// such section, and the list stays where it is.
				int position = adapter.findSectionPosition(letter.charAt(0));
				if (position != -1) {
					contactListView.setSelection(position);
				}

			}
		});

		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the tapped entry's number, name and action into the selected fields
				// before opening dialog 1, whose buttons read them later.
				selectedNumber = sortedItems.get(position).entity.getPhoneNumber();
				selectedName = sortedItems.get(position).entity.getDisplayName();
				selectedAction = sortedItems.get(position).entity.getDefaultAction();
				onCreateDialog(1).show();
			}
		});
	}

	/**
	 * 显示空视图
	 */
	private void showEmptyView() {
		initLayout.setVisibility(View.GONE);
		noContactLayout.setVisibility(View.VISIBLE);
		// Opens the same source chooser, dialog 0, as the add button of the list view.
		addPersonButton = (Button) findViewById(R.id.privacy_contacts_add_person);
		addPersonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCreateDialog(0).show();
			}
		});
	}
	
	@Override
	public void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// The branch is picked from the result code, not the request code, and the three picker
		// branches behave the same.
		CallType callType = CallType.fromCode(result);
		switch (callType) {
		case AddFromSysCall:
			selectedNumbers = data.getStringArrayListExtra("numbers");
			
			// If any picked number is already a private contact, the whole selection is dropped
			// with a toast and no prompt is shown; for example, picking 111 and 222 with 222
			// already stored shows only the toast.
			for (String number : selectedNumbers) {
				if (privacyManager.isInContacts(number)) {
					Toast.makeText(this, R.string.already_exist, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Dialog 4 prompts before the import; its buttons go to deleteClickListener, which
			// reads selectedNumbers.
			onCreateDialog(4).show();
			break;
		case AddFromSysSms:
			selectedNumbers = data.getStringArrayListExtra("numbers");
			for (String number : selectedNumbers) {
				if (privacyManager.isInContacts(number)) {
					Toast.makeText(this, R.string.already_exist, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			onCreateDialog(4).show();
			break;
		case AddFromSysContact:
			selectedNumbers = data.getStringArrayListExtra("numbers");
			for (String number : selectedNumbers) {
				if (privacyManager.isInContacts(number)) {
					Toast.makeText(this, R.string.already_exist, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			onCreateDialog(4).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 按钮点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_privacy_contacts_add:
			onCreateDialog(0).show();
			break;
		case R.id.add_from_msg:
			// Each action first closes the dialog it came from, because the next step may build a
			// new one into the same field.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			Intent smsIntent = new Intent(this, AddFromSysSmsActivity.class);
			smsIntent.putExtra("from", CallType.PrivacyContact.code);
			// Launched through the parent activity with the PrivacyContact code as both the
			// request code and the "from" extra; getParent() returns null unless this activity is
			// embedded in another activity.
			getParent().startActivityForResult(smsIntent, CallType.PrivacyContact.code);
			break;
		case R.id.add_from_phone:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			Intent callIntent = new Intent(this, AddFromSysCallActivity.class);
			callIntent.putExtra("from", CallType.PrivacyContact.code);
			getParent().startActivityForResult(callIntent, CallType.PrivacyContact.code);
			break;
		case R.id.add_from_input:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Add mode: dialog 5 opens blank, and its confirm path stores the entry without
			// deleting any existing contact.
			editMode = false;
			onCreateDialog(5).show();
			break;
		case R.id.add_from_contacts:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			Intent sysIntent = new Intent(this, AddFromSysContactActivity.class);
			sysIntent.putExtra("from", CallType.PrivacyContact.code);
			getParent().startActivityForResult(sysIntent, CallType.PrivacyContact.code);
			break;
		case R.id.privacy_call:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Places the call to the tapped number at once, records the number with DataHelper,
			// then schedules CallStateRunnable to run 500 ms later.
			Intent dialIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + selectedNumber));
			startActivity(dialIntent);
			DataHelper.saveOutgoingNumber(selectedNumber);
			handler.postDelayed(new CallStateRunnable(this, dialIntent), 500);
			break;
		case R.id.privacy_msg:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			Intent msgIntent = new Intent(this, ChatActivity.class);
			msgIntent.putExtra("number", selectedNumber);
			startActivity(msgIntent);
			break;
		case R.id.privacy_edit:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Edit mode: dialog 5 is filled from the selected fields, and saveEntity later removes
			// the old number before storing the new entry.
			editMode = true;
			onCreateDialog(5).show();
			break;
		case R.id.privacy_del_contact:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Dialog 2 offers to keep or delete the private records; its left button leads to the
			// btn_left case below.
			onCreateDialog(2).show();
			break;
		case R.id.btn_left:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Runs the removal off the UI thread behind a progress dialog that cannot be
			// cancelled, then reloads and rebinds the list and sends the refresh broadcast on the
			// UI thread.
			new AsyncTask<String, Object, Object>() {
				private ProgressDialog progressDialog = new ProgressDialog(PrivacyContactsActivity.this);

				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog.setCancelable(false);
					progressDialog.setMessage("正在还原通话记录和短信");
					progressDialog.show();
				}
				@Override
				protected Object doInBackground(String... params) {
					PrivacyContactManager manager = privacyManager;
					String number = selectedNumber;
					// Holds the radio choice from dialog 2: false writes the records back to the
					// system first, true only discards them.
					Boolean delete = deleteInfo;
					// The manager references are assigned here because every step below goes
					// through them.
					manager.callManager = PrivacyCallManager.getInstance(manager.context);
					manager.smsManager = PrivacySmsManager.getInstance(manager.context);
					// The contact is removed first, but its calls and messages must be read before
					// the delete calls below. When restoring, the private copies are
					// deleted as well.
					manager.deleteContact(number);
					List<PrivacyCallEntity> calls = manager.callManager.getCallLogs(number, true);
					List<PrivacySmsEntity> smsList = manager.smsManager.getSmsList(number, Boolean.valueOf(true));
					// 不删除时把短信和通话记录还原到系统
					if (!delete) {
						// Each private message is written back to the system SMS provider marked
						// as read, keeping its number, name, body, time and type.
						ContentResolver resolver = manager.callLogHelper.context.getContentResolver();
						Uri uri = Uri.parse("content://sms/");
						for (PrivacySmsEntity sms : smsList) {
							ContentValues values = new ContentValues();
							values.put("address", sms.getPhoneNumber());
							values.put("person", sms.getDisplayName());
							values.put("body", sms.getBody());
							values.put("date", Long.valueOf(sms.getDateTime()));
							values.put("type", Integer.valueOf(sms.getSmsType()));
							values.put("read", "1");
							resolver.insert(uri, values);
						}
						manager.callLogHelper.insertCallLogs(calls);
					}
					// Both cases end by deleting the private call and message records for the
					// number.
					manager.callManager.deleteCallLogs(number);
					manager.smsManager.deleteSmsByNumber(number);
					return null;
				}

				protected void onPostExecute(Object result) {
					super.onPostExecute((String)result);
					progressDialog.dismiss();
					// The reload must come before the bind, because the bind sorts and shows
					// sortedItems as rebuilt by the reload.
					reloadContacts(PrivacyContactsActivity.this);
					bindContactList(PrivacyContactsActivity.this);
					sendRefreshBroadcast();
				}
			}.execute("");
			break;
		// btn_right and btn_middle only close the dialog; nothing is removed.
		case R.id.btn_right:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_middle:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each id builds a new DialogFactory: 0 picks the add source, 1 offers actions on the
		// tapped contact, 2 confirms removal, 3 and 4 prompt before importing picked numbers, 5
		// takes manual input and 6 confirms a manual entry.
		switch (id) {
		case 0:
			dialog = new DialogFactory(this, R.string.privacy_add_privacy);
			dialog.setAllButtonGone();
			View addView = getLayoutInflater().inflate(R.layout.privacy_add_dialog, null);
			addView.findViewById(R.id.add_from_msg).setOnClickListener(this);
			addView.findViewById(R.id.add_from_phone).setOnClickListener(this);
			addView.findViewById(R.id.add_from_input).setOnClickListener(this);
			addView.findViewById(R.id.add_from_contacts).setOnClickListener(this);
			dialog.addView(addView);
			break;
		case 1:
			dialog = new DialogFactory(this, R.string.operate_contact);
			dialog.setAllButtonGone();
			View operateView = getLayoutInflater().inflate(R.layout.privacy_operate_dialog, null);
			operateView.findViewById(R.id.privacy_call).setOnClickListener(this);
			operateView.findViewById(R.id.privacy_msg).setOnClickListener(this);
			operateView.findViewById(R.id.privacy_edit).setOnClickListener(this);
			operateView.findViewById(R.id.privacy_del_contact).setOnClickListener(this);
			dialog.addView(operateView);
			break;
		case 2:
			dialog = new DialogFactory(this,R.string.cmcc_warm);
			View customerView = getLayoutInflater().inflate(R.layout.dialog_push_privacy_info, null);
			RadioGroup radioGroup = (RadioGroup) customerView.findViewById(R.id.rg_delete_privacy_info);
			final RadioButton  saveRb = (RadioButton) customerView.findViewById(R.id.rb_save_info);
			final RadioButton  deleteRb = (RadioButton) customerView.findViewById(R.id.rb_delete_info);
			dialog.addView(customerView);
			// The choice goes into deleteInfo, which is not reset when this dialog is built, so an
			// earlier choice stays in effect until the user picks again.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == saveRb.getId()) {
						deleteInfo = false;
					}
					if (checkedId == deleteRb.getId()) {
						deleteInfo = true;
					}
				}
			});
			// btn_left runs the removal task in onClick; btn_middle only closes the dialog.
			dialog.setButtonOnClickListener(R.id.btn_left, this);
			dialog.setButtonOnClickListener(R.id.btn_middle, this);
			break;
		case 4:
		case 3:
			dialog = new DialogFactory(this, getString(R.string.cmcc_warm),getString(R.string.privacy_import_all_record_old));
			dialog.setButtonOnClickListener(R.id.btn_left, deleteClickListener);
			dialog.setButtonOnClickListener(R.id.btn_middle, deleteClickListener);
			break;
		case 5:
			dialog = new DialogFactory(this, R.string.add_from_input);
			View inputView = getLayoutInflater().inflate(R.layout.dialog_input_layout, null);
			final EditText nameEdit = (EditText) inputView.findViewById(R.id.et_contact_name);
			final EditText numberEdit = (EditText) inputView.findViewById(R.id.et_phone_number);
			RadioGroup threatLevelRg = (RadioGroup) inputView.findViewById(R.id.rg_phone_state);
			final RadioButton getPhoneRb = (RadioButton) inputView.findViewById(R.id.rb_get_phone);
			final RadioButton throwPhoneRb = (RadioButton) inputView.findViewById(R.id.rb_throw_phone);
			dialog.addView(inputView);
			//初始化默认接听方式
			defaultAction = CallHandleType.Reject;
			// The listener is attached before the edit-mode setChecked calls below, so those calls
			// also set defaultAction to the stored action.
			threatLevelRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == getPhoneRb.getId()) {
						defaultAction = CallHandleType.Answer;
					}
					if (checkedId == throwPhoneRb.getId()) {
						defaultAction = CallHandleType.Reject;
					}
				}
			});
			//<-- 用于修改时设置
			if (editMode) {
				nameEdit.setText(selectedName);
				numberEdit.setText(selectedNumber);
				if(selectedAction == CallHandleType.Answer){
					getPhoneRb.setChecked(true);
					throwPhoneRb.setChecked(false);
				}else{
					getPhoneRb.setChecked(false);
					throwPhoneRb.setChecked(true);
				}
			}
			//设置修改-->
			dialog.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					editName = nameEdit.getText().toString();
					editNumber = numberEdit.getText().toString();
					// The number must be non-empty and digits only: "1380" passes, while "138-0"
					// and "+861" fail with a toast and leave the dialog open.
					if (editNumber == null || "".equals(editNumber) || !phonePattern.matcher(editNumber).matches()) {
						Toast.makeText(PrivacyContactsActivity.this, R.string.plz_enter_phone, Toast.LENGTH_SHORT).show();
					}else{
						if(editMode){
							// In edit mode a number that is already stored is saved at once with
							// saveOrUpdateContact; a new number goes on to dialog 6.
							if(privacyManager.isInContacts(editNumber)){
								currentEntity = new PrivacyListEntity();
								currentEntity.setDisplayName(editName);
								currentEntity.setPhoneNumber(editNumber);
								currentEntity.setDefaultAction(defaultAction);
								currentEntity.getDefaultAction();
								privacyManager.saveOrUpdateContact(currentEntity);
								Toast.makeText(getApplicationContext(), R.string.update_privacy_success, Toast.LENGTH_SHORT).show();
								sendRefreshBroadcast();
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}else{
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								onCreateDialog(6).show();
							}
						}else{
							// In add mode a number that is already stored is refused; a new one
							// goes on to dialog 6.
							if(privacyManager.isInContacts(editNumber)){
								Toast.makeText(getApplicationContext(), R.string.already_exist, Toast.LENGTH_SHORT).show();
							}else{
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								onCreateDialog(6).show();
							}
						}
					}
				}
			});
			dialog.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					
				}
			});
			break;
		case 6:
			// Both buttons go to callClickListener, which uses editName, editNumber and
			// defaultAction captured from dialog 5.
			dialog = new DialogFactory(this, getString(R.string.cmcc_warm),getString(R.string.privacy_import_all_record_old));
			dialog.setButtonOnClickListener(R.id.btn_left, callClickListener);
			dialog.setButtonOnClickListener(R.id.btn_middle, callClickListener);
			break;
		default:
			break;
		}
		return dialog;
	}
	/**
	 * 是否删除隐私信息弹对话框用的标识
	 */
	boolean deleteInfo = false;
	
	/**
	 * In add mode btn_middle calls addContact; in edit mode, and always for btn_left, saveEntity
	 * is used, which removes the old number first when editing.
	 */
	public View.OnClickListener callClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_middle:
				currentEntity = new PrivacyListEntity();
				currentEntity.setDisplayName(editName);
				currentEntity.setPhoneNumber(editNumber);
				currentEntity.setDefaultAction(defaultAction);
				if (editMode) {
					saveEntity(currentEntity);
				}else{
					privacyManager.addContact(currentEntity);
					Toast.makeText(getApplicationContext(), R.string.commit_privacy_success, Toast.LENGTH_SHORT).show();
					sendRefreshBroadcast();
					dialog.dismiss();
				}
				break;
			case R.id.btn_left:
				LogUtil.info("maple", "姓名"+editName+"号码"+editNumber+"接听方式"+defaultAction.code);
				currentEntity = new PrivacyListEntity();
				currentEntity.setDisplayName(editName);
				currentEntity.setPhoneNumber(editNumber);
				currentEntity.setDefaultAction(defaultAction);
				saveEntity(currentEntity);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Stores the entity with updateContact; in edit mode the tapped contact's number is deleted
	 * first, so editing 111 into 222 leaves only 222. It then shows a toast for the mode, sends a
	 * refresh and closes the dialog.
	 */
	public final void saveEntity(PrivacyListEntity entity) {
		if (editMode) {
			privacyManager.deleteContact(selectedNumber);
		}
		privacyManager.updateContact(entity);
		if (editMode) {
			Toast.makeText(this, R.string.update_privacy_success, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, R.string.commit_privacy_success, Toast.LENGTH_SHORT).show();
		}
		sendRefreshBroadcast();
		dialog.dismiss();
		
	}
	
	/**
	 * Handles dialogs 3 and 4: btn_middle adds the picked numbers on the UI thread with addContact
	 * and names from nameMap; btn_left runs updateContact in the background and falls back to
	 * getContactName when nameMap has no name.
	 */
	public View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_middle:
				dialog.dismiss();
				for(String t : selectedNumbers) {
					String number = t;
					
					// Removes every "+86" and every space, so "+86 555 01" becomes "55501"; the
					// cleaned number is the key used for nameMap.
					number = number.replace("+86", "");
					number = number.replace(" ", "");
					currentEntity = new PrivacyListEntity();
					currentEntity.setDisplayName(nameMap.get(number));
					currentEntity.setPhoneNumber(number);
					currentEntity.setDefaultAction(CallHandleType.Reject);
					privacyManager.addContact(currentEntity);
				}
				Toast.makeText(getApplicationContext(), R.string.commit_privacy_success, Toast.LENGTH_SHORT).show();
				sendRefreshBroadcast();
				break;
			case R.id.btn_left:
				dialog.dismiss();
				new AsyncTask<String, Object, Object>() {
					private ProgressDialog progressDialog;

					protected void onPreExecute() {
						super.onPreExecute();
						progressDialog = new ProgressDialog(PrivacyContactsActivity.this);
						progressDialog.setCancelable(false);
						progressDialog.setMessage("正在导入联系人信息");
						progressDialog.show();
					}
					@Override
					protected Object doInBackground(String... params) {
						for(String t : selectedNumbers) {
							String number = t;
							
							number = number.replace("+86", "");
							number = number.replace(" ", "");
							currentEntity = new PrivacyListEntity();
							String name = nameMap.get(number);
							//判断是否从系统联系人
							if(name == null){
								name = nameResolver.getContactName(number);
							}
							currentEntity.setDisplayName(name);
							LogUtil.debug("cedar","联系号码"+number+"PrivacyContacts联系人姓名：++" + nameMap.get(number));
							currentEntity.setPhoneNumber(number);
							currentEntity.setDefaultAction(CallHandleType.Reject);
							privacyManager.updateContact(currentEntity);
						}
						// The refresh broadcast is sent from the background thread, before
						// onPostExecute shows the toast.
						sendRefreshBroadcast();
						return null;
					}

					protected void onPostExecute(Object result) {
						super.onPostExecute((String)result);
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), R.string.commit_privacy_success, Toast.LENGTH_SHORT).show();
					}
				}.execute("");
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * Handler:跳转至拨号界面
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a message with what 1 and an obj equal to Integer 0 opens the dialer for
			// selectedNumber; obj must be an Integer, or the cast throws.
			if (msg.what == 1 && ((Integer) msg.obj) == 0) {
				//这里的action不是android.intent.action.CALL，而是android.intent.action.DIAL
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + selectedNumber));
				startActivity(intent);
			}
		}

	};
	//刷新联系人，重新加载信息
	public static void reloadContacts(PrivacyContactsActivity context) {
		context.loadContacts();
	}
	public static void bindContactList(PrivacyContactsActivity context) {
		context.showContactList();
	}
	public static void bindEmptyView(PrivacyContactsActivity context) {
		context.showEmptyView();
	}
	
	
}
