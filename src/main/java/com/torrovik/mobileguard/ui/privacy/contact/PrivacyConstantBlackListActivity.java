/*
 * Lets the user check phone contacts and move them into the privacy store, together with their
 * messages and call records. onCreate gets both stores, a Handler and a ConstantContactObserver,
 * then initUI shows a waiting dialog, starts a ConstantContactLoader on its own thread and binds a
 * ConstantContactAdapter over the contacts list. The commit button points contacts at the
 * adapter's checked contacts and, if any are checked, shows the import dialog from createDialog.
 * saveContacts later walks only that list. Static accessors let code that holds this activity read
 * its private fields or swap its list and adapter.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.MyLetterListView;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.ConstantImportClickListener;
import unnamed.ConstantSkipClickListener;
import unnamed.ConstantContactLoader;
import unnamed.ConstantTitleClickListener;
import unnamed.ConstantLetterListener;
import unnamed.ConstantContactObserver;
import unnamed.ConstantContactAdapter;
import unnamed.BlackListManager;
import unnamed.PhoneContact;
import unnamed.Contact;
import unnamed.CallWindowManager;

public class PrivacyConstantBlackListActivity extends BaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;
	private Button commitButton;
	private ListView contactListView;
	private ConstantContactAdapter adapter;
	private MyLetterListView letterListView;
	private TextView overlayText;
	private CallWindowManager privacyContactStore;
	private BlackListManager contactDataManager;
	private List<PhoneContact> contacts = new ArrayList();
	private List<Contact> blackListEntries = new ArrayList();
	private ProgressDialog progressDialog;
	private Handler handler;
	private ConstantContactObserver observer;
	/**
	 * Holds the dialog that createDialog built last, and stays null until the first build.
	 */
	public CustomDialog warningDialog = null;

	/**
	 * Both listeners are built with this activity when it is constructed, so they exist before
	 * createDialog attaches them to dialog buttons.
	 */
	public View.OnClickListener skipClickListener = new ConstantSkipClickListener(
			PrivacyConstantBlackListActivity.this);

	public View.OnClickListener importClickListener = new ConstantImportClickListener(
			PrivacyConstantBlackListActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacyconstantblacklist);
		commitButton = (Button) findViewById(R.id.btn_from_constant_commit);
		privacyContactStore = CallWindowManager.getInstance(this);
		contactDataManager = BlackListManager.getInstance(this);
		// It is created on the thread that runs onCreate, so work posted to it runs on the UI
		// thread.
		handler = new Handler();
		observer = new ConstantContactObserver(this, (byte) 0);
		// initUI sets a click listener on commitButton, so the button must be found before this
		// call.
		initUI();
	}

	private CustomDialog createDialog(int dialogId) {
		// Id 0 builds the warning whose left and middle buttons both run skipClickListener. Id 1
		// builds the import prompt whose buttons both run importClickListener. Any other id builds
		// nothing and returns the dialog built last, or null if none was built.
		switch (dialogId) {
		case 0:
			warningDialog = new CustomDialog(
					PrivacyConstantBlackListActivity.this,
					getString(R.string.cmcc_warm),
					getString(R.string.add_besides_white));
			warningDialog.setButtonOnClickListener(R.id.btn_left,
					skipClickListener);
			warningDialog.setButtonOnClickListener(R.id.btn_middle,
					skipClickListener);
			break;
		case 1:
			warningDialog = new CustomDialog(
					PrivacyConstantBlackListActivity.this,
					getString(R.string.cmcc_warm),
					getString(R.string.privacy_import_all_record_old));
			warningDialog.setButtonOnClickListener(R.id.btn_left,
					importClickListener);
			warningDialog.setButtonOnClickListener(R.id.btn_middle,
					importClickListener);

			break;
		}
		return warningDialog;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return createDialog(id);
	}

	private void initUI() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.waiting));
		// The dialog is not cancelable, so the back key cannot dismiss it while contacts load.
		progressDialog.setCancelable(false);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

		contactListView = (ListView) findViewById(R.id.contact_list);
		// Loading runs off the UI thread, so the adapter below is first bound to the still-empty
		// contacts list.
		new Thread(new ConstantContactLoader(this)).start();
		adapter = new ConstantContactAdapter(this,
				contacts);
		contactListView.setAdapter(adapter);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setLetterListener(new ConstantLetterListener(
				this, (byte) 0));

		overlayText = (TextView) findViewById(R.id.tv_overlay);
		overlayText.setVisibility(View.INVISIBLE);
		commitButton.setText(getResources().getString(
				R.string.privacy_commit_label));
		commitButton.setOnClickListener(this);

		titleBar = (TitleBar) findViewById(R.id.tb);
		titleBar.initViews();
		titleBar.initViews();
		titleBar.setLeftButton("",
				new ConstantTitleClickListener(this));
	}

	// Moves each selected contact, with its messages and call records, into the privacy store.
	public final void saveContacts() {
		// For each contact, messages and call records are read by number before the two deletes,
		// so they are copied before they leave contactDataManager; deleting first would leave
		// nothing to move. An empty list stores nothing and sends no broadcast.
		for (PhoneContact contact : contacts) {
			Contact privacyContact = new Contact();
			privacyContact.name = contact.name;
			privacyContact.number = contact.number;
			privacyContactStore.addContact(privacyContact);
			privacyContactStore.addMessages(contactDataManager
					.getMessages(privacyContact.number));
			privacyContactStore.addCallRecords(contactDataManager
					.getCallRecords(privacyContact.number));
			contactDataManager.deleteMessages(privacyContact.number);
			contactDataManager.deleteCallRecords(privacyContact.number);
			// The intent is sent once per contact, so three checked contacts send three identical
			// broadcasts.
			sendBroadcast(new Intent("com.torrovik.privacy.contact"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_from_constant_commit:
			contacts = adapter.checkedContacts;
			// With nothing checked, a toast is shown and the screen closes without showing any
			// dialog.
			if (contacts.size() == 0) {
				Toast.makeText(getApplicationContext(),
						R.string.add_2_black_fail, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				createDialog(1).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * These static methods take the activity as an argument. setContacts changes the list that
	 * saveContacts walks, and setContactAdapter changes the adapter that onClick reads.
	 */
	public static List getContacts(PrivacyConstantBlackListActivity activity) {
		return activity.contacts;
	}

	public static void setContacts(PrivacyConstantBlackListActivity activity,
			List contacts) {
		activity.contacts = contacts;
	}

	public static void setContactAdapter(
			PrivacyConstantBlackListActivity activity,
			ConstantContactAdapter adapter) {
		activity.adapter = adapter;
	}

	public static CallWindowManager getPrivacyContactStore(
			PrivacyConstantBlackListActivity activity) {
		return activity.privacyContactStore;
	}

	public static void setBlackListEntries(
			PrivacyConstantBlackListActivity activity, List entries) {
		activity.blackListEntries = entries;
	}

	public static ConstantContactAdapter getContactAdapter(
			PrivacyConstantBlackListActivity activity) {
		return activity.adapter;
	}

	public static ListView getContactListView(
			PrivacyConstantBlackListActivity activity) {
		return activity.contactListView;
	}

	public static TextView getOverlayText(
			PrivacyConstantBlackListActivity activity) {
		return activity.overlayText;
	}

	public static Handler getUiHandler(PrivacyConstantBlackListActivity activity) {
		return activity.handler;
	}

	public static ConstantContactObserver getObserver(
			PrivacyConstantBlackListActivity activity) {
		return activity.observer;
	}

	public static ProgressDialog getProgressDialog(
			PrivacyConstantBlackListActivity activity) {
		return activity.progressDialog;
	}
}
