/*
 * Shows the stored blacklist as a sortable list and lets the user empty it or go to one of four
 * screens that add numbers. Each onResume reloads the entries on a background task, sorts them
 * newest first, and then swaps them into mItems and the adapter. The time and length buttons
 * re-sort mItems in place and flip direction on each click. Clearing runs deletes on a worker
 * thread, then clears mItems on the main thread through the handler. HarassMainActivity.CanQuit is
 * true while a load runs, and during that time the back key and the title-bar back do nothing.
 */
package com.torrovik.mobileguard.harass;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.TAActivity;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.support.SortButton;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.BlackListAdapter;
import unnamed.CustomDialog;
import unnamed.SuccessCallback;

/**
 * 黑名单列表
 */
public class HarassBlackListActiviy extends TAActivity implements
		OnClickListener, SuccessCallback {
	private TitleBar mTitleBar;
	private ListView mListView;
	BlackListAdapter mAdapter;
	TextView mCountText;
	SortButton mTime, mLen;
	ProgressBar mProgressBar;
	BlackHistoryDal mBlackHistoryDal;
	SmsHistoryDal mHistoryDal;
	CallHistoryDal mCallHistoryDal;

	/**
	 * Shared by the loader, both sort listeners, the handler and the clear threads. Each load
	 * replaces it with a new list, and the sort buttons reorder it in place.
	 */
	List<BlackListEntity> mItems = new ArrayList<BlackListEntity>();
	private Button mClernAll;
	private FrameLayout mAddBlack;
	public static boolean insertBlackState = false;
	private int timeFlag = 0;
	private int numberFlag = 0;
	private CustomDialog dialog;
	LinearLayout mBlackEmpty;
	/**
	 * Click counters for the two sort buttons. Only their parity matters: odd means ascending with
	 * a sort_up icon, even means descending with sort_down. A load resets both to 0.
	 */
	int lengthInt = 0;
	int timeInt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_black_list);
		mBlackHistoryDal = BlackHistoryDal.getInstance(this);
		mHistoryDal = SmsHistoryDal.getInstance(this);
		mCallHistoryDal = CallHistoryDal.getInstance(this);
		initUI();

	}

	/**
	 * init ui
	 */
	private void initUI() {
		mTitleBar = (TitleBar) findViewById(R.id.black_tb);
		mCountText = (TextView) findViewById(R.id.black_tv_title);
		mTime = (SortButton) findViewById(R.id.black_time);
		mLen = (SortButton) findViewById(R.id.black_length);
		mClernAll = (Button) findViewById(R.id.black_clernAll);
		mListView = (ListView) findViewById(R.id.lv_black_list);
		mAddBlack = (FrameLayout) findViewById(R.id.add_black);
		mBlackEmpty = (LinearLayout) findViewById(R.id.black_icon);
		mProgressBar = (ProgressBar) findViewById(R.id.black_progress);
		mTitleBar.setOnBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Same rule as the hardware back key: leaving is ignored while a load has CanQuit
				// set.
				if (!HarassMainActivity.CanQuit) {
					finish();
				}

			}
		});

		mTitleBar.init();

		// The activity is passed as the SuccessCallback, so the adapter can call onSuccess to
		// refresh the count.
		mAdapter = new BlackListAdapter(this, mItems, this);
		mTime.setLabel(R.string.time);
		mTime.setLabelColor(getResources().getColor(R.color.white));
		mTime.setIcon(R.drawable.sort_down);
		mLen.setLabel(R.string.leng);
		mLen.setIcon(R.drawable.sort_down);
		mTime.setOnClickListener( new TimeOnclicklistener());
		mLen.setOnClickListener( new LengthOnclicklistener());
		mClernAll.setOnClickListener(this);
		mAddBlack.setOnClickListener(this);
		mListView.setAdapter(mAdapter);

	}

	/**
	 * Every case refreshes the list and the count text. Only what == 2 also hides the progress
	 * bar, and it is the only message this class sends, after a clear finishes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				String message = "已添加黑名单" + mItems.size() + "个";
				mCountText.setText(message);
				break;
			case 2:
				mAdapter.notifyDataSetChanged();
				String message1 = "已添加黑名单" + mItems.size() + "个";
				mCountText.setText(message1);
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				break;

			case 0:
				mAdapter.notifyDataSetChanged();
				String message2 = "已添加黑名单" + mItems.size() + "个";
				mCountText.setText(message2);
				break;
			}

			// The empty-list icon is shown exactly when no entries remain, for example right after
			// a clear.
			if (mItems.size() > 0) {
				mBlackEmpty.setVisibility(View.INVISIBLE);
			} else {
				mBlackEmpty.setVisibility(View.VISIBLE);
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means entries added on one of the add screens appear when the user
		// returns.
		timeFlag = 0;
		numberFlag = 0;
		initData();
	}

	/**
	 * load data
	 */
	private void initData() {
		new AsyncTask<String, String, String>() {
			List<BlackListEntity> loaded;

			@Override
			protected void onPreExecute() {
				// Set before the task starts, so back presses during the load are ignored until
				// onPostExecute resets it.
				HarassMainActivity.CanQuit = true;
				if (mProgressBar.getVisibility() == View.INVISIBLE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the main thread, so replacing mItems cannot race with the sort listeners
				// or the handler.
				mItems = loaded;
				// The loaded list is newest first, so both counters and icons go back to the
				// descending state. The next time click then gives ascending.
				timeInt = 0;
				lengthInt = 0;
				mTime.setIcon(R.drawable.sort_down);
				mLen.setIcon(R.drawable.sort_down);
				String message = "已添加黑名单" + mItems.size() + "个";
				mCountText.setText(message);
				if(mItems.size()>0){
					mBlackEmpty.setVisibility(View.INVISIBLE);
				}else{
					mBlackEmpty.setVisibility(View.VISIBLE);
				}
				mAdapter.setItems(mItems);
				String message2 = "已添加黑名单" + mItems.size() + "个";
				mCountText.setText(message2);
				mAdapter.notifyDataSetChanged();
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				// Cleared only after the list and views are updated, which allows leaving again.
				HarassMainActivity.CanQuit = false;
				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(String... params) {
				// A new list is loaded here and assigned to mItems in onPostExecute, not filled in
				// place. The adapter still refers to the list it was built with until setItems.
				loaded = mBlackHistoryDal.getAll();
				if(loaded.size()>0){
					
					Collections.sort(loaded, new Comparator<BlackListEntity>() {

						@Override
						public int compare(BlackListEntity lhs,
								BlackListEntity rhs) {
							// Descending by time: for times 200 and 100, compare returns -1, so
							// the 200 entry comes first.
							return lhs.getDateTime() > rhs.getDateTime() ? -1
									: lhs.getDateTime() < rhs.getDateTime() ? 1 : 0;
						}
					});

				}
				
				return null;
			}

		}.execute("");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.black_clernAll:
			deleAll();
			break;
		case R.id.add_black:
			// This goes through the Activity managed-dialog mechanism, which calls onCreateDialog
			// to build the add menu.
			showDialog(0);
			break;
		// The four menu entries share this listener. Each one closes the menu before it starts its
		// add screen.
		case R.id.add_from_msg:
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(this, HarassAddFromSmsActivity.class));

			break;
		case R.id.add_from_phone:
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(this, HarassBlackFromCallActivity.class));
			break;
		case R.id.add_from_input:
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(this, HarassEnterBlackActivity.class));
			break;
		case R.id.add_from_contacts:
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(this, HarassConstantBlackListActivity.class));
			break;
		}

	}

	private void deleAll() {
		// Two steps: the first dialog asks whether to clear everything. The second chooses between
		// deleting the numbers with their SMS and call records (OK) or the numbers alone (cancel).
		final CustomDialog warnDialog = new CustomDialog(this);
		warnDialog.setTitle(R.string.cmcc_warm);
		warnDialog.setMsg("是否全部清除");
		warnDialog.mBtnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				warnDialog.dismiss();

				final CustomDialog confirmDialog = new CustomDialog(
						HarassBlackListActiviy.this);
				confirmDialog.setTitle(R.string.cmcc_warm);
				confirmDialog.setMsg("确定要删除所有黑名单号码,包含相关拦截记录");
				// cancel removes only the blacklist numbers, keeping the intercept records
				confirmDialog.mBtnCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						confirmDialog.dismiss();

						confirmDialog.dismiss();
						if (mProgressBar.getVisibility() == View.INVISIBLE) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						// The worker thread iterates over a copy, so mItems is never read off the
						// main thread while it can change.
						final List<BlackListEntity> snapshot = new ArrayList<BlackListEntity>(mItems);

						new Thread(new Runnable() {

							@Override
							public void run() {
								for (BlackListEntity item : snapshot) {

									mBlackHistoryDal.delete(item.getId());

								}
								// The clear is posted to the main thread, then message 2 refreshes
								// the views and hides the progress bar.
								handler.post(new Runnable() {
									@Override
									public void run() {
										mItems.clear();
										handler.sendEmptyMessage(2);
									}
								});
							}
						}).start();

					}
				});
				// OK deletes, for each number, its SMS history and call history first and then the
				// blacklist row.
				confirmDialog.mBtnOK.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						confirmDialog.dismiss();
						if (mProgressBar.getVisibility() == View.INVISIBLE) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						final List<BlackListEntity> snapshot = new ArrayList<BlackListEntity>(mItems);

						new Thread(new Runnable() {

							@Override
							public void run() {
								for (BlackListEntity item : snapshot) {
									List<SmsHistoryEntity> list = mHistoryDal
											.getByNumber(item.getPhoneNumber());
									// A null result from getByNumber is skipped, so that number's
									// blacklist row is still deleted.
									if (null != list) {
										for (SmsHistoryEntity smsHistoryEntity : list) {
											mHistoryDal
													.delete(smsHistoryEntity.getId());
										}
									}

									List<CallHistoryEntity> list2 = mCallHistoryDal
											.getByNumber(item.getPhoneNumber());
									if (null != list2) {
										for (CallHistoryEntity entity : list2) {
											mCallHistoryDal.delete(entity
													.getId());
										}
									}

									mBlackHistoryDal.delete(item.getId());
								}
								handler.post(new Runnable() {
									@Override
									public void run() {
										mItems.clear();
										handler.sendEmptyMessage(2);
									}
								});

							}
						}).start();

					}
				});
				confirmDialog.show();

			}
		});
		warnDialog.mBtnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				warnDialog.dismiss();

			}
		});
		warnDialog.show();

	}


	@Override
	protected Dialog onCreateDialog(int id) {
		// dialog is kept in a field so the menu handlers in onClick can dismiss it. All of its own
		// buttons are hidden, so the four inflated entries are the only choices.
		dialog = new CustomDialog(this, R.string.add_black_list);
		dialog.setAllButtonGone();
		View view = getLayoutInflater().inflate(
				R.layout.layout_add_black_white_dialog, null);
		view.findViewById(R.id.add_from_msg).setOnClickListener(this);
		view.findViewById(R.id.add_from_phone).setOnClickListener(this);
		view.findViewById(R.id.add_from_input).setOnClickListener(this);
		view.findViewById(R.id.add_from_contacts).setOnClickListener(this);
		dialog.addView(view);
		return dialog;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key returns false and stays on the screen while CanQuit is true. Otherwise it
		// finishes the activity. Other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (!HarassMainActivity.CanQuit) {
				HarassMainActivity.CanQuit = false;
				HarassBlackListActiviy.this.finish();
				result = super.onKeyDown(keyCode, event);

			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onSuccess() {
		// Refreshes the list and the count from the current size of mItems, using the
		// add_black_show format string.
		mAdapter.notifyDataSetChanged();
		mCountText.setText(getString(R.string.add_black_show, mItems.size()));	
	}

	 class  TimeOnclicklistener implements OnClickListener{
			@Override
			public void onClick(View v) {
				// For example, the first click after a load makes timeInt 1, which is odd, so the
				// list sorts ascending (oldest first) with sort_up. A second click makes it 2 and
				// sorts descending.
				timeInt ++;
				
				switch (timeInt%2) {
				case 0:
					mTime.setIcon(R.drawable.sort_down);
					Collections.sort(mItems, new Comparator<BlackListEntity>() {
						@Override
						public int compare(BlackListEntity object1, BlackListEntity object2) {
							return object1.getDateTime()>object2.getDateTime()?-1:object1.getDateTime()<object2.getDateTime()?1:0;
						}
					});	
					mAdapter.notifyDataSetChanged();
					
					break;
				case 1:
					mTime.setIcon(R.drawable.sort_up);
					Collections.sort(mItems, new Comparator<BlackListEntity>() {
						@Override
						public int compare(BlackListEntity object1, BlackListEntity object2) {
							return object1.getDateTime()<object2.getDateTime()?-1:object1.getDateTime()>object2.getDateTime()?1:0;
						}
					});	
					mAdapter.notifyDataSetChanged();
 					
					break;
					
				}
				
				// The list is no longer in length order, but the length icon is redrawn from its
				// own counter so the two buttons stay consistent.
				switch (lengthInt%2) {
				case 0:
					mLen.setIcon(R.drawable.sort_down);
					break;
				case 1:
					mLen.setIcon(R.drawable.sort_up);
					break;
					
				}
			  
			}
			
		}
		

		 class LengthOnclicklistener implements OnClickListener{
			@Override
			public void onClick(View v) {
				// The first click after a load makes lengthInt 1, which selects the ascending
				// case.
				lengthInt ++;
				switch (lengthInt%2) {
				
				case 0:
					mLen.setIcon(R.drawable.sort_down);
					Collections.sort(mItems, new Comparator<BlackListEntity>() {

						@Override
						public int compare(BlackListEntity object1, BlackListEntity object2) {
							// Descending by digit count: a number with 11 digits comes before one
							// with 5, because compare returns -1 for the longer one.
							return object1.getPhoneNumber().length()>object2.getPhoneNumber().length()?-1:object1.getPhoneNumber().length()<object2.getPhoneNumber().length()?1:0;
						}
					});	
					mAdapter.notifyDataSetChanged();
					
					break;
				case 1:
					mLen.setIcon(R.drawable.sort_up);
					Collections.sort(mItems, new Comparator<BlackListEntity>() {
						@Override
						public int compare(BlackListEntity object1, BlackListEntity object2) {
							return object1.getPhoneNumber().length()<object2.getPhoneNumber().length()?-1:object1.getPhoneNumber().length()>object2.getPhoneNumber().length()?1:0;
						}
					});	
					mAdapter.notifyDataSetChanged();
					break;

				}
				
				// Redraws the time icon from timeInt, as the time listener does for the length
				// icon.
				switch (timeInt%2) {
				case 0:
					mTime.setIcon(R.drawable.sort_down);
					break;
				case 1:
					mTime.setIcon(R.drawable.sort_up);
					break;
				}
				 
			}
			
		}
}
