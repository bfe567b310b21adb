/*
 * Lets the user pick device contacts and stores each selected one as a whitelist entry with its
 * name, number, number attribution and the current time. onCreate gets the whitelist and
 * attribution singletons, then initUI shows a blocking progress dialog, loads contacts on a worker
 * thread and, back on the UI thread, swaps in a filled adapter and dismisses the dialog. Touching
 * a letter on the side index scrolls the list to that letter and briefly shows it in an overlay
 * that OverlayThread hides. The commit button reads the adapter's selection, writes the entries
 * and closes the screen.
 */
package com.torrovik.mobileguard.harass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.ContactsEntry;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.support.MyLetterListView;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactNameHelper;
import unnamed.ContactsAdapter;
import unnamed.LetterListener;
import unnamed.NumberAttributionQuery;

/**
 * <p>黑名单-->常用联系人添加白名单</p>
 */
public class HarassWhiteFromConstantActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar tb;// 标题栏
	ListView mContactList;
	ContactsAdapter mAdapter;
	List<ContactsEntry> contacts = new ArrayList<>();
	ProgressDialog mPd;

	Handler handler;
	/**
	 * One Runnable instance is reused so each letter touch can cancel the pending hide before
	 * posting a new one.
	 */
	OverlayThread overlayThread; // 初始化一个overlay线程

	private Button mAdd;

	TextView overlay; // 对话框首字母textview
	private MyLetterListView letterListView; // A-Z listview
	private WhiteHistoryDal mWhiteListService;// 白名单服务
	private NumberAttributionQuery mRegionsService;// 归属地查询服务

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_white);
		mWhiteListService = WhiteHistoryDal.getInstance(this);
		mRegionsService = NumberAttributionQuery.getInstance(this);
		handler = new Handler();
		overlayThread = new OverlayThread();
		initUI();
	}

	private void initUI() {
		// 标题栏
		tb = (TitleBar) findViewById(R.id.tb);
		mContactList = (ListView) findViewById(R.id.contact_list);
		overlay = (TextView) findViewById(R.id.tv_overlay);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		mAdd = (Button) findViewById(R.id.btn_contact_white_commit);

		// 设置标题栏
		tb.setBackListener(new TitleBar.IActivityBack() {
			@Override
			public void back() {
				// Reports RESULT_CANCELED to the calling activity, since leaving through the back
				// button writes nothing.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		tb.showBackButton();

		mPd = new ProgressDialog(this);
		mPd.setMessage(getString(R.string.waiting));
		// A non-cancelable dialog stops the user from dismissing it while contacts are still
		// loading.
		mPd.setCancelable(false);
		if (mPd != null && !mPd.isShowing()) {
			mPd.show();
		}
		// 线程查询联系人
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The contact query runs off the UI thread, and the result is handed back through
				// runOnUiThread because Android views may only be changed on the UI thread.
				contacts = ContactNameHelper.getContacts(HarassWhiteFromConstantActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter = new ContactsAdapter(HarassWhiteFromConstantActivity.this, contacts);
						mContactList.setAdapter(mAdapter);
						if (mPd != null && mPd.isShowing()) {
							mPd.dismiss();
						}
					}
				});
			}
		}).start();

		// An adapter over the still-empty list is set at once, so mAdapter is non-null before
		// loading ends; the worker later replaces it with a filled one.
		mAdapter = new ContactsAdapter(this, contacts);
		mContactList.setAdapter(mAdapter);

		// 对联系人列表添加字母触控监听
		letterListView.setLetterListener(new LetterListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				int position = 0;
				// Letters missing from letterIndex are ignored; if "B" maps to 5, the list jumps
				// to row 5 and the overlay shows sections[5].
				if (ContactsAdapter.letterIndex.get(letter) != null) {
					position = ContactsAdapter.letterIndex.get(letter);
					mContactList.setSelection(position);
					overlay.setText(ContactsAdapter.sections[position]);
					overlay.setVisibility(View.VISIBLE);
					// Removing the pending hide before posting restarts the 1500 ms timer, so the
					// overlay stays up until 1.5 s after the last touch.
					handler.removeCallbacks(overlayThread);
					handler.postDelayed(overlayThread, 1500);
				}
			}
		});
		overlay.setVisibility(View.INVISIBLE);
		// 添加
		mAdd.setOnClickListener(this);
		mAdd.setText(R.string.add_white);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 确定按钮
			case R.id.btn_contact_white_commit:
				List<ContactsEntry> items = mAdapter.selectedContacts;// 被选择的
				// With nothing selected, a toast is shown and the screen closes without writing
				// anything.
				if (items.size() == 0) {
					Toast.makeText(getApplicationContext(), R.string.add_2_black_fail, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// Each selected contact becomes its own WhiteListEntity and insert call, with
					// attribution looked up from its number and a timestamp in milliseconds since
					// the epoch.
					for (ContactsEntry data : items) {
						WhiteListEntity entity = new WhiteListEntity();
						entity.setDisplayName(data.getName());
						entity.setPhoneNumber(data.getCode());
						entity.setAttribution(mRegionsService.getAttribution(data.getCode()));
						entity.setDateTime(System.currentTimeMillis());
						mWhiteListService.insert(entity);
					}
					Toast.makeText(getApplicationContext(), R.string.add_2_white_success, Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
		}
	}

	/**
	 * 设置AtoZ对话框asyn
	 */
	class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}
}
