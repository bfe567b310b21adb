/*
 * Lets the user blacklist numbers taken from the device call log. A background thread loads call
 * entries into a CallListAdapter behind a non-cancelable progress dialog. The commit button then
 * reads the adapter's items and checks each number against the whitelist. If any number is
 * whitelisted, a prompt offers to remove those numbers from the whitelist before the import prompt
 * opens. The import prompt either blacklists the numbers and moves their existing call and SMS
 * history into the blocking records, or only blacklists them. Both import paths write on an
 * AsyncTask and finish the activity afterwards.
 */
package com.torrovik.mobileguard.harass;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.CallsEntry;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallHistoryUtils;
import unnamed.CallListAdapter;
import unnamed.CustomDialog;
import unnamed.NumberAttributionQuery;
import unnamed.SmsHelper;


public class HarassBlackFromCallActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Starts empty so the adapter built in initUI has a list before the loader thread replaces it;
	 * on commit it is reassigned to the adapter's items, which both import paths iterate.
	 */
	List<CallsEntry> calls = new ArrayList<CallsEntry>();

	CallListAdapter mAdapter;
	CallHistoryDal mCallHistoryDal;
	SmsHistoryDal mSmsHistoryDal;
	NumberAttributionQuery mRegionUtils;

	private WhiteHistoryDal mWhiteHistoryDal;
	BlackHistoryDal mBlackHistoryDal;

	ProgressDialog mPd;
	ListView mCallList;
	private Button mAdd;
	private TitleBar tb;
	/**
	 * Entries from the last commit whose numbers were found in the whitelist; filled in onClick
	 * and read by deleteFromWhite.
	 */
	private List<CallsEntry> alreadyExsit;

	/**
	 * Must run after onClick has built alreadyExsit for the current commit.
	 */
	final void deleteFromWhite() {
		for (CallsEntry item : alreadyExsit) {
			mWhiteHistoryDal.delebyNumber(item.getAddress());
		}
	}

	private void initUI() {
		tb = (TitleBar) this.findViewById(R.id.tb);
		mAdd = (Button) this.findViewById(R.id.btn_call_black_commit);
		mCallList = (ListView) this.findViewById(R.id.call_list);
		tb.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tb.init();

		mPd = new ProgressDialog(this);
		mPd.setMessage(getString(R.string.waiting));
		mPd.setCancelable(false);
		if (mPd != null && !mPd.isShowing()) {
			mPd.show();
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads the call log off the UI thread; the adapter is then rebuilt on the UI
				// thread, since views may only be touched there.
				calls = CallHistoryUtils.getCalls(HarassBlackFromCallActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter = new CallListAdapter(HarassBlackFromCallActivity.this, calls);
						mCallList.setAdapter(mAdapter);
						// Skips the dismiss once the activity is finishing, so the dialog is not
						// touched after its window is going away.
						if (!isFinishing() && mPd != null && mPd.isShowing()) {
							mPd.dismiss();
						}
					}
				});
			}
		}).start();

		// Runs right after the thread starts, binding the still-empty list so the ListView has an
		// adapter until the loaded one replaces it.
		mAdapter = new CallListAdapter(this, calls);
		mCallList.setAdapter(mAdapter);
		mAdd.setOnClickListener(this);
	}

	/**
	 * For each entry, records a Calls_Sms blacklist row with the region attribution and current
	 * time, copies the number's history into the blocking records, then deletes the system SMS and
	 * call log entries. The copy must come first, because add2Block reads the same system history
	 * that the deletes remove.
	 */
	public void add2Black() {
		for (CallsEntry item : calls) {
			BlackListEntity entity = new BlackListEntity();
			entity.setDisplayName(item.getSender());
			entity.setPhoneNumber(item.getAddress());
			entity.setBlockedType(BlockEntries.Calls_Sms);
			entity.setAttribution(mRegionUtils.getAttribution(item.getAddress()));
			entity.setDateTime(System.currentTimeMillis());
			mBlackHistoryDal.insert(entity);
			add2Block(item.getAddress());
			SmsHelper.deleteSms(this, item.getAddress());
			CallHistoryUtils.removeCalls(this, item.getAddress());
		}
	}

	/**
	 * Copies every call and SMS of phoneNum from the system stores into the blocked-history
	 * tables. Each is marked read and tagged BlackNumber, so it appears as a record blocked for a
	 * blacklisted number.
	 */
	public void add2Block(String phoneNum) {
		List<CallHistoryEntity> callHisList = CallHistoryUtils.getCallHistory(this, phoneNum);
		List<SmsHistoryEntity> smsHisList = SmsHelper.getSmsHistory(this, phoneNum);

		for (SmsHistoryEntity smsEntity : smsHisList) {
			smsEntity.setReadState(1);
			smsEntity.setBlockReason(BlockReason.BlackNumber);
			mSmsHistoryDal.insert(smsEntity);
		}

		for (CallHistoryEntity callEntity : callHisList) {
			callEntity.setReadState(ReadStatus.Read);// 系统原来的记录都设为已读
			callEntity.setBlockReason(BlockReason.BlackNumber);
			mCallHistoryDal.insert(callEntity);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call_black_commit:
			// An empty item list shows the failure toast and closes the screen without any dialog.
			calls = mAdapter.items;
			if (calls.size() == 0) {
				Toast.makeText(getApplicationContext(), R.string.add_2_black_fail, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			mWhiteHistoryDal = WhiteHistoryDal.getInstance(this);
			int alreadyExsitCount = 0;

			alreadyExsit = new ArrayList<CallsEntry>();
			// Example: with three entries of which one number is whitelisted, alreadyExsitCount
			// ends at 1, alreadyExsit holds that one entry, and dialog 0 is shown instead of
			// dialog 1.
			for (CallsEntry item : calls) {
				if (mWhiteHistoryDal.getByNumber(item.getAddress()) != null) {
					alreadyExsitCount++;
					alreadyExsit.add(item);
				}

			}
			if (alreadyExsitCount == 0) {
				onCreateDialog(1).show();
			} else {
				// Some selected numbers are whitelisted: only the whitelist prompt is shown; the
				// import prompt follows once it is confirmed.
				onCreateDialog(0).show();
			}
			break;
		}
	}

	/**
	 * Holds whichever dialog onCreateDialog built last; the dismiss checks in the add listener act
	 * on that one.
	 */
	CustomDialog dialog = null;
	/**
	 * Keeps the whitelist prompt in its own field, because opening the import prompt afterward
	 * overwrites dialog.
	 */
	private CustomDialog mWhiteDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_black);
		mSmsHistoryDal = SmsHistoryDal.getInstance(this);
		mCallHistoryDal = CallHistoryDal.getInstance(this);
		mRegionUtils = NumberAttributionQuery.getInstance(this);
		mWhiteHistoryDal = WhiteHistoryDal.getInstance(this);
		mBlackHistoryDal = BlackHistoryDal.getInstance(this);
		initUI();
	}

	@Override
	protected CustomDialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			dialog = new CustomDialog(this, this.getString(R.string.cmcc_warm), this.getString(R.string.auto_import_all_record_old));
			dialog.setButtonOnClickListener(R.id.btn_left, onDialogClicklisteneradd);
			dialog.setButtonOnClickListener(R.id.btn_middle, onDialogClicklisteneradd);
			break;
		case 0:
			dialog = new CustomDialog(this, this.getString(R.string.cmcc_warm), this.getString(R.string.add_besides_white));
			mWhiteDialog = dialog;
			dialog.setButtonOnClickListener(R.id.btn_left, onDialogClicklistenerdelete);
			dialog.setButtonOnClickListener(R.id.btn_middle, onDialogClicklistenerdelete);
			break;
		default:
			break;
		}
		return dialog;
	}

	public View.OnClickListener onDialogClicklistenerdelete = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left:
				// Removes the whitelisted numbers, closes this prompt, then opens the import
				// prompt, which replaces dialog.
				deleteFromWhite();
				if (mWhiteDialog != null && mWhiteDialog.isShowing()) {
					mWhiteDialog.dismiss();
				}
				onCreateDialog(1).show();
				break;
			case R.id.btn_middle:
				// Declining only closes the prompt; nothing is imported and the screen stays open
				// for another commit.
				if (mWhiteDialog != null && mWhiteDialog.isShowing()) {
					mWhiteDialog.dismiss();
				}
				break;
			}
		}
	};

	public View.OnClickListener onDialogClicklisteneradd = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Full import: add2Black runs off the UI thread behind a non-cancelable progress
				// dialog, and the toast and finish follow in onPostExecute on the UI thread.
				new AsyncTask<String, String, String>() {
					ProgressDialog pd = new ProgressDialog(HarassBlackFromCallActivity.this);

					@Override
					protected String doInBackground(String... params) {
						add2Black();
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						pd.dismiss();
						Toast.makeText(getApplicationContext(), R.string.add_2_black_success, Toast.LENGTH_SHORT).show();
						finish();
						super.onPostExecute(result);
					}

					@Override
					protected void onPreExecute() {
						pd.setCancelable(false);
						pd.show();
						super.onPreExecute();
					}
				}.execute("");
				break;
			case R.id.btn_middle:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Blacklist-only import: it builds the same rows as add2Black, but existing
				// history is neither copied nor deleted.
				new AsyncTask<String, String, String>() {
					ProgressDialog pd = new ProgressDialog(HarassBlackFromCallActivity.this);

					@Override
					protected String doInBackground(String... params) {
						for (CallsEntry item : calls) {
							BlackListEntity entity = new BlackListEntity();
							// The display name is set only when a sender exists and differs from
							// the number, so an entry whose sender is just its own number is
							// stored without a name.
							if (null != item.getSender() && !item.getSender().equals(item.getAddress())) {
								entity.setDisplayName(item.getSender());
							}
							entity.setPhoneNumber(item.getAddress());
							entity.setBlockedType(BlockEntries.Calls_Sms);
							entity.setAttribution(mRegionUtils.getAttribution(item.getAddress()));
							entity.setDateTime(System.currentTimeMillis());
							mBlackHistoryDal.insert(entity);
						}
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						pd.dismiss();
						Toast.makeText(getApplicationContext(), R.string.add_2_black_success, Toast.LENGTH_SHORT).show();
						finish();
						super.onPostExecute(result);
					}

					@Override
					protected void onPreExecute() {
						pd.setCancelable(false);
						pd.show();
						super.onPreExecute();
					}
				}.execute("");
				break;
			}
		}
	};
}
