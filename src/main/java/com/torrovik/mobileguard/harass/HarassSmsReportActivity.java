/*
 * Lists the device's SMS messages, lets the user check some, reports them to a server and
 * blacklists their senders. onCreate shows a progress dialog, opens the history stores and starts
 * a worker that loads the messages; mHandler receives message 3 on the main thread and builds
 * SMSAdapter. Checking rows fills the static SMSAdapter.selected, which the report button turns
 * into blacklist records and a network request. Its response posts message 1, and when the
 * server's result is true the handler runs add2Block for each sender and closes the screen.
 * add2Block moves that number's SMS and call history into the app's stores.
 */
package com.torrovik.mobileguard.harass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.CallsEntry;
import com.torrovik.mobileguard.harass.entity.SmsEntry;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.harass.entity.SmsReportEntry;
import com.torrovik.mobileguard.support.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundTaskManager;
import unnamed.BackgroundTaskRunnable;
import unnamed.CallHistoryUtils;
import unnamed.CallRecord;
import unnamed.DeviceUtil;
import unnamed.NetworkClient;
import unnamed.NumberAttributionQuery;
import unnamed.NumberRequestBuilder;
import unnamed.ResponseCallback;
import unnamed.SmsHelper;
import unnamed.SmsViewHolder;
import unnamed.StringEncoder;

public class HarassSmsReportActivity extends Activity implements
		View.OnClickListener {
	private Button btn;
	ProgressDialog pd;
	private ProgressDialog mProgressDialog;
	private static final int MSG_REPORT_SMS_SUCCESS = 1;
	private static final int MSG_REPORT_SMS_NULL = 2;
	/**
	 * Every body of the last reported selection, duplicates kept. add2Block and add2BlockFail flag
	 * a history entry as reported when its body is in this list. The list is replaced, not
	 * cleared, on each report.
	 */
	private ArrayList<String> bodys = new ArrayList<String>();
	/**
	 * Distinct sender addresses of the last reported selection; on a successful report the handler
	 * runs add2Block once for each.
	 */
	ArrayList<String> addresses = new ArrayList<String>();
	private String body;
	private BlackHistoryDal mBlackHistoryDal;
	private String address;
	private SmsHistoryDal mSmsHistoryDal;
	private WhiteHistoryDal mWhiteHistoryDal;
	private CallHistoryDal mCallHistoryDal;
	int blackInser = 0;
	static ListView mListView;
	List<SmsEntry> list;
	/**
	 * Together with blackAddFlag, this is rewritten for every selected entry in onClick, so the
	 * handler's toasts reflect only the last entry's blacklist insert.
	 */
	boolean alreadyInBlack = false;
	static SmsViewHolder holder = null;
	boolean blackAddFlag;
	SMSAdapter mAdapter;
	/**
	 * Becomes true only when the server's Result is Boolean true; the handler reads it to pick
	 * success or busy and then resets it to false.
	 */
	boolean netreportSuccess = false;
	private TitleBar tb;
	private String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	private SendResultReceiver mReceiver01;
	/**
	 * Static text of report keys of the form address + ":" + date; a row or history entry whose
	 * key occurs in it counts as already reported.
	 */
	static String report_detail = "";

	/**
	 * Runs on the main thread: message 1 ends a report, message 2 shows the empty-selection toast,
	 * and message 3 installs the adapter once the SMS list has loaded.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REPORT_SMS_SUCCESS:
				// On success, senders are moved into the app's history stores and the screen
				// closes; otherwise only the busy toast is shown, and the blacklist records
				// written in onClick are left in place.
				if (netreportSuccess) {
					pd.dismiss();
					for (String addr : addresses)
						add2Block(addr);
					Toast.makeText(
							HarassSmsReportActivity.this,
							R.string.harass_sms_report_success,
							Toast.LENGTH_SHORT).show();
					if (alreadyInBlack) {
						Toast.makeText(
								HarassSmsReportActivity.this,
								R.string.harass_already_exists_in_blacklist,
								Toast.LENGTH_SHORT).show();
					}
					if (blackAddFlag) {
						Toast.makeText(HarassSmsReportActivity.this,
								R.string.auto_insert_blackname,
								Toast.LENGTH_SHORT).show();
					}
					finish();
				} else {
					pd.dismiss();
					Toast.makeText(HarassSmsReportActivity.this,
							R.string.harass_sms_report_busy,
							Toast.LENGTH_SHORT).show();
					if (blackInser != 0) {
						Toast.makeText(HarassSmsReportActivity.this,
								R.string.auto_insert_blackname,
								Toast.LENGTH_SHORT).show();
					}
				}
				netreportSuccess = false;
				break;
			case MSG_REPORT_SMS_NULL:
				Toast.makeText(HarassSmsReportActivity.this,
						R.string.market_sms_null, Toast.LENGTH_SHORT).show();
				break;
			// 3 is the load-finished message posted by initData; list is read here on the main
			// thread after the worker assigned it.
			case 3:
				mAdapter = new SMSAdapter(HarassSmsReportActivity.this,
						R.layout.activity_harass_sms_item, list);
				mListView.setAdapter(mAdapter);
				break;
			default:
				break;
			}
			// Runs after every message, so the flag set true in initData is cleared and the
			// progress dialog is closed unless the activity is finishing.
			HarassMainActivity.CanQuit = false;
			if (!isFinishing() && pd != null && pd.isShowing())
				pd.dismiss();
		}
	};

	/**
	 * Reads SMS entries off the main thread; CanQuit stays true from the start of the read until
	 * the handler processes a message.
	 */
	private void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HarassMainActivity.CanQuit = true;
				list = SmsHelper.getSmsEntries(HarassSmsReportActivity.this);
				mHandler.sendEmptyMessage(3);
			}
		}).start();
	}

	private void initUI() {
		tb = (TitleBar) findViewById(R.id.tb);
		tb.setTitleText(getResources().getString(R.string.market_sms));
		tb.setOnBackClickListener(new TitleBar.OnBackClickListener() {

			@Override
			public void onBackClick() {
				HarassSmsReportActivity.this.finish();
			}
		});
		btn = (Button) findViewById(R.id.report_sms);
		btn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_reprot_sms);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.waiting));
		mProgressDialog.setCancelable(false);
	}

	private void resetReportState() {
		netreportSuccess = false;
	}

	/**
	 * Copies the SMS and call history of one address into the app's own stores, then deletes them
	 * from the device. The copy must run first, because the device records are gone afterwards.
	 * Empty addresses are ignored.
	 */
	public void add2Block(String address) {
		if (TextUtils.isEmpty(address))
			return;
		List<CallHistoryEntity> mCall2Black = CallHistoryUtils
				.getCallHistory(this, address);
		List<SmsHistoryEntity> mSms2Black = SmsHelper.getSmsHistory(
				this, address);
		// An SMS is marked reported when its body was in the last selection or its number:time key
		// is in report_detail; every copied entry is marked read.
		for (SmsHistoryEntity entry : mSms2Black) {
			if (bodys.contains(entry.getBody())) {
				entry.setReport_state(1);
			}
			if (report_detail.contains(entry.getPhoneNumber() + ":"
					+ entry.getDateTime())) {
				entry.setReport_state(1);
			}
			entry.setReadState(ReadStatus.Read);
			mSmsHistoryDal.insert(entry);
		}

		// Calls from the address are stored as read, with BlockReason.BlackNumber.
		for (CallHistoryEntity entry : mCall2Black) {
			entry.setReadState(ReadStatus.Read);
			entry.setBlockReason(BlockReason.BlackNumber);
			mCallHistoryDal.insert(entry);
		}
		SmsHelper.deleteSms(HarassSmsReportActivity.this,
				address);
		CallHistoryUtils.removeCalls(HarassSmsReportActivity.this,
				address);
	}

	/**
	 * Works like add2Block, but builds new history records from every SMS entry and call on the
	 * device rather than only those of address, with block reason 1 on each SMS record. Only the
	 * final deletes are limited to address.
	 */
	public void add2BlockFail(String address) {
		if (TextUtils.isEmpty(address))
			return;
		List<CallsEntry> mCall2Black = CallHistoryUtils.getCalls(this);
		List<SmsEntry> mSms2Black = SmsHelper.getSmsEntries(this);
		for (SmsEntry entry : mSms2Black) {
			entry.setRead(1);
			SmsHistoryEntity mSmsHistoryEntity = new SmsHistoryEntity();
			mSmsHistoryEntity.setBlockReason(1);
			mSmsHistoryEntity.setDisplayName(entry.getName());
			if (bodys.contains(entry.getBody())) {
				mSmsHistoryEntity.setReport_state(1);
			}
			if (report_detail.contains(entry.getAddress() + ":"
					+ entry.getDate())) {
				mSmsHistoryEntity.setReport_state(1);
			}
			mSmsHistoryEntity.setReadState(ReadStatus.Read);
			mSmsHistoryEntity.setBody(entry.getBody());
			mSmsHistoryEntity.setDateTime(entry.getDate());
			mSmsHistoryDal.insert(mSmsHistoryEntity);
		}

		for (CallRecord entry : mCall2Black) {
			CallHistoryEntity mCallHistoryEntity = new CallHistoryEntity();
			mCallHistoryEntity.setReadState(ReadStatus.Read);
			mCallHistoryEntity.setDateTime(entry.time);
			mCallHistoryEntity.setDisplayName(entry.name);
			mCallHistoryEntity.setPhoneNumber(entry.number);
			mCallHistoryEntity.setAttribution(mRegionUtils
					.getAttribution(entry.number));
			mCallHistoryDal.insert(mCallHistoryEntity);
		}
		SmsHelper.deleteSms(HarassSmsReportActivity.this,
				address);
		CallHistoryUtils.removeCalls(HarassSmsReportActivity.this,
				address);
	}

	/**
	 * Array adapter for the SMS rows. selected is static and replaced by each constructor, so it
	 * holds only the checked entries of the newest adapter; the activity's onClick reads it
	 * directly.
	 */
	static class SMSAdapter extends ArrayAdapter {
		public static List<SmsEntry> selected;
		private final LayoutInflater inFlater;
		final List<SmsEntry> data;
		private boolean showChecked = true;

		public SMSAdapter(Context context, int resource, List<SmsEntry> data,
				boolean checked) {
			this(context, resource, data);
			showChecked = checked;
		}

		public SMSAdapter(Context context, int resource, List<SmsEntry> data) {
			super(context, resource, data);
			inFlater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			this.data = data;
			selected = new ArrayList<SmsEntry>();
		}

		@Override
		public View getView(int position,
				View convertView, ViewGroup parent) {
			View view = convertView;
			// New rows inflate the item layout and keep their views in a holder tag; recycled rows
			// reuse it. holder is a static field shared with the activity.
			if (view == null) {
				holder = new SmsViewHolder();
				view = inFlater
						.inflate(R.layout.activity_harass_sms_item,
								parent, false);
				holder.checkBox = (CheckBox) view.findViewById(R.id.cb_report_check);
				holder.number = (TextView) view.findViewById(R.id.number);
				holder.icon = (ImageView) view.findViewById(R.id.icon_already_report);
				holder.date = (TextView) view.findViewById(R.id.date);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.checkBox.setVisibility(showChecked ? View.VISIBLE : View.GONE);
				view.setTag(holder);
			} else {
				holder = (SmsViewHolder) view.getTag();
			}
			final SmsEntry entry = data.get(position);
			// Fixed region and carrier substrings are removed from the attribution. When what
			// remains differs from mUnknowArea, the number is shown with it and the supplier in
			// parentheses; otherwise the bare number is shown.
			String loc = mRegionUtils.getAttribution(entry.getAddress()).replace("中国", "")
					.replace("联通", "").replace("移动", "").replace("电信", "");
			String ope = mRegionUtils
					.getSupplier(entry.getAddress());
			if (!mUnknowArea.equals(loc)) {
				holder.number.setText(entry.getAddress() + "(" + loc
						+ ope.replace("未知", "") + ")");
			} else {
				holder.number.setText(entry.getAddress());
			}

			// Already-reported rows show the report icon and hide the checkbox, so they cannot be
			// checked again.
			if (report_detail.contains(entry.getAddress() + ":"
					+ entry.getDate())) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.INVISIBLE);
			} else {
				holder.icon.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			Date date = new Date(entry.getDate());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			holder.date.setText(format.format(date));
			holder.content.setText(entry.getBody());
			// The checkbox mirrors entry.isChecked(), and each click updates both the entry and
			// selected, so the state survives row recycling.
			holder.checkBox.setChecked(entry.isChecked());
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					entry.setChecked(((CheckBox) v).isChecked());
					if (entry.isChecked()) {
						selected.add(entry);
					} else {
						selected.remove(entry);
					}
				}
			});
			// This listener is replaced on each getView call. Tapping an already-reported row
			// (icon visible, checkbox invisible) runs add2Block for its sender; the cast needs the
			// adapter's context to be this activity.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (view.findViewById(R.id.icon_already_report)
							.getVisibility() == View.VISIBLE
							&& view.findViewById(R.id.cb_report_check)
									.getVisibility() == View.INVISIBLE) {
						((HarassSmsReportActivity) getContext())
								.add2Block(data.get(position).getAddress());
					}
				}
			});
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_sms:
			List<SmsEntry> list = SMSAdapter.selected;
			SmsManager.getDefault();
			// If nothing is checked, message 2 is posted. A missing SIM serial shows a toast and
			// stops before any dialog or write.
			if (list.size() == 0) {
				mHandler.sendEmptyMessage(MSG_REPORT_SMS_NULL);
			} else {
				if (TextUtils.isEmpty(DeviceUtil
						.getSimSerialNumber(this))) {
					Toast.makeText(this, "请插入sim卡", Toast.LENGTH_SHORT).show();
					break;
				}
				pd.show();
				Toast.makeText(
						HarassSmsReportActivity.this,
						getResources().getString(
								R.string.harass_sms_report_inprogressing),
						Toast.LENGTH_SHORT).show();
				List<SmsReportEntry> smsNetReportList = new ArrayList<SmsReportEntry>();
				bodys = new ArrayList<String>();
				addresses = new ArrayList<String>();
				// For example, three checked messages from two numbers give three bodys and two
				// addresses.
				for (SmsEntry entry : list) {
					body = entry.getBody();
					bodys.add(body);
					address = entry.getAddress();
					if (!addresses.contains(address))
						addresses.add(address);
				}

				// Each selected message becomes one report entry and one blacklist record covering
				// calls and SMS; its number is also deleted from the white list.
				for (SmsEntry entry : list) {
					SmsReportEntry entity = new SmsReportEntry();
					entity.address = entry.getAddress();

					entity.content = entry.getBody();
					entity.date = entry.getDate();
					smsNetReportList.add(entity);

					BlackListEntity mBlackListEntity = new BlackListEntity();
					mBlackListEntity.setPhoneNumber(entry.getAddress());
					mBlackListEntity.setBlockedType(BlockEntries.Calls_Sms);
					mBlackListEntity.setAttribution(mRegionUtils
							.getAttribution(mBlackListEntity.getPhoneNumber()));
					// insert's result tells whether the number was added; false is read as already
					// blacklisted.
					blackAddFlag = mBlackHistoryDal.insert(mBlackListEntity);
					if (!blackAddFlag) {
						alreadyInBlack = true;
					} else {
						alreadyInBlack = false;
					}
					mWhiteHistoryDal.delebyNumber(mBlackListEntity
							.getPhoneNumber());
				}
				// Runs after the blacklist writes, so those records remain even when the report
				// later fails.
				report2net(smsNetReportList);
			}

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_sms);
		// pd stays up until the list-load message reaches the handler, which dismisses it.
		pd = new ProgressDialog(this);
		pd.setCancelable(false);
		pd.show();
		// mUnknowArea and mRegionUtils are static and read by SMSAdapter.getView, so they are set
		// here before initData delivers the list.
		mUnknowArea = getString(R.string.unknow_area);
		mBlackHistoryDal = BlackHistoryDal
				.getInstance(this);
		mWhiteHistoryDal = WhiteHistoryDal.getInstance(this);
		mRegionUtils = NumberAttributionQuery
				.getInstance(this);
		mSmsHistoryDal = SmsHistoryDal
				.getInstance(this);
		mCallHistoryDal = CallHistoryDal
				.getInstance(this);
		initUI();
		initData();
		new Thread(new BackgroundTaskRunnable(BackgroundTaskManager
				.getInstance(this))).start();
	}

	static String mUnknowArea;

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume; a fresh receiver is registered on each resume.
		unregisterReceiver(mReceiver01);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static list view is cleared only if it belongs to this instance, so a newer
		// instance's list is left alone; holder is dropped so no row views outlive the activity.
		if (mListView != null && mListView.getContext() == this)
			mListView = null;
		holder = null;
	}

	static NumberAttributionQuery mRegionUtils;

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter myIntentFilter01 = new IntentFilter();
		myIntentFilter01.addAction(SMS_SEND_ACTIOIN);

		// 注册广播
		mReceiver01 = new SendResultReceiver(
				this);
		registerReceiver(mReceiver01, myIntentFilter01);
	}

	/**
	 * Exceptions from building or posting the request are printed, and the result message is
	 * still sent.
	 */
	public void report2net(List<SmsReportEntry> list) {
		try {
			try {
				NetworkClient
						.getInstance()
						.send(NumberRequestBuilder
								.build(this, list),
								new ResponseCallback() {
									@Override
									public void onFailure(Throwable error,
											String content) {
										// A network failure closes the dialog and shows its own
										// toast without posting message 1, so no senders are moved
										// to history and the screen stays open.
										if (pd.isShowing())
											pd.dismiss();
										Toast.makeText(
												HarassSmsReportActivity.this,
												R.string.report_fail,
												Toast.LENGTH_SHORT).show();
										super.onFailure(error, content);
									}

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											String responseBody) {
										if (!TextUtils.isEmpty(responseBody)
												&& responseBody != null) {
											try {
												String decoded = StringEncoder
														.decode(responseBody,
																"utf-8");
												JSONObject object = new JSONObject(
														decoded);
												Object result = object
														.getJSONArray(
																"Message-body")
														.getJSONObject(0)
														.get("Result");
												// Only a Boolean true counts as success. False, a
												// non-Boolean value or bad JSON takes the busy branch.
												if (result instanceof Boolean) {
													if ((Boolean) result) {
														netreportSuccess = true;
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										// Posted whether the body parses or not; the handler
										// decides success from netreportSuccess alone.
										mHandler.sendEmptyMessage(MSG_REPORT_SMS_SUCCESS);
										super.onSuccess(statusCode, headers,
												responseBody);
									}
								});
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MSG_REPORT_SMS_SUCCESS);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			mHandler.sendEmptyMessage(MSG_REPORT_SMS_SUCCESS);
		}
	}

	/**
	 * Told the result of a report SMS (action SMS_SEND_ACTIOIN) while HarassSmsReportActivity is
	 * resumed: like the receiver of HarassFastReportSmsFragment, a send that failed shows the same
	 * toast as an empty selection.
	 */
	private static final class SendResultReceiver extends BroadcastReceiver {
		private final HarassSmsReportActivity activity;

		SendResultReceiver(HarassSmsReportActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (getResultCode() != Activity.RESULT_OK) {
				activity.mHandler.sendEmptyMessage(2);
			}
		}
	}
}
