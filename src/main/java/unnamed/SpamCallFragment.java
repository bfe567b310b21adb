/*
 * Shows the blocked-call log as a swipe-menu list and lets the user act on each entry. refreshList
 * purges expired records, reloads all records from CallSpamDao into spamList and rebuilds the
 * items list the adapter draws, so an index means the same call in both. It runs on view creation,
 * on resume, after deletes and moves, and on events delivered to eventListener. Row menu taps go
 * to onItemClick2, which stores the position and phone number in fields that the dialogs built by
 * showDialog read later.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.listview.swipelistview.SwipeMenuListView;
import com.torrovik.mobileguard.components.notification.NotificationManager;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.CallSpamEntity;
import com.torrovik.mobileguard.module.harass.entity.WhiteListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class SpamCallFragment extends Fragment implements OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener {
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private View rootView;
	private RelativeLayout emptyLayout;
	private SwipeMenuListView smsListView;
	private TextView statisticText;
	private String statisticFormat;
	private View clearButton;
	private Map<String, String> displayNames;
	private ArrayList<SmsListItem> items;
	private HarassCallLogAdapter adapter;
	/**
	 * Starts at creation time, so a click within the first 500 ms after the fragment object is
	 * created is ignored.
	 */
	private long lastClickTime = System.currentTimeMillis();

	CallSpamDao callSpamManager;
	private BlackListDao blackListManager;
	private WhiteListManager whiteListManager;
	/**
	 * Holds the call records in the same order as items, so one position indexes both lists.
	 */
	private List<CallSpamEntity> spamList;
	DialogFactory dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_harass_sms, container, false);

		smsListView = (SwipeMenuListView) rootView.findViewById(R.id.harass_sms_list);
		statisticText = (TextView) rootView.findViewById(R.id.tv_harass_sms_statistic);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_harass_sms_empty);
		smsListView.setEmptyView(emptyLayout);

		clearButton = rootView.findViewById(R.id.btn_harass_clear_sms_list);
		// Built once here and shown only around the move and restore steps of showDialog cases 6
		// and 7; the user cannot cancel it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.harass_data_conversion_loading));
		progressDialog.setCancelable(false);
		clearButton.setOnClickListener(this);

		statisticFormat = getResources().getText(R.string.harass_block_call_statistic).toString();
		spamList = new ArrayList<CallSpamEntity>();
		items = new ArrayList<SmsListItem>();

		callSpamManager = CallSpamDao.getInstance(getActivity());
		blackListManager = BlackListDao.getInstance(getActivity());
		displayNames = ContactsManager.getInstance(getActivity()).getContactMap();
		whiteListManager = WhiteListManager.getInstance(getActivity());

		// Registration is undone in onDestroyView, so events refresh the list only while the view
		// exists.
		EventBus.getInstance().register(eventListener);

		// refreshList runs before the adapter exists; its null check on adapter skips the redraw
		// on this first call, and the adapter is then created over the filled items list.
		refreshList();

		adapter = new HarassCallLogAdapter(getActivity(), items, this);
		smsListView.setAdapter(adapter);
		smsListView.setOnItemClickListener(this);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getInstance().unregister(eventListener);
		// Besides unregistering, leaving the view clears the unread-call notifications.
		NotificationManager.getInstance(getActivity()).clearUnReadCall();
		adapter.notifyDataSetChanged();
	}

	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An unread row (readState 0) is marked read both in items and in the stored record, then
		// the records still unread are passed to cancelNotifitionCallMessage.
		if (items.get(position).readState == 0) {
			items.get(position).readState = 1;
			CallSpamEntity entity = spamList.get(position);
			entity.setReadState(ReadState.Read);
			callSpamManager.update(entity);
			List<CallSpamEntity> list = callSpamManager.findByReadState(ReadState.UnRead);
			NotificationManager.getInstance(getActivity()).cancelNotifitionCallMessage(list);
		}

		// Tapping a checked row unchecks it and checks every other row; tapping an unchecked row
		// checks all rows. With three checked rows, tapping row 1 gives checked, unchecked,
		// checked, and tapping it again checks all three.
		if (items.get(position).checked) {
			items.get(position).checked = false;
			for (int i = 0; i < items.size(); i++) {
				if (i != position) {
					items.get(i).checked = true;
				}
			}
		} else {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).checked = true;
			}
		}

		adapter.notifyDataSetChanged();
	}

	final void refreshList() {
		if (spamList != null) {
			spamList.clear();
		}
		// Expired records are deleted before loading, so they neither appear nor count in the
		// statistic.
		callSpamManager.deleteExpired();
		spamList = callSpamManager.findAll();

		statisticText.setText(String.format(statisticFormat, spamList.size()));
		items.clear();

		for (CallSpamEntity callSpam : spamList) {
			SmsListItem newItem = new SmsListItem();
			newItem.id = callSpam.getId();
			newItem.phoneNumber = callSpam.getPhoneNumber();
			newItem.displayName = callSpam.getDisplayName();
			// Every row starts checked; onItemClick later unchecks at most one.
			newItem.checked = true;
			newItem.blockReason = callSpam.getBlockReason().label;
			newItem.dateText = dateFormat.format(new Date(callSpam.getDateTime()));
			newItem.readState = callSpam.getReadState().code;
			items.add(newItem);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Ignore clicks that follow the previous one within 500 ms
		if ((System.currentTimeMillis() - lastClickTime) < 500 && (System.currentTimeMillis() - lastClickTime) > 0) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.btn_harass_clear_sms_list:
			// Clearing is confirmed through dialog 5; with no records only a toast is shown.
			if (spamList.size() > 0) {
				showDialog(5, 0);
			} else {
				Toast.makeText(getActivity(), R.string.no_date_to_delete_toast, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the fragment, so it exists before onCreateView registers it; each event it
	 * receives reloads the whole list.
	 */
	EventHandler eventListener = new EventHandler() {
		@Override
		public String getName() {
			return "harass_call_list_update";
		}

		@Override
		public void handleEvent(Event arg) {
			refreshList();
		}
	};

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	/**
	 * Builds and shows the confirmation dialog chosen by which, stores it in dialog and returns
	 * it. Cases 0 and 1 add the number to the white or black list and chain to 7 and 6; 4 deletes
	 * one record; 5 clears all; 6 and 7 move the number's calls and messages into or out of spam;
	 * 8 restores each number in pendingList. Any other value shows nothing and returns the
	 * previous dialog, which may be null.
	 */
	protected Dialog showDialog(int which, final int pos) {
		switch (which) {
		case 0:
			dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
					getString(R.string.add_white_name_list));
			OnClickListener addWhiteListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_left:// 确定
						dialog.dismiss();
						// The record is looked up by the position field set in onItemClick2, while
						// pos is only passed on to the follow-up dialog.
						CallSpamEntity entity = callSpamManager.findById(position);
						Context context = getActivity();
						String phoneNumber = entity.getPhoneNumber();

						// A number already in any list is left unchanged, but the follow-up dialog
						// 7 is still shown.
						if (!SpamListManager.isInAnyList(context, phoneNumber)) {
							WhiteListEntity whiteInfo = new WhiteListEntity();
							whiteInfo.setPhoneNumber(phoneNumber);
							// The whitelist entry takes its name from the contacts, unlike the
							// blacklist entry in case 1, which copies the name stored on the call
							// record.
							whiteInfo.setDisplayName(ContactsManager.getInstance(context).getContactName(phoneNumber));
							whiteInfo.setDateTime(System.currentTimeMillis());
							WhiteListManager.getInstance(context).save(whiteInfo);
							Toast.makeText(context,
									phoneNumber + context.getString(R.string.harass_add_white_success_toast),
									Toast.LENGTH_LONG).show();
						}
						showDialog(7, pos);
						break;
					case R.id.btn_middle:// 取消
						dialog.dismiss();
						break;
					}
				}

			};
			dialog.setButtonOnClickListener(R.id.btn_left, addWhiteListener);
			dialog.setButtonOnClickListener(R.id.btn_middle, addWhiteListener);

			dialog.show();
			break;
		case 1:
			dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
					getString(R.string.add_black_name_list));
			OnClickListener addBlackListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_left:// 确定
						dialog.dismiss();
						CallSpamEntity entity = callSpamManager.findById(position);
						Context context = getActivity();
						String phoneNumber = entity.getPhoneNumber();

						if (!SpamListManager.isInAnyList(context, phoneNumber)) {
							BlackListEntity blackInfo = new BlackListEntity();
							blackInfo.setPhoneNumber(entity.getPhoneNumber());
							blackInfo.setDisplayName(entity.getDisplayName());
							blackInfo.setDateTime(System.currentTimeMillis());
							BlackListDao.getInstance(context).save(blackInfo);
							Toast.makeText(context,
									phoneNumber + context.getString(R.string.harass_add_black_success_toast),
									Toast.LENGTH_LONG).show();
						}
						showDialog(6, pos);
						break;
					case R.id.btn_middle:// 取消
						dialog.dismiss();
						break;
					}
				}

			};
			dialog.setButtonOnClickListener(R.id.btn_left, addBlackListener);
			dialog.setButtonOnClickListener(R.id.btn_middle, addBlackListener);

			dialog.show();
			break;

		case 4:
			// The record is taken from spamList at pos, so pos must be a valid index into the
			// current list when this dialog is built.
			final CallSpamEntity entity = spamList.get(pos);

			dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
					getString(R.string.confirm_delete));
			OnClickListener deleteListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_left:// 确定
						dialog.dismiss();
						callSpamManager.delete(entity);
						SpamCallFragment.this.refreshList();
						break;
					case R.id.btn_middle:// 取消
						dialog.dismiss();
						break;
					}
				}

			};
			dialog.setButtonOnClickListener(R.id.btn_left, deleteListener);
			dialog.setButtonOnClickListener(R.id.btn_middle, deleteListener);

			dialog.show();
			break;
		case 5:
			dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
					getString(R.string.confirm_delete));
			OnClickListener deleteListList = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_left:// 确定
						dialog.dismiss();
						// pendingList is assigned only here, before the table is cleared, and case
						// 8 reads it to restore the cleared numbers.
						pendingList = callSpamManager.findAll();
						callSpamManager.clear();
						SpamCallFragment.this.refreshList();
						NotificationManager.getInstance(getActivity()).cancelNotifitionCallMessage(null);
						break;
					case R.id.btn_middle:// 取消
						dialog.dismiss();
						break;
					}
				}

			};
			dialog.setButtonOnClickListener(R.id.btn_left, deleteListList);
			dialog.setButtonOnClickListener(R.id.btn_middle, deleteListList);

			dialog.show();
			break;
		case 6:
			dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
					getString(R.string.confirm_move_to_black));
			OnClickListener moveToBlackListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_left:// 确定
						dialog.dismiss();
						// Moves the calls and messages of the phoneNumber field, set in
						// onItemClick2, into the spam store, tells the SMS list to reload through
						// a "harass_sms_list_update" event, and reloads this list.
						progressDialog.show();
						SpamListManager.moveCallsToSpam(getActivity(), phoneNumber);
						SpamListManager.moveSmsToSpam(getActivity(), phoneNumber);
						Event event = new Event("harass_sms_list_update");
						EventBus.getInstance().post(event);
						refreshList();
						progressDialog.dismiss();
						break;
					case R.id.btn_middle:// 取消
						dialog.dismiss();
						break;
					}
				}

			};
			dialog.setButtonOnClickListener(R.id.btn_left, moveToBlackListener);
			dialog.setButtonOnClickListener(R.id.btn_middle, moveToBlackListener);

			dialog.show();
			break;
		case 7:
			dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm),
					getString(R.string.harass_add_white_follow_alert));
			OnClickListener moveToWhiteListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_left:// 确定
						dialog.dismiss();
						progressDialog.show();
						// Reverse of case 6: the number's calls and messages are restored from the
						// spam store, this list is reloaded, and the SMS list is told to reload.
						SpamListManager.restoreCallsFromSpam(getActivity(), phoneNumber);
						SpamListManager.restoreSmsFromSpam(getActivity(), phoneNumber);
						refreshList();
						progressDialog.dismiss();
						Event event = new Event("harass_sms_list_update");
						EventBus.getInstance().post(event);
						break;
					case R.id.btn_middle:// 取消
						dialog.dismiss();
						break;
					}
				}

			};
			dialog.setButtonOnClickListener(R.id.btn_left, moveToWhiteListener);
			dialog.setButtonOnClickListener(R.id.btn_middle, moveToWhiteListener);
			dialog.show();
			break;
		case 8:
			dialog = new DialogFactory(getActivity(), getString(R.string.cmcc_warm), "恢复所有电话拦截记录");
			OnClickListener clearAll = new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_left:// 确定
						dialog.dismiss();
						// Needs case 5 to have filled pendingList; each cleared record's number is
						// restored in turn, so a number found in several records is restored
						// several times.
						for (CallSpamEntity temp : pendingList) {
							SpamListManager.restoreCallsFromSpam(getActivity(), temp.getPhoneNumber());
						}
						SpamCallFragment.this.refreshList();
						break;
					case R.id.btn_middle:// 取消
						dialog.dismiss();
						break;
					}
				}
			};
			dialog.setButtonOnClickListener(R.id.btn_left, clearAll);
			dialog.setButtonOnClickListener(R.id.btn_middle, clearAll);
			dialog.show();
			break;
		}
		return dialog;
	}

	List<CallSpamEntity> pendingList;
	ProgressDialog progressDialog;
	/**
	 * Number and position of the last menu tap, set by onItemClick2 and read later by the dialog
	 * listeners.
	 */
	String phoneNumber;
	int position;

	@Override
	public void onItemClick2(View v, int pos, int position) {
		// Ignore clicks that follow the previous one within 500 ms
		if ((System.currentTimeMillis() - lastClickTime) < 500 && (System.currentTimeMillis() - lastClickTime) > 0) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		// The row index arrives as position and is used as the record id for findById; pos is only
		// forwarded to showDialog.
		this.position = position;
		CallSpamEntity entity = callSpamManager.findById(this.position);
		// A leading +86 is dropped before any list check or dial, so "+861234" becomes "1234".
		phoneNumber = entity.getPhoneNumber().startsWith("+86") ? entity.getPhoneNumber().substring(3) : entity
				.getPhoneNumber();
		switch (v.getId()) {
		case R.id.ll_whitelist:
			// White and black list dialogs are offered only for numbers that are in no list yet;
			// otherwise the tap does nothing.
			if (!SpamListManager.isInAnyList(getActivity(), phoneNumber)) {
				showDialog(0, pos);
			}
			break;
		case R.id.ll_blacklist:
			if (!SpamListManager.isInAnyList(getActivity(), phoneNumber)) {
				showDialog(1, pos);
			}
			break;
		case R.id.ll_call:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Uri uri = Uri.parse("tel:" + phoneNumber);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		case R.id.ll_reply:
			uri = Uri.parse("smsto:" + phoneNumber);
			intent = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(intent);
			break;
		case R.id.ll_delete:
			showDialog(4, pos);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each return to the foreground, so records that expired or changed meanwhile
		// are shown fresh.
		refreshList();
	}
}
