/*
 * Lets the user classify one phone number, held in the static reportnumber, or add it to the
 * contacts. Tapping a category row in onClick maps it to a numeric remark. The remark is saved
 * locally by remark2Local, then sent to a server by remark2Web, whose callback marks the local
 * record as synced. When the checkbox is ticked, the number also goes on the blacklist through
 * add2BlackList. If the number is already whitelisted, a dialog asks first. The static isaddreport
 * flag and the instance flag isAddContacts decide which of these steps run before the activity
 * finishes.
 */
package com.torrovik.mobileguard.harass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.NumberRemarkDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.NumberRemarkEntity;
import com.torrovik.mobileguard.harass.entity.NumberReport;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.CallEnder;
import unnamed.CustomDialog;
import unnamed.NetworkClient;
import unnamed.NumberAttributionQuery;
import unnamed.NumberRequestBuilder;
import unnamed.ResponseCallback;
import unnamed.StringEncoder;
import unnamed.VirusDbResponseParser;

/**
 * 举报骚扰电话
 */
public class HarassReportBlackActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Each of these four rows works as a category button, and onClick turns a tap on one into a
	 * remark code.
	 */
	private LinearLayout ll_express_number;
	private LinearLayout ll_defraud_number;
	private LinearLayout ll_notice_number;
	private LinearLayout ll_harass_number;
	private TextView mAddCall;
	/**
	 * Never assigned in this class, yet onResume and every action read it, so it must hold the
	 * number before the screen resumes.
	 */
	public static String reportnumber;
    private TextView tv_phone_number;
    private CheckBox cb_add_black;
    private ImageView iv_close;

	private NumberAttributionQuery mRegionUtils;
	/**
	 * Once the add-contacts entry is tapped, this stays true for this instance, so later category
	 * taps record nothing and do not finish the screen.
	 */
	boolean isAddContacts = false;  
	private BlackHistoryDal mBlackHistoryDal;
	NumberRemarkDal mNumberRemarkDal;
	WhiteHistoryDal mWhiteHistoryDal;
	CustomDialog dialog = null;
	/**
	 * True only after a category row is tapped; onResume and the close button reset it, and
	 * together with the checkbox it gates blacklisting.
	 */
	public static boolean isaddreport = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds the content, which is why
		// this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_add);

		mNumberRemarkDal = NumberRemarkDal.getInstance(this);
		mWhiteHistoryDal = WhiteHistoryDal.getInstance(this);
		mBlackHistoryDal = BlackHistoryDal.getInstance(this);
		mRegionUtils = NumberAttributionQuery.getInstance(this);
		mAddCall = (TextView) findViewById(R.id.add_contects);
		mAddCall.setOnClickListener(this);
		ll_express_number = (LinearLayout) findViewById(R.id.ll_express_number);
		ll_defraud_number = (LinearLayout) findViewById(R.id.ll_defraud_number);
		ll_notice_number = (LinearLayout) findViewById(R.id.ll_notice_number);
		ll_harass_number = (LinearLayout) findViewById(R.id.ll_harass_number);
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		cb_add_black = (CheckBox) findViewById(R.id.cb_add_black);
		// Checked by default, so a category tap also blacklists the number unless the user unticks
		// the box or the row clears it itself.
		cb_add_black.setChecked(true);  
		iv_close = (ImageView) findViewById(R.id.iv_close);

		ll_express_number.setOnClickListener(this);
		ll_defraud_number.setOnClickListener(this);
		ll_notice_number.setOnClickListener(this);
		ll_harass_number.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		isAddContacts = false;
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		isaddreport = false;
		// Refreshed on every resume, so a value placed in reportnumber while the activity was
		// paused is shown.
		tv_phone_number.setText(reportnumber);
	}

	public void onClick(View v) {
		// The value -1 means no category was chosen; only a positive code triggers the local and
		// server writes below.
		int remark = -1;
		switch (v.getId()) {
		case R.id.add_contects:
			Log.d("HarassReport", "添加联系人");
			isAddContacts = true;
			final CustomDialog optionsDialog = new CustomDialog(this);
			// A system-alert window type lets this dialog appear above other apps' windows.
			optionsDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			optionsDialog.setTitle(getString(R.string.add_2_contacts_title));
			optionsDialog.setItems(
					getResources().getStringArray(R.array.add_contacts_operation),
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							switch (position) {
							case 0:
								// Choice 0 opens the system screen for inserting a new contact,
								// passing the number in the "phone" extra, then closes this
								// activity.
								Intent phoneIntent = new Intent(
										Intent.ACTION_INSERT,
										ContactsContract.Contacts.CONTENT_URI);
								phoneIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								phoneIntent.putExtra("phone",
										reportnumber);
								startActivity(phoneIntent);
								HarassReportBlackActivity.this.finish();
								break;
							case 1:
								// Choice 1 opens SinglePickContactsActivity, with the number in
								// the same "phone" extra, so an existing contact can be chosen.
								Intent updateIntent = new Intent(
										HarassReportBlackActivity.this,
										SinglePickContactsActivity.class);
								updateIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								updateIntent.putExtra("phone", reportnumber);
								startActivity(updateIntent);
								HarassReportBlackActivity.this.finish();
								break;
							}
							// Runs after either choice; any other position only dismisses the
							// dialog.
							if (optionsDialog.isShowing()) {
								optionsDialog.dismiss();
							}
						}
					});
			optionsDialog.show();
			break;
		case R.id.iv_close:
			// The method keeps running after finish(). With remark at -1 and isaddreport cleared,
			// nothing is recorded, and finish() is simply called again at the end.
			Log.d("HarassReport", "finddkdkdk");
			finish();
			isaddreport = false;
			break;
		case R.id.ll_express_number:
			isaddreport = true;
			// Example: this row gives remark 10 and unticks the box. The check below then fails,
			// so the number gets a remark but is never blacklisted.
			remark = 10;
			cb_add_black.setChecked(false);
			break;
		case R.id.ll_defraud_number:
			isaddreport = true;
			remark = 1;
			break;
		case R.id.ll_harass_number:
			remark = 2;
			isaddreport = true;
			break;
		case R.id.ll_notice_number:
			remark = 14;
			isaddreport = true;
			break;
		default:
			break;
		}
		// After the add-contacts entry, the options dialog owns the exit, so nothing is recorded
		// here.
		if (!isAddContacts) {
			if (remark > 0) {
				// The local write comes first. remark2Local returns early when the stored remark
				// is the same, but the server report is still sent every time.
				remark2Local(reportnumber, remark);
				remark2Web(reportnumber, remark);
			}
			// Blacklisting needs both a ticked box and a category tap in this visit.
			if (cb_add_black.isChecked() && isaddreport) {
				// A whitelisted number would be in both lists, so the user is asked before
				// anything changes.
				if (mWhiteHistoryDal.getByNumber(reportnumber) != null) {
					final CustomDialog dialog = new CustomDialog(this,
							getString(R.string.cmcc_warm),
							getString(R.string.already_exsit_in_white));
					dialog.setButtonOnClickListener(R.id.btn_left,
							new View.OnClickListener() {
								public void onClick(View v) {
									// Adds the number to the blacklist, then removes it from the
									// whitelist, so it ends up in the blacklist only.
									add2BlackList(reportnumber);									 
									mWhiteHistoryDal.delebyNumber(reportnumber);
									dialog.dismiss();
									finish();
								}
							});
					// Leaves both lists as they are. The remark written above is kept.
					dialog.setButtonOnClickListener(R.id.btn_middle,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									finish();
								}
							});
					// The screen closes from the dialog's buttons, once the user has answered.
					dialog.show();
					return;
				} else {
					add2BlackList(reportnumber);
				}

			}
			// Reached by category taps with no whitelist conflict and by the close button.
			finish();
		}
	}

	/**
	 * 添加到黑名单
	 */
	final void add2BlackList(String reportnumber) {
		// Works as an upsert. A new entry gets its region from NumberAttributionQuery. An existing
		// entry keeps its stored region, and only its block type and timestamp are refreshed.
		BlackListEntity entity = mBlackHistoryDal.getByPhoneNumber(reportnumber);
		boolean isSuccess ;
		if (entity == null) {
			entity = new BlackListEntity();
			entity.setPhoneNumber(reportnumber);
			entity.setAttribution(mRegionUtils.getAttribution(reportnumber));		
			entity.setBlockedType(BlockEntries.Calls_Sms);
			entity.setDateTime(System.currentTimeMillis());
			isSuccess = mBlackHistoryDal.insert(entity);
		} else {
			entity.setBlockedType(BlockEntries.Calls_Sms);
			entity.setDateTime(System.currentTimeMillis());
			isSuccess = mBlackHistoryDal.update(entity); 
		}
		// The toast appears only when the store reports success; a failed write stays silent.
		if (isSuccess) {
			Toast.makeText(getApplicationContext(), R.string.add_2_black_success, Toast.LENGTH_SHORT).show();
		}
    }
	
	

	/**
	 * 标记到本地
	 */
	private void remark2Local(String phoneNumber, int remark) {
		// Another upsert. New records start with synced set to 0, so the success callback in
		// remark2Web can later set it to 1.
		NumberRemarkEntity numberRemarkEntity = mNumberRemarkDal
				.getByNumber(phoneNumber);
		boolean isSuccess;
		if (numberRemarkEntity == null) {
			numberRemarkEntity = new NumberRemarkEntity();
			numberRemarkEntity.setPhoneNumber(phoneNumber);
			numberRemarkEntity.setRemark(remark);
			numberRemarkEntity.setSynced(0);
			numberRemarkEntity.setData(System.currentTimeMillis());
			isSuccess = mNumberRemarkDal.insert(numberRemarkEntity);
		} else {
			// The same remark returns at once, so there is no toast and no new timestamp.
			if (numberRemarkEntity.getRemark() == remark) {
				return;
			}
			numberRemarkEntity.setPhoneNumber(phoneNumber);
			numberRemarkEntity.setRemark(remark);
			numberRemarkEntity.setData(System.currentTimeMillis());
			isSuccess = mNumberRemarkDal.update(numberRemarkEntity);
		}
		if (isSuccess) {
			Toast.makeText(this, R.string.number_remark_success,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 通知到网络
	 */
	private void remark2Web(final String phoneNumber, int remark) {
		// The report carries the number, the remark code and a null third field.
		// NumberRequestBuilder turns it into the request.
		NumberReport numberReport = new NumberReport(phoneNumber, remark, null);

		try {
			NetworkClient.getInstance().send(
					NumberRequestBuilder.buildRequest(getApplicationContext(),
							numberReport), new ResponseCallback() {
						@Override
						public void onFailure(Throwable error, String content) {
							// On failure the local record keeps its synced value of 0.
							super.onFailure(error, content);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String content) {
							// An empty response skips both the toast and the synced update.
							if (!TextUtils.isEmpty(content)) {
								try {
									// The decoded body must contain a "Message-body" array whose
									// first object holds "reportTimes"; that text is shown as a
									// toast.
									JSONObject mJSONObject = new JSONObject(
											StringEncoder.decode(content)
													.toString());
									JSONArray mMBJSONObject = mJSONObject
											.getJSONArray("Message-body");
									JSONObject jOj = mMBJSONObject
											.getJSONObject(0);
									String mReportTimes = jOj
											.getString("reportTimes");
									Toast.makeText(getApplicationContext(),
											mReportTimes, Toast.LENGTH_SHORT)
											.show();

								} catch (JSONException e) {
									e.printStackTrace();
								}

								// This block has its own try, so a parse failure in the toast
								// block above does not stop the synced flag from being set.
								try {
									// The success check reads the decoded text, as above.
									boolean isSuccess = VirusDbResponseParser
											.isSuccess((Object) StringEncoder.decode(content));
									if (isSuccess) {
										// The record is read again by number, because the response
										// only brings back a success flag, not the record itself.
										NumberRemarkEntity numberRemarkEntity = mNumberRemarkDal
												.getByNumber(phoneNumber);
										if (numberRemarkEntity != null) {
											numberRemarkEntity
													.setSynced(1);
											mNumberRemarkDal
													.update(numberRemarkEntity);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							super.onSuccess(statusCode, headers, content);
						}
					});
		} catch (Exception e) {
			// Errors while building or sending the request are only logged, so the record stays at
			// synced 0.
			e.printStackTrace();
		}
	}

	private void endcall() {
		// ITelephony has had no endCall since API 29; CallEnder hangs up through TelecomManager.
		CallEnder.endCall(getApplicationContext());
	}

	/**
	 * Uses reflection to call TelephonyManager's non-public getITelephony, with setAccessible
	 * allowing the call. Each caught reflection failure makes it return null, so callers must
	 * check for null.
	 */
	private static ITelephony getITelephony(Context context) {
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Class<TelephonyManager> c = TelephonyManager.class;
		Method getITelephonyMethod = null;
		ITelephony iTelephony = null;
		try {
			getITelephonyMethod = c.getDeclaredMethod("getITelephony",
					(Class[]) null);
			getITelephonyMethod.setAccessible(true);
			iTelephony = (ITelephony) getITelephonyMethod.invoke(telMgr,
					(Object[]) null);
			return iTelephony;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

}
