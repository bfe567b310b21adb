/*
 * Hosts three child activities as pages of a ViewPager with a bottom tab bar, and prepares the
 * privacy store. onCreate builds a LocalActivityManager, and init starts PrivacyPhoneActivity,
 * PrivacyContactsActivity and PrivacyMsgActivity under the ids "A", "B" and "C". Their decor views
 * become pages 0, 1 and 2, and the pager opens on page 1. Tapping a tab moves the pager and
 * restyles the tabs, while page swipes go to PrivacyPageChangeListener. Lifecycle calls are
 * forwarded to the children, onResume reloads the page currently showing, and openPrivacyContact
 * runs after the children have been started.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PhoneChangeListener;
import unnamed.PrivacyPageChangeListener;
import unnamed.ViewPagerAdapter;
import unnamed.CallWindowManager;

@SuppressLint("ResourceAsColor")
public class PrivacyContactMainActivity extends Activity implements View.OnClickListener {
	/**
	 * These fields, like the tab buttons and markers below, are public, so code outside this class
	 * can read and change them.
	 */
	public int currentIndex;
	public ImageView phoneTabButton, messageTabButton, contactsTabButton;
	public ImageView phoneSelected, contactsSelected, messageSelected;
	List<View> pageViews = new ArrayList();
	View phoneView, contactsView, messageView;
	ViewPager pager;
	TextView phoneLabel, contactsLabel, messageLabel;
	LayoutInflater inflater;
	LocalActivityManager activityManager = null;
	FrameLayout phoneTab, contactsTab, messageTab;
	CallWindowManager contactStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_activity_main);
		// The manager must receive dispatchCreate before init starts any child through it.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		init();
		openPrivacyContact();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The children are paused, stopped and destroyed with this screen, as they were
		// created and resumed with it.
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The child activity behind the page that is showing is refreshed.
		Activity msgActivity = activityManager.getActivity("C");
		// The message child is looked up before dispatchResume, and all children are resumed
		// before any reload below.
		activityManager.dispatchResume();
		if (pager != null) {
			// Page indices follow the order in which init adds pages: 0 is "A", 1 is "B" and 2 is
			// "C". Each branch does nothing when the child is not of the expected type.
			switch (pager.getCurrentItem()) {
			case 0: {
				// The phone page is not a MyActivity; it is reloaded the way its observer does.
				Activity phoneActivity = activityManager.getActivity("A");
				if (phoneActivity instanceof PrivacyPhoneActivity) {
					new PhoneChangeListener((PrivacyPhoneActivity) phoneActivity).onChange();
				}
				break;
			}
			case 1: {
				Activity contactsActivity = activityManager.getActivity("B");
				if (contactsActivity instanceof PrivacyContactsActivity) {
					PrivacyContactsActivity.reload((PrivacyContactsActivity) contactsActivity);
				}
				break;
			}
			case 2:
				// The message page is refreshed only when its child is a MyActivity.
				if (msgActivity != null && msgActivity instanceof MyActivity) {
					MyActivity sa = (MyActivity) msgActivity;
					sa.refresh();
				}
				break;
			}
		}
	}

	private void init() {
		pager = (ViewPager) findViewById(R.id.viewpager);
		getLayoutInflater();
		inflater = LayoutInflater.from(this);
		// These inflated views are kept in fields only; the pages come from the child activities'
		// decor views.
		phoneView = inflater.inflate(R.layout.activity_privacy_phone, null);
		contactsView = inflater.inflate(R.layout.legacy_activity_privacy_contacts,
				null);
		messageView = inflater.inflate(R.layout.activity_privacy_msg, null);
		phoneTab = (FrameLayout) findViewById(R.id.privacy_bottom_phone);
		messageTab = (FrameLayout) findViewById(R.id.privacy_bottom_msg);
		contactsTab = (FrameLayout) findViewById(R.id.privacy_bottom_contacts);
		phoneSelected = (ImageView) findViewById(R.id.privacy_phone_selected);
		contactsSelected = (ImageView) findViewById(R.id.privacy_contacts_selected);
		messageSelected = (ImageView) findViewById(R.id.privacy_msg_selected);
		phoneTabButton = (ImageView) findViewById(R.id.privacy_bottom_phone_btn);
		contactsTabButton = (ImageView) findViewById(R.id.privacy_bottom_contact_btn);
		messageTabButton = (ImageView) findViewById(R.id.privacy_bottom_msg_btn);
		phoneLabel = (TextView) findViewById(R.id.privacy_phone);
		contactsLabel = (TextView) findViewById(R.id.privacy_contact);
		messageLabel = (TextView) findViewById(R.id.privacy_msg);
		phoneTab.setOnClickListener(this);
		messageTab.setOnClickListener(this);
		contactsTab.setOnClickListener(this);

		// The order of these three adds fixes the page indices that onClick and onResume rely on.
		// The ids are the keys that onResume passes to getActivity.
		Intent intent = new Intent(PrivacyContactMainActivity.this, PrivacyPhoneActivity.class);
		pageViews.add(activityManager.startActivity("A", intent).getDecorView());
		Intent contactsIntent = new Intent(PrivacyContactMainActivity.this, PrivacyContactsActivity.class);
		pageViews.add(activityManager.startActivity("B", contactsIntent).getDecorView());
		Intent messagesIntent = new Intent(PrivacyContactMainActivity.this, PrivacyMsgActivity.class);
		pageViews.add(activityManager.startActivity("C", messagesIntent).getDecorView());

		pager.setAdapter(new ViewPagerAdapter(pageViews));
		// 一进入隐私联系人显示隐私联系人列表
		pager.setCurrentItem(1);
		// The markers, buttons and contacts label are set to match page 1, because the pager opens
		// there.
		phoneSelected.setVisibility(View.INVISIBLE);
		contactsSelected.setVisibility(View.VISIBLE);
		messageSelected.setVisibility(View.INVISIBLE);
		contactsLabel.setTextColor(Color.WHITE);
		phoneTabButton.setSelected(false);
		contactsTabButton.setSelected(true);
		messageTabButton.setSelected(false);
		// The listener is registered after setCurrentItem(1), so that first page change does not
		// reach it.
		pager.setOnPageChangeListener(new PrivacyPageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		// Each tab shows its page, shows only its own marker, selects only its own button and
		// colours its own label white. The other two labels take the privacy_contact_main colour.
		// For example, tapping the contacts tab shows page 1 with only contactsSelected visible.
		switch (v.getId()) {
		case R.id.privacy_bottom_phone:
			pager.setCurrentItem(0);
			phoneSelected.setVisibility(View.VISIBLE);
			contactsSelected.setVisibility(View.INVISIBLE);
			messageSelected.setVisibility(View.INVISIBLE);
			phoneTabButton.setSelected(true);
			contactsTabButton.setSelected(false);
			messageTabButton.setSelected(false);
			phoneLabel.setTextColor(Color.WHITE);
			contactsLabel.setTextColor(getResources().getColor(
					R.color.privacy_contact_main));
			messageLabel.setTextColor(getResources().getColor(
					R.color.privacy_contact_main));
			break;
		case R.id.privacy_bottom_contacts:
			pager.setCurrentItem(1);
			phoneSelected.setVisibility(View.INVISIBLE);
			contactsSelected.setVisibility(View.VISIBLE);
			messageSelected.setVisibility(View.INVISIBLE);
			phoneTabButton.setSelected(false);
			contactsTabButton.setSelected(true);
			messageTabButton.setSelected(false);
			phoneLabel.setTextColor(getResources().getColor(
					R.color.privacy_contact_main));
			contactsLabel.setTextColor(Color.WHITE);
			messageLabel.setTextColor(getResources().getColor(
					R.color.privacy_contact_main));
			break;
		case R.id.privacy_bottom_msg:
			pager.setCurrentItem(2);
			phoneSelected.setVisibility(View.INVISIBLE);
			contactsSelected.setVisibility(View.INVISIBLE);
			messageSelected.setVisibility(View.VISIBLE);
			phoneTabButton.setSelected(false);
			contactsTabButton.setSelected(false);
			messageTabButton.setSelected(true);
			phoneLabel.setTextColor(getResources().getColor(
					R.color.privacy_contact_main));
			contactsLabel.setTextColor(getResources().getColor(
					R.color.privacy_contact_main));
			messageLabel.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

	// Prepares the privacy store, creating its tables when they are missing.
	private void openPrivacyContact() {
		contactStore = CallWindowManager.getInstance(PrivacyContactMainActivity.this);
		// initDatabase is static and runs after getInstance, and the ready flags are read only
		// after it runs.
		CallWindowManager.initDatabase();
		// Each table is created only when its own ready flag is false, so an existing table is
		// left alone and the two tables are checked independently.
		if (!contactStore.contactTableReady) {
			contactStore.createContactTable();
		}
		if (!contactStore.recordTableReady) {
			contactStore.createRecordTable();
		}
	}

}
