/*
 * Lists red-list entries from RedHistoryDal, reloading them on a background task each time the
 * activity resumes and showing them newest first. Two sort buttons re-order the same in-memory
 * list in place; each keeps a click counter whose parity picks the direction and the icon, and a
 * reload resets both counters. Entries are added in the activities opened from the add dialog.
 * Clear-all deletes every entry on a worker thread and reports back through the Handler, which
 * refreshes the list, the count in the title and the empty-state view. The static
 * HarassMainActivity.CanQuit flag is true while a load runs, and both back paths finish the
 * activity only when it is false.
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

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.RedHistoryDal;
import com.torrovik.mobileguard.harass.entity.RedListEntity;
import com.torrovik.mobileguard.support.SortButton;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.RedListAdapter;

public class HarassRedListActivity extends BaseActivity implements OnClickListener {
	/**
	 * 清空按钮
	 */
	private Button mClernAll;
	/**
	 * lisetview 
	 */
	private ListView mListView;
	/**
	 * 添加按钮
	 */
	private FrameLayout mAdd;
	/**
	 * 当列表为空时显示的内容
	 */
	LinearLayout mIcon;
	/**
	 * 红名单数据库操作
	 */
	RedHistoryDal mRedHistoryDal;
	/**
	 * Built over the initial empty mItems and also handed handler; each load passes it the new
	 * list through setItems.
	 */
	RedListAdapter mAdapter;
	/**
	 * Each load replaces this list; sorting and clear-all change it in place on the main thread.
	 */
	List<RedListEntity> mItems = new ArrayList<RedListEntity>();
	/**
	 * 时间排序按钮
	 */
	SortButton mTime;
	/**
	 * 长度排序按钮
	 */
	SortButton mLen;
	/**
	 * 长度计数器
	 */
	int lengthInt=0;
	/**
	 * 时间计数器
	 */
	int timeInt= 0;
	/**
	 * 显示红名单个数的标题
	 */
	TextView mTvTitle;
	/**
	 * 进度条
	 */
	ProgressBar mpd;
	/**
	 * Kept by onCreateDialog so onClick can dismiss it before opening an add screen; it is null
	 * until the dialog is first shown.
	 */
	private CustomDialog mDialog;
	private TitleBar mTitleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(  R.layout.activity_red_list );
		mRedHistoryDal=RedHistoryDal.getInstance(this);
		initUI();
	}
	
	private void initUI(){
		mTitleBar=(TitleBar) findViewById(R.id.red_tb);
		mTvTitle=(TextView) findViewById(R.id.red_tv_title);
		mTime=(SortButton) findViewById(R.id.red_time );
		mLen=(SortButton) findViewById(R.id.red_length);
		mClernAll=(Button) findViewById(R.id.red_clernAll);
		mListView=(ListView) findViewById(R.id.lv_red_list);
		mAdd=(FrameLayout) findViewById(R.id.add_red);
		mIcon=(LinearLayout) findViewById(R.id.red_icon);
		mpd=(ProgressBar) findViewById(R.id.red_progress);
		mTitleBar.setOnBackListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is true while initData's task is loading, so back from the title bar is
				// ignored until the load ends.
				if(!HarassMainActivity.CanQuit){
					finish();
				}
			}
		});
		mTitleBar.showBackButton();
		//添加按钮监听
		mAdd.setOnClickListener(this);
		mClernAll.setOnClickListener(this);
		//时间排序按钮属性初始化
		mTime.setLabel(R.string.time);
		mTime.setLabelColor(getResources().getColor(R.color.white));
		mTime.setIcon(R.drawable.sort_down);
		mLen.setLabel(R.string.leng);
		mLen.setIcon(R.drawable.sort_down);
		//时间排序按钮监听
		mTime.setOnClickListener(new TimeOnclicklistener());
		//长度排序按钮监听
		mLen.setOnClickListener(new LengthOnclicklistener());
		//listview数据源初始化
		mAdapter= new RedListAdapter(this, mItems,handler);
		// The list starts empty; the data arrives from initData, which onResume calls.
		mListView.setAdapter(mAdapter);
	}
	/**
	 * 排序监听
	 */
	class TimeOnclicklistener implements OnClickListener{
	 
		@Override
		public void onClick(View v) {
			// The counter is bumped before the check. After a load (counter 0) the first click
			// gives 1, which sorts oldest first, and the second gives 2, which is newest first
			// again, as loaded.
			timeInt++;
			//判断是否升序，如果是升序同时改变按钮的图标
			switch (timeInt%2) {
			case 0:
				mTime.setIcon(R.drawable.sort_down);
				Collections.sort(mItems, new Comparator<RedListEntity>(){

					
					@Override
					public int compare(RedListEntity entity1,
							RedListEntity entity2) {
						if (entity1.getDateTime()>entity2.getDateTime()) {
							return -1;
						} else if (entity1.getDateTime()<entity2.getDateTime()) {
							return 1;
						}else {
							return 0;
						}
					}

				});
				mAdapter.notifyDataSetChanged();
				break;

			case 1:
				mTime.setIcon(R.drawable.sort_up);
				Collections.sort(mItems, new Comparator<RedListEntity>(){

					
					@Override
					public int compare(RedListEntity entity1,
							RedListEntity entity2) {
						if (entity1.getDateTime()>entity2.getDateTime()) {
							return 1;
						} else if (entity1.getDateTime()<entity2.getDateTime()) {
							return -1;
						}else {
							return 0;
						}
					}

				});
				mAdapter.notifyDataSetChanged();
			
				break;
		
			}
			// A time sort discards any length order, but the length icon is redrawn from its own
			// counter, which this click leaves unchanged.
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
			// Odd counts sort the longest numbers first with sort_up, and even counts the shortest
			// first with sort_down. After a load, the first click (count 1) gives longest first.
			lengthInt++;
			switch (lengthInt%2) {
			case 0:
				mLen.setIcon(R.drawable.sort_down);
				Collections.sort(mItems, new Comparator<RedListEntity>(){

					@Override
					public int compare(RedListEntity entity1,
							RedListEntity entity2) {
						// Only the length of getPhoneNumber() is compared. Numbers of equal length
						// keep their current relative order because Collections.sort is stable.
						if (entity1.getPhoneNumber().length()>entity2.getPhoneNumber().length()) {
							return 1;
						} else if (entity1.getPhoneNumber().length()<entity2.getPhoneNumber().length()) {
							return -1;
						}else {
							return 0;
						}
					}

				});
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
			
					mLen.setIcon(R.drawable.sort_up);
					Collections.sort(mItems, new Comparator<RedListEntity>(){

						@Override
						public int compare(RedListEntity entity1,
								RedListEntity entity2) {
							if (entity1.getPhoneNumber().length()>entity2.getPhoneNumber().length()) {
								return -1;
							} else if (entity1.getPhoneNumber().length()<entity2.getPhoneNumber().length()) {
								return 1;
							}else {
								return 0;
							}
						}

					});
					mAdapter.notifyDataSetChanged();
			
				break;
			}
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
	/**
	 * Every resume, including a return from an add screen, reloads the whole list from the
	 * database.
	 */
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	/**
	 * 加载数据
	 */
	private void initData(){
		//加载红名单的数据放到内存中
		new AsyncTask<String, String, String>(){
			// Written in doInBackground and read in onPostExecute; AsyncTask runs these two in
			// that order.
			List<RedListEntity> loaded;
			protected String doInBackground(String... params) {
				loaded=mRedHistoryDal.getAll();
				// The empty result is left unsorted. Any other result is ordered newest first to
				// match the sort_down icon the time button is reset to.
				if (loaded.size()>0) {
					Collections.sort(loaded, new Comparator<RedListEntity>() {
						@Override
						public int compare(RedListEntity dto1,
								RedListEntity dto2) {
							if (dto1.getDateTime() > dto2.getDateTime()) {
								return -1;
							} else if (dto1.getDateTime() < dto2.getDateTime()) {
								return 1;
							} else {
								return 0;
							}
						}
					});
				}
				return null;
			};
			protected void onPostExecute(String result) {
				mItems=loaded;
				// Counters and icons are reset because the freshly loaded list is in the default
				// newest-first order, so the next click of either button starts from count 1.
				timeInt=0;
				lengthInt=0;
				mTime.setIcon(R.drawable.sort_down);
				mLen.setIcon(R.drawable.sort_down);
				if(mItems.size()>0) {
					mIcon.setVisibility(View.INVISIBLE);
				}else {
					mIcon.setVisibility(View.VISIBLE);
				}
				//将红名单中数据加载到listview中
			    mAdapter.setItems(mItems);
				String titleText="已添加红名单"+mItems.size()+"个";
				mTvTitle.setText(titleText);
				mAdapter.notifyDataSetChanged();
				if(mpd.getVisibility()==View.VISIBLE){
					mpd.setVisibility(View.INVISIBLE);
				}
				//加载完成，允许退出
				HarassMainActivity.CanQuit=false;
				super.onPostExecute(result);
			};
			protected void onPreExecute() {
				// Set before loading starts so back presses are ignored until onPostExecute clears
				// it.
				HarassMainActivity.CanQuit=true;
				if(mpd.getVisibility()==View.INVISIBLE){
					mpd.setVisibility(View.VISIBLE);
				}
				super.onPreExecute();
			};
		}.execute("");
	
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called through showDialog(0). The activity keeps the returned dialog, so this layout is
		// built on the first showing and reused after that.
		mDialog=new CustomDialog(this, R.string.add_red_list);
		mDialog.setAllButtonGone();
		View view=getLayoutInflater().inflate(R.layout.layout_add_black_white_dialog, null);
		
		view.findViewById(R.id.add_from_msg).setOnClickListener(this);
		view.findViewById(R.id.add_from_phone).setOnClickListener(this);
		view.findViewById(R.id.add_from_input).setOnClickListener(this);
		view.findViewById(R.id.add_from_contacts).setOnClickListener(this);
		//加载自定义的布局文件
		mDialog.addView(view);
		return mDialog;
	}
	/**
	 * Created as a field on the main thread, so it runs there and may touch views and mItems.
	 * Codes 0 and 1 only refresh the list and title; code 2, sent after clear-all, also hides the
	 * progress bar.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mAdapter.notifyDataSetChanged();
				String titleText="已添加红名单"+mItems.size()+"个";
				mTvTitle.setText(titleText);
				break;
			case 1:
				mAdapter.notifyDataSetChanged();
				titleText="已添加红名单"+mItems.size()+"个";
				mTvTitle.setText(titleText);
				break;
			case 2:
				mAdapter.notifyDataSetChanged();
				titleText="已添加红名单"+mItems.size()+"个";
				mTvTitle.setText(titleText);
				if(mpd.getVisibility()==View.VISIBLE){
					mpd.setVisibility(View.INVISIBLE);
				}
				break;
			}
			// After every message the empty-state view follows the list size; after clear-all the
			// size is 0, so it becomes visible.
			if (mItems.size()>0) {
				mIcon.setVisibility(View.INVISIBLE);
			}else {
				mIcon.setVisibility(View.VISIBLE);
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_red:
			showDialog(0);
			break;
		case R.id.add_from_msg:
			//从短信会话框中添加红名单
			if (mDialog!=null&&mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Intent intentFromMsg=new Intent(this, HarassRedFromSmsActivity.class);
			startActivity(intentFromMsg);
			break;
		case R.id.add_from_phone:
			//从电话通话记录添加
			if (mDialog!=null&&mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Intent intentFromPhone=new Intent(this, HarassRedFormCallActivity.class);
			startActivity(intentFromPhone);
			break;
		case R.id.add_from_contacts:
			if (mDialog!=null&&mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Intent intentconstant=new Intent(this, HarassRedFromConstantActivity.class);
			startActivity(intentconstant);
			break;
		case R.id.add_from_input:
			if (mDialog!=null&&mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Intent intentFromInput=new Intent(this, HarassEnterRedActivity.class);
			startActivity(intentFromInput);
			break;
		case R.id.red_clernAll:
			deletAll();
			break;
		
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes only when no load is running. During a load it returns false without
		// calling super, so the default back handling does not run.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (!HarassMainActivity.CanQuit) {
				HarassMainActivity.CanQuit= false;
				this.finish();
				return super.onKeyDown(keyCode, event);
		
			}
			//数据加载中，拦截返回键
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void deletAll(){
		 final CustomDialog dialog=new CustomDialog(this);
		 dialog.setTitle(R.string.cmcc_warm);
		 dialog.setMsg(R.string.deleall);
		 dialog.mBtnOK.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(mpd.getVisibility()==View.INVISIBLE){
					mpd.setVisibility(View.VISIBLE);
				}
				// The worker iterates this copy because mItems is cleared, and may be replaced, on
				// the main thread meanwhile.
				final List<RedListEntity> toDelete=new ArrayList<RedListEntity>(mItems);
				Thread t= new Thread(new Runnable() {
					@Override
					public void run() {
						for (RedListEntity j: toDelete) {
							mRedHistoryDal.delete(j.getId());
						}
						// The clear is posted before message 2 on the same Handler, so it runs
						// first and the refresh shows an empty list with a count of 0.
						handler.post(new Runnable() {
							@Override
							public void run() {
								mItems.clear();
							}
						});
						handler.sendEmptyMessage(2);
					}
				});
						t.start();
						
			}
		});
		 dialog.mBtnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		 dialog.show();
	}
}
