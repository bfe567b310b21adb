/*
 * Lists the latest SMS of each privacy contact, one row per contact, with an empty-state view when
 * no contact has messages. refreshSmsList rebuilds smsList in place; each caller then hands it to
 * the adapter and toggles the empty view. This happens in onCreate, onResume, refresh and when
 * PrivacySmsManager reports a change through dataChangedListener, which sits in the manager's
 * shared listener field until onDestroy. A tap opens ChatActivity for that number; a long press
 * records the number and shows a confirm dialog whose left button deletes its messages in the
 * background. The title bar shows only when the "smsNotifiCome" extra is true.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;
import unnamed.NotificationHelper;
import unnamed.PrivacyContactManager;
import unnamed.PrivacyMsgListAdapter;
import unnamed.PrivacyMsgTitleListener;
import unnamed.PrivacySmsListener;
import unnamed.PrivacySmsManager;

/**
 * 短信列表类
 * 
 */
public class PrivacyMsgActivity extends MyActivity implements OnClickListener {
	private TitleBar titleBar;
	private DialogFactory dialog;
	PrivacySmsManager smsManager;

	ListView smsListView;
	PrivacyMsgListAdapter smsAdapter;
	ArrayList<PrivacySmsEntity> smsList;
	ArrayList<PrivacySmsEntity> allSms;
	List<PrivacyListEntity> phoneList;
	PrivacyContactManager contactManager;
	NotificationHelper notifyManager;
	String selectedNumber;
	RelativeLayout emptyView;
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_msg);

		titleBar = (TitleBar) findViewById(R.id.privacy_main_title_sms);
		titleBar.setOnTitleClickListener(new PrivacyMsgTitleListener(this));
		boolean notifi = getIntent().getBooleanExtra("smsNotifiCome", false);
		if (notifi) {
			titleBar.setVisibility(View.VISIBLE);
		} else {
			titleBar.setVisibility(View.GONE);
		}
	
		smsListView = (ListView) findViewById(R.id.msg_lv);
		
		allSms = new ArrayList<PrivacySmsEntity>();
		emptyView = (RelativeLayout) findViewById(R.id.nomsg);
		contactManager = PrivacyContactManager.getInstance(this);
		notifyManager = NotificationHelper.getInstance(this);
		smsManager = PrivacySmsManager.getInstance(this);
		
		// The manager holds one listener, so this replaces any registered before; refresh()
		// re-installs it.
		smsManager.listener = dataChangedListener;
		notifyManager.cancelNotification();
		smsList = new ArrayList<PrivacySmsEntity>();
		smsListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PrivacyMsgActivity.this, ChatActivity.class);
				intent.putExtra("number", smsList.get(position).getPhoneNumber());
				notifyManager.cancelNotification();
				startActivity(intent);
			}

		});
		smsListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept in a field because the delete runs later, from the dialog button in
				// onClick.
				selectedNumber = smsList.get(position).getPhoneNumber();
				// Calling onCreateDialog directly builds a new dialog on each long press; it is
				// kept in dialog so onClick can dismiss it.
				PrivacyMsgActivity.this.onCreateDialog(1).show();
				return true;
			}
		});
		// Runs before smsAdapter exists; the adapter is then built over this same filled list.
		refreshSmsList();

		if (smsList.size() > 0)
			emptyView.setVisibility(View.GONE);
		else
			emptyView.setVisibility(View.VISIBLE);
		smsAdapter = new PrivacyMsgListAdapter(this, smsList);
		smsListView.setAdapter(smsAdapter);
	}

	PrivacySmsListener dataChangedListener = new PrivacySmsListener() {
		
		@Override
		public void onDataChanged() {
			// Posting to the UI thread lets the manager report from any thread while views change
			// only there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.debug("zhoumingyu", "dataChangedListener");
					refreshSmsList();
					int count = smsList.size();
					smsAdapter.setSmsList(smsList);
					if (smsList.size() > 0) {
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}

				}
			});
		}
	};

	void refreshSmsList() {
		// Cleared and refilled, never reassigned, so the adapter keeps working on this list. Each
		// contact adds the last element of its SMS list: [m1, m2, m3] adds m3, and a null or empty
		// list adds no row, so there can be fewer rows than contacts.
		smsList.clear();
		phoneList = contactManager.listRepository.findAll();
		for (int i = 0; i < phoneList.size(); i++) {
			List<PrivacySmsEntity> smsTempList = smsManager.getSmsList(phoneList.get(i).getPhoneNumber(), true);
			if (smsTempList != null && smsTempList.size() > 0)
				smsList.add(smsTempList.get(smsTempList.size() - 1));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debug("zhoumingyu", "onResume");
		// onResume runs on the UI thread, so this block runs at once; onCreate has already created
		// smsAdapter.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshSmsList();
				int count = smsList.size();
				smsAdapter.setSmsList(smsList);
				if (smsList.size() > 0) {
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}

			}
		});
	}
	
	@Override
	public void refresh() {
		// Re-installs the listener, since another screen may have taken the manager's single slot
		// meanwhile.
		smsManager.listener = dataChangedListener;
		LogUtil.debug("zhoumingyu","invisibleOnScreen");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshSmsList();
				int count = smsList.size();
				smsAdapter.setSmsList(smsList);
				if (smsList.size() > 0) {
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}

			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater layoutInflater;
		// Each call builds a new DialogFactory into dialog: id 0 sends its four add options to
		// onClick, id 1 is the delete confirmation, and any other id returns the previous dialog,
		// or null.
		switch (id) {
		case 0:
			dialog = new DialogFactory(this, R.string.privacy_add_privacy);
			dialog.setAllButtonGone();
			layoutInflater = this.getLayoutInflater();
			View view = layoutInflater.inflate(R.layout.privacy_add_dialog, null);
			view.findViewById(R.id.add_from_msg).setOnClickListener(this);
			view.findViewById(R.id.add_from_phone).setOnClickListener(this);
			view.findViewById(R.id.add_from_input).setOnClickListener(this);
			view.findViewById(R.id.add_from_contacts).setOnClickListener(this);
			dialog.addView(view);
			break;
		case 1:
			dialog = new DialogFactory(this, R.string.cmcc_warm, R.string.ensure_del_sms);
			dialog.setButtonOnClickListener(R.id.btn_left, this);
			dialog.setButtonOnClickListener(R.id.btn_middle, this);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * 界面中的按钮触发事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 当长时间点击列表某一项进行删除该项所有信息的时候
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// doInBackground deletes off the UI thread while the non-cancelable progress dialog
			// blocks input; onPostExecute reloads the list and views on the UI thread once the
			// delete is done. selectedNumber is read when the background step runs.
			new AsyncTask<String, Integer, String>() {

				ProgressDialog progressDialog = new ProgressDialog(PrivacyMsgActivity.this);

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog.setCancelable(false);
					progressDialog.show();
				}

				@Override
				protected String doInBackground(String... params) {
					smsManager.deleteSmsByNumber(selectedNumber);
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					refreshSmsList();
					smsAdapter.setSmsList(smsList);
					if (smsList.size() > 0) {
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}.execute("");

			break;
		case R.id.btn_middle:// 当长时间点击列表某一项进行删除该项所有信息的时候
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtil.debug("zhoumingyu","onWindowFocusChanged");
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the manager still holds this screen's listener, so one installed later
		// by another screen is kept.
		if (smsManager != null && smsManager.listener == dataChangedListener) {
			smsManager.listener = null;
		}
		super.onDestroy();
	}
}
