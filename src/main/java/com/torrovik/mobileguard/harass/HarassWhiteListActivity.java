/*
 * Shows the stored whitelist entries in a list, with a title line that counts them, and lets the
 * user sort them by time or by number length, delete them all, or open one of four screens that
 * add entries. Each onResume reloads every entry from WhiteHistoryDal on a background task, sorts
 * it newest first, hands the new list to the adapter and resets both sort counters. Delete-all
 * runs on a plain thread and reports back through mHandler, which also redraws the title, the list
 * and the empty placeholder. HarassMainActivity.CanQuit is set to true while a load runs, and the
 * back button and back key do not finish the screen while it is true.
 */
package com.torrovik.mobileguard.harass;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.support.SortButton;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.WhiteListAdapter;

public class HarassWhiteListActivity extends TAActivity implements
		OnClickListener {
	/**
	 * Built once by onCreateDialog and reused by later showDialog(0) calls; onClick dismisses it
	 * before starting an add screen.
	 */
	private CustomDialog mDialog;
	/**
	 * Starts as an empty list for the adapter; initData later replaces it with the loaded list and
	 * passes that to the adapter as well.
	 */
	List<WhiteListEntity> mItems = new ArrayList<WhiteListEntity>();
	private ListView mListView;
	WhiteListAdapter mAdapter;
	/**
	 * Click counters for the two sort buttons; only their parity counts, and initData resets both
	 * to 0.
	 */
	int lengthInt = 0;
	int timeInt = 0;

	private Button mClernAll;
	private FrameLayout mAdd;

	TextView mTvTilte;

	WhiteHistoryDal mWhiteHistoryDal;

	SortButton mTime;
	SortButton mLen;

	LinearLayout mIcon;

	ProgressBar mProgressBar;

	private int timeFlag = 0;
	private int numberFlag = 0;

	private TitleBar mTitleBar;

	/**
	 * Asks for confirmation first; Cancel only dismisses, while OK shows the progress bar and
	 * deletes all stored entries off the UI thread.
	 */
	private void deleteAll() {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(R.string.cmcc_warm);
		dialog.setMsg(R.string.deleall);
		dialog.mBtnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (mProgressBar.getVisibility() == View.INVISIBLE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}

				new Thread(new Runnable() {
					public void run() {
						mWhiteHistoryDal.deleteAll();
						// The in-memory list is cleared only after the stored entries are deleted,
						// and both the clear and the refresh are posted through mHandler rather
						// than touching the list or views from this thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mItems.clear();
								mHandler.sendEmptyMessage(2);
							}
						});
					}
				}).start();
			}
		});
		dialog.mBtnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Each click flips between oldest first (odd count, up icon) and newest first (even count,
	 * down icon). From 0, the first click gives 1, so oldest first, and the second click gives 2,
	 * so newest first.
	 */
	class TimeOnclicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {
			timeInt++;
			switch (timeInt % 2) {
			case 0:
				mTime.setIcon(R.drawable.sort_down);
				Collections.sort(mItems, new Comparator<WhiteListEntity>() {

					public int compare(WhiteListEntity lhs, WhiteListEntity rhs) {
						if (lhs.getDateTime() > rhs.getDateTime()) {
							return -1;
						} else if (lhs.getDateTime() < rhs.getDateTime()) {
							return 1;
						}
						return 0;
					}
				});
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				mTime.setIcon(R.drawable.sort_up);
				Collections.sort(mItems, new Comparator<WhiteListEntity>() {

					public int compare(WhiteListEntity lhs, WhiteListEntity rhs) {
						if (lhs.getDateTime() < rhs.getDateTime()) {
							return -1;
						} else if (lhs.getDateTime() > rhs.getDateTime()) {
							return 1;
						}
						return 0;
					}
				});
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Only the length button's icon is refreshed from its own counter; the list keeps the
			// time order just applied.
			switch (lengthInt % 2) {
			case 0:
				mLen.setIcon(R.drawable.sort_down);
				break;
			case 1:
				mLen.setIcon(R.drawable.sort_up);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Odd counts put longer numbers first, even counts shorter first. For example, with lengthInt
	 * at 1, an 11-digit number sorts ahead of a 5-digit one; equal lengths return 0 and keep their
	 * relative order, since Collections.sort is stable.
	 */
	class LengthOnclicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {
			lengthInt++;
			switch (lengthInt % 2) {
			case 0:
				mLen.setIcon(R.drawable.sort_down);
				Collections.sort(mItems, new Comparator<WhiteListEntity>() {

					@Override
					public int compare(WhiteListEntity lhs, WhiteListEntity rhs) {
						if (lhs.getPhoneNumber().length() > rhs.getPhoneNumber().length()) {
							return 1;
						} else if (lhs.getPhoneNumber().length() < rhs.getPhoneNumber()
								.length()) {
							return -1;
						} else {
							return 0;
						}
					}
				});
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				mLen.setIcon(R.drawable.sort_up);
				Collections.sort(mItems, new Comparator<WhiteListEntity>() {

					public int compare(WhiteListEntity lhs, WhiteListEntity rhs) {
						if (lhs.getPhoneNumber().length() > rhs.getPhoneNumber().length()) {
							return -1;
						} else if (lhs.getPhoneNumber().length() < rhs.getPhoneNumber()
								.length()) {
							return 1;
						} else {
							return 0;
						}
					}
				});
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Restores the time button's icon from its counter without sorting by time again.
			switch (timeInt % 2) {
			case 0:
				mTime.setIcon(R.drawable.sort_down);
				break;
			case 1:
				mTime.setIcon(R.drawable.sort_up);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs on the main thread and is passed to the adapter when it is built. Code 2 is sent after
	 * delete-all and also hides the progress bar; codes 0 and 1 only refresh the title and the
	 * list.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String titleText = null;
			switch (msg.what) {
			case 0:
				mAdapter.notifyDataSetChanged();
				titleText = "已添加白名单" + mItems.size() + "个";
				mTvTilte.setText(titleText);
				break;
			case 1:
				titleText = "已添加白名单" + mItems.size() + "个";
				mTvTilte.setText(titleText);
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					mProgressBar.setVisibility(View.INVISIBLE);
				}

				titleText = "已添加白名单" + mItems.size() + "个";
				mTvTilte.setText(titleText);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Runs for every message, including unknown codes, so the placeholder shows exactly
			// when the list is empty.
			if (mItems.size() > 0) {
				mIcon.setVisibility(View.INVISIBLE);
			} else {
				mIcon.setVisibility(View.VISIBLE);
			}
		};
	};

	/**
	 * Each call starts a new task, so it reloads the whole list from storage rather than merging
	 * with the current one.
	 */
	private void initData() {

		new AsyncTask<String, String, String>() {
			List<WhiteListEntity> loaded;

			@Override
			protected void onPreExecute() {
				// Blocks the back button and back key until onPostExecute clears the flag.
				HarassMainActivity.CanQuit = true;
				if (mProgressBar.getVisibility() == View.INVISIBLE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}

				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {

				// A new list is loaded and sorted here and assigned to mItems in onPostExecute, so
				// the adapter still holds the old one until setItems runs there.
				loaded = mWhiteHistoryDal.getAll();

				if (loaded.size() > 0) {
					// Newest first, matching the down icon that onPostExecute sets on the time
					// button.
					Collections.sort(loaded, new Comparator<WhiteListEntity>() {

						public int compare(WhiteListEntity lhs,
								WhiteListEntity rhs) {
							if (lhs.getDateTime() > rhs.getDateTime()) {
								return -1;
							} else if (lhs.getDateTime() < rhs.getDateTime()) {
								return 1;
							}
							return 0;
						}
					});
				}
				return null;
			}

			protected void onPostExecute(String result) {
				mItems = loaded;
				// The list was just sorted newest first, so both counters go back to 0; the next
				// time click then yields 1, which is oldest first.
				timeInt = 0;
				lengthInt = 0;
				mTime.setIcon(R.drawable.sort_down);
				mLen.setIcon(R.drawable.sort_down);
				String titleText = "已添加白名单" + mItems.size() + "个";
				mTvTilte.setText(titleText);

				if (mItems.size() > 0) {
					mIcon.setVisibility(View.INVISIBLE);
				} else {
					mIcon.setVisibility(View.VISIBLE);
				}

				// The adapter must get the new list, because it still holds the one it was given
				// before this assignment.
				mAdapter.setItems(mItems);
				mAdapter.notifyDataSetChanged();

				if (mProgressBar.getVisibility() == View.VISIBLE) {
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				HarassMainActivity.CanQuit = false;
				super.onPostExecute(result);
			};
		}.execute("");

	}

	/**
	 * The adapter is built here with the initially empty mItems and the handler; data arrives only
	 * when onResume calls initData.
	 */
	private void initUI() {
		mTitleBar = (TitleBar) findViewById(R.id.white_tb);
		mTvTilte = (TextView) findViewById(R.id.white_tv_title);
		mTime = (SortButton) findViewById(R.id.white_time);
		mLen = (SortButton) findViewById(R.id.white_length);
		mClernAll = (Button) findViewById(R.id.white_clernAll);
		mListView = (ListView) findViewById(R.id.lv_white_list);
		mAdd = (FrameLayout) findViewById(R.id.add_white);
		mIcon = (LinearLayout) findViewById(R.id.white_icon);
		mProgressBar = (ProgressBar) findViewById(R.id.white_progress);

		mTitleBar.setOnBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// While a load is running this ignores the tap, so the screen stays open.
				if (!HarassMainActivity.CanQuit) {
					finish();
				}
			}
		});

		mTitleBar.showBackButton();

		mAdapter = new WhiteListAdapter(this, mItems, mHandler);
		mTime.setLabel(R.string.time);
		mTime.setLabelColor(this.getResources().getColor(R.color.white));
		mTime.setIcon(R.drawable.sort_down);
		mLen.setLabel(R.string.leng);
		mLen.setIcon(R.drawable.sort_down);
		mTime.setOnClickListener(new TimeOnclicklistener());
		mLen.setOnClickListener(new LengthOnclicklistener());
		mClernAll.setOnClickListener(this);
		mAdd.setOnClickListener(this);

		mListView.setAdapter(mAdapter);
	}

	/**
	 * Serves the clear-all and add buttons on this screen and the four add-source entries inside
	 * the add dialog, which onCreateDialog also wires to this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.white_clernAll:
			deleteAll();
			break;
		case R.id.add_white:
			// The id 0 is not read by onCreateDialog, which always builds the add-source dialog.
			showDialog(0);
			break;
		case R.id.add_from_msg:
			// The dialog is dismissed before leaving, so it is closed when the user comes back,
			// and onResume then reloads the list.
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			startActivity(new Intent(this,HarassWhiteFromSmsActivity.class));
			break;
		case R.id.add_from_phone:
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			startActivity(new Intent(this,HarassWhiteFromCallActivity.class));
			break;
		case R.id.add_from_contacts:
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			startActivity(new Intent(this,HarassWhiteFromConstantActivity.class));
			break;
		case R.id.add_from_input:
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			startActivity(new Intent(this,HarassEnterWhiteActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_white_list);
		// The data layer is fetched before initUI, so any click handler set up there finds it
		// already assigned.
		mWhiteHistoryDal = WhiteHistoryDal.getInstance(this);
		initUI();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// All buttons are hidden, so the dialog closes only through one of the four inflated
		// entries or the system.
		mDialog = new CustomDialog(this, R.string.add_white_list);
		mDialog.setAllButtonGone();
		View view = getLayoutInflater().inflate(
				R.layout.layout_add_black_white_dialog, null);
		view.findViewById(R.id.add_from_msg).setOnClickListener(this);
		view.findViewById(R.id.add_from_phone).setOnClickListener(this);
		view.findViewById(R.id.add_from_input).setOnClickListener(this);
		view.findViewById(R.id.add_from_contacts).setOnClickListener(this);
		mDialog.addView(view);
		return mDialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a load is running, back returns false without finishing or calling super;
		// otherwise the screen finishes before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (HarassMainActivity.CanQuit) {
				return false;
			}
			HarassMainActivity.CanQuit = false;
			finish();
			return super.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重置排列标志位
		timeFlag = 0;
		numberFlag = 0;
		// Runs on the first show and on every return, so entries added on the other screens appear
		// here.
		initData();
	}

}
