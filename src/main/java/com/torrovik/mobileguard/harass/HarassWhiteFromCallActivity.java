/*
 * Lets the user add numbers from the device call log to the white list. onCreate gets the
 * white-list store and number attribution query. initUI then shows a progress dialog while a
 * background thread reads the call log, and back on the UI thread it installs a filled
 * CallListAdapter. The commit button takes the adapter's items and writes one white-list record
 * per entry with number, name, attribution and current time, then shows a toast and closes the
 * screen.
 */
package com.torrovik.mobileguard.harass;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.CallsEntry;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallHistoryUtils;
import unnamed.CallListAdapter;
import unnamed.NumberAttributionQuery;

public class HarassWhiteFromCallActivity extends BaseActivity implements
		View.OnClickListener {
	ListView mCallList;
	private NumberAttributionQuery mRegionUtils;
	CallListAdapter mAdapter;
	private TitleBar tb;
	private Button btn;
	private WhiteHistoryDal mWhiteHistoryDal;
	ProgressDialog mPd;
	List<CallsEntry> calls = new ArrayList<CallsEntry>();

	private void initUI() {
		mCallList = (ListView) findViewById(R.id.call_list);
		btn = (Button) findViewById(R.id.btn_call_white_commit);
		tb = (TitleBar) findViewById(R.id.tb);
		tb.setOnBackClickListener(new TitleBar.OnBackClickListener() {

			@Override
			public void onBackClick() {
				finish();
			}
		});
		tb.showBackButton();
		mPd = new ProgressDialog(this);
		mPd.setMessage(getString(R.string.waiting));
		mPd.setCancelable(false);
		if (mPd != null && !mPd.isShowing())
			mPd.show();
		// The dialog stays up while a worker thread reads the call log; building the adapter and
		// dismissing the dialog run back on the UI thread through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				calls = CallHistoryUtils
						.getCalls(HarassWhiteFromCallActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter = new CallListAdapter(
								HarassWhiteFromCallActivity.this, calls);
						mCallList.setAdapter(mAdapter);
						if (mPd != null && mPd.isShowing())
							mPd.dismiss();
					}
				});
			}
		}).start();
		// Installs an adapter over the initial empty list at once, so mAdapter is set before the
		// loaded one replaces it.
		mAdapter = new CallListAdapter(this, calls);
		mCallList.setAdapter(mAdapter);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call_white_commit:
			List<CallsEntry> list = mAdapter.items;
			// With no items, the failure toast is shown and the screen closes without any writes.
			if (list.size() == 0) {
				Toast.makeText(getApplicationContext(),
						R.string.add_2_black_fail, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				for (CallsEntry entry : list) {
					WhiteListEntity mWhiteListEntity = new WhiteListEntity();
					mWhiteListEntity.setPhoneNumber(entry.getAddress());
					mWhiteListEntity.setDisplayName(entry.getSender());
					mWhiteListEntity.setAttribution(mRegionUtils.getAttribution(entry
							.getAddress()));
					// Each white-list record is stamped with the time of this commit, not the time
					// of the call.
					mWhiteListEntity.setDateTime(System.currentTimeMillis());
					mWhiteHistoryDal.insert(mWhiteListEntity);
				}
				Toast.makeText(getApplicationContext(),
						R.string.add_2_white_success, Toast.LENGTH_SHORT).show();
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_white);
		// The store and attribution query are set before initUI, since the commit handler uses
		// both.
		mWhiteHistoryDal = WhiteHistoryDal.getInstance(this);
		mRegionUtils = NumberAttributionQuery.getInstance(this);
		initUI();
	}

}
