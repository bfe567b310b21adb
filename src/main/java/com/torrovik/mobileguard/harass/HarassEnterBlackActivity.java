/*
 * Collects a phone number, an optional contact name and a choice of blocking SMS, calls or both,
 * then adds a new black-list entry or updates the one passed in the "data" extra. A click strips
 * '+' from the number, checks the white list, and sends control to updateItem or add2BlackList. If
 * the number is on the white list, the user must confirm first; the white entry is removed only
 * when the shared mSaved flag reports a saved entry. After a new entry is inserted, a second
 * dialog can move the number's existing messages and calls out of the system stores and into the
 * blocked-history tables, and then closes the screen.
 */
package com.torrovik.mobileguard.harass;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.dal.RedHistoryDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.List;

import unnamed.CallBlockHelper;
import unnamed.CustomDialog;
import unnamed.NumberAttributionQuery;
import unnamed.SmsBlockHelper;

public class HarassEnterBlackActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Accepts one or more digits, '*' or '#'. The '|' characters sit inside the character class,
	 * so '|' is accepted as well.
	 */
	private static String REG_EXP = "[0-9|*|#]+";

	private Button mAdd;
	private EditText mPhoneNumber;
	private EditText mContactName;
	private CheckBox mBlockMsg;
	private CheckBox mBlockPhone;
	private BlackHistoryDal mBlackHistoryDal;
	private NumberAttributionQuery mRegionUtils;
	CallHistoryDal mCallHistoryDal;
	SmsHistoryDal mSmsHistoryDal;
	private RedHistoryDal mRedHistoryDal;
	private TitleBar tb;
	private TextView mTextView;
	BlackListEntity mItem;
	WhiteHistoryDal mWhiteHistoryDal;
	String phoneNumber;
	/**
	 * Set to false before a confirmed white-list add or update. It becomes true only when the
	 * black-list entry is inserted, updated or already present. Input that fails validation
	 * returns without setting it, so the white-list entry is kept.
	 */
	private boolean mSaved;


	/**
	 * Reads the number from the phoneNumber field, which onClick fills, rather than from the
	 * EditText, so it must run after onClick has set that field.
	 */
	final void add2BlackList() {
		// Stored in a field because the import task started from onDialogClicklistener reads this
		// entity's number and name. A new entity is created even if validation then fails.
		item =new BlackListEntity();
		if (phoneNumber == null || "".equals(phoneNumber)
				|| !phoneNumber.matches(REG_EXP))

		{
			Toast.makeText(getApplicationContext(),
					R.string.check_intercept_phone_number, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		item.setPhoneNumber(phoneNumber);
		item.setDisplayName(mContactName.getText().toString());
		item.setAttribution(mRegionUtils.getAttribution(phoneNumber));
		item.setDateTime(System.currentTimeMillis());

		// The checkboxes map to a type: both ticked gives Calls_Sms, only SMS gives Sms, only
		// calls gives Calls. With neither ticked, a toast is shown and nothing is inserted.
		BlockEntries type;
		if (mBlockMsg.isChecked() && mBlockPhone.isChecked()) {
			type = BlockEntries.Calls_Sms;
		} else if (mBlockMsg.isChecked()) {
			type = BlockEntries.Sms;
		} else if (mBlockPhone.isChecked()) {
			type = BlockEntries.Calls;
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.check_intercept_content, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		item.setBlockedType(type);

		// A false result is treated as the number already being on the black list, and no import
		// is offered.
		boolean isProan = mBlackHistoryDal.insert(item);
		if (isProan == false) {

			Toast.makeText(this, R.string.harass_already_exists_in_blacklist,
					Toast.LENGTH_SHORT).show();
			// already on the black list: it stays blocked, so the white entry may go
			mSaved = mBlackHistoryDal.getByPhoneNumber(phoneNumber) != null;
		} else {
			if (isProan == true) {
				Toast.makeText(getApplicationContext(),
						R.string.add_2_black_success, Toast.LENGTH_SHORT)
						.show();
			}
			mSaved = true;
			// The import dialog is offered only after a successful insert. show() does not wait,
			// so a caller's white-list deletion runs while this dialog is still open.
			add2Block();
		}
	}

	/**
	 * The screen stays open until a dialog button is pressed. The left button starts the history
	 * import and the middle button just finishes.
	 */
	private void add2Block() {
		dialog = new CustomDialog(this,
				getString(R.string.cmcc_warm),
				getString(R.string.auto_import_all_record_old));
		dialog.setButtonOnClickListener(R.id.btn_left, onDialogClicklistener);
		dialog.setButtonOnClickListener(R.id.btn_middle, onDialogClicklistener);
		dialog.show();
	
	}

	private void initUI() {
		tb = (TitleBar) findViewById(R.id.tb);
		mPhoneNumber = (EditText) findViewById(R.id.phone_number);
		mContactName = (EditText) findViewById(R.id.contact_name);
		mBlockMsg = (CheckBox) findViewById(R.id.block_msg);
		mBlockPhone = (CheckBox) findViewById(R.id.block_phone);
		mTextView = (TextView) findViewById(R.id.despreion);
		mAdd = (Button) findViewById(R.id.btn_add_black_commit);
		tb.setOnBackListener(new TitleBar.OnBackListener() {

			@Override
			public void back() {
				finish();

			}
		});
		tb.showBackButton();
		mAdd.setOnClickListener(this);

		// Removes both CRLF and LF breaks so the description resource displays as a single line.
		mTextView.setText(getString(R.string.number_describe).replace("\r\n", "").replace("\n", ""));

		// With no extra the form is blank and a click adds an entry. An id of -1 prefills only the
		// number and still goes through add2BlackList. Any other id switches to edit mode with the
		// name, checkboxes and update label filled in.
		mItem = (BlackListEntity) getIntent().getSerializableExtra("data");
		if (mItem != null) {
			mPhoneNumber.setText(mItem.getPhoneNumber());
			if (mItem.getId() != -1) {
				mContactName.setText(mItem.getDisplayName());
				switch (mItem.getBlockedType()) {
				case Calls:
					mBlockMsg.setChecked(false);
					mBlockPhone.setChecked(true);
					break;
				case Sms:
					mBlockMsg.setChecked(true);
					mBlockPhone.setChecked(false);
					break;
				case Calls_Sms:
					mBlockMsg.setChecked(true);
					mBlockPhone.setChecked(true);
					break;
				default:
					break;
				}

				((Button) findViewById(R.id.btn_add_black_commit))
						.setText(getResources().getString(
								R.string.update_commit_label));
			}

		}
	}

	/**
	 * Reads the EditText directly, so a '+' is not stripped here. For example, "+8613800000000"
	 * fails REG_EXP and shows the invalid-number toast, while add2BlackList would accept
	 * "8613800000000".
	 */
	final void updateItem() {
		String phoneNumberText = mPhoneNumber.getText().toString();
		if (phoneNumberText == null || "".equals(phoneNumberText)
				|| !phoneNumberText.matches(REG_EXP)) {
			Toast.makeText(getApplicationContext(),
					R.string.check_intercept_phone_number, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		mItem.setPhoneNumber(phoneNumberText);
		String nameStr = mContactName.getText().toString();

		// An empty name is stored as a single backspace character instead of an empty string.
		mItem.setDisplayName(TextUtils.isEmpty(nameStr) ? "\b" : nameStr);
		mItem.setAttribution(mRegionUtils.getAttribution(mItem.getPhoneNumber()));

		BlockEntries type;
		if (mBlockMsg.isChecked() && mBlockPhone.isChecked()) {
			type = BlockEntries.Calls_Sms;
		} else if (mBlockMsg.isChecked()) {
			type = BlockEntries.Sms;
		} else if (mBlockPhone.isChecked()) {
			type = BlockEntries.Calls;
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.check_intercept_content, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		mItem.setBlockedType(type);
		mItem.setDateTime(System.currentTimeMillis());
		// An update finishes the screen right away and never offers the history import.
		mBlackHistoryDal.update(mItem);
		mSaved = true;

		Toast.makeText(getApplicationContext(), R.string.update_success,
				Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Leading or embedded '+' signs are removed, e.g. "+86123" becomes "86123", before the
		// white-list lookup and add2BlackList.
		phoneNumber = mPhoneNumber.getText().toString()
				.replace("+", "");
		switch (v.getId()) {
		case R.id.btn_add_black_commit:

			// Numbers already on the white list need confirmation. The left button saves the entry
			// here, then deletes the number from the white list once the entry is saved.
			if (mWhiteHistoryDal.getByNumber(phoneNumber) != null) {
				// Left confirms the save and middle cancels. Nothing is written until the left
				// button is pressed.
				final CustomDialog ppdialog = new CustomDialog(
						HarassEnterBlackActivity.this,
						getString(R.string.cmcc_warm),
						getString(R.string.already_exsit_in_white));
				ppdialog.setButtonOnClickListener(R.id.btn_left,
						new OnClickListener() {

							@Override
							public void onClick(View view) {
								ppdialog.dismiss();
								mSaved = false;
								if (mItem != null) {
									if (mItem.getId() != -1) {
										updateItem();
									} else {
										add2BlackList();
									}
								} else {
									add2BlackList();
								}
								// Only a saved or already-present black-list entry lets the
								// white-list entry be deleted, so a rejected input leaves the
								// number on the white list.
								if (mSaved) {
									mWhiteHistoryDal.delebyNumber(phoneNumber);
								}
							}
						});
				ppdialog.setButtonOnClickListener(R.id.btn_middle,
						new OnClickListener() {

							@Override
							public void onClick(View view) {
								ppdialog.dismiss();

							}
						});
				ppdialog.show();

			} else {
				// Routing rule: an entry with a real id is updated, and a missing entry or an id
				// of -1 is added.
				if (mItem != null) {
					if (mItem.getId() != -1) {
						updateItem();
					} else {
						add2BlackList();
					}
				} else {
					add2BlackList();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enter_black);

		mBlackHistoryDal = BlackHistoryDal.getInstance(this);
		mCallHistoryDal = CallHistoryDal.getInstance(this);
		mRegionUtils = NumberAttributionQuery.getInstance(this);
		mSmsHistoryDal = SmsHistoryDal.getInstance(this);
		mRedHistoryDal = RedHistoryDal.getInstance(this);
		mWhiteHistoryDal = WhiteHistoryDal.getInstance(this);

		initUI();

	}

	/**
	 * Both fields are shared with onDialogClicklistener. item comes from the last add2BlackList
	 * call and dialog from add2Block.
	 */
	BlackListEntity item;
	CustomDialog dialog;
	/**
	 * 黑名单记录消失提示框的监听事件
	 **/
	OnClickListener onDialogClicklistener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_middle:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				finish();
				break;
			case R.id.btn_left:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				
				// Runs the import off the main thread. The progress dialog blocks the screen, and
				// finish() runs only after all records are moved.
				new AsyncTask<String, String, String>() {
					ProgressDialog pd = new ProgressDialog(
							HarassEnterBlackActivity.this);

					@Override
					protected String doInBackground(String... params) {
						// The messages are read before they are deleted so that the copied list
						// survives the deletion. The calls below follow the same order.
						List<SmsHistoryEntity> list = SmsBlockHelper
								.getSmsByNumber(HarassEnterBlackActivity.this,
										item.getPhoneNumber());

						SmsBlockHelper.deleteSmsByNumber(
								HarassEnterBlackActivity.this,
								item.getPhoneNumber());

						List<CallHistoryEntity> list2 = CallBlockHelper
								.getCallsByNumber(HarassEnterBlackActivity.this,
										item.getPhoneNumber());

						CallBlockHelper.deleteCallsByNumber(
								HarassEnterBlackActivity.this,
								item.getPhoneNumber());

						// The loop variable hides the item field, so the black-list entity is
						// reached through HarassEnterBlackActivity.this.item. Each copy gets that
						// entry's name and is marked read with the black-number reason.
						for (SmsHistoryEntity item : list) {
							item.setDisplayName(HarassEnterBlackActivity.this.item.getDisplayName());
							item.setReadState(ReadStatus.Read);
							item.setBlockReason(BlockReason.BlackNumber);
							mSmsHistoryDal.insert(item);
						}

						for (CallHistoryEntity item : list2) {
							item.setDisplayName(HarassEnterBlackActivity.this.item.getDisplayName());
							item.setReadState(ReadStatus.Read);
							item.setBlockReason(BlockReason.BlackNumber);
							mCallHistoryDal.insert(item);
						}

						return null;
					}

					@Override
					protected void onPostExecute(String result) {

						pd.dismiss();
						finish();
					
						super.onPostExecute(result);
					}

					// Not cancellable, so the user cannot leave while records are half moved.
					protected void onPreExecute() {
						pd.setCancelable(false);
						pd.show();
						super.onPreExecute();
					};

				}.execute("");

				break;
			default:
				break;
			}
		}
	};

}
