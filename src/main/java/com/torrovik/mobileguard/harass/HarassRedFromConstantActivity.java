/*
 * Lets the user pick device contacts and adds each picked one to the red list store. onCreate
 * obtains the RedHistoryDal and NumberAttributionQuery instances and a Handler, then initUI wires
 * the views and shows a non-cancelable progress dialog. It loads contacts on a background thread
 * and swaps a filled ContactsAdapter into the list on the UI thread. Touching a letter on the side
 * bar scrolls the list and shows that letter in an overlay, which a delayed task hides again. The
 * commit button turns each selected contact into a RedListEntity, inserts it and closes the
 * screen.
 */
package com.torrovik.mobileguard.harass;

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
import com.torrovik.mobileguard.harass.dal.RedHistoryDal;
import com.torrovik.mobileguard.harass.entity.ContactsEntry;
import com.torrovik.mobileguard.harass.entity.RedListEntity;
import com.torrovik.mobileguard.support.MyLetterListView;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.support.TitleBar.OnLeftClickListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactNameHelper;
import unnamed.ContactsAdapter;
import unnamed.LetterListener;
import unnamed.NumberAttributionQuery;

public class HarassRedFromConstantActivity extends BaseActivity implements View.OnClickListener {
	
	private MyLetterListView letterListView;
	ContactsAdapter mAdapter;

	ListView mContactList;

	ProgressDialog mPd;

	TextView overlay;

	/**
	 * A single shared Runnable instance, so removeCallbacks can cancel the hide that the previous
	 * letter touch posted.
	 */
	HarassRedFromConstantActivity.OverlayThread overlayThread;

	/**
	 * Created in onCreate on the main thread, so tasks posted to it run on the UI thread and may
	 * change the overlay.
	 */
	Handler handler;
	
	private TitleBar tb;
	
	private Button btn;
	
	private RedHistoryDal mRedHistoryDal;
	
	/**
	 * 号码归属地查询
	 */
	private NumberAttributionQuery mRegionUtils;
	
	private void initUI() {
		mContactList = (ListView) findViewById(R.id.contact_list);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		overlay = (TextView) findViewById(R.id.tv_overlay);
		tb = (TitleBar) findViewById(R.id.tb);
		btn = (Button) findViewById(R.id.btn_contact_red_commit);
		
		mPd = new ProgressDialog(HarassRedFromConstantActivity.this);
		//设置等待提示文字
		mPd.setMessage(getString(R.string.waiting));
		//点击空白区域，不让dialog取消
		mPd.setCancelable(false);
		//每次在显示进度条之前，首先判断进度条是否被实例化，且处于非显示状态
		if (mPd != null && !mPd.isShowing()) {
			//显示进度条
			mPd.show();
		}
		
		// Contacts are read off the UI thread and assigned to the contacts field. The adapter swap
		// and the dialog dismissal are posted back with runOnUiThread because views may only be
		// changed on the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				contacts = ContactNameHelper.getContacts(HarassRedFromConstantActivity.this);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						//为ListView设置适配器
						mAdapter = new ContactsAdapter(HarassRedFromConstantActivity.this, contacts);
						mContactList.setAdapter(mAdapter);
						if (mPd != null && mPd.isShowing()) {
							//关闭进度条
							mPd.dismiss();
						}
					}
				});
			}
		}).start();
		
		//为ListView设置适配器
		mAdapter = new ContactsAdapter(HarassRedFromConstantActivity.this, contacts);
		// This runs right after the thread starts, usually before the load finishes, so the list
		// first gets an adapter over the initial empty contacts list. The posted runnable later
		// replaces both mAdapter and the list's adapter, and onClick reads whichever mAdapter is
		// current when the button is pressed.
		mContactList.setAdapter(mAdapter);
		
		letterListView
		.setLetterListener(new HarassRedFromConstantActivity.LetterListViewListener());
		//将当前字母提示设为隐藏
		overlay.setVisibility(View.INVISIBLE);
		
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

		
		btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_contact_red_commit:
			
			//返回选中的联系人
			List<ContactsEntry> mEntries = mAdapter.selectedContacts;
			
			// 获取选中的条数，如果选中的条数为0就提示选中记录
			if (mEntries.size() == 0) {
				// An empty selection shows the add_2_black_fail message and closes the screen
				// without inserting anything.
				Toast.makeText(HarassRedFromConstantActivity.this.getApplicationContext(), R.string.add_2_black_fail,
						Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			
			for (ContactsEntry selectedEntity : mEntries) {
				RedListEntity redListEntity = new RedListEntity();
				redListEntity.setPhoneNumber(selectedEntity.getCode());
				redListEntity.setDisplayName(selectedEntity.getName());
				// The contact's code serves both as the stored phone number and as the key for the
				// attribution lookup.
				String city = mRegionUtils.getAttribution(selectedEntity.getCode());
				redListEntity.setAttribution(city);
				// The time is read once per entry, so entries inserted in one commit may carry
				// slightly different timestamps.
				redListEntity.setDateTime(System.currentTimeMillis());
				mRedHistoryDal.insert(redListEntity);
			}
			
			// 提示插入成功
			Toast.makeText(HarassRedFromConstantActivity.this.getApplicationContext(), R.string.add_2_red_success,
					Toast.LENGTH_SHORT).show();
			
			//关闭当前界面
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_red);
		mRedHistoryDal = RedHistoryDal.getInstance(this);
		mRegionUtils = NumberAttributionQuery.getInstance(this);
		handler = new Handler();
		overlayThread = new HarassRedFromConstantActivity.OverlayThread();
		// Runs after setContentView and after every field the installed listeners use is set,
		// since initUI looks up views by id and wires those listeners.
		initUI();
	}

	/**
	 * 字母快速跳转选择数据的监听类
	 */
	private class LetterListViewListener implements LetterListener {
		/**
		 * letterIndex maps a letter to a list row, and that same row indexes
		 * ContactsAdapter.sections. For example, if "M" maps to 12, row 12 is selected and
		 * sections[12] is shown in the overlay.
		 */
		@Override
		public void onTouchingLetterChanged(String letter) {
			//如果该字母查询存在，则进行处理
			if(ContactsAdapter.letterIndex.get(letter) != null) {
				//获取所选字母的下标索引
				int position = ContactsAdapter.letterIndex.get(letter).intValue();
				//将listview选中到指定的字母位置
				mContactList.setSelection(position);
				//设置当前字母
				overlay.setText(ContactsAdapter.sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Dropping the pending hide first means quick letter changes keep a single task,
				// so the overlay hides 1.5 letter after the last change. Letters with no index entry
				// are ignored.
				handler.removeCallbacks(overlayThread);
				//延迟1.5秒后，执行隐藏字母的操作
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}
	
	/**
	 * 隐藏当前字母提示的任务
	 */
	private class OverlayThread implements Runnable {

		/**
		 * Posted through the UI-thread handler, so it runs on the main thread. It sets GONE, while
		 * initUI starts the overlay as INVISIBLE.
		 */
		@Override
		public void run() {
			//隐藏字母
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * Initialized when the activity is constructed, before onCreate, so initUI sees an empty,
	 * non-null list unless the background load has already replaced it.
	 */
	List<ContactsEntry> contacts = new ArrayList<ContactsEntry>();

}
