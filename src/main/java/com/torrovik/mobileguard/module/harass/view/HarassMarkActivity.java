package com.torrovik.mobileguard.module.harass.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.NumberRemarkEntity;

import java.util.ArrayList;

import unnamed.BlackListDao;
import unnamed.CallCategory;
import unnamed.CallType;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.NumberRemarkDao;
import unnamed.PhoneRegionLookup;

/**
 * 号码标记：给一个或多个号码选一个标记类型（诈骗、骚扰、快递送餐…，或自己写的类型），存入
 * number_remark。Extras: "number" (string list) and "from" (CallType code of the opener).
 * Opened by the quick-report list (from = QuickReport) it returns HarassMarkStranger with
 * "action" 1 when the numbers should also go to the black list, and that screen asks; opened
 * after a stranger's call it adds them to the black list itself.
 */
public class HarassMarkActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<String> numbers;
	private int from;

	private RadioGroup typeGroup;
	private EditText userDefinedEdit;
	private CheckBox addBlackCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_mark);

		Intent intent = getIntent();
		numbers = intent.getStringArrayListExtra("number");
		if (numbers == null) {
			numbers = new ArrayList<String>();
		}
		from = intent.getIntExtra("from", CallType.Other.code);

		TextView numberView = (TextView) findViewById(R.id.tv_mark_number);
		numberView.setText(TextUtils.join("\n", numbers));

		// One choice per category; "Other" stands for the type typed below.
		typeGroup = (RadioGroup) findViewById(R.id.rg_mark_type);
		for (CallCategory category : CallCategory.values()) {
			if (category != CallCategory.Other) {
				RadioButton button = new RadioButton(this);
				button.setId(View.generateViewId());
				button.setText(category.description);
				button.setTag(category);
				typeGroup.addView(button);
			}
		}
		userDefinedEdit = (EditText) findViewById(R.id.et_mark_user_defined);
		addBlackCheckBox = (CheckBox) findViewById(R.id.cb_mark_add_black);

		Button okButton = (Button) findViewById(R.id.bt_mark_ok);
		Button cancelButton = (Button) findViewById(R.id.bt_mark_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_mark_ok:
			// A typed type wins over a checked category and is stored under Other.
			String userDefined = userDefinedEdit.getText().toString().trim();
			View checked = typeGroup.findViewById(typeGroup.getCheckedRadioButtonId());
			CallCategory category = userDefined.length() > 0 || checked == null
					? CallCategory.Other : (CallCategory) checked.getTag();
			if (category == CallCategory.Other && userDefined.length() == 0) {
				Toast.makeText(this, "请选择或输入标记类型", Toast.LENGTH_SHORT).show();
				return;
			}
			saveMarks(category, userDefined);
			boolean addBlack = addBlackCheckBox.isChecked();
			if (from == CallType.QuickReport.code) {
				Intent data = new Intent();
				data.putExtra("action", addBlack ? 1 : 0);
				setResult(CallType.HarassMarkStranger.code, data);
			} else if (addBlack) {
				addToBlackList();
			}
			finish();
			break;
		case R.id.bt_mark_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void saveMarks(CallCategory category, String userDefined) {
		NumberRemarkDao remarkDao = NumberRemarkDao.getInstance(this);
		PhoneRegionLookup regionLookup = PhoneRegionLookup.getInstance(this);
		for (String number : numbers) {
			NumberRemarkEntity remark = new NumberRemarkEntity();
			remark.setPhoneNumber(number);
			remark.setMarkReason(category);
			remark.setUserDefined(category == CallCategory.Other ? userDefined : null);
			remark.setAttribution(regionLookup.getLocation(number));
			remark.setDate(System.currentTimeMillis());
			remarkDao.save(remark);
		}
		// Makes the quick-report screen reload its list of marked numbers.
		EventBus.getInstance().post(new Event("quit_report_list_update"));
	}

	private void addToBlackList() {
		BlackListDao blackListDao = BlackListDao.getInstance(this);
		PhoneRegionLookup regionLookup = PhoneRegionLookup.getInstance(this);
		for (String number : numbers) {
			BlackListEntity entity = new BlackListEntity();
			entity.setPhoneNumber(number);
			entity.setAttribution(regionLookup.getLocation(number));
			entity.setDateTime(System.currentTimeMillis());
			blackListDao.save(entity);
		}
		Toast.makeText(this, getString(R.string.harass_add_black_success_toast), Toast.LENGTH_SHORT).show();
	}
}
