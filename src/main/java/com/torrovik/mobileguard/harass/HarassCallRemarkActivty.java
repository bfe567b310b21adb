/*
 * Lists call-log entries the user can still remark and lets them pick one to tag. onCreate builds
 * the title bar, the list and a blocking progress dialog. A worker thread then reads the call
 * history and keeps only numbers that have no stored remark, are not private and contain none of
 * the net-phone symbols. It posts DATA_INIT_COMPLETE to mHandler, which on the main thread
 * dismisses the dialog and binds CallAdapter over the shared calls list. A row click opens
 * RemarkDialog for that number, and its onDataChanged callback redraws the rows so new remarks
 * show.
 */
package com.torrovik.mobileguard.harass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.NumberRemarkDal;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.NumberRemarkEntity;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.support.TitleBar.OnBackClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BackgroundTaskManager;
import unnamed.BackgroundTaskRunnable;
import unnamed.CallHistoryReader;
import unnamed.PrivateNumberChecker;

public class HarassCallRemarkActivty extends Activity implements AdapterView.OnItemClickListener,
		RemarkDialog.DataChangedListener {
	ListView mListView;
	/**
	 * Filled only by the initData worker and read by the adapter and onItemClick after
	 * DATA_INIT_COMPLETE; the adapter wraps this same list, so list positions index straight into
	 * it.
	 */
	List<CallHistoryEntity> calls = new ArrayList<CallHistoryEntity>();
	List<CallHistoryEntity> allCalls;
	HarassCallRemarkActivty.CallAdapter mAdapter = null;
	NumberRemarkDal mNumberRemarkService;
	private static final int MSG_REPORT_CALL_SUCCESS = 1;
	private static final int DATA_INIT_COMPLETE = 2;
	private ProgressDialog mProgressDialog;
	private TitleBar tb;
	/**
	 * Static so the static CallAdapter can resolve remark labels; assigned in onCreate before
	 * initUI and before any adapter exists.
	 */
	static Resources mResources;
	private RemarkDialog remarkDialog;
	/**
	 * Created during construction on the main thread, so messages run there; the adapter is only
	 * created on DATA_INIT_COMPLETE, which leaves mAdapter null until loading finishes.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REPORT_CALL_SUCCESS:
				dismissprogressDialog();
				Toast.makeText(HarassCallRemarkActivty.this, R.string.market_call_success, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case DATA_INIT_COMPLETE:
				dismissprogressDialog();
				mAdapter = new HarassCallRemarkActivty.CallAdapter(HarassCallRemarkActivty.this,
						R.layout.call_report_list_item, calls, true);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		};
	};

	final void dismissprogressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_call);
		mResources = getResources();
		mNumberRemarkService = NumberRemarkDal.getInstance(this);
		initUI();
		initData();
		// Runs BackgroundTaskRunnable on its own thread, in parallel with the call-history load
		// started by initData.
		BackgroundTaskManager taskManager = BackgroundTaskManager.getInstance(this);
		new Thread(new BackgroundTaskRunnable(taskManager)).start();
	}

	/**
	 * Renders each call as number plus time, appending the stored remark label in brackets and
	 * showing the flag icon when the number has a remark; every getView queries NumberRemarkDal,
	 * so notifyDataSetChanged is enough to reflect new remarks.
	 */
	private static class CallAdapter extends ArrayAdapter<CallHistoryEntity> {
		private final LayoutInflater inFlater;
		private List<CallHistoryEntity> data; // 列表项所对应的数据
		private NumberRemarkDal mNumberRemarkService;
		public List<CallHistoryEntity> selected;

		public CallAdapter(Context context, int layoutResourceId,
				List<CallHistoryEntity> data) {
			super(context, layoutResourceId, data);
			inFlater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.data = data;
			mNumberRemarkService = NumberRemarkDal.getInstance(context);
		}

		public CallAdapter(Context context, int layoutResourceId,
				List<CallHistoryEntity> data, boolean selectable) {
			this(context, layoutResourceId, data);
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup paren) {
			final HarassCallRemarkActivty.CallAdapter.ViewHolder holder;
			// Rows are recycled: the ViewHolder kept as the view tag saves the three findViewById
			// lookups on each rebind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inFlater.inflate(R.layout.call_report_list_item,
						paren, false);
				holder.from = (TextView) convertView
						.findViewById(R.id.phone_number);
				holder.date = (TextView) convertView.findViewById(R.id.time);
				//显示该号码是否已标记电话类型
				holder.remarked = (ImageView) convertView.findViewById(R.id.iv_remarked_flag);
				convertView.setTag(holder);
			} else {
				holder = (HarassCallRemarkActivty.CallAdapter.ViewHolder) convertView
						.getTag();
			}

			CallHistoryEntity sms = data.get(position);
			holder.from.setText(sms.getPhoneNumber());
			// getDateTime is used as epoch milliseconds; for example 0 formats as 1970-01-01 00:00
			// in UTC, shifted by the device time zone.
			Date date = new Date(sms.getDateTime());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = format.format(date);
			holder.date.setText(time);
			// Every '+' is stripped before the lookup, so a call from +15550100 matches a remark
			// stored as 15550100.
			NumberRemarkEntity style = mNumberRemarkService.getByNumber(sms.getPhoneNumber().replace("+", ""));
			if (style != null) {
				holder.remarked.setVisibility(View.VISIBLE);
				String typeStr = "";
				// Maps the stored remark code to a label string; a code not listed keeps typeStr
				// empty, so the row reads like 15550100[].
				switch (style.getRemark()) {
				case 1:
					typeStr = mResources
							.getString(R.string.reprot_call_rb4);
					break;
				case 2:
					typeStr = mResources
							.getString(R.string.reprot_call_rb1);
					break;
				case 3:
					typeStr = mResources
							.getString(R.string.reprot_call_rb2);
					break;
				case 13:
					typeStr = mResources
							.getString(R.string.reprot_call_rb3);
					break;
				case 10:
					typeStr = mResources
							.getString(R.string.reprot_express_call_rb);
					break;
				case 14:
					typeStr = mResources
							.getString(R.string.reprot_call_rb5);
					break;
				default:
					;
				}
				holder.from.setText(sms.getPhoneNumber()+"[" +typeStr+"]");
			}else {
				holder.from.setText(sms.getPhoneNumber());
				// INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
				// with or without a remark.
				holder.remarked.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView from;
			TextView date;
			private ImageView remarked;
		}

		/**
		 * Replaces only the list getView reads from; the row count still comes from the list
		 * passed to the ArrayAdapter constructor.
		 */
		public void setData(List<CallHistoryEntity> data) {
			this.data = data;
		}
	}

	private void initData() {
		new Thread() {
			public void run() {
				super.run();
				allCalls = CallHistoryReader.getCallHistory(HarassCallRemarkActivty.this);
				for (int i = 0; i < allCalls.size(); i++) {
					// Unlike getView, this lookup uses the raw number, including any '+'.
					CallHistoryEntity call = allCalls.get(i);
					//只对未被标记的电话添加，制进行标记电话
					if (mNumberRemarkService.getByNumber(call.getPhoneNumber()) == null && !PrivateNumberChecker.isPrivateNumber(call.getPhoneNumber())
							&& !isNetPhone(call.getPhoneNumber())) {
						calls.add(call);
					}
				}
				// Posted only after the whole loop, so the adapter is never built over a partly
				// filled list.
				mHandler.sendEmptyMessage(DATA_INIT_COMPLETE);
			};
		}.start();
	}

	private void initUI() {

		// 初始化ListView
		tb = (TitleBar) findViewById(R.id.tb);
		tb.setTitleText(mResources.getString(R.string.market_call));
		tb.setOnBackClickListener(new OnBackClickListener() {

			@Override
			public void onBackClick() {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.lv_call_list);
		mListView.setOnItemClickListener(this);
		// 显示正在初始化界面
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.waiting));
		mProgressDialog.setCancelable(false);
		// Not cancelable, so the user waits until DATA_INIT_COMPLETE dismisses it.
		mProgressDialog.show();

	}

	 // 判断是否是网络电话
	 public boolean isNetPhone (String number) {
		 // Null counts as an ordinary number; any one listed symbol makes it a net phone, so
		 // user@host gives true and +15550100 gives false.
		 if(number==null)
			 return false;
		 else {
			if (number.contains("!") || number.contains("@")
					|| number.contains("*") || number.contains("#")
					|| number.contains("$") || number.contains("%")
					|| number.contains("^") || number.contains("&")
					|| number.contains("(") || number.contains(")") ) {
				return true;
			}
			else {
				return false;
			}
		}
	 }

	@Override
	public void onDataChanged() {
		// Rebinds the same calls list and redraws; rows re-query their remarks, so a number just
		// tagged in RemarkDialog now shows its label and flag.
		mAdapter.setData(calls);
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {

			@Override
			public void run() {
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		remarkDialog = new RemarkDialog(this, this);
		// position indexes calls directly because the adapter was built over that same list.
		remarkDialog.setRemarkNumber(calls.get(position).getPhoneNumber());
		remarkDialog.show();
	}

	@Override
	protected void onDestroy() {
		dismissprogressDialog();
		// Drops a DATA_INIT_COMPLETE still queued from the loader, so it is not handled after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
