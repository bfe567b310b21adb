/*
 * Lets the user tag one phone number with a remark type, save it locally, report it to a server
 * and optionally put the number on the block list. Checking a radio button sets the shared
 * remarkType and presets the block checkbox. OK then runs remark2Local, notifies the listener,
 * sends remark2Web (whose success callback marks the stored row synced) and finally handles
 * blocking, asking first when the number is on the white list. setRemarkNumber fills the number in
 * after construction and reloads any existing mark through loadMark.
 */
package com.torrovik.mobileguard.harass;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.NumberRemarkDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.NumberRemarkEntity;
import com.torrovik.mobileguard.harass.entity.NumberReport;

import org.json.JSONException;

import java.util.List;

import unnamed.BlackListNotifier;
import unnamed.CustomDialog;
import unnamed.NetworkClient;
import unnamed.NumberAttributionQuery;
import unnamed.NumberRequestBuilder;
import unnamed.ResponseCallback;
import unnamed.StringEncoder;
import unnamed.VirusDbResponseParser;

public class RemarkDialog extends CustomDialog {

	private View view;
	private RadioGroup radioGroup;
	private TextView tvRemarkNumber;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	private RadioButton radio5;
	private RadioButton rb_express;
	private View deviderCancel;
	CheckBox ckAdd2Black;
	private Button btnOk;
	private Button btnCancel;

	RemarkDialog.DataChangedListener mListener;
	private Context mContext;
	NumberRemarkDal mNumberRemarkDal;

	/**
	 * 关联性标记号码
	 */
	String remarkNumber;// 关联
	WhiteHistoryDal mWhiteHistoryDal;
	private BlackHistoryDal mBlackHistoryDal;
	private NumberAttributionQuery mRegionUtils;

	/**
	 * With this constructor the number label keeps its layout text until setRemarkNumber is
	 * called.
	 */
	public RemarkDialog(Context context,
			DataChangedListener listener) {
		this(context, null, listener);
	}

	public RemarkDialog(Context context, String remarkNumber,
			DataChangedListener listener) {
		super(context);
		this.mContext = context;
		this.mListener = listener;

		mNumberRemarkDal = NumberRemarkDal.getInstance(mContext);
		mBlackHistoryDal = BlackHistoryDal.getInstance(mContext);
		mWhiteHistoryDal = WhiteHistoryDal.getInstance(mContext);
		mRegionUtils = NumberAttributionQuery.getInstance(mContext);

		this.remarkNumber = remarkNumber;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.harass_report_call_dialog, null);
		this.addView(view);

		setTitle(R.string.reprot_call_title);
		// The layout brings its own OK and Cancel buttons, which are wired at the end of this
		// constructor.
		setAllButtonGone();

		radioGroup = (RadioGroup) view.findViewById(R.id.rg);// 标记选择组按钮
		tvRemarkNumber = (TextView) view.findViewById(R.id.tv);// 标记号码获取框
		// The number is shown highlighted between the two strings only when it is non-empty;
		// setRemarkNumber sets the label unconditionally.
		if (!TextUtils.isEmpty(remarkNumber)) {
			tvRemarkNumber.setText(Html.fromHtml(mContext
					.getString(R.string.remark) + "<font color='#F27935'>"
					+ remarkNumber + "</font>"
					+ mContext.getString(R.string.to)));
		}

		radio1 = (RadioButton) view.findViewById(R.id.rb1);
		radio2 = (RadioButton) view.findViewById(R.id.rb2);
		radio3 = (RadioButton) view.findViewById(R.id.rb3);
		radio4 = (RadioButton) view.findViewById(R.id.rb4);
		radio5 = (RadioButton) view.findViewById(R.id.rb5);
		rb_express = (RadioButton) view.findViewById(R.id.rb_express);
		deviderCancel = view.findViewById(R.id.devider_cancel);

		ckAdd2Black = (CheckBox) view // 拦截选择框
				.findViewById(R.id.cb_add_2_black_list);

		btnOk = (Button) view.findViewById(R.id.btn_ok);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);

		// event bind.
		radioGroup.setOnCheckedChangeListener(onCheckedChanged);
		btnOk.setOnClickListener(okClickListener);
		btnCancel.setOnClickListener(cancelClickListener);
	}

	/**
	 * Stays -1 until a radio button is checked, so OK without a choice stores and reports -1.
	 */
	int remarkType = -1;

	RadioGroup.OnCheckedChangeListener onCheckedChanged = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// rb1→2, rb2→3, rb3→1 and rb4→14 tick the block checkbox; rb_express→10 and rb5→-10
			// untick it. The user may still change the checkbox afterwards. loadMark uses the
			// inverse mapping, so both switches must change together.
			switch (checkedId) {
			case R.id.rb1:
				remarkType = 2;
				ckAdd2Black.setChecked(true);
				break;
			case R.id.rb2:
				remarkType = 3;
				ckAdd2Black.setChecked(true);
				break;
			case R.id.rb3:
				remarkType = 1;
				ckAdd2Black.setChecked(true);
				break;
			case R.id.rb4:
				remarkType = 14;
				ckAdd2Black.setChecked(true);
				break;
			case R.id.rb_express:
				remarkType = 10;
				ckAdd2Black.setChecked(false);
				break;

			case R.id.rb5:
				remarkType = -10;
				ckAdd2Black.setChecked(false);
				break;
			}
		}

	};

	private View.OnClickListener okClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 本地
			remark2Local(remarkNumber, remarkType);

			// set data
			if (mListener != null) {
				// The local row is written before the listener reloads the marks and before the web
				// report, because a successful report looks the row up by number to mark it synced.
				mListener.onDataChanged();
			}

			// 网络
			remark2Web(remarkNumber, remarkType);

			// 黑名单处理
			if (ckAdd2Black.isChecked()) {
				// Confirming (btn_left) blocks the number and removes it from the white list;
				// btn_middle only closes, leaving both lists as they were.
				if(mWhiteHistoryDal.getByNumber(remarkNumber) != null){
				 //如果存在于白名单中	
					final CustomDialog dialog = new CustomDialog(mContext, mContext.getString(R.string.cmcc_warm), mContext.getString(R.string.already_exsit_in_white));
					dialog.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							add2BlackList(remarkNumber);
							mWhiteHistoryDal.delebyNumber(remarkNumber);
							dialog.dismiss();
						}
					});
					dialog.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}else{
					add2BlackList(remarkNumber);
				}
			}

			// 关闭
			if (isShowing()) {
				dismiss();
			}
		}
	};

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * An existing entry is always updated to Calls_Sms with a new time, whatever remarkType is. A
	 * new entry is created only for a positive remarkType: with 10 and the checkbox ticked by hand
	 * it is inserted, with -1 or -10 nothing is written, flag stays false and the failure toast
	 * appears.
	 */
	final void add2BlackList(String number) {
		boolean flag = false;

		BlackListEntity entity;
		entity = mBlackHistoryDal.getByPhoneNumber(number);
		if (entity == null) {
			if (this.remarkType != -10 && this.remarkType > 0) {
				entity = new BlackListEntity();
				entity.setPhoneNumber(number);
				entity.setAttribution(mRegionUtils.getAttribution(number));
				entity.setBlockedType(BlockEntries.Calls_Sms);
				entity.setDateTime(System.currentTimeMillis());

				flag = mBlackHistoryDal.insert(entity);
				// Runs after any insert attempt, whether insert reported success or not.
				BlackListNotifier.notifyAdded(mContext, number);
			}
		} else {
			entity.setBlockedType(BlockEntries.Calls_Sms);
			entity.setDateTime(System.currentTimeMillis());

			flag = mBlackHistoryDal.update(entity);
		}

		if (!flag) {
			Toast.makeText(mContext, R.string.add_2_black_unsuccess, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads through DatabaseHelper with numberSelection rather than the DAO, takes the first row
	 * and checks the matching radio button. That in turn fires onCheckedChanged, setting
	 * remarkType and the checkbox. A stored remark outside the six known values checks nothing.
	 */
	private void loadMark() {
		
		@SuppressWarnings("unchecked")
		List<NumberRemarkEntity> l = DatabaseHelper.getInstance(mContext).query(
				NumberRemarkEntity.class,
				numberSelection(remarkNumber), null);
		if (l != null && l.size() > 0) {// 是否存在这条记录
			deviderCancel.setVisibility(View.VISIBLE);
			radio5.setVisibility(View.VISIBLE);
			switch (l.get(0).getRemark()) {
			case 1:
				radio3.setChecked(true);
				break;
			case 2:
				radio1.setChecked(true);
				break;
			case 3:
				radio2.setChecked(true);
				break;

			case 10:
				rb_express.setChecked(true);
				break;

			case -10:
				radio5.setChecked(true);
				break;
			case 14:
				radio4.setChecked(true);
				break;
			}
		} else {

			// With no stored mark the rb5 option and its divider are hidden.
			deviderCancel.setVisibility(View.GONE);
			radio5.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a WHERE clause matching the number as an escaped text literal and, when it is only
	 * digits with an optional leading +, also unquoted. For "+8613800" that gives
	 * phone_number='+8613800' or phone_number=+8613800, so a row holding the value as a number
	 * also matches. A null number becomes the text 'null'.
	 */
	private static String numberSelection(String number) {
		String value = String.valueOf(number);
		StringBuilder selection = new StringBuilder("phone_number=")
				.append(DatabaseUtils.sqlEscapeString(value));
		if (value.matches("\\+?\\d+")) {
			selection.append(" or phone_number=").append(value);
		}
		return selection.toString();
	}

	public void setRemarkNumber(String number) {
		this.remarkNumber = number;
		// The mark is loaded before the label changes, so the radio state already belongs to the
		// new number.
		loadMark();
		this.tvRemarkNumber.setText(Html.fromHtml(mContext
				.getString(R.string.remark) + "<font color='#F27935'>"
				+ this.remarkNumber + "</font>"
				+ mContext.getString(R.string.to)));
	}

	/**
	 * A new row starts with synced 0, the attribution and the current time. If the existing row
	 * already has this remark, the method returns without a toast. Otherwise only number and
	 * remark change, so the stored time and synced flag keep their earlier values until a later
	 * successful report.
	 */
	final void remark2Local(final String number, final int remark) {
		boolean flag = false;

		NumberRemarkEntity mNumberRemarkEntity = mNumberRemarkDal
				.getByNumber(number);
		if (mNumberRemarkEntity == null) {
			mNumberRemarkEntity = new NumberRemarkEntity();
			mNumberRemarkEntity.setPhoneNumber(number);
			mNumberRemarkEntity.setRemark(remark);
			mNumberRemarkEntity.setSynced(0);
			mNumberRemarkEntity.setAttribution(mRegionUtils
					.getAttribution(number));
			mNumberRemarkEntity.setData(System.currentTimeMillis());
			flag = mNumberRemarkDal.insert(mNumberRemarkEntity);
		} else {
			if (mNumberRemarkEntity.getRemark() == remark) {
				return;
			}
			mNumberRemarkEntity.setPhoneNumber(number);
			mNumberRemarkEntity.setRemark(remark);
			flag = mNumberRemarkDal.update(mNumberRemarkEntity);
		}

		if (!flag) {
			Toast.makeText(mContext, R.string.number_remark_fail,
					Toast.LENGTH_SHORT).show();
		}
		if (flag) {
			Toast.makeText(mContext, R.string.operation_success,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the report every time OK runs, even when remark2Local returned early. Failures are
	 * ignored. On success the body is decoded and checked, then the row is fetched again by number
	 * and synced set to 1. Exceptions while building or sending are printed and dropped.
	 */
	final void remark2Web(final String number, final int remark) {
		// send remark to web.
		NumberReport mNumberReport = new NumberReport(number, remark, null);
		try {
			NetworkClient.getInstance().send(
					NumberRequestBuilder.build(mContext, mNumberReport),
					new ResponseCallback() {
						@Override
						public void onFailure(Throwable error, String msg) {
							super.onFailure(error, msg);
							// 失败不处理
						}

						@Override
						public void onSuccess(int status,
								org.apache.http.Header[] headers, String body) {
							try {
								if (!TextUtils.isEmpty(body)
										&& VirusDbResponseParser
												.isSuccess(StringEncoder.decode(body))) {
									// 同步成功
									NumberRemarkEntity numberRemarkEntity = mNumberRemarkDal
											.getByNumber(number);
									if (numberRemarkEntity != null) {
										numberRemarkEntity.setSynced(1);
										mNumberRemarkDal
												.update(numberRemarkEntity);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs after the body check, including when parsing threw a
							// JSONException.
							super.onSuccess(status, headers, body);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callers that install their own OK handler read the chosen state through this and
	 * getRemarkType.
	 */
	public boolean getBlackStatus() {
		return this.ckAdd2Black.isChecked();
	}

	public interface DataChangedListener {
		void onDataChanged();
	}

	public int getRemarkType() {
		return this.remarkType;
	}

	/**
	 * Replaces the built-in handler, so Cancel no longer dismisses unless the new listener does.
	 */
	public void setOnCancelClickListener(View.OnClickListener click) {
		btnCancel.setOnClickListener(click);
	}

	/**
	 * Replaces okClickListener, so remark2Local, remark2Web, the listener call and the block step
	 * no longer run on OK.
	 */
	public void setOnOKClickListener(View.OnClickListener click) {
		btnOk.setOnClickListener(click);
	}

	/**
	 * Same white-list check as the OK path, but it ignores the checkbox and saves no remark.
	 * add2BlackList still uses the current remarkType, so a new entry needs a positive type.
	 */
	public void showAdd2BlackDialog() {
		if(mWhiteHistoryDal.getByNumber(remarkNumber) != null){
		 //如果存在于白名单中	
			final CustomDialog dialog = new CustomDialog(mContext, mContext.getString(R.string.cmcc_warm), mContext.getString(R.string.already_exsit_in_white));
			dialog.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					add2BlackList(remarkNumber);
					mWhiteHistoryDal.delebyNumber(remarkNumber);
					dialog.dismiss();
				}
			});
			dialog.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}else{
			add2BlackList(remarkNumber);
		}
		
		if (isShowing()) {
			dismiss();
		}
	}
}
