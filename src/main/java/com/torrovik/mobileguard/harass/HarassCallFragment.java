/*
 * Shows the blocked harassing calls in one tab: initData loads them from the call-history store on
 * a background task, sorts them with mTDComparator, and data2data mirrors them into display rows.
 * mCalls holds the entities and mOpen holds matching CallLogItem rows at the same indexes;
 * reloads, sorts, deletes and new intercepts all change both lists together, so a list position
 * means the same call in each. Tapping a row expands it and records its position in itemIndex, and
 * the row's child buttons then act on that call: remark, dial, text, blacklist, whitelist, add to
 * contacts, or delete. UI changes from other threads go through mHandler, which also updates the
 * marked-numbers tab's static list. While resumed, the fragment registers as the intercept
 * listener so new blocked calls are prepended, and it listens for a broadcast that triggers a full
 * reload.
 */
package com.torrovik.mobileguard.harass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.dal.NumberRemarkDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.NumberRemarkEntity;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.service.GuardService;
import com.torrovik.mobileguard.support.SortButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.CallLogAdapter;
import unnamed.CallLogItem;
import unnamed.ContactNameHelper;
import unnamed.CustomDialog;
import unnamed.HarassRuleSettings;
import unnamed.NotificationHelper;
import unnamed.NumberAttributionQuery;
import unnamed.OnItemChildViewClickListener;
import unnamed.PhoneInterceptListener;
import unnamed.PhoneInterceptNotifier;
import unnamed.PrivateNumberChecker;
import unnamed.ProtectionInitializer;

public class HarassCallFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RemarkDialog.DataChangedListener, OnItemChildViewClickListener,
		PhoneInterceptListener {

	/**
	 * Read in onDataChanged to rebuild the marked-numbers tab after a remark is saved.
	 */
	private NumberRemarkDal mRemarkDal;

	private LayoutInflater mInflater;

	private FrameLayout mAddFrameLayout;

	/**
	 * Clear-all button; its clicks reach onClick and then deleteAll.
	 */
	private Button mClernAll;

	/**
	 * Display rows handed to the adapter; index i always describes mCalls.get(i), because
	 * data2data rebuilds it from mCalls and every insert or remove touches both lists at the same
	 * index.
	 */
	public List<CallLogItem> mOpen;

	/**
	 * Limits the blank notification in setUserVisibleHint to one send until onStop clears this
	 * flag.
	 */
	private boolean hadSent;

	/**
	 * Position of the row last tapped in onItemClick; onItemChildViewClick uses it to pick the
	 * call, not the position of the child view. onPhoneIntercepted adds one because it inserts at
	 * index 0, so if row 2 was tapped and a call arrives, that row is now 3 and itemIndex becomes
	 * 3.
	 */
	private int itemIndex;

	/**
	 * Call entities behind the list. initData replaces this reference with a freshly loaded list
	 * rather than refilling it.
	 */
	List<CallHistoryEntity> mCalls = new ArrayList<CallHistoryEntity>();

	/**
	 * Static, so it outlives this fragment instance; onStart checks it for null before use.
	 */
	public static CallLogAdapter mAdapter;

	ListView mListView;

	LinearLayout iconLayout;

	TextView mTvCallCount;

	ProgressBar progressBar;

	NumberAttributionQuery mRegionUtils;

	CallHistoryDal mCallHistoryDal;

	BlackHistoryDal mBlackHistoryDal;

	WhiteHistoryDal mWhiteHistoryDal;

	/**
	 * The four comparators are created in initData. The load uses mTDComparator, and the code
	 * pairs it and mLDComparator with the sort_down icon and the two "Up" comparators with
	 * sort_up.
	 */
	TimeUpComprarator mTUComprarator;

	TimeDownComprarator mTDComparator;

	LengthUpComparator mLUComparator;

	LengthDownComparator mLDComparator;

	SortButton timeBtn;

	SortButton lenBtn;

	/**
	 * Counts taps on the length button; even picks mLDComparator, odd picks mLUComparator.
	 * initData resets it to 0 because a reload leaves the list in time-down order.
	 */
	int lengthInt = 0;

	private RemarkDialog remarkDialog;

	/**
	 * Counts taps on the time button the same way: the first tap after a reload makes it 1, which
	 * is odd, so the list is sorted with mTUComprarator and the icon shows sort_up.
	 */
	int timeInt = 0;

	/**
	 * Month-day and 24-hour time with no year, so a call at 14:05 on 7 March shows as "03-07
	 * 14:05".
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");

	Context context;

	private View view;

	/**
	 * Static flag, set to true only when the add-report button opens the remark activity.
	 */
	public static boolean isCallFragment = false;

	/**
	 * A new instance is created and registered in each onResume and unregistered in onPause, so
	 * the two calls stay balanced.
	 */
	private MessageChangeReceiver messageChangeReceiver;

	/**
	 * Every message refreshes the call count, the adapter and the progress bar. Message 0 toggles
	 * the empty-list icon. Message 10 puts its marks into HarassNumberFragment.calls and shows their
	 * count, 11 empties it and shows zero; both expect HarassNumberFragment's adapter and count view to exist.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mTvCallCount.setText(getString(R.string.harass_call_summary_tip,
					mCalls.size()));
			switch (msg.what) {
			case 0:
				if (mCalls.size() > 0) {
					iconLayout.setVisibility(View.INVISIBLE);
				} else {
					iconLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 10:
				HarassNumberFragment.calls.clear(); // the list that the marked-numbers tab's adapter shows
				// msg.obj must be the List<NumberRemarkEntity> that onDataChanged attaches to
				// message 10; the cast is unchecked.
				HarassNumberFragment.calls.addAll((List<NumberRemarkEntity>) msg.obj);
				HarassNumberFragment.mAdapter.notifyDataSetChanged();
				HarassNumberFragment.mTvCount.setText(getString(
						R.string.harass_remark_summary_tip,
						HarassNumberFragment.calls.size()));
				break;
			case 11:
				HarassNumberFragment.calls.clear();
				HarassNumberFragment.mAdapter.notifyDataSetChanged();
				HarassNumberFragment.mTvCount.setText(getString(
						R.string.harass_remark_summary_tip, 0));
				break;
			default:
				break;
			}
			// Runs after the switch for every message, so the row removed in hide_delete or
			// prepended in onPhoneIntercepted appears on screen here.
			mAdapter.notifyDataSetChanged();
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.INVISIBLE);
			}
		};
	};

	/**
	 * Reloads every blocked call. doInBackground reads and sorts off the main thread, then
	 * onPostExecute swaps the result into mCalls, resets both sort buttons to match the time-down
	 * order, and rebuilds mOpen. Both onCreateView and onResume call it, so a first display loads
	 * twice, and each count broadcast loads again.
	 */
	private void initData() {
		mTDComparator = new TimeDownComprarator();
		mTUComprarator = new TimeUpComprarator();
		mLDComparator = new LengthDownComparator();
		mLUComparator = new LengthUpComparator();
		new AsyncTask<String, String, String>() {

			// Holds the background result so mCalls is only replaced on the main thread, after the
			// sort is complete.
			List<CallHistoryEntity> loaded;

			@Override
			protected String doInBackground(String... params) {
				loaded = mCallHistoryDal.getAll();
				// Sorting is skipped for an empty result; the list is still handed over and shows
				// the empty icon.
				if (loaded.size() > 0)
					Collections.sort(loaded, mTDComparator);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// From here on, the list object loaded in the background is the shared source for
				// sorting, deleting and intercept inserts.
				mCalls = loaded;
				timeInt = 0;
				lengthInt = 0;
				timeBtn.setIcon(R.drawable.sort_down);
				lenBtn.setIcon(R.drawable.sort_down);
				data2data();
				// getString needs the fragment to be attached. When the task finishes after it has
				// been detached, a fixed literal text with the count is used instead.
				String tip = isAdded() ? getString(
						R.string.harass_call_summary_tip, mCalls.size()) : "拦截"
						+ mCalls.size() + "条骚扰电话";
				mTvCallCount.setText(tip);
				if (mCalls.size() > 0) {
					iconLayout.setVisibility(View.INVISIBLE);
					// The adapter gets the rebuilt rows and is set on the list again, which
					// redraws it from the top.
					mAdapter.setData(mOpen);
					mListView.setAdapter(mAdapter);
					iconLayout.setVisibility(View.INVISIBLE);
				} else {
					iconLayout.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
				}
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.INVISIBLE);
				}
				// CanQuit is set in onPreExecute and cleared here, so it is true while a load is
				// in flight.
				HarassMainActivity.CanQuit = false;
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				HarassMainActivity.CanQuit = true;

				if (progressBar.getVisibility() == View.INVISIBLE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				super.onPreExecute();
			}

		}.execute("");
	}

	/**
	 * Each tap reverses the time order and rebuilds the rows, which collapses any expanded row.
	 * The length icon is then repainted from its own counter, so both buttons keep showing their
	 * last direction even though only the time order is applied.
	 */
	class TimeOnclicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			timeInt += 1;

			// Parity of the tap count picks the direction: 1 sorts with mTUComprarator and shows
			// sort_up, 2 sorts with mTDComparator and shows sort_down, and so on.
			switch (timeInt % 2) {
			case 0:
				timeBtn.setIcon(R.drawable.sort_down);
				Collections.sort(mCalls, mTDComparator);
				data2data();
				mAdapter.setData(mOpen);
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				timeBtn.setIcon(R.drawable.sort_up);
				Collections.sort(mCalls, mTUComprarator);
				data2data();
				mAdapter.setData(mOpen);
				mAdapter.notifyDataSetChanged();
				break;
			}

			// Only the icon is reset here; the list is not re-sorted by length.
			switch (lengthInt % 2) {
			case 0:
				lenBtn.setIcon(R.drawable.sort_down);
				break;
			case 1:
				lenBtn.setIcon(R.drawable.sort_up);
				break;
			}
		}

	}

	/**
	 * Mirror of TimeOnclicklistener: it reverses the length order by the parity of lengthInt and
	 * then repaints the time icon from timeInt.
	 */
	class LengthOnclicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			lengthInt += 1;

			switch (lengthInt % 2) {
			case 0:
				lenBtn.setIcon(R.drawable.sort_down);
				Collections.sort(mCalls, mLDComparator);
				data2data();
				mAdapter.setData(mOpen);
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				lenBtn.setIcon(R.drawable.sort_up);
				Collections.sort(mCalls, mLUComparator);
				data2data();
				mAdapter.setData(mOpen);
				mAdapter.notifyDataSetChanged();
				break;
			}

			switch (timeInt % 2) {
			case 0:
				timeBtn.setIcon(R.drawable.sort_down);
				break;
			case 1:
				timeBtn.setIcon(R.drawable.sort_up);
				break;
			}
		}

	}

	/**
	 * Needs view inflated and mOpen created first, as onCreateView arranges. It binds the sort
	 * buttons, clear-all, the add-report frame and the list, and creates the adapter over the
	 * still-empty mOpen.
	 */
	private void initUI() {
		timeBtn = (SortButton) view.findViewById(R.id.time);
		timeBtn.setOnClickListener(new TimeOnclicklistener());
		lenBtn = (SortButton) view.findViewById(R.id.length);
		lenBtn.setOnClickListener(new LengthOnclicklistener());

		mClernAll = (Button) view.findViewById(R.id.clernAll);
		mClernAll.setOnClickListener(this);

		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		iconLayout = (LinearLayout) view.findViewById(R.id.icon);

		mListView = (ListView) view.findViewById(R.id.lv_call);
		mListView.setOnItemClickListener(this);
		timeBtn.setLabel(R.string.time);
		timeBtn.setLabelColor(getResources().getColor(R.color.white));
		timeBtn.setIcon(R.drawable.sort_down);

		lenBtn.setLabel(R.string.leng);
		lenBtn.setIcon(R.drawable.sort_down);
		mTvCallCount = (TextView) view.findViewById(R.id.tv_title);
		// Shows zero until the first load finishes and sets the real count.
		mTvCallCount.setText(getString(R.string.harass_call_summary_tip, 0));
		mAddFrameLayout = (FrameLayout) view.findViewById(R.id.add_report);
		mAddFrameLayout.setOnClickListener(this);
		mAdapter = new CallLogAdapter(getActivity(), this, mOpen);

		mListView.setAdapter(mAdapter);

	}

	/**
	 * Clears mOpen and refills it from mCalls in the same order, so the two lists stay
	 * index-aligned. Every row starts collapsed, so after a sort or reload no row is expanded. The
	 * call time goes through mFormat and the location comes from the entity.
	 */
	public void data2data() {
		mOpen.clear();
		for (CallHistoryEntity call : mCalls) {
			CallLogItem num = new CallLogItem();
			// 电话号码
			num.number = call.getPhoneNumber();
			// 条目内容-->姓名
			num.name = call.getDisplayName();
			// 条目内容-->时间
			num.time = mFormat.format(new Date(call.getDateTime()));
			// 条目内容-->来源
			num.reason = call.getBlockReason().getName();
			// 条目内容是否已读
			num.readState = call.getReadState().getValue();
			// 条目内容收起
			num.collapsed = true;
			// 归属地
			num.location = call.getLocal();

			mOpen.add(num);
		}
	}

	/**
	 * With no calls it returns without a dialog. The middle button only closes the confirmation;
	 * the left button deletes each stored call by id on a background task.
	 */
	public void deleteAll() {
		if (mCalls.size() == 0)
			return;
		final CustomDialog dialog = new CustomDialog(getActivity(),
				R.string.cmcc_warm, R.string.confirm_delete_all_call);
		dialog.setButtonOnClickListener(R.id.btn_middle,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
		dialog.setButtonOnClickListener(R.id.btn_left,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						new AsyncTask<String, String, String>() {

							boolean deleted;

							@Override
							protected String doInBackground(String... params) {
								// If any delete throws, deleted stays false and the in-memory
								// lists are kept as they were, even if some rows were already
								// removed from the store, until the next reload.
								try {
									for (CallHistoryEntity call : mCalls) {
										mCallHistoryDal.delete(call.getId());
									}
									deleted = true;
								} catch (Exception e) {
								}
								return null;
							}

							@Override
							protected void onPostExecute(String result) {
								if (deleted) {
									mCalls.clear();
									mOpen.clear();
									mAdapter.setData(mOpen);
								}
								mTvCallCount.setText(getString(
										R.string.harass_call_summary_tip,
										mCalls.size()));
								if (mCalls.size() > 0) {
									iconLayout.setVisibility(View.INVISIBLE);
									mAdapter.notifyDataSetChanged();
								} else {
									iconLayout.setVisibility(View.VISIBLE);
									mAdapter.notifyDataSetChanged();
								}
								if (progressBar.getVisibility() == View.VISIBLE) {
									progressBar.setVisibility(View.INVISIBLE);
								}
								// Message 0 repeats the count and empty-icon update through the
								// handler and notifies the adapter again.
								mHandler.sendEmptyMessage(0);
								HarassMainActivity.CanQuit = false;
								super.onPostExecute(result);
							}

							@Override
							protected void onPreExecute() {
								HarassMainActivity.CanQuit = true;
								if (progressBar.getVisibility() == View.INVISIBLE) {
									progressBar.setVisibility(View.VISIBLE);
								}
								super.onPreExecute();
							}
						}.execute("");
					}
				});
		dialog.show();

	}

	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	/**
	 * The add-report branch sets isCallFragment and HarassMainActivity.index to 1 before starting
	 * the remark activity; onDestroy sets index back to 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.clernAll:
			deleteAll();
			break;
		case R.id.add_report:
			isCallFragment = true;
			HarassMainActivity.index = 1;
			startActivity(new Intent(getActivity(),
					HarassCallRemarkActivty.class));
			break;
		}
	}

	/**
	 * The order matters: the stores and mOpen must exist before initUI builds the adapter over
	 * mOpen, and initData needs the views and mCallHistoryDal that were set up before it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		view = inflater.inflate(R.layout.activity_harass_call_main, container,
				false);
		context = getActivity();
		mCallHistoryDal = CallHistoryDal.getInstance(getActivity());
		mBlackHistoryDal = BlackHistoryDal.getInstance(getActivity());
		mWhiteHistoryDal = WhiteHistoryDal.getInstance(getActivity());
		mRegionUtils = NumberAttributionQuery.getInstance(getActivity());
		mRemarkDal = NumberRemarkDal.getInstance(context);
		mInflater = getActivity().getLayoutInflater();
		mOpen = new ArrayList<CallLogItem>();
		initUI();
		initData();

		return view;
	}

	/**
	 * Called back by RemarkDialog after a remark changes. It reads all remarks on a plain thread
	 * and posts message 10 with the list, or 11 when there are none, so the other tab's static
	 * list only changes on the main thread. Any exception is swallowed and no message is sent.
	 */
	@Override
	public void onDataChanged() {
		mAdapter.notifyDataSetChanged();

		new Thread(new Runnable() {
			public void run() {
				try {
					List<NumberRemarkEntity> numbers = mRemarkDal.getAll();
					if (numbers.size() > 0) {
						mHandler.obtainMessage(10, numbers).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(11);
					}
				} catch (Exception e) {
				}

			}
		}).start();

	}

	/**
	 * Registers with a null listener and clears the listener, so intercepted calls stop reaching
	 * this fragment, then resets the shared tab index.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		PhoneInterceptNotifier.register(getActivity(),
				HarassRuleSettings.load(context), (PhoneInterceptListener) null);
		PhoneInterceptNotifier.setListener((PhoneInterceptListener) null);
		HarassMainActivity.index = 0;
	}

	/**
	 * Acts on mCalls.get(itemIndex), the row last tapped, and switches on the child view's id.
	 * hide_recovery opens the remark dialog, hide_more opens a menu of actions, and hide_delete
	 * removes the call.
	 */
	@Override
	public void onItemChildViewClick(View childView, int buttonId) {
		final CallHistoryEntity call = mCalls.get(itemIndex);
		switch (childView.getId()) {
		case R.id.hide_recovery:

			// The remark dialog is built once and reused; each open only changes the number it
			// edits.
			if (remarkDialog == null) {
				remarkDialog = new RemarkDialog(getActivity(),
						HarassCallFragment.this);
			}
			remarkDialog.setRemarkNumber(call.getPhoneNumber());
			remarkDialog.show();
			mAdapter.notifyDataSetChanged();
			break;

		case R.id.hide_more:
			final CustomDialog dialog;
			// For private numbers the dialog title is a generic label instead of the number.
			String dialogTitle = call.getPhoneNumber();
			if (PrivateNumberChecker.isPrivateNumber(dialogTitle)) {
				dialogTitle = getString(R.string.personal_number);
			}
			dialog = new CustomDialog(context, dialogTitle);

			// Private numbers get a shorter menu where only positions 0 (blacklist), 1 (whitelist)
			// and 4 (add contact) do anything. Other numbers use 0 dial, 1 text, 2 blacklist, 3
			// whitelist, 4 add contact.
			if (PrivateNumberChecker.isPrivateNumber(call.getPhoneNumber())) {
				dialog.setItems(R.array.block_netcall_call_operate_array,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}

								switch (position) {

								case 0:
									// A number already on the whitelist needs confirmation.
									// Confirming inserts it into the blacklist and then deletes it
									// from the whitelist; the other button only closes the dialog.
									if (mWhiteHistoryDal.getByNumber(call
											.getPhoneNumber()) != null) {
										final CustomDialog dialo = new CustomDialog(
												getActivity(),
												getString(R.string.cmcc_warm),
												getString(R.string.already_exsit_in_white));
										dialo.setButtonOnClickListener(
												R.id.btn_left,
												new View.OnClickListener() {
													public void onClick(View v) {
														BlackListEntity black = new BlackListEntity();
														black.setPhoneNumber(call
																.getPhoneNumber());
														// Blocks both calls and SMS from the number.
														black.setBlockedType(BlockEntries.Calls_Sms);
														black.setAttribution(mRegionUtils.getAttribution(call
																.getPhoneNumber()));
														black.setDateTime(System
																.currentTimeMillis());
														boolean insert = mBlackHistoryDal
																.insert(black);
														// A false result from insert is reported as the
														// number already being on the blacklist.
														if (!insert) {
															Toast.makeText(
																	context,
																	R.string.harass_already_exists_in_blacklist,
																	Toast.LENGTH_SHORT)
																	.show();
														}
														if (insert) {
															Toast.makeText(
																	context,
																	R.string.add_2_black_success,
																	Toast.LENGTH_SHORT)
																	.show();
														}
														// Runs whether or not the insert succeeded, so
														// confirming always removes the number from the
														// whitelist.
														mWhiteHistoryDal
																.delebyNumber(call
																		.getPhoneNumber());

														if (dialo != null
																&& dialo.isShowing()) {
															dialo.dismiss();
														}
													}
												});
										dialo.setButtonOnClickListener(
												R.id.btn_middle,
												new View.OnClickListener() {
													public void onClick(View v) {
														dialo.dismiss();
													}
												});
										dialo.show();
										break;
									}
									// 不在白名单 直接插入黑名单
									else {
										// Not on the whitelist, so the number goes straight into
										// the blacklist with no confirmation.
										BlackListEntity black = new BlackListEntity();
										black.setPhoneNumber(call
												.getPhoneNumber());
										black.setBlockedType(BlockEntries.Calls_Sms);
										black.setAttribution(mRegionUtils.getAttribution(call
												.getPhoneNumber()));
										black.setDateTime(System
												.currentTimeMillis());
										boolean insert = mBlackHistoryDal
												.insert(black);
										if (!insert) {
											Toast.makeText(
													context,
													R.string.harass_already_exists_in_blacklist,
													Toast.LENGTH_SHORT).show();
										}
										if (insert) {
											Toast.makeText(context,
													R.string.add_2_black_success,
													Toast.LENGTH_SHORT).show();
										}
										break;
									}

								case 1:
									// Mirror of the blacklist case: a blacklisted number needs
									// confirmation, and confirming inserts it into the whitelist
									// and then deletes its blacklist entry.
									if (mBlackHistoryDal.getByPhoneNumber(call
											.getPhoneNumber()) != null) {
										final CustomDialog warnDialog = new CustomDialog(
												getActivity(),
												getString(R.string.cmcc_warm),
												getString(R.string.harass_already_exsit_in_black));
										warnDialog.setButtonOnClickListener(
												R.id.btn_middle,
												new View.OnClickListener() {
													public void onClick(View v) {
														warnDialog.dismiss();
													}
												});
										warnDialog.setButtonOnClickListener(
												R.id.btn_left,
												new View.OnClickListener() {
													public void onClick(View v) {
														WhiteListEntity newList = new WhiteListEntity();
														newList.setPhoneNumber(call
																.getPhoneNumber());
														newList.setAttribution(mRegionUtils.getAttribution(call
																.getPhoneNumber()));
														newList.setDateTime(System
																.currentTimeMillis());
														boolean insert = mWhiteHistoryDal
																.insert(newList);
														if (!insert) {
															Toast.makeText(
																	context,
																	R.string.harass_already_exists_in_whitelist,
																	Toast.LENGTH_SHORT)
																	.show();
														}
														if (insert) {
															Toast.makeText(
																	context,
																	R.string.add_2_white_success,
																	Toast.LENGTH_SHORT)
																	.show();
														}
														mBlackHistoryDal
																.deleteByNumber(call
																		.getPhoneNumber());

														if (warnDialog != null
																&& warnDialog
																		.isShowing()) {
															warnDialog
																	.dismiss();
														}
													}
												});
										warnDialog.show();
										break;
									}

									else {
										WhiteListEntity newList = new WhiteListEntity();
										newList.setPhoneNumber(call
												.getPhoneNumber());
										newList.setAttribution(mRegionUtils.getAttribution(call
												.getPhoneNumber()));
										newList.setDateTime(System
												.currentTimeMillis());
										boolean insert = mWhiteHistoryDal
												.insert(newList);
										if (!insert) {
											Toast.makeText(
													context,
													R.string.harass_already_exists_in_whitelist,
													Toast.LENGTH_SHORT).show();
										}
										if (insert) {
											Toast.makeText(context,
													R.string.add_2_white_success,
													Toast.LENGTH_SHORT).show();
										}

										break;
									}

								case 4:
									// Numbers already in the contacts only get a toast; otherwise
									// setViewId(1) runs before the contact-insert screen opens
									// with the number in the "phone" extra.
									if (ContactNameHelper.isInContacts(
											getActivity(), call.getPhoneNumber())) {
										Toast.makeText(
												context,
												R.string.already_exist_contacts,
												Toast.LENGTH_SHORT).show();
										break;
									}
									HarassMainActivity.setViewId(1);

									Intent intent = new Intent(
											"android.intent.action.INSERT",
											ContactsContract.Contacts.CONTENT_URI);
									intent.putExtra("phone",
											call.getPhoneNumber());
									startActivity(intent);
									break;
								}
							}
						});
			} else {
				dialog.setItems(R.array.block_call_operate_array,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent;
								Uri uri;
								if (dialog.isShowing()) {
									dialog.dismiss();
								}

								switch (position) {

								case 0:
									// ACTION_DIAL only fills in the dialer; the user must still
									// place the call.
									uri = Uri.parse("tel:"
											+ call.getPhoneNumber());
									intent = new Intent(Intent.ACTION_DIAL, uri);
									startActivity(intent);
									break;
								case 1:
									// The smsto: scheme opens a message editor addressed to the
									// number.
									uri = Uri.parse("smsto:"
											+ call.getPhoneNumber());
									intent = new Intent(Intent.ACTION_SENDTO,
											uri);
									startActivity(intent);
									break;

								case 2:
									if (mWhiteHistoryDal.getByNumber(call
											.getPhoneNumber()) != null) {
										final CustomDialog warnDialog = new CustomDialog(
												getActivity(),
												getString(R.string.cmcc_warm),
												getString(R.string.already_exsit_in_white));
										warnDialog.setButtonOnClickListener(
												R.id.btn_left,
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														BlackListEntity black = new BlackListEntity();
														black.setPhoneNumber(call
																.getPhoneNumber());
														black.setBlockedType(BlockEntries.Calls_Sms);
														black.setAttribution(mRegionUtils.getAttribution(call
																.getPhoneNumber()));
														black.setDateTime(System
																.currentTimeMillis());
														boolean insert = mBlackHistoryDal
																.insert(black);
														if (!insert) {
															Toast.makeText(
																	context,
																	R.string.harass_already_exists_in_blacklist,
																	Toast.LENGTH_SHORT)
																	.show();
														}
														if (insert) {
															Toast.makeText(
																	context,
																	R.string.add_2_black_success,
																	Toast.LENGTH_SHORT)
																	.show();
														}
														mWhiteHistoryDal
																.delebyNumber(call
																		.getPhoneNumber());

														if (warnDialog != null
																&& warnDialog
																		.isShowing()) {
															warnDialog
																	.dismiss();
														}
													}
												});
										warnDialog.setButtonOnClickListener(
												R.id.btn_middle,
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														warnDialog.dismiss();
													}
												});
										warnDialog.show();
										break;
									}
									// 不在白名单 直接插入黑名单
									else {
										BlackListEntity black = new BlackListEntity();
										black.setPhoneNumber(call
												.getPhoneNumber());
										black.setBlockedType(BlockEntries.Calls_Sms);
										black.setAttribution(mRegionUtils.getAttribution(call
												.getPhoneNumber()));
										black.setDateTime(System
												.currentTimeMillis());
										boolean insert = mBlackHistoryDal
												.insert(black);
										if (!insert) {
											Toast.makeText(
													context,
													R.string.harass_already_exists_in_blacklist,
													Toast.LENGTH_SHORT).show();
										}
										if (insert) {
											Toast.makeText(context,
													R.string.add_2_black_success,
													Toast.LENGTH_SHORT).show();
										}
										break;
									}

								case 3:
									if (mBlackHistoryDal.getByPhoneNumber(call
											.getPhoneNumber()) != null) {
										final CustomDialog warnDialog = new CustomDialog(
												getActivity(),
												getString(R.string.cmcc_warm),
												getString(R.string.harass_already_exsit_in_black));
										warnDialog.setButtonOnClickListener(
												R.id.btn_middle,
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														warnDialog.dismiss();
													}
												});
										warnDialog.setButtonOnClickListener(
												R.id.btn_left,
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														WhiteListEntity newList = new WhiteListEntity();
														newList.setPhoneNumber(call
																.getPhoneNumber());
														newList.setAttribution(mRegionUtils.getAttribution(call
																.getPhoneNumber()));
														newList.setDateTime(System
																.currentTimeMillis());
														boolean insert = mWhiteHistoryDal
																.insert(newList);
														if (!insert) {
															Toast.makeText(
																	context,
																	R.string.harass_already_exists_in_whitelist,
																	Toast.LENGTH_SHORT)
																	.show();
														}
														if (insert) {
															Toast.makeText(
																	context,
																	R.string.add_2_white_success,
																	Toast.LENGTH_SHORT)
																	.show();
														}
														mBlackHistoryDal
																.deleteByNumber(call
																		.getPhoneNumber());

														if (warnDialog != null
																&& warnDialog
																		.isShowing()) {
															warnDialog
																	.dismiss();
														}
													}
												});
										warnDialog.show();
										break;
									}

									else {
										WhiteListEntity newList = new WhiteListEntity();
										newList.setPhoneNumber(call
												.getPhoneNumber());
										newList.setAttribution(mRegionUtils.getAttribution(call
												.getPhoneNumber()));
										newList.setDateTime(System
												.currentTimeMillis());
										boolean insert = mWhiteHistoryDal
												.insert(newList);
										if (!insert) {
											Toast.makeText(
													context,
													R.string.harass_already_exists_in_whitelist,
													Toast.LENGTH_SHORT).show();
										}
										if (insert) {
											Toast.makeText(context,
													R.string.add_2_white_success,
													Toast.LENGTH_SHORT).show();
										}
										break;
									}

								case 4:
									if (ContactNameHelper.isInContacts(
											getActivity(), call.getPhoneNumber())) {
										Toast.makeText(
												context,
												R.string.already_exist_contacts,
												Toast.LENGTH_SHORT).show();
										break;
									}
									HarassMainActivity.setViewId(1);
									intent = new Intent(
											"android.intent.action.INSERT",
											ContactsContract.Contacts.CONTENT_URI);
									intent.putExtra("phone",
											call.getPhoneNumber());
									startActivity(intent);
									break;
								}
							}
						});
			}
			dialog.show();
			break;
		case R.id.hide_delete:
			// The store row is deleted synchronously on the main thread, then the same index is
			// removed from both lists to keep them aligned. Message 0 refreshes the count, the
			// empty icon and the adapter.
			mCallHistoryDal.delete(call.getId());
			mCalls.remove(itemIndex);
			mOpen.remove(itemIndex);
			mHandler.sendEmptyMessage(0);
			break;

		}
	}

	/**
	 * Records the position for the child-button actions. A first tap on an unread row (readState
	 * 0) sets it to 1 and stores ReadStatus.Read, so the store is written only once per row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		itemIndex = position;
		if (mOpen.get(position).readState == 0) {
			mOpen.get(position).readState = 1;
			CallHistoryEntity item = mCalls.get(position);
			item.setReadState(ReadStatus.Read);
			mCallHistoryDal.update(item);
		}
		// 展开点击的条目，收起其余条目；再次点击则全部收起
		if (mOpen.get(position).collapsed) {
			mOpen.get(position).collapsed = false;
			for (int i = 0; i < mOpen.size(); i++) {
				if (i != position)
					mOpen.get(i).collapsed = true;
			}
		} else {
			for (int i = 0; i < mOpen.size(); i++) {
				mOpen.get(i).collapsed = true;
			}
		}
		// One notify covers both the read-state change and the new expanded or collapsed states.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Undoes what onResume set up: it drops the intercept listener and unregisters the receiver
	 * created there, using the activity context saved in onCreateView.
	 */
	@Override
	public void onPause() {
		super.onPause();
		PhoneInterceptNotifier.register(getActivity(),
				HarassRuleSettings.load(context), (PhoneInterceptListener) null);
		PhoneInterceptNotifier.setListener((PhoneInterceptListener) null);
		context.unregisterReceiver(messageChangeReceiver);
	}

	/** Reloads the blocked calls when the count broadcast comes, while the tab is resumed. */
	class MessageChangeReceiver extends android.content.BroadcastReceiver {
		/**
		 * The context the receiver registers itself on; onResume passes the fragment's activity
		 * context, the same one onPause unregisters from.
		 */
		final Context context;

		MessageChangeReceiver(Context context) {
			this.context = context;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast runs a full reload, which also resets both sort buttons to time-down.
			initData();
		}

		void registerAction(String action) {
			context.registerReceiver(this, new android.content.IntentFilter(action));
		}
	}

	@Override
	public void onPhoneHook(String number, long time, long duration) {

	}

	/**
	 * Prepends a row for a newly blocked call. The name comes from a contacts lookup, the time is
	 * shown in square brackets, and no location is set, so this row differs from those built by
	 * data2data until the next reload. Inserting at index 0 in both lists moves every other row
	 * down one, which is why itemIndex is increased.
	 */
	@Override
	public void onPhoneIntercepted(CallHistoryEntity entry) {
		CallLogItem newCall = new CallLogItem();
		newCall.number = entry.getPhoneNumber();
		newCall.name = ContactNameHelper.getContactName(context,
				entry.getPhoneNumber());
		newCall.time = "[" + mFormat.format(new Date(entry.getDateTime())) + "]";
		newCall.reason = entry.getBlockReason().getName();
		newCall.readState = entry.getReadState().getValue();
		newCall.collapsed = true;
		mCalls.add(0, entry);
		mOpen.add(0, newCall);
		itemIndex++;
		// The refresh is posted to mHandler so the count, icon and adapter update run on the
		// handler's thread.
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Registers the receiver before the try block, so the unregister in onPause has a matching
	 * registration even if a later step throws. It then resets the count, reloads, and makes this
	 * fragment the intercept listener; any exception in these steps is swallowed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		messageChangeReceiver = new MessageChangeReceiver(context);
		messageChangeReceiver.registerAction("com.mobile.guard.countreceiver");
		try {
			mTvCallCount.setText(getString(R.string.harass_call_summary_tip, 0));
			initData();
			PhoneInterceptNotifier.register(getActivity(),
					HarassRuleSettings.load(context),
					(PhoneInterceptListener) null);
			PhoneInterceptNotifier.setListener(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Smoothly scrolls the list to the given position.
	 */
	public void onScrollEnd(int firstVisibleItem) {
		this.mListView.smoothScrollToPosition(firstVisibleItem);
	}

	/**
	 * Redraws from the shared static adapter each time the fragment starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Clearing this flag allows one more blank notification the next time the tab becomes visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		this.hadSent = false;
	}

	/**
	 * When the tab becomes visible, the unread call count is cleared. If unread SMS remain, the
	 * notification text is the held-SMS string followed by the protection summary; otherwise a
	 * blank update is sent at most once until onStop.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			GuardService.unreadCallCount = 0;
			if (GuardService.unreadSmsCount != 0) {
				NotificationHelper
						.send(
								getActivity(),
								"update_notification",
								new StringBuilder()
										.append(
												getActivity()
														.getString(
																R.string.notification_hold_sms))
										.append(
												ProtectionInitializer
														.init(
																getActivity(),
																HarassRuleSettings
																		.load(context))
														.getSummary()).toString(), "");

			} else {
				if (!hadSent) {
					hadSent = true;
					NotificationHelper.send(getActivity(),
							"update_notification", "", "");
				}
			}
		}
	}
}
