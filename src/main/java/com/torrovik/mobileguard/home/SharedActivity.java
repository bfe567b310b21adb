/*
 * Composes an SMS for a comma-separated list of numbers and sends it through SmsManager. The
 * contact picker answers by starting this activity with "result", "numbers" and "data" extras,
 * which onCreate reads. On a cancelled result the previous numbers are restored; on an OK result
 * the picked numbers are merged in without duplicates. The select button passes the current
 * numbers to the picker so they survive the round trip.
 */
package com.torrovik.mobileguard.home;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedActivity extends BaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private Button selectContactButton;
	private Button submitButton;
	private EditText numbersEdit;
	private EditText contentEdit;

	/**
	 * Defaults to 1, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so a launch without
	 * a "result" extra leaves both fields empty.
	 */
	private int resultCode = 1;

	private SmsManager smsManager = SmsManager.getDefault();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shared);
		titleBar = (TitleBar) findViewById(R.id.tb);
		selectContactButton = (Button) findViewById(R.id.btn_select_contact);
		submitButton = (Button) findViewById(R.id.btn_share_submit);
		numbersEdit = (EditText) findViewById(R.id.et_shared_num);
		contentEdit = (EditText) findViewById(R.id.et_shared_content);
		resultCode = getIntent().getIntExtra("result", 1);

		titleBar.setListeners(null, this);

		selectContactButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// The field is filled first because onMyActivityResult reads the existing numbers back out
		// of numbersEdit.
		if (resultCode == SharedActivity.RESULT_OK) {
			numbersEdit.setText(getIntent().getStringExtra("numbers"));
			onMyActivityResult();
		} else if (resultCode == SharedPickContactsActivity.RESULT_CANCELED) {
			String numbers = getIntent().getStringExtra("numbers");
			numbersEdit.setText(numbers);
		}
	}

	/** 接受号码集合 */
	private void onMyActivityResult() {
		// Picked numbers already present in the field are skipped. Example: field "111,222" and
		// data [222, 333] give builder "333,", then temp "333", then the field "111,222,333".
		List<String> numbersList = Arrays.asList(numbersEdit.getText()
				.toString().split(","));

		StringBuilder builder = new StringBuilder();
		ArrayList<String> result = getIntent().getStringArrayListExtra("data");
		if (result != null) {
			for (String number : result) {
				if (!numbersList.contains(number)) {
					builder.append(number).append(",");
				}
			}
			String temp = "";
			// The trailing comma is cut off. If every picked number was already present, builder
			// stays empty and temp stays "".
			if (!TextUtils.isEmpty(builder)) {
				if (builder.charAt(builder.length() - 1) == ',') {
					temp = builder.substring(0, builder.length() - 1).toString();
				}
			}
			String numbersEditNumber = numbersEdit.getText().toString();
			if (numbersEditNumber != null
					&& numbersEditNumber.trim().length() != 0) {
				numbersEditNumber = numbersEditNumber.trim();
			}

			numbersEdit.setText("");
			// When the field held nothing, only temp is written, which avoids a leading comma.
			if (!TextUtils.isEmpty(numbersEditNumber)) {
				if (!TextUtils.isEmpty(temp)) {
					numbersEdit.setText(numbersEditNumber + "," + temp);
				} else {
					numbersEdit.setText(numbersEditNumber);
				}
			} else {
				numbersEdit.setText(temp);

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_leftbtn:
			finish();
			break;
		case R.id.btn_select_contact:
			Intent intent = new Intent(this, SharedPickContactsActivity.class);
			intent.putExtra("numbers", numbersEdit.getText().toString());
			// The request code is RESULT_CANCELED (0). The picker's answer arrives as a new start
			// of this activity carrying extras, not through onActivityResult.
			startActivityForResult(intent, RESULT_CANCELED);
			break;

		case R.id.btn_share_submit:
			String content = contentEdit.getText().toString();
			// Each comma-separated entry is trimmed and blank entries are skipped. Nothing is sent
			// while the content is empty. divideMessage splits long text into the parts of one
			// multipart message.
			for (String number : numbersEdit.getText().toString().split(",")) {
				if (!TextUtils.isEmpty(number.trim()) && !TextUtils.isEmpty(content)) {
					smsManager.sendMultipartTextMessage(number.trim(), null,
							smsManager.divideMessage(content), null, null);
				}
			}
			break;
		}
	}
}
