/*
 * Lets the user pick SMS entries and stores each selected sender as a whitelist entry with its
 * address, name, number attribution and the current time. initUI shows a blocking progress dialog,
 * loads messages on a worker thread, then swaps in a filled adapter and dismisses the dialog on
 * the UI thread. The commit button in onClick reads the adapter's selection, writes the entries
 * and closes the screen.
 */
package com.torrovik.mobileguard.harass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.SmsEntry;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.NumberAttributionQuery;
import unnamed.SmsAdapter;
import unnamed.SmsHelper;

/**
 * <p>黑名单-->从短信列表批量设置白名单</p>
 */
public class HarassWhiteFromSmsActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar tb;// 标题栏
	SmsAdapter mAdapter;
	List<SmsEntry> smses = new ArrayList<>();
	ProgressDialog mPd;

	ListView mSmsList;
	private Button btn;// 确认按钮
	private WhiteHistoryDal mWhiteHistoryDal;// 白名单服务
	private NumberAttributionQuery mRegionUtils;// 归属地查询帮助类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_white);
		// Both services are fetched before initUI, because onClick depends on them once the button
		// is wired.
		mWhiteHistoryDal = WhiteHistoryDal.getInstance(this);
		mRegionUtils = NumberAttributionQuery.getInstance(this);
		initUI();
	}

	private void initUI() {
		mSmsList = (ListView) findViewById(R.id.sms_list);
		btn = (Button) findViewById(R.id.btn_sms_white_commit);
		tb = (TitleBar) findViewById(R.id.tb);

		// 设置标题栏
		tb.setBackListener(new TitleBar.IActivityBack() {
			@Override
			public void back() {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		tb.showBackButton();

		mPd = new ProgressDialog(this);
		mPd.setMessage(getString(R.string.waiting));
		mPd.setCancelable(false);
		// The dialog stays up until the worker thread's UI callback dismisses it.
		if (mPd != null && !mPd.isShowing()) {
			mPd.show();
		}
		// 线程查询短信
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reading SMS runs off the UI thread; the result is applied through runOnUiThread
				// because views may only be changed there.
				smses = SmsHelper.getSmsEntries(HarassWhiteFromSmsActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter = new SmsAdapter(HarassWhiteFromSmsActivity.this, smses);
						mSmsList.setAdapter(mAdapter);
						if (mPd != null && mPd.isShowing()) {
							mPd.dismiss();
						}
					}
				});
			}
		}).start();

		// An empty adapter is set at once so mAdapter is never null in onClick, even if the user
		// taps before loading ends.
		mAdapter = new SmsAdapter(this, smses);
		mSmsList.setAdapter(mAdapter);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 确定按钮
			case R.id.btn_sms_white_commit:
				List<SmsEntry> items = mAdapter.selected;// 被选择的
				// An empty selection only shows a toast and closes the screen.
				if (items.size() == 0) {
					Toast.makeText(getApplicationContext(), R.string.add_2_black_fail, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// The SMS address serves as the phone number both for the stored entry and for
					// the attribution lookup; each item gets its own insert and timestamp.
					for (SmsEntry data : items) {
						WhiteListEntity entity = new WhiteListEntity();
						entity.setPhoneNumber(data.getAddress());
						entity.setDisplayName(data.getName());
						entity.setAttribution(mRegionUtils.getAttribution(data.getAddress()));
						entity.setDateTime(System.currentTimeMillis());
						mWhiteHistoryDal.insert(entity);
					}
					Toast.makeText(getApplicationContext(), R.string.add_2_white_success, Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
		}
	}
}
