/*
 * Screen for typing a number and name to add to the red, white or black list, with the list chosen
 * by the "from" extra. On save, the number loses its country code and must be non-empty, pass the
 * wildcard number check and be absent from the conflicting lists. If the number is already in the
 * target list, a dialog asks before replacing it. The new BasisListEntity goes back under "basis"
 * with result code AddFromHand. Cancel closes the screen without a result.
 */
package com.torrovik.mobileguard.module.harass.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.harass.entity.BasisListEntity;

import unnamed.BlackListDao;
import unnamed.CallType;
import unnamed.PhoneNumberHelper;
import unnamed.RedListManager;
import unnamed.WhiteListManager;

public class HarassInputBasisListActivity extends BaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	
	private Button saveButton;
	private Button cancelButton;
	private EditText contactNameEdit;
	private EditText phoneNumberEdit;
	private String listName;
	DialogFactory dialog;
	
	private CallType listType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_input_basis_list);
		
		titleBar = (TitleBar) findViewById(R.id.harass_input_basis);
		
		saveButton = (Button) findViewById(R.id.bt_save);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		contactNameEdit = (EditText) findViewById(R.id.et_contact_name);
		phoneNumberEdit = (EditText) findViewById(R.id.et_phone_number);
		
		titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {
			@Override
			public void onLeftClicked(View v, View parent) {
				finish();
			}
			
			@Override
			public void onRightClicked(View v, View parent) {
				
			}
			
			@Override
			public void onRight2Clicked(View v, View parent) {
				
			}
		});
		
		Intent intent = this.getIntent();
		// Without "from" the number goes to the black list. A code matching none of the three lists
		// leaves listName null when the title is formatted.
		listType = CallType.fromCode(intent.getIntExtra("from", CallType.HarassBlackList.code)); 
		switch (listType) {
		case HarassRedList://red_list
			listName = "红名单";
			break;
		case HarassWhiteList://white_list
			listName = "白名单";
			break;
		case HarassBlackList://black_list
			listName = "黑名单";
			break;
		
		default:
			break;
		}
		// The string resource is a format pattern whose argument is the list name, so the title
		// names the chosen list.
		String title=  String.format(this.getResources().getText(R.string.btn_add_basis_list).toString(), listName);
		titleBar.setTitleText(title);	
		//添加监听器
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			final BasisListEntity newEntity = new BasisListEntity();
			//输入内容
			String phoneNumberStripped = PhoneNumberHelper.stripCountryCode(phoneNumberEdit.getText().toString());
			newEntity.setPhoneNumber(phoneNumberStripped);
			newEntity.setDisplayName(contactNameEdit.getText().toString());
			
			//判断输入号码
			String errInfo = null;
			// errInfo stays null only when every check passes. Red and white entries are checked
			// only against the black list; black entries are checked against the white list and
			// then the red list.
			CallType list = listType;
			boolean valid = !TextUtils.isEmpty(phoneNumberStripped);
			if(!valid)
				errInfo = "号码不可为空";
			else {
				valid = PhoneNumberHelper.isWildcardNumber(phoneNumberStripped);
				if(!valid) errInfo = "不是合法号码";
				else {
					boolean contains;
					switch(list) {
					case HarassRedList:
					case HarassWhiteList:
						contains = BlackListDao.getInstance(this).matchesBlocked(phoneNumberStripped, false);
						errInfo = contains ? "已存在于黑名单中" : null;
						break;
					case HarassBlackList:
						contains = WhiteListManager.getInstance(this).isWhiteListed(phoneNumberStripped, false);
						if(contains) errInfo = "已存在于白名单中";
						else {
							contains = RedListManager.getInstance(this).isRedListed(phoneNumberStripped, false);
							errInfo = contains ? "已存在于红名单中" : null;
						}
						break;
					}
				}
			}
			// Any error shows the number with its message and breaks out before a result is set,
			// so the screen stays open for correction.
			if(!TextUtils.isEmpty(errInfo)) {
				Toast.makeText(this, phoneNumberStripped + " "+errInfo, Toast.LENGTH_SHORT).show();
				break;
			}
			
			//查
			BasisListEntity temp = null;
			// Looks for an entry with the same stripped number that is already in the target list.
			switch(listType) {
			case HarassRedList:
				temp = RedListManager.getInstance(this).findByNumber(phoneNumberStripped);
				break;
			case HarassWhiteList:
				temp = WhiteListManager.getInstance(this).findByNumber(phoneNumberStripped);
				break;
			case HarassBlackList:
				temp = BlackListDao.getInstance(this).findByNumber(phoneNumberStripped);
				break;
			}
			if (temp != null) {
				
				dialog = new DialogFactory(this, R.string.harass_setting_title);
				StringBuffer msg = new StringBuffer(newEntity.getPhoneNumber());
				// The old display name is added in parentheses only when it is non-empty, while
				// the new name is always shown, even when it is empty.
				if(!TextUtils.isEmpty(temp.getDisplayName())) msg.append("("+temp.getDisplayName()+")");
				msg.append(" \n已存在于"+this.listName+"中, 是否修改为 \n"+newEntity.getPhoneNumber()+"("+newEntity.getDisplayName()+")");
				
				dialog.setMsg(msg.toString());
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The left button returns the new entity just as a normal save does, and
						// the middle button returns nothing. Either way the dialog closes and the
						// screen finishes.
						switch(v.getId()) {
						case R.id.btn_left:
							//内容返回
							Intent data2 = new Intent();
							data2.putExtra("basis", newEntity);
							setResult(CallType.AddFromHand.code, data2);
							break;
						case R.id.btn_middle:
							break;
						}
						dialog.dismiss(); finish();
					}
				};
				dialog.setButtonOnClickListener(R.id.btn_left, listener);
				dialog.setButtonOnClickListener(R.id.btn_middle, listener);
				dialog.show();
				// Returning here keeps the save path from falling through to set a result and
				// finish before the user answers.
				return ;
			}
			
			//内容返回
			Intent data = new Intent();
			data.putExtra("basis", newEntity);
			setResult(CallType.AddFromHand.code, data);
			// falls through: closes the screen after saving
		case R.id.bt_cancel:
			// Reached directly by cancel, which finishes without setting a result.
			finish();
			break;
		default:
			break;
		}
	}
}
