/*
 * Lets the user choose call records and move them into the privacy list. onCreate gets the
 * CallWindowManager and BlackListManager singletons, then initUI shows a non-cancelable progress
 * dialog. It starts LoadCallListTask on a new thread and sets an adapter over blackList. On commit
 * the adapter's items become blackList. An empty list shows a failure toast and closes the screen.
 * Otherwise the type-1 import dialog opens with importClickListener. syncBlackList moves each
 * record across: it adds the contact to CallWindowManager and copies BlackListManager's entry and
 * name into it. It then removes and deletes the number from BlackListManager and broadcasts a
 * change intent.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddBesidesWhiteListener;
import unnamed.BackClickListener;
import unnamed.BlackListManager;
import unnamed.CallListAdapter;
import unnamed.CallRecord;
import unnamed.CallWindowManager;
import unnamed.Contact;
import unnamed.CustomDialog;
import unnamed.ImportAllRecordListener;
import unnamed.LoadCallListTask;

public class PrivacyCallBlackListActivity extends BaseActivity implements View.OnClickListener {

	private ListView callList;
	private CallListAdapter callAdapter;
	private TitleBar titleBar;
	private BlackListManager recordManager;
	private Button commitButton;

	/**
	 * all list
	 */
	private List<CallRecord> blackList = new ArrayList<CallRecord>();
	private CallWindowManager blackListManager;
	private ProgressDialog progressDialog;
	
	/**
	 * The static accessors give other classes the private fields; the list ones use a raw List
	 * type.
	 */
	public static List getBlackList(PrivacyCallBlackListActivity activity) {
		return activity.blackList;
	}
	
	/**
	 * Replacing the field does not change the list the existing adapter was built with;
	 * setCallAdapter swaps the adapter itself.
	 */
	public static void setBlackList(PrivacyCallBlackListActivity activity, List blackList) {
		activity.blackList = blackList;
	}
	
	public static void setCallAdapter(PrivacyCallBlackListActivity activity, CallListAdapter callAdapter) {
		activity.callAdapter = callAdapter;
	}
	
	public static CallWindowManager getBlackListManager(PrivacyCallBlackListActivity activity) {
		return activity.blackListManager;
	}
	
	public static ListView getCallList(PrivacyCallBlackListActivity activity) {
		return activity.callList;
	}

	public static CallListAdapter getCallAdapter(PrivacyCallBlackListActivity activity) {
		return activity.callAdapter;
	}

	public static ProgressDialog getProgressDialog(PrivacyCallBlackListActivity activity) {
		return activity.progressDialog;
	}

	private void initUI() {
		commitButton = (Button) findViewById(R.id.btn_from_call_commit);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.waiting));
		progressDialog.setCancelable(false);
		// Shows the dialog only while the activity is not finishing and the dialog is not already
		// up.
		if (!isFinishing() && null != progressDialog && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		callList = (ListView) findViewById(R.id.call_list);
		// Loading runs off the UI thread; the task receives this activity.
		new Thread(new LoadCallListTask(this)).start();
		// The adapter wraps the blackList instance present at this moment, which starts empty.
		callAdapter = new CallListAdapter(this, blackList);

		
		callList.setAdapter(callAdapter);
		titleBar = (TitleBar) findViewById(R.id.tb);
		commitButton.setText(getResources().getString(R.string.privacy_commit_label));
		titleBar.initViews();
		commitButton.setOnClickListener(this);
		titleBar.setLeftButton("", new BackClickListener(this));
		titleBar.initViews();
		
	}

	/**
	 * 
	 * @param type
	 *            0,add besides white to privacy dialog, ,1,import all record to
	 *            privacy dialog
	 * @return new dialog
	 */
	private CustomDialog createDialog(int type) {
		// Type 0 builds the add-besides-white prompt and type 1 the import-all prompt, each giving
		// both buttons the same listener. Any other type returns whatever confirmDialog held
		// before, which is null on first use.
		switch (type) {
		case 0:
			confirmDialog = new CustomDialog(this, getString(R.string.cmcc_warm), getString(R.string.add_besides_white));
			confirmDialog.setButtonOnClickListener(R.id.btn_left, addClickListener);
			confirmDialog.setButtonOnClickListener(R.id.btn_middle, addClickListener);
			break;
		case 1:
			confirmDialog = new CustomDialog(this, getString(R.string.cmcc_warm), getString(R.string.privacy_import_all_record_old));
			confirmDialog.setButtonOnClickListener(R.id.btn_left, importClickListener);
			confirmDialog.setButtonOnClickListener(R.id.btn_middle, importClickListener);
			break;
		default:
			break;
		}
		return confirmDialog;
	}

	/**
	 * Holds the most recently built dialog; createDialog overwrites it on each call.
	 */
	public CustomDialog confirmDialog = null;

	/**
	 * Both listener fields are created when the object is constructed, before onCreate, and
	 * receive this activity.
	 */
	public View.OnClickListener addClickListener = new AddBesidesWhiteListener(this);

	public View.OnClickListener importClickListener = new ImportAllRecordListener(this);

	/**
	 * 同步黑名单
	 */
	public final void syncBlackList() {
		// Each record gets its own pass and its own broadcast, so three records send three
		// "com.torrovik.privacy.contact" intents.
		CallRecord temp = null;
		Contact contact = null;
		for (int j = 0; j < blackList.size(); j++) {
			temp = blackList.get(j);
			contact = new Contact();
			contact.name = temp.name;
			contact.number = temp.number;
			blackListManager.add(contact);
			// find and findName read BlackListManager for this number before remove and delete
			// take it out on the next lines.
			blackListManager.add(recordManager.find(contact.number));
			blackListManager.update(recordManager.findName(contact.number));
			recordManager.remove(contact.number);
			recordManager.delete(contact.number);
			sendBroadcast(new Intent("com.torrovik.privacy.contact"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_from_call_commit:
			// The adapter's items list becomes blackList, the list syncBlackList later walks.
			blackList = callAdapter.items;
			// An empty list shows the failure toast and closes the screen without any dialog.
			if (blackList.size() == 0) {
				Toast.makeText(getApplicationContext(), R.string.add_2_black_fail, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Type 1 opens the import-all-records confirmation.
				createDialog(1).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacycallblacklist);
		// The managers are fetched before initUI, which starts the loading task and exposes them
		// through the accessors.
		blackListManager = CallWindowManager.getInstance(this);
		recordManager = BlackListManager.getInstance(this);
		initUI();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids map straight to createDialog types, so id 0 or 1 gives the matching prompt.
		return createDialog(id);
	}
}
