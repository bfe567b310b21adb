/*
 * Takes a typed name and phone number and, after checks and a confirmation dialog, stores them as
 * a privacy contact. onClick copies the two inputs into the name and phone fields. It accepts only
 * a non-empty, all-digit number that the privacy store does not already contain, and then shows
 * the dialog from createDialog. Both dialog buttons run commitListener, which is built with this
 * activity. saveEntry adds the contact, moves its messages and call records into the privacy store
 * and closes the screen. The static accessors expose the captured fields, the entry and the dialog
 * to code that holds the activity.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.List;
import java.util.regex.Pattern;

import unnamed.CustomDialog;
import unnamed.AddInputCommitClickListener;
import unnamed.TitleBarBackListener;
import unnamed.BlackListManager;
import unnamed.CallRecord;
import unnamed.Contact;
import unnamed.CallWindowManager;
import unnamed.PrivacySmsMessage;

public class PrivacyContactAddInputActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText nameInput;
	private EditText phoneInput;
	private Button commitButton;
	private TitleBar titleBar;
	private Contact entry;
	private CallWindowManager privacyContactStore;
	private BlackListManager contactDataManager;
	private CustomDialog progressDialog = null;
	private String name;
	private String phone;
	Pattern phonePattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legacy_activity_privacycontactaddinput);
		commitButton = (Button) findViewById(R.id.btn_from_input_commit);
		privacyContactStore = CallWindowManager.getInstance(this);
		contactDataManager = BlackListManager.getInstance(this);
		nameInput = (EditText) findViewById(R.id.contact_name);
		phoneInput = (EditText) findViewById(R.id.phone_number);
		titleBar = (TitleBar) findViewById(R.id.tb);
		titleBar.initViews();
		commitButton.setOnClickListener(this);
		// The pattern allows zero digits, so an empty string matches it, and only the explicit
		// empty check in onClick rejects a blank number. "12345" passes, while "123-45" or
		// "+12345" fails.
		phonePattern = Pattern.compile("^[0-9]*$");
		titleBar.setLeftButton("",
				new TitleBarBackListener(this));
		titleBar.setTitleText("手动输入号码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_from_input_commit:
			name = nameInput.getText().toString();
			phone = phoneInput.getText().toString();
			if ("".equals(phone) || null == phone
					|| !phonePattern.matcher(phone).matches()) {
				Toast.makeText(
						PrivacyContactAddInputActivity.this,
						R.string.plz_enter_phone,
						Toast.LENGTH_SHORT).show();
			} else {
				// A number already in the privacy store is refused with a toast, and no dialog is
				// built.
				if (privacyContactStore.containsNumber(phone)) {
					Toast.makeText(PrivacyContactAddInputActivity.this,
							R.string.already_exist, Toast.LENGTH_SHORT).show();
				} else {
					createDialog(0).show();
				}

			}
			break;
		}

	}

	/**
	 * Only id 0 builds a dialog. For any other id the field keeps its last value, which is null
	 * before the first build.
	 */
	private CustomDialog createDialog(int dialogId) {
		switch (dialogId) {
		case 0:
			progressDialog = new CustomDialog(
					PrivacyContactAddInputActivity.this,
					getString(R.string.cmcc_warm),
					getString(R.string.privacy_import_all_record_old));
			progressDialog.setButtonOnClickListener(R.id.btn_left,
					commitListener);
			progressDialog.setButtonOnClickListener(R.id.btn_middle,
					commitListener);
			break;
		}
		return progressDialog;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return createDialog(id);
	}

	/**
	 * The field is assigned when the activity is constructed, so it is ready before createDialog
	 * attaches it to both buttons.
	 */
	public View.OnClickListener commitListener = new AddInputCommitClickListener(this);

	public static Contact getEntry(PrivacyContactAddInputActivity contactActivity) {
		return contactActivity.entry;
	}

	public static String getName2(PrivacyContactAddInputActivity contactActivity) {
		return contactActivity.name;
	}

	public static String getPhone(PrivacyContactAddInputActivity contactActivity) {
		return contactActivity.phone;
	}

	public static void setEntry(PrivacyContactAddInputActivity contactActivity,
			Contact e) {
		contactActivity.entry = e;
	}

	public static CallWindowManager getPrivacyContactStore(
			PrivacyContactAddInputActivity contactActivity) {
		return contactActivity.privacyContactStore;
	}

	public static CustomDialog getProgressDialog(
			PrivacyContactAddInputActivity contactActivity) {
		return contactActivity.progressDialog;
	}

	// Stores the contact and moves its messages and call records into the privacy store.
	public final void saveEntry(Contact privacyContact) {
		privacyContactStore.addContact(privacyContact);
		// Messages and call records are read before the deletes below; deleting first would leave
		// nothing to move.
		List<PrivacySmsMessage> msgs = contactDataManager
				.getMessages(privacyContact.number);
		List<CallRecord> phones = contactDataManager
				.getCallRecords(privacyContact.number);

		// Every moved message and call record takes the contact's name, so each one shows the name
		// typed on this screen rather than the name it had before.
		for (int j = 0; j < msgs.size(); j++) {
			msgs.get(j).name = privacyContact.name;
		}
		for (int j = 0; j < phones.size(); j++) {
			phones.get(j).name = privacyContact.name;
		}

		privacyContactStore.addMessages(msgs);
		privacyContactStore.addCallRecords(phones);
		contactDataManager.deleteMessages(privacyContact.number);
		contactDataManager.deleteCallRecords(privacyContact.number);
		Toast.makeText(this, R.string.commit_privacy_success, Toast.LENGTH_SHORT).show();
		sendBroadcast(new Intent("com.torrovik.privacy.contact"));
		// progressDialog starts null, so createDialog must have built it before this method runs.
		progressDialog.dismiss();
		finish();
	}

}
