/*
 * Collects a phone number and an optional contact name, then adds a red-list entry or updates the
 * entry passed in the "data" extra. A click on the commit button calls updateItem when an entry
 * was passed and add2RedList otherwise, and both read the number straight from the EditText and
 * check it against REG_EXP. Each successful save records the number's attribution and the current
 * time, then closes the screen.
 */
package com.torrovik.mobileguard.harass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.RedHistoryDal;
import com.torrovik.mobileguard.harass.entity.RedListEntity;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.NumberAttributionQuery;

public class HarassEnterRedActivity extends BaseActivity implements OnClickListener {

	private static String REG_EXP = "[0-9|*|#]+";
	
	private Button mAdd;
	private EditText mPhoneNumber;
	private EditText mContactName;
	private RedHistoryDal mRedHistoryDal;
	private NumberAttributionQuery mRegionUtils;
	private TitleBar tb;
	private RedListEntity mItem;
	private String phoneNumber;

	private void add2RedList()
	{
		// Because the raw EditText text is used, a number containing '+' fails REG_EXP and shows
		// the invalid-number toast.
		RedListEntity item = new RedListEntity();
		String phoneNumberStr = mPhoneNumber.getText().toString();
		if (phoneNumberStr == null || "".equals(phoneNumberStr) || !phoneNumberStr.matches(REG_EXP)) {
			Toast.makeText(getApplicationContext(), R.string.check_intercept_phone_number, Toast.LENGTH_SHORT).show();
			return;
		}
		item.setPhoneNumber(phoneNumberStr);
		item.setDisplayName(mContactName.getText().toString());
		item.setAttribution(mRegionUtils.getAttribution(phoneNumberStr));
		item.setDateTime(System.currentTimeMillis());
		// When insert returns false, a toast reports that the number is already on the red list
		// and the screen stays open so it can be edited. When it returns true, the screen shows a
		// success toast and closes.
		boolean isProan = mRedHistoryDal.insert(item);
		if (isProan == false) {
			
			 Toast.makeText(this, R.string.harass_already_exists_in_redlist, Toast.LENGTH_SHORT).show();
		} else {
			if (isProan == true) {
				Toast.makeText(getApplicationContext(), R.string.add_2_red_success, Toast.LENGTH_SHORT).show();
				finish();
			}
			finish();
		}
	}



	private void initUI() {
		mAdd = (Button) findViewById(R.id.btn_red_commit);
		tb = (TitleBar) findViewById(R.id.tb);
		mContactName = (EditText) findViewById(R.id.contact_name);
		mPhoneNumber = (EditText) findViewById(R.id.phone_number);

		tb.setOnBackListener(new TitleBar.OnBackListener(){

			@Override
			public void back() {
				finish();
				
			}});
		tb.showBackButton();
		mAdd.setOnClickListener(this);

		// Any non-null extra puts the screen in edit mode; no id is checked. The fields are
		// prefilled and the button shows the update label.
		mItem = (RedListEntity) getIntent().getSerializableExtra("data");
		if (mItem != null) {
			mPhoneNumber.setText(mItem.getPhoneNumber());
			mContactName.setText(mItem.getDisplayName());
			((Button) findViewById(R.id.btn_red_commit)).setText(getResources().getString(R.string.update_commit_label));
		}
	}

	/**
	 * Validates the number the same way as add2RedList. The passed entity is then overwritten and
	 * saved with update, without a duplicate check.
	 */
	private void updateItem() {
		String phoneNumberStr =mPhoneNumber.getText().toString();
		if (phoneNumberStr == null || "".equals(phoneNumberStr) || !phoneNumberStr.matches(REG_EXP)) {
			Toast.makeText(getApplicationContext(), R.string.check_intercept_phone_number, Toast.LENGTH_SHORT).show();
			return;
		}
	
		String contactNameText = mContactName.getText().toString();
		mItem.setPhoneNumber(phoneNumberStr);
		// An empty name is saved as a single backspace character instead of an empty string.
		mItem.setDisplayName(TextUtils.isEmpty(contactNameText) ? "\b" : contactNameText);
		mItem.setAttribution(mRegionUtils.getAttribution(phoneNumberStr));
		mItem.setDateTime(System.currentTimeMillis());
		mRedHistoryDal.update(mItem);
		Toast.makeText(getApplicationContext(), R.string.update_success, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onClick(View v) {
		phoneNumber = mPhoneNumber.getText().toString().replace("+", "");
		switch (v.getId()) {
		case R.id.btn_red_commit:
			// The choice depends only on whether an entry arrived in the "data" extra.
			if (mItem != null) {
				updateItem();
			} else {
				add2RedList();
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_red);
		mRedHistoryDal = RedHistoryDal.getInstance(this);
		mRegionUtils = NumberAttributionQuery.getInstance(this);
		initUI();
	}
	
	
}
