/*
 * Lets the user pick text messages from the system inbox and hands the chosen messages back to the
 * calling screen. In onCreate the "from" extra picks the button label and which phone numbers to
 * leave out. The numbers can come from the privacy list, the black, red and white lists, and the
 * contacts. A background thread loads recent messages minus those numbers, drops already-reported
 * ones in fast-report mode, then swaps the adapter in on the UI thread. onClick reads the
 * adapter's selection and returns either message ids or sender addresses.
 */
package com.torrovik.mobileguard.module.common.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallType;
import unnamed.ContactsManager;
import unnamed.PrivacyContactManager;
import unnamed.SmsAdapter;
import unnamed.SmsDataManager;
import unnamed.SmsItem;
import unnamed.SmsReportManager;
import unnamed.SmsTitleListener;
import unnamed.SpamListManager;

public class AddFromSysSmsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set only for the FastReportSms source; the loader thread reads it to drop messages that were
	 * already reported.
	 */
	boolean													fastReportMode		= false;

	private Button											commitButton;

	private TitleBar										titleBar;

	private RelativeLayout									emptyView;

	private CallType										fromType;

	private PrivacyContactManager							privacyHelper;

	SmsAdapter												adapter;

	/**
	 * Numbers whose messages are hidden from the list. It stays null when there is no "from"
	 * extra, and is reset to null when nothing was collected.
	 */
	List<String>											existingNumbers;

	SmsDataManager											smsLoader;

	ListView												smsListView;

	/**
	 * Starts as an empty list so the first adapter has something to show. The loader thread
	 * replaces it, and onClick replaces it again with the selection.
	 */
	List<SmsItem>											smsList				= new ArrayList<SmsItem>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_from_sms_commit:
				// The selection is read from the adapter's selected list, so a click before
				// loading finishes sees whatever that adapter holds.
				smsList = adapter.selected;
				if (smsList.size() == 0) {
					Toast.makeText(getApplicationContext(), R.string.privacy_add_has_no, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					// Fast reports need the message ids under "ids"; every other source gets
					// sender addresses under "numbers", one entry per selected message, duplicates
					// included.
					if (fromType == CallType.FastReportSms) {
						ArrayList<Integer> arr = new ArrayList<Integer>();
						for (SmsItem item : smsList) {
							arr.add(item.id);
						}
						intent.putIntegerArrayListExtra("ids", arr);
					} else {
						ArrayList<String> arr = new ArrayList<String>();
						for (SmsItem item : smsList) {
							arr.add(item.address);
						}
						intent.putStringArrayListExtra("numbers", arr);
					}
					// The result code is the same AddFromSysSms code whatever the source, so
					// callers tell the payloads apart by extra key.
					setResult(CallType.AddFromSysSms.code, intent);
					fromType = null;
					finish();
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These two defaults matter because some cases leave them alone. For example,
		// HarassBlackList keeps includeWhite true and sets includeRed, so both red and white
		// numbers are excluded.
		boolean includeWhite = true;
		boolean includeRed = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_from_sms);
		smsLoader = SmsDataManager.getInstance(getApplicationContext());
		privacyHelper = PrivacyContactManager.getInstance(this);
		titleBar = (TitleBar) findViewById(R.id.tb_add_sms);
		titleBar.setOnTitleClickListener(new SmsTitleListener(this));
		smsListView = (ListView) findViewById(R.id.add_from_sms_list);
		commitButton = (Button) findViewById(R.id.btn_from_sms_commit);
		emptyView = (RelativeLayout) findViewById(R.id.rl_add_from_sms_empty);
		smsListView.setEmptyView(emptyView);

		if (getIntent().hasExtra("from")) {
			fromType = CallType.fromCode(getIntent().getIntExtra("from", 0));
			boolean includePrivacy;
			boolean includeBlack;
			boolean includeContacts;
			// Worked cases: RecordNumber excludes nothing, so the list ends up null.
			// PrivacyContact excludes only privacy numbers. HarassRedList excludes black and red
			// numbers. HarassWhiteList excludes black and white numbers. FastReportSms excludes
			// red, white and contact numbers.
			switch (fromType) {
				case RecordNumber: {
					commitButton.setText(getResources().getText(R.string.call_record_button));
					includePrivacy = false;
					includeWhite = false;
					includeBlack = false;
					includeContacts = false;
					break;
				}
				case PrivacyContact: {
					commitButton.setText(getResources().getText(R.string.privacy_add_privacy));
					includePrivacy = true;
					includeBlack = false;
					includeContacts = false;
					includeWhite = false;
					break;
				}
				case HarassRedList: {
					commitButton.setText(getResources().getText(R.string.add_red_list_number));
					includePrivacy = false;
					includeBlack = true;
					includeContacts = false;
					includeRed = true;
					includeWhite = false;
					break;
				}
				case HarassWhiteList: {
					commitButton.setText(getResources().getText(R.string.add_white_list_number));
					includePrivacy = false;
					includeBlack = true;
					includeContacts = false;
					break;
				}
				case HarassBlackList: {
					commitButton.setText(getResources().getText(R.string.add_black_list_number));
					includePrivacy = false;
					includeBlack = true;
					includeContacts = false;
					includeRed = true;
					break;
				}
				case FastReportSms: {
					fastReportMode = true;
					commitButton.setText(getResources().getText(R.string.report_garbage_sms));
					includePrivacy = false;
					includeBlack = false;
					includeContacts = true;
					includeRed = true;
					break;
				}
				default:
					includePrivacy = false;
					includeBlack = true;
					includeContacts = true;
					includeRed = true;
					break;
			}

			existingNumbers = new ArrayList<String>();
			// 收集要排除的号码：隐私空间、各名单及通讯录
			if (includePrivacy) {
				List<PrivacyListEntity> lst = privacyHelper.listRepository.findAll();
				if (lst != null && lst.size() > 0) {
					for (PrivacyListEntity pi : lst) {
						existingNumbers.add(pi.getPhoneNumber());
					}
				}
			}

			if (includeBlack) {
				existingNumbers.addAll(SpamListManager.getBlackNumbers(this));
			}

			// Red and white are fetched in one call when both apply, and otherwise one list or the
			// other.
			if (includeRed && includeWhite) {
				existingNumbers.addAll(SpamListManager.getRedAndWhiteNumbers(this));
			} else if (includeRed) {
				existingNumbers.addAll(SpamListManager.getRedNumbers(this));
			} else if (includeWhite) {
				existingNumbers.addAll(SpamListManager.getWhiteNumbers(this));
			}

			if (includeContacts) {
				// 加入通讯录号码
				List<String> contacts = ContactsManager.getInstance(this).getAllPhoneNumbers();
				if (contacts.size() > 0) {
					for (String cnt : contacts) {
						// Only contact numbers are checked for duplicates; entries from the
						// earlier lists are added as they come.
						if (!existingNumbers.contains(cnt)) {
							existingNumbers.add(cnt);
						}
					}
				}
			}

			// An empty exclusion list becomes null, the same as having no "from" extra.
			if (existingNumbers.size() == 0) {
				existingNumbers = null;
			}
		}

		commitButton.setOnClickListener(this);

		// 加载短信
		new Thread(new Runnable() {
			@Override
			public void run() {
				smsList = smsLoader.getRecentSmsExcept(existingNumbers);
				// 删除已经举报过的短信
				if (fastReportMode) {
					// The filter runs only on a non-empty list; a null or empty result goes to the
					// adapter unchanged.
					List<SmsItem> tmp = new ArrayList<SmsItem>();
					if (smsList != null && smsList.size() > 0) {
						for (SmsItem sms : smsList) {
							// A message is kept only if no report exists for its address and body
							// pair.
							if (!SmsReportManager.getInstance(AddFromSysSmsActivity.this).hasReport(sms.address, sms.body)) {
								tmp.add(sms);
							}
						}
						smsList = tmp;
					}
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The adapter is rebuilt on the UI thread because list views may only be
						// changed there.
						adapter = new SmsAdapter(getApplicationContext(), smsList);
						smsListView.setAdapter(adapter);
					}
				});
			}
		}).start();

		// The list shows at once with smsList as it stands, normally the initial empty list, so
		// the empty view appears until the UI-thread runnable replaces this adapter.
		adapter = new SmsAdapter(getApplicationContext(), smsList);
		smsListView.setAdapter(adapter);

	}
}
