/*
 * Shows the call history for one privacy number passed in the "number" extra: the contact name (or
 * the number when the name is null or empty), the number, its region, a call count and a list of
 * logs with neighbouring same-time entries dropped. The call row starts a direct call and, 500 ms
 * later, posts a PrivacyDetailCallStateRunnable that can message handler; a message with what 1
 * and obj 0 opens the dialer instead. The message row opens ChatActivity. The clean button deletes
 * the logs, broadcasts a change and closes the screen.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;

import java.util.List;

import unnamed.AppManager;
import unnamed.PrivacyDetailCallStateRunnable;
import unnamed.NotificationHelper;
import unnamed.PhoneRegionLookup;
import unnamed.PrivacyCallDao;
import unnamed.PrivacyCallDetailAdapter;
import unnamed.PrivacyCallManager;
import unnamed.PrivacyContactManager;
import unnamed.PrivacyDetailTitleListener;

public class PrivacyDetailActivity extends BaseActivity{

	private TitleBar titleBar;
	TextView nameView,numberView,supplierView,countView;
	Button cleanButton;
	LinearLayout callLayout,msgLayout;
	ListView detailList; 
	private PhoneRegionLookup supplierResolver;//归属地查询类
	
	PrivacyContactManager contactManager;
	PrivacyCallManager callLogManager;
	public String phoneNumber;
	List<PrivacyCallEntity> callEntities;
	String rawNumber;
	String displayName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		supplierResolver = PhoneRegionLookup.getInstance(
                AppManager.getInstance().context);
		// Empties the shared static unread-call list whenever any detail screen opens, whichever
		// number it shows.
		NotificationHelper.unreadCallList.clear();
		
		titleBar = (TitleBar) findViewById(R.id.tb_call_detail);
		titleBar.setOnTitleClickListener(new PrivacyDetailTitleListener(this));
		
		nameView = (TextView) findViewById(R.id.privacy_contact_detail_name);
		numberView = (TextView) findViewById(R.id.privacy_contact_detail_number);
		supplierView = (TextView) findViewById(R.id.privacy_contact_detail_supplier);
		countView = (TextView) findViewById(R.id.privacy_contact_detail_count);
		cleanButton = (Button) findViewById(R.id.privacy_contact_detail_clean);
		callLayout = (LinearLayout) findViewById(R.id.privacy_contact_detail_call);
		msgLayout = (LinearLayout) findViewById(R.id.privacy_contact_detail_msg);
		detailList = (ListView) findViewById(R.id.detail_lv);
		

		contactManager = PrivacyContactManager.getInstance(this);
		callLogManager = PrivacyCallManager.getInstance(this);
		// The click listeners read rawNumber when tapped, so registering them before the intent is
		// read below works.
		callLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + rawNumber)); 
				startActivity(intent);
				// The handler field is built at construction, before onCreate, on the creating
				// thread's looper, so it exists here and the runnable runs on the UI thread.
				handler.postDelayed(new PrivacyDetailCallStateRunnable(PrivacyDetailActivity.this, intent), 500);
			}
		});
		msgLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PrivacyDetailActivity.this, ChatActivity.class);
				intent.putExtra("number", rawNumber);
				startActivity(intent);
			}
		});
		
		Intent intent = getIntent();
		if (intent != null) {
			rawNumber = intent.getStringExtra("number");
			displayName = contactManager.getContactName(rawNumber);
		}
		// phoneNumber mirrors rawNumber and is the value displayed, looked up for its region and
		// marked read in onPause and onDestroy.
		phoneNumber = rawNumber;
		if("".equals(displayName) || displayName == null){
			displayName = phoneNumber;
		}
		nameView.setText(displayName);
		numberView.setText(phoneNumber);
		supplierView.setText(supplierResolver.getLocation(phoneNumber));
		callEntities = callLogManager.getCallLogs(rawNumber, true);
		// Drops an entry whose getDateTime() matches the previous one by ==, and i-- re-checks the
		// entry that shifted into slot i. Times [5, 5, 5, 7] become [5, 7]. Only neighbours are
		// compared, so [5, 7, 5] stays as is.
		for (int i = 0; i < callEntities.size(); i++) {
			if(i>0){
				if(callEntities.get(i).getDateTime() ==callEntities.get(i-1).getDateTime()){
					callEntities.remove(i);
					i--;
				}	
			}
		}
		countView.setText("累计通话" + callEntities.size() + "次");
		PrivacyCallDetailAdapter callAdapter = new PrivacyCallDetailAdapter(this, callEntities);
		detailList.setAdapter(callAdapter);
		detailList.setDividerHeight(2);
		cleanButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callLogManager.deleteCallLogs(rawNumber);
				// The count and list show whatever is left after the delete.
				callEntities = callLogManager.getCallLogs(rawNumber, true);//再查询下这个号码的通话记录是否全部删除了
				countView.setText("累计通话" + callEntities.size() + "次");
				PrivacyCallDetailAdapter callAdapter = new PrivacyCallDetailAdapter(PrivacyDetailActivity.this, callEntities);
				detailList.setAdapter(callAdapter);
				
				// Broadcast with no extras for receivers of this action; finish() then closes the
				// screen.
				Intent intent =  new Intent("com.torrovik.privacy.contact");
				sendBroadcast(intent);
				
				finish();
			}
		});
	}
	
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Only what 1 with an Integer obj of 0 acts, opening the dialer with the number filled
			// in rather than calling.
			if (msg.what == 1)
			{
				if ((Integer)(msg.obj) == 0)
				{		  
					Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + rawNumber));
					PrivacyDetailActivity.this.startActivity(dialIntent);
				}
			}
		}

	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PrivacyCallDao callDao = PrivacyCallDao.getInstance(this);
		callDao.markReadByNumber(phoneNumber);
	}
	@Override
	protected void onPause() {
		// Marking read here as well as in onDestroy clears the unread state whenever the screen
		// leaves the foreground.
		super.onPause();
		PrivacyCallDao callDao = PrivacyCallDao.getInstance(this);
		callDao.markReadByNumber(phoneNumber);
	}
}
