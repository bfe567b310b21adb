/*
 * Lets the user pick SMS entries and adds the address of each picked one to the red list store.
 * onCreate obtains the RedHistoryDal and NumberAttributionQuery instances, then initUI wires the
 * title bar and button and shows a non-cancelable progress dialog. It reads SMS entries on a
 * background thread and swaps a filled SmsAdapter into the list on the UI thread. The commit
 * button turns each selected entry into a RedListEntity, inserts it and closes the screen.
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
import com.torrovik.mobileguard.harass.entity.RedListEntity;
import com.torrovik.mobileguard.harass.entity.SmsEntry;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.support.TitleBar.OnLeftClickListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.NumberAttributionQuery;
import unnamed.SmsAdapter;
import unnamed.SmsHelper;

public class HarassRedFromSmsActivity extends BaseActivity implements
View.OnClickListener {
	
	private TitleBar tb;
	
	private RedHistoryDal mRedHistoryDal;
	
	/**
	 * 号码归属地查询
	 */
	private NumberAttributionQuery mRegionUtils;
	
	private Button btn;

	SmsAdapter mAdapter;

	ListView mSmsList;

	/**
	 * Starts empty and is reassigned by the background load, so the interim adapter built in
	 * initUI shows no rows.
	 */
	List<com.torrovik.mobileguard.harass.entity.SmsEntry> smses = new ArrayList<com.torrovik.mobileguard.harass.entity.SmsEntry>();

	ProgressDialog mPd;

	private void initUI() {
		mSmsList = (ListView) findViewById(R.id.sms_list);
		tb = (TitleBar) findViewById(R.id.tb);
		btn = (Button) findViewById(R.id.btn_sms_red_commit);
		
		//添加标题栏左侧的点击监听
		tb.setOnLeftClickListener(new OnLeftClickListener() {
			
			/**
			 * 点击左侧的按钮的回调方法，当点击左侧按钮的时候，界面结束
			 */
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		tb.showLeftButton();
		
		mPd = new ProgressDialog(HarassRedFromSmsActivity.this);
		//设置等待提示文字
		mPd.setMessage(getString(R.string.waiting));
		//点击空白区域，不让dialog取消
		mPd.setCancelable(false);
		//每次在显示进度条之前，首先判断进度条是否被实例化，且处于非显示状态
		if (mPd != null && !mPd.isShowing()) {
			//显示进度条
			mPd.show();
		}
		
		
		// SMS entries are read off the UI thread. The adapter swap and the dialog dismissal are
		// posted back with runOnUiThread because views may only be changed on the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				smses = SmsHelper.getSmsEntries(HarassRedFromSmsActivity.this);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						//为ListView设置适配器
						mAdapter = new SmsAdapter(HarassRedFromSmsActivity.this, smses);
						mSmsList.setAdapter(mAdapter);
						if (mPd != null && mPd.isShowing()) {
							//关闭进度条
							mPd.dismiss();
						}
					}
				});
			}
		}).start();
		
		//为ListView设置适配器
		mAdapter = new SmsAdapter(HarassRedFromSmsActivity.this, smses);
		// Set before the load finishes, so the list shows the empty smses until the posted
		// runnable replaces the adapter. onClick reads whichever mAdapter is current when the
		// button is pressed.
		mSmsList.setAdapter(mAdapter);
		
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sms_red_commit:
			List<SmsEntry> mEntries = mAdapter.selected;
			// 获取选中的条数，如果选中的条数为0就提示选中记录
			if (mEntries.size() == 0) {
				// An empty selection shows the add_2_black_fail message and closes the screen
				// without inserting anything.
				Toast.makeText(HarassRedFromSmsActivity.this.getApplicationContext(), R.string.add_2_black_fail, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			
			for (SmsEntry selectedEntity : mEntries) {
				RedListEntity redListEntity = new RedListEntity();
				// The SMS address serves both as the stored phone number and as the attribution
				// lookup key. The time is read once per entry, so entries in one commit may differ
				// slightly.
				redListEntity.setPhoneNumber(selectedEntity.getAddress());
				redListEntity.setDisplayName(selectedEntity.getName());
				String city = mRegionUtils.getAttribution(selectedEntity.getAddress());
				redListEntity.setAttribution(city);
				redListEntity.setDateTime(System.currentTimeMillis());
				mRedHistoryDal.insert(redListEntity);
			}
			
			// 提示插入成功
			Toast.makeText(HarassRedFromSmsActivity.this.getApplicationContext(), R.string.add_2_red_success, Toast.LENGTH_SHORT).show();
			//关闭当前界面
			finish();
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_red);
		mRedHistoryDal = RedHistoryDal.getInstance(this);
		mRegionUtils = NumberAttributionQuery.getInstance(this);
		// Runs after setContentView and after both data helpers are obtained, since initUI looks
		// up views by id and onClick uses both helpers.
		initUI();
	}

}
