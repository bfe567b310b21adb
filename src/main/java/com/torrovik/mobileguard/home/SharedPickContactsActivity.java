/*
 * Shows the device contacts in a list with a letter index and lets the user tick several of them.
 * The numbers passed in by the caller are kept both as a raw string, handed back unchanged, and as
 * a list the adapter uses for preselection. Confirm, the title bar back button and the hardware
 * back key all answer by starting SharedActivity with CLEAR_TOP and "result" and "numbers" extras;
 * confirm also adds "data". The static getters give code outside the class access to private
 * views, the handler and the loader.
 */
package com.torrovik.mobileguard.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.entity.ContactsEntry;
import com.torrovik.mobileguard.support.MyLetterListView;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ContactNameHelper;
import unnamed.ContactsAdapter;
import unnamed.ContactsLoader;
import unnamed.LetterSelectionListener;

public class SharedPickContactsActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleBar titleBar;
	private Button pickButton;
	private ListView contactList;
	private MyLetterListView letterListView;
	private TextView overlayText;

	private List<String> selectedNumbers;

	private Handler handler;

	private ContactsLoader contactsLoader;

	private String numbers;

	private ContactsAdapter contactsAdapter;

	private List<ContactsEntry> pickedContacts;

	public static ListView getContactList(SharedPickContactsActivity activity) {
		return activity.contactList;
	}

	public static TextView getOverlayText(SharedPickContactsActivity activity) {
		return activity.overlayText;
	}

	public static Handler getHandler(SharedPickContactsActivity activity) {
		return activity.handler;
	}

	public static ContactsLoader getContactsLoader(SharedPickContactsActivity activity) {
		return activity.contactsLoader;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sharedpickcontacts);
		titleBar = (TitleBar) findViewById(R.id.tb);
		pickButton = (Button) findViewById(R.id.btn_pick_contacts);
		contactList = (ListView) findViewById(R.id.contact_list);
		letterListView = (MyLetterListView) findViewById(R.id.shared_my_letter_lv);
		overlayText = (TextView) findViewById(R.id.tv_overlay);

		// Expects the "numbers" extra. Splitting on commas turns "111,222" into [111, 222], and an
		// empty string gives a one-element list holding "".
		numbers = getIntent().getStringExtra("numbers");
		selectedNumbers = Arrays.asList(numbers.split(","));

		// Created in onCreate on the main thread, so it posts to the main looper.
		handler = new Handler();

		contactsLoader = new ContactsLoader(this, (byte) 0);
		pickButton.setOnClickListener(this);

		List<ContactsEntry> list = ContactNameHelper.getContacts(this);
		contactsAdapter = new ContactsAdapter(this, list, selectedNumbers);
		contactList.setAdapter(contactsAdapter);

		letterListView.setLetterListener(new LetterSelectionListener(this, (byte) 0));

		// The overlay starts hidden.
		overlayText = (TextView) findViewById(R.id.tv_overlay);
		overlayText.setVisibility(View.INVISIBLE);

		titleBar.setListeners(null, this);
	}

	@Override
	public void onClick(View v) {
		// One intent is built up front and shared by both cases. Any other view id starts
		// SharedActivity with no "result" extra, which SharedActivity treats as neither OK nor
		// cancelled.
		Intent intent = new Intent(this, SharedActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch (v.getId()) {

		case R.id.btn_pick_contacts:
			// Reads the adapter's selection list directly. An empty selection shows a toast and
			// returns without leaving the screen.
			pickedContacts = contactsAdapter.selectedContacts;
			if (pickedContacts.size() == 0) {
				Toast.makeText(this, R.string.check_contacts, Toast.LENGTH_SHORT).show();
				return;
			}
			ArrayList<String> values = new ArrayList<String>();
			for (ContactsEntry contact : pickedContacts) {
				// Collects getCode of each picked contact, in list order, as the "data" list that
				// SharedActivity merges.
				values.add(contact.getCode());
			}
			intent.putStringArrayListExtra("data", values);
			intent.putExtra("result", SharedPickContactsActivity.RESULT_OK);
			// Sends the original numbers back so SharedActivity can restore the field and skip
			// duplicates.
			intent.putExtra("numbers", numbers);
			break;

		case R.id.tb_leftbtn:
			intent.putExtra("result", SharedPickContactsActivity.RESULT_CANCELED);
			intent.putExtra("numbers", numbers);
			break;
		}
		startActivity(intent);
	}

	// 拦截手机back键，将原有号码传回分享页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After starting SharedActivity, the key is still passed to super, so the default back
		// handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, SharedActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("result", SharedPickContactsActivity.RESULT_CANCELED);
			intent.putExtra("numbers", numbers);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
