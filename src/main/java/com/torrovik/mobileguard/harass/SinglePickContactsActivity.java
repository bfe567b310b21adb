/*
 * Lists every phone entry from the contacts provider, sorted by sort_key_alt. Tapping one opens an
 * SMS composer addressed to that number and closes this screen. The side letter bar jumps to the
 * first row for a letter using the adapter's static index. It also shows that letter in an
 * overlay, which a Handler hides 1.5 s after the last change.
 */
package com.torrovik.mobileguard.harass;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.entity.ContactsEntry;
import com.torrovik.mobileguard.support.ButtonAll;
import com.torrovik.mobileguard.support.MyLetterListView;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.LetterListener;

/**
 * 单个选择联系人
 */
public class SinglePickContactsActivity extends BaseActivity 
                implements View.OnClickListener {

	ListView mContactList;
	private MyLetterListView letterListView;

	private SingleContactAdapter mAdapter;
	String number;
	
	private ButtonAll btn;
	public static String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pick_contacts);
		this.number = getIntent().getStringExtra("phone");
		// Both are used only from the letter-bar callback, which cannot fire before initUI
		// finishes.
		handler = new Handler();
		overlayThread = new OverlayThread();
		initUI();
	}

	@Override
	public void onClick(View v) {
	}

	private void initUI() {
		mContactList = (ListView) findViewById(R.id.contact_list);
		btn = (ButtonAll) findViewById(R.id.btn_pick_contacts);
		btn.setOnClickListener(this);
		title = getResources().getString(R.string.pick_contacts_commit);
		btn.setTitle(title);

		// Phone.CONTENT_URI has one row per number, so a contact with two numbers is listed twice.
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { Phone.NUMBER, Phone.DISPLAY_NAME,
				Phone.CONTACT_ID };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				"sort_key_alt");

		final List<ContactsEntry> contacts = new ArrayList<ContactsEntry>();
		// A null cursor leaves the list empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactsEntry c = new ContactsEntry();
				c.setId(cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID)));
				c.setCode(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
				c.setName(cursor.getString(cursor
						.getColumnIndex(Phone.DISPLAY_NAME)));
				contacts.add(c);
			}
			cursor.close();
		}
		// Creating the adapter rebuilds the static letter index that the letter bar reads below.
		mAdapter = new SingleContactAdapter(this,
				R.layout.listitem_phonemanager_contact_list, contacts);
		mContactList.setAdapter(mAdapter);
		
		//点击启动短信
		mContactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SENDTO);  
		        intent.setData(Uri.parse("smsto:"+contacts.get(position).getCode()));
				startActivity(intent);
				finish();
			}
			
		});

		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);

		letterListView.setLetterListener(new LetterListener() {

			@Override
			public void onTouchingLetterChanged(String letter) {
				// Letters with no matching contact are ignored.
				if (SingleContactAdapter.alphaIndexer.get(letter) != null) {
					int position = SingleContactAdapter.alphaIndexer.get(letter);
					mContactList.setSelection(position);
					// Because position came from alphaIndexer, sections[position] is the touched
					// letter.
					overlay.setText(SingleContactAdapter.sections[position]);
					overlay.setVisibility(View.VISIBLE);
					// Cancelling first restarts the timer, so while the finger keeps moving the
					// overlay stays until 1.5 s after the last letter change.
					handler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 1500);
				}
			}
		});

		// Assigned after the listener is registered; this is fine because it is only read inside
		// the callback.
		overlay = (TextView) findViewById(R.id.tv_overlay);
		overlay.setVisibility(View.INVISIBLE);
		tb = (TitleBar) findViewById(R.id.tb);
		tb.setTitleText(getString(R.string.pick_contact));
		tb.showBackButton();
		tb.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	Handler handler;
	OverlayThread overlayThread;
	private TitleBar tb;
	TextView overlay;

	/**
	 * A Runnable posted to the main-thread Handler, not a separate thread, so it may touch the
	 * view directly.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

}
