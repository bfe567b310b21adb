/*
 * Lets the user pick SMS entries and adds their sender numbers to the black list. onCreate fetches
 * the data-access singletons and initUI loads SMS entries on a background thread. The commit
 * button swaps mSmss for the adapter's selection and looks up each number in the white list. If
 * any number matches, dialog 0 warns first, and confirming it deletes those numbers from the white
 * list before dialog 1 opens. In dialog 1 the left button runs add2Black, which inserts the
 * numbers, copies their SMS and call history into the blocked-history tables and deletes the
 * system records. The middle button inserts black-list rows only. Both buttons finish the activity
 * afterwards.
 */
package com.torrovik.mobileguard.harass;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.torrovik.mobileguard.harass.entity.SmsEntry;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallHistoryUtils;
import unnamed.CustomDialog;
import unnamed.LogUtil;
import unnamed.NumberAttributionQuery;
import unnamed.SmsHelper;
import unnamed.SmsAdapter;

public class HarassAddFromSmsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * At first this holds every loaded entry. onClick replaces it with the adapter's selection,
	 * and both insert tasks iterate that selection.
	 */
	List<SmsEntry> mSmss = new ArrayList<SmsEntry>();
	SmsAdapter mAdapter;
	NumberAttributionQuery mRegionUtils;
	ProgressDialog mPd;
	private Button mAdd;
	ListView mListView;
	CallHistoryDal mCallHistoryDal;
	WhiteHistoryDal mWhiteListService;
	BlackHistoryDal mBlackHistoryDal;
	private TitleBar tb;
	/**
	 * dialog always holds the most recently built dialog of either kind, while whiteDialog keeps a
	 * separate reference to the white-list warning.
	 */
	CustomDialog dialog = null;
	private CustomDialog whiteDialog = null;
	private List<SmsEntry> alreadyExsit;
	SmsHistoryDal mSmsHistoryDal;
	
	/**
	 * Precondition: onClick must already have filled alreadyExsit with the selected entries that
	 * were found in the white list.
	 */
	final void deleteFromWhite(){
		for(SmsEntry ckd : alreadyExsit){
			mWhiteListService.delebyNumber(ckd.getAddress());
		}
	}
	
	/**
	 * Left button removes the white-list entries and then shows the insert dialog. Middle button
	 * only dismisses.
	 */
	public View.OnClickListener onDialogClicklistenerDelete = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left:
				// 从白名单中删除已经存在的号码
				deleteFromWhite();
				if (whiteDialog != null && whiteDialog.isShowing())
					whiteDialog.dismiss();
				// The warning is dismissed before onCreateDialog(1) replaces the shared dialog
				// field with the insert dialog.
				onCreateDialog(1).show();
				break;
			case R.id.btn_middle:
				if (whiteDialog != null && whiteDialog.isShowing())
					whiteDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The left button does the full import, with history copying and system deletion. The middle
	 * button only writes black-list rows.
	 */
	public View.OnClickListener onDialogClicklistenerInsert = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left:
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// add2Black does database writes and provider deletions for every number, so it
				// runs off the UI thread behind a progress dialog that cannot be cancelled.
				new AsyncTask<String, String, String>() {

					ProgressDialog pd = new ProgressDialog(
							HarassAddFromSmsActivity.this);

					@Override
					protected String doInBackground(String... params) {
						add2Black();
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						pd.dismiss();
						Toast.makeText(getApplicationContext(),
								R.string.add_2_black_success, Toast.LENGTH_SHORT)
								.show();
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
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				new AsyncTask<String, String, String>() {

					ProgressDialog pd = new ProgressDialog(
							HarassAddFromSmsActivity.this);

					@Override
					protected String doInBackground(String... params) {
						// This static flag stays true for the whole insert loop and is reset in
						// onPostExecute.
						HarassBlackListActiviy.insertBlackState = true;
						for(SmsEntry sms : mSmss){
							BlackListEntity entity = new BlackListEntity();
							entity.setPhoneNumber(sms.getAddress());
							entity.setDisplayName(sms.getName());
							entity.setBlockedType(BlockEntries.Calls_Sms);
							entity.setDateTime(System.currentTimeMillis());
							// Each row gets its attribution from a per-number lookup before it is
							// inserted.
							entity.setAttribution(mRegionUtils.getAttribution(sms.getAddress()));
							mBlackHistoryDal.insert(entity);
						}
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						pd.dismiss();
						Toast.makeText(getApplicationContext(),
								R.string.add_2_black_success, Toast.LENGTH_SHORT)
								.show();
						HarassBlackListActiviy.insertBlackState = false;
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
			default:
				break;
			}
		}
	};

	private void initUI() {
		tb = (TitleBar) findViewById(R.id.tb);
		mAdd = (Button) findViewById(R.id.btn_sms_black_commit);
		mListView = (ListView) findViewById(R.id.sms_list);
		// The progress dialog stays up until the background load below has set the real adapter.
		mPd = new ProgressDialog(this);
		mPd.setMessage(getString(R.string.waiting));
		mPd.setCancelable(false);
		if (mPd != null && (!mPd.isShowing()))
			mPd.show();
		// Reading SMS entries can block, so it runs on a plain thread, and the adapter is swapped
		// back on the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mSmss = SmsHelper.getSmsEntries(HarassAddFromSmsActivity.this);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mAdapter = new SmsAdapter(HarassAddFromSmsActivity.this, mSmss);
						mListView.setAdapter(mAdapter);
						// The isFinishing check skips the dismiss when the user has already left
						// before loading ended.
						if (!isFinishing() && mPd != null && mPd.isShowing())
							mPd.dismiss();
					}
				});
			}
		}).start();
		// This gives the list an adapter at once. initUI runs on the UI thread, so the runnable
		// posted above cannot run before this line and always replaces the adapter afterwards.
		mAdapter = new SmsAdapter(this,mSmss);
		mListView.setAdapter(mAdapter);
		mAdd.setOnClickListener(this);

		tb.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tb.init();
	}

	public void add2Black() {

		// Every black-list insert in the loop shares one transaction, which is closed after the
		// loop.
		mBlackHistoryDal.startTranscation();
		int index = 0;
		for (SmsEntry sms : mSmss) {
			new StringBuilder(String.valueOf(mSmss.size())).append(":")
					.append(++index).append("----").append(sms.getAddress()).toString();
			LogUtil.flushLog();
			BlackListEntity entity = new BlackListEntity();
			entity.setPhoneNumber(sms.getAddress());
			entity.setDisplayName(sms.getName());
			entity.setBlockedType(BlockEntries.Calls_Sms);
			entity.setDateTime(System.currentTimeMillis());
			entity.setAttribution(mRegionUtils.getAttribution(sms.getAddress()));
			mBlackHistoryDal.insert(entity);
			// 添加
			add2Block(sms.getAddress());
			// 在系统数据库中删除电话，短信
			SmsHelper.deleteSms(
					this, sms.getAddress());
			CallHistoryUtils.removeCalls(this, sms.getAddress());
			if (!TextUtils.isEmpty(sms.getTr_id())) {
				SmsHelper.deleteSms(
						this, sms.getAddress());
			}
		}
		mBlackHistoryDal.endTransaction();
		LogUtil.closeLog();

	}
	
	public void add2Block(String address) {
		// Both histories are fetched up front, and every record found is then saved as read and
		// blocked for reason BlackNumber.
		List<CallHistoryEntity> callHistorys = CallHistoryUtils.getCallHistory(this, address);
		List<SmsHistoryEntity> smsHistorys = SmsHelper.getSmsHistory(this, address);
		for (SmsHistoryEntity sms : smsHistorys) {
			// 在短信已读表中插入为被阻止短信
			sms.setReadState(1);
			sms.setBlockReason(BlockReason.BlackNumber);
			mSmsHistoryDal.insert(sms);
		}
		for (CallHistoryEntity call : callHistorys) {
			// 已读
			call.setReadState(ReadStatus.Read);
			call.setBlockReason(BlockReason.BlackNumber);
			mCallHistoryDal.insert(call);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sms_black_commit:
			// An empty selection shows the failure toast and closes the activity without any
			// dialog.
			mSmss = mAdapter.selected;
			if(mSmss.size() == 0){
				Toast.makeText(getApplicationContext(), R.string.add_2_black_fail, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			mWhiteListService = WhiteHistoryDal.getInstance(HarassAddFromSmsActivity.this);
			alreadyExsit = new ArrayList<SmsEntry>();
			// Example: with three selected numbers of which one is in the white list, already ends
			// at 1, alreadyExsit holds that entry and dialog 0 is shown.
			int already = 0;
			for(SmsEntry bckd: mSmss){
				if(mWhiteListService.getByNumber(bckd.getAddress()) != null){
					already++;
					alreadyExsit.add(bckd);
				}
			}
			// With no white-list conflicts, only the insert dialog is shown. Otherwise only the
			// white-list warning is shown; the insert dialog follows once it is confirmed.
			if(already == 0){
				// 没有号码在白名单中，直接询问是否加入黑名单
				onCreateDialog(1).show();
			}else{
				onCreateDialog(0).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_black);
		// The singletons are obtained before initUI because the click handlers and tasks use them
		// later.
		mRegionUtils = NumberAttributionQuery.getInstance(this);
		mCallHistoryDal = CallHistoryDal.getInstance(HarassAddFromSmsActivity.this);
		mBlackHistoryDal = BlackHistoryDal.getInstance(HarassAddFromSmsActivity.this);
		mSmsHistoryDal = SmsHistoryDal.getInstance(HarassAddFromSmsActivity.this);
		initUI();
	}

	@Override
	protected CustomDialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			String title = getString(R.string.cmcc_warm);
			String msgdelete = getString(R.string.add_besides_white);
			dialog = new CustomDialog(this, title, msgdelete);
			whiteDialog = dialog;
			// Both buttons share one listener, which tells them apart by view id.
			dialog.setButtonOnClickListener(R.id.btn_left,
					onDialogClicklistenerDelete);
			dialog.setButtonOnClickListener(R.id.btn_middle,
					onDialogClicklistenerDelete);
			break;
		case 1:
			title = getString(R.string.cmcc_warm);
			String msgInsert = getString(R.string.auto_import_all_record_old);
			dialog = new CustomDialog(this, title, msgInsert);
			dialog.setButtonOnClickListener(R.id.btn_left,
					onDialogClicklistenerInsert);
			dialog.setButtonOnClickListener(R.id.btn_middle,
					onDialogClicklistenerInsert);
			break;
		}
		return dialog;
	}
}
