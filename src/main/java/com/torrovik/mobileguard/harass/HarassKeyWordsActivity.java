/*
 * Lists the stored harassment-filter keywords and lets the user add or delete them. Each onResume
 * starts a QueryTask that loads the list through KeywordsDal off the UI thread and then replaces
 * items and builds a new adapter. An add from the dialog inserts into the DAL and puts the entry
 * at the front of items. A delete from a row removes it from the DAL and from the adapter's list.
 * Both then post to mHandler, which rebinds items and refreshes the ListView. The static
 * HarassMainActivity.CanQuit flag gates the add button, the title-bar back button and the back
 * key.
 */
package com.torrovik.mobileguard.harass;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.TAActivity;
import com.torrovik.mobileguard.harass.dal.KeywordsDal;
import com.torrovik.mobileguard.harass.entity.KeyWordEntity;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiUtils;
import unnamed.CustomDialog;

public class HarassKeyWordsActivity extends TAActivity implements View.OnClickListener{

	private TitleBar tb;
	CustomDialog mDialog;
	KeywordsAdapter mAdapter;
	ListView mListView;
	LinearLayout mIcon;
	KeywordsDal mKeywordsDal;
	
	private FrameLayout mAdd;
	
	/**
	 * Shared by the add path, containsKeyword and the adapter. QueryTask replaces it as a whole,
	 * while an add changes it in place, so the adapter and this field hold the same list only
	 * after a reload or a mHandler message.
	 */
	List<KeyWordEntity> items = new ArrayList<KeyWordEntity>();
	
	EditText keywords;
	
	/**
	 * Built on the thread that creates the activity, so handleMessage runs on the UI thread. The
	 * message's what value is ignored. It depends on mAdapter, which exists only once QueryTask
	 * has finished at least once.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			mAdapter.setData(items);
			mAdapter.notifyDataSetChanged();
		};
	};
	
	private void initData() {
		new QueryTask().execute("");
	}

	/**
	 * Exact, case-sensitive scan of the loaded list, so "spam" and "Spam" count as different
	 * keywords.
	 */
	private boolean containsKeyword(String keyword) {
		for (KeyWordEntity e : items) {
			if (keyword.equals(e.getKeyword())) {
				return true;
			}
		}
		return false;
	}
	
	private void initUI() {
		tb = (TitleBar) findViewById(R.id.keywords_tb);
		mListView = (ListView) findViewById(R.id.lv_keywords_list);
		mIcon = (LinearLayout) findViewById(R.id.keywords_icon);
		mAdd = (FrameLayout) findViewById(R.id.add_keywords);

		tb.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HarassMainActivity.CanQuit = false;
				finish();
			}
		});
		tb.hideRightButton();
		mAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_keywords:
				if (!HarassMainActivity.CanQuit) {
					// showDialog keeps the dialog from onCreateDialog for id 0, so the same dialog
					// and EditText are reused on later opens.
					showDialog(0);
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keywords_list);
		mKeywordsDal = KeywordsDal.getInstance(this);
		initUI();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		mDialog = new CustomDialog(this, R.string.add_keywords);
		View itemsView = getLayoutInflater().inflate(R.layout.layout_add_keywords_dialog, null);
		keywords = (EditText) itemsView.findViewById(R.id.et_keywords);

		mDialog.mBtnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mkeywords = keywords.getText().toString();
				// Checks run in order: space, empty, more than 6 characters, duplicate. "a b"
				// fails on the space, "abcdefg" (7) fails on length, and "spam" (4) reaches the
				// duplicate check. Only the plain space character is tested.
				if (mkeywords.indexOf(" ") != -1) {// 判断是否包含空格
					Toast.makeText(getApplicationContext(), R.string.keywords_not_is_allowed, Toast.LENGTH_SHORT).show();
				} else if (mkeywords.length() == 0) {// 判断是否为空
					Toast.makeText(getApplicationContext(), R.string.keywords_not_is_allowed, Toast.LENGTH_SHORT).show();
				} else if (mkeywords.length() > 6) {
					Toast.makeText(getApplicationContext(), R.string.keywords_not_is_allowed, Toast.LENGTH_SHORT).show();
				} else if (containsKeyword(mkeywords)) {
					Toast.makeText(getApplicationContext(), R.string.keywords_already_exist, Toast.LENGTH_SHORT).show();
				} else {
					KeyWordEntity entity = new KeyWordEntity();
					entity.setKeyword(mkeywords);
					mKeywordsDal.insert(entity);
					// Clears the field so the reused dialog opens empty next time.
					keywords.setText("");
					// Index 0 shows the new keyword at the top until the next QueryTask reload
					// orders the list as the DAL returns it.
					items.add(0, entity);

					mHandler.sendEmptyMessage(0);

					if (mDialog.isShowing()) {
						mDialog.dismiss();// 关闭dialog
					}
				}
			}
		});
		mDialog.mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();// 关闭dialog
				}
			}
		});
		// The dialog's own mBtnOK and mBtnCancel handle input, so the layout's own buttons are
		// hidden.
		itemsView.findViewById(R.id.btn_add_keywords_commit).setVisibility(View.GONE);
		itemsView.findViewById(R.id.btn_add_keywords_cancel).setVisibility(View.GONE);

		mDialog.addView(itemsView);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}
	
	/**
	 * 
	 *查询关键词列表 
	 */
	class QueryTask extends AsyncTask<String,Void,String>{

		List<KeyWordEntity> loaded;

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and loads a fresh list; `items` is replaced on the UI thread
			// in onPostExecute, and the old list is not modified.
			loaded = mKeywordsDal.query();
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Swaps in the new list instead of editing the old one. Rows added to the old list
			// after the query started are not carried over.
			items = loaded;
			mAdapter = new KeywordsAdapter(items);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key finishes the screen only while CanQuit is false. Otherwise it returns false
		// and does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {                // 如果是返回键
			if (!HarassMainActivity.CanQuit) {
				HarassMainActivity.CanQuit = false;
				finish();
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list is reloaded from the DAL each time the screen comes
		// back to the foreground.
		initData();
	}

	class KeywordsAdapter extends BaseAdapter{

		List<KeyWordEntity> mItems;
		
		public KeywordsAdapter(List mItems) {
			super();
			this.mItems = mItems;
		}
		
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the row position, so ids shift after a delete.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;
			// View-holder reuse: only a new row view is inflated and has its children looked up.
			// Recycled rows read the holder from the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.keywords_list_item_legacy, null);
				holder = new ViewHolder();
				holder.keywords = (TextView) convertView.findViewById(R.id.keywords);
				holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final KeyWordEntity entity = mItems.get(position);
			holder.keywords.setText(entity.getKeyword());
			// Set again on every bind so a recycled row captures the entity and position it shows
			// now.
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// When UiUtils.isFastClick returns true, the tap is ignored and no dialog
					// opens.
					if (!UiUtils.isFastClick()) {
						final CustomDialog dialog = new CustomDialog(HarassKeyWordsActivity.this);
						dialog.setTitle(R.string.cmcc_warm);
						dialog.setMsg(R.string.confirm_delete);
						dialog.mBtnOK.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								mKeywordsDal.delete(entity);
								// Removes by the position captured when the row was bound. It
								// changes whatever list the adapter holds, which is also items
								// when both refer to the same list.
								mItems.remove(position);
								mHandler.sendEmptyMessage(0);
								dialog.dismiss();
							}
						});

						dialog.mBtnCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}
			});
			return convertView;
		}
		
		public void setData(List<KeyWordEntity> ent){
			this.mItems = ent;
		}
	}
	
	class ViewHolder{
		TextView keywords;
		Button btn_delete;
	}
}
