/*
 * Shows the device call log so the user can choose calls to add to the red list. A progress dialog
 * blocks the screen while a background thread reads the calls through CallHistoryUtils, then swaps
 * in an adapter built from them on the UI thread. On commit, each entry in the adapter's items
 * list is stored through RedHistoryDal with its name, number, attribution and current time. Empty
 * items give a failure toast, and both outcomes finish the activity.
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
import com.torrovik.mobileguard.harass.dal.RedHistoryDal;
import com.torrovik.mobileguard.harass.entity.CallsEntry;
import com.torrovik.mobileguard.harass.entity.RedListEntity;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallHistoryUtils;
import unnamed.NumberAttributionQuery;
import unnamed.TitleBarListener;
import unnamed.CallListAdapter;

public class HarassRedFormCallActivity extends BaseActivity implements View.OnClickListener {
	CallListAdapter mAdapter;
	ListView mCallList;
	List<CallsEntry> calls = new ArrayList<CallsEntry>();
	private Button mAdd;
	private TitleBar tb;
	ProgressDialog mPd;
	private NumberAttributionQuery mRegionUtils;
	private RedHistoryDal mRedHistoryDal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_red);
		mRedHistoryDal = RedHistoryDal.getInstance(this);
		mRegionUtils = NumberAttributionQuery.getInstance(this);
		initUI();
	}

	private void initUI() {

		mCallList = (ListView) findViewById(R.id.call_list);
		mAdd = (Button) findViewById(R.id.btn_call_red_commit);
		tb = (TitleBar) findViewById(R.id.tb);
		mPd = new ProgressDialog(this);
		mPd.setMessage(getString(R.string.waiting));
		mPd.setCancelable(false);
		if (mPd != null)
			if (!mPd.isShowing())
				mPd.show();
		// Load the call log in the background, then show it on the UI thread
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Reassigns calls to the list read here; the adapter set below still holds the old
				// empty list. So the UI-thread step must build a new adapter rather than only
				// notifying the old one.
				calls = CallHistoryUtils.getCalls(HarassRedFormCallActivity.this);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mAdapter = new CallListAdapter(HarassRedFormCallActivity.this,
								calls);
						mCallList.setAdapter(mAdapter);
						if (mPd != null)
							if (mPd.isShowing())
								mPd.dismiss();

					}
				});
			}
		}).start();

		// Installs an adapter over the still-empty list at once, so mCallList and mAdapter are not
		// null before loading finishes.
		mAdapter = new CallListAdapter(this, calls);
		mCallList.setAdapter(mAdapter);

		mAdd.setOnClickListener(this);

		tb.setListener(new TitleBarListener(this));
		tb.init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call_red_commit:
			// Reads the entries held by the adapter currently installed, which is the loaded one
			// only after the background step has run on the UI thread.
			List<CallsEntry> callsEntries = mAdapter.items;
			if (callsEntries.size() == 0) {
				Toast.makeText(getApplicationContext(), R.string.add_2_black_fail, Toast.LENGTH_SHORT)
					.show();
				finish();
			} else {
				for (CallsEntry callsEntry : callsEntries) {
					RedListEntity entry = new RedListEntity();
					entry.setDisplayName(callsEntry.getSender());
					entry.setPhoneNumber(callsEntry.getAddress());
					entry.setAttribution(mRegionUtils.getAttribution(callsEntry.getAddress()));
					// Each entry takes the current time when it is inserted rather than the time
					// of the call itself.
					entry.setDateTime(System.currentTimeMillis());
					mRedHistoryDal.insert(entry);
				}

				Toast.makeText(getApplicationContext(), R.string.add_2_red_success, Toast.LENGTH_SHORT)
					.show();
				finish();
			}

			break;
		}
	}
}
