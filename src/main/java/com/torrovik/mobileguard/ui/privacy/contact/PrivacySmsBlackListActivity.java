/*
 * Lets the user pick messages and turns each picked sender into a private contact. onCreate
 * fetches the managers and the commit button, then initUI shows a progress dialog that cannot be
 * cancelled, starts SmsLoadThread on a new thread and binds SmsAdapter. A commit click reads the
 * adapter's selection and either closes the screen or shows the import confirmation, whose buttons
 * go to SmsImportConfirmListener. saveSelectedSms moves each picked number's data into the private
 * store.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.SmsAddConfirmListener;
import unnamed.SmsImportConfirmListener;
import unnamed.SmsLoadThread;
import unnamed.SmsTitleBarListener;
import unnamed.SmsAdapter;
import unnamed.NumberAttributionQuery;
import unnamed.BlackListManager;
import unnamed.Contact;
import unnamed.CallWindowManager;
import unnamed.SmsItem;

/**
 * 从短信列表中选择信息，将其号码列为黑名单的界面
 * <p/>
 * 会显示在一个ListView。
 * 
 */

public class PrivacySmsBlackListActivity extends BaseActivity implements
		View.OnClickListener {
	// 列表显示的短信息集合
	private ListView smsList;
	// 将要加入到黑名单的短信的适配器
	private SmsAdapter smsAdapter;
	// 得到电话所属地
	private NumberAttributionQuery phoneLocator;
	// 电话管理者
	private CallWindowManager manager;
	// 标题条
	private TitleBar titleBar;
	// 选择好要加入到黑名单的短信之后，点击的确定按钮
	private Button commitButton;
	// 加载短信时显示的进度对话框
	private ProgressDialog progressDialog;
	private BlackListManager blackListManager;
	// 选择好的短信集合
	private List<SmsItem> selectedSms = new ArrayList<SmsItem>();
	/**
	 * Holds the dialog most recently built by createDialog.
	 */
	public CustomDialog dialog = null;

	public View.OnClickListener confirmClickListener = new SmsAddConfirmListener(
			this);

	public View.OnClickListener importClickListener = new SmsImportConfirmListener(
			this);

	// 复用dialog
	private CustomDialog createDialog(int id) {
		// Id 0 asks for confirmation through confirmClickListener and id 1 through
		// importClickListener; each listener receives both the left and the middle button. Any
		// other id returns the previous dialog.
		switch (id) {
		case 0:
			dialog = new CustomDialog(this, getString(R.string.cmcc_warm),
					getString(R.string.add_besides_white));
			dialog.setButtonOnClickListener(R.id.btn_left, confirmClickListener);
			dialog.setButtonOnClickListener(R.id.btn_middle,
					confirmClickListener);
			break;
		case 1:
			dialog = new CustomDialog(this, getString(R.string.cmcc_warm),
					getString(R.string.privacy_import_all_record_old));
			dialog.setButtonOnClickListener(R.id.btn_left, importClickListener);
			dialog.setButtonOnClickListener(R.id.btn_middle,
					importClickListener);
			break;
		}
		return dialog;

	}

	// 处理用户的一些点击效果
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_from_sms_commit:// 点击确定按钮
			// Takes the adapter's selection list itself, so saveSelectedSms later iterates what
			// the adapter holds. An empty selection shows a failure toast and closes the screen.
			selectedSms = smsAdapter.selected;
			if (selectedSms.size() == 0) {
				Toast.makeText(getApplicationContext(),
						R.string.add_2_black_fail, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				createDialog(1).show();
			}
			break;
		}

	}

	// 扫描短信数据库，得到短信信息，并显示
	private void initUI() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.waiting));
		progressDialog.setCancelable(false);
		// The dialog is shown only while the activity is not finishing and the dialog is not
		// already up.
		if (!this.isFinishing() && progressDialog != null
				&& !progressDialog.isShowing()) {
			progressDialog.show();
		}
		smsList = (ListView) findViewById(R.id.sms_list);

		// Loading runs off the UI thread, while the adapter is set up right away with the
		// selection list.
		new Thread(new SmsLoadThread(this)).start();
		smsAdapter = new SmsAdapter(this, selectedSms);
		smsList.setAdapter(smsAdapter);
		// commitButton must already have been found in onCreate before this runs.
		commitButton.setText(getResources().getString(
				R.string.privacy_commit_label));
		commitButton.setOnClickListener(this);
		titleBar = (TitleBar) findViewById(R.id.tb);
		titleBar.showRightButton();
		titleBar.hideLeftButton();
		titleBar.setRightButton("", new SmsTitleBarListener(this));
	}

	// 将选中短信的号码加入黑名单，并转移该号码的短信和通话记录
	public final void saveSelectedSms() {
		// For each item, the messages and call records are copied into the private store before
		// they are deleted from BlackListManager; reversing that order would lose them. One
		// broadcast is sent per contact, using the action that PrivacyContactsActivity registers
		// for.
		for (SmsItem item : selectedSms) {
			Contact contact = new Contact();
			contact.number = item.address;
			contact.name = item.contactName;
			contact.content = item.body;
			manager.addContact(contact);

			manager.addMessages(blackListManager
					.getMessages(contact.number));
			manager.addCallRecords(blackListManager
					.getCallRecords(contact.number));
			blackListManager.deleteMessages(contact.number);
			blackListManager.deleteCallRecords(contact.number);
			sendBroadcast(new Intent("com.torrovik.privacy.contact"));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacysmsblacklist);
		phoneLocator = NumberAttributionQuery.getInstance(this);
		manager = CallWindowManager.getInstance(this);
		blackListManager = BlackListManager.getInstance(this);
		// Found before initUI, which sets the button's text and listener.
		commitButton = (Button) findViewById(R.id.btn_from_sms_commit);
		initUI();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return createDialog(id);
	}

	public static ProgressDialog getProgressDialog(PrivacySmsBlackListActivity activity) {
		return activity.progressDialog;
	}
}
