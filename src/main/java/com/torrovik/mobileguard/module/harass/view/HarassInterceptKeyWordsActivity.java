/*
 * Lists the user's intercept keywords and lets the user add new ones through a dialog. onCreate
 * loads every stored keyword from KeywordDao into the keywords list once and binds a
 * KeywordListAdapter to the ListView. The floating button opens the managed dialog. Its OK
 * listener validates the text, saves it to the store, inserts it at the head of the in-memory list
 * and notifies the adapter. The nested listener classes hold a reference to the activity and reach
 * the dialog, its input field and the list through its fields and static accessors.
 */
package com.torrovik.mobileguard.module.harass.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.FloatingActionButton;
import com.torrovik.mobileguard.components.FloatingActionsMenu;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.harass.entity.KeywordEntity;

import java.util.Iterator;
import java.util.List;

import unnamed.KeywordDao;
import unnamed.KeywordListAdapter;

public class HarassInterceptKeyWordsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Loaded once in onCreate. After that the add listener keeps it in step with the store by
	 * inserting new entries at index 0 rather than reloading.
	 */
	private List<KeywordEntity> keywords;    // 指定的拦截关键词列表
	private KeywordDao keywordStore;
	private KeywordListAdapter adapter;
        private FloatingActionsMenu floatingMenu;
        private FloatingActionButton floatingButton;
        private LinearLayout emptyView;
        private ListView listView;
        private TitleBar titleBar;
        /**
         * Set in onCreateDialog and package-visible so the nested listeners can read and clear it
         * directly.
         */
        EditText keywordInput;
        /**
         * Holds the managed dialog so the OK and Cancel listeners can check isShowing and dismiss
         * it.
         */
        DialogFactory dialog;

        // Accessors used by the dialog button listeners
        public static List getKeywords(HarassInterceptKeyWordsActivity activity) {
            return activity.keywords;
        }

        public static KeywordDao getKeywordStore(HarassInterceptKeyWordsActivity activity) {
            return activity.keywordStore;
        }

        public static KeywordListAdapter getAdapter(HarassInterceptKeyWordsActivity activity) {
            return activity.adapter;
        }
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_intercept_key_words);
                
		keywordStore = KeywordDao.getInstance(getApplicationContext());
		// This returned list is the one the add listener later changes in place.
		keywords = keywordStore.findAll();
		adapter = new KeywordListAdapter(this);
                
                floatingMenu = (FloatingActionsMenu) findViewById(R.id.harass_intercept_keywords_float_menu);
                floatingButton = (FloatingActionButton) findViewById(R.id.harass_intercept_keywords_float_btn);
                listView = (ListView) findViewById(R.id.harass_intercept_keywords_lv);
                floatingMenu.attachToListView(listView, null, null);
                titleBar = (TitleBar) findViewById(R.id.harass_intercept_keywords_tb);
                emptyView = (LinearLayout) findViewById(R.id.rl_harass_sms_keyword);
                // ListView shows emptyView instead of rows whenever the adapter reports zero
                // items.
                listView.setEmptyView(emptyView);
                
                floatingButton.setOnClickListener(this);
		listView.setAdapter(adapter);
                
                titleBar.setOnTitleClickListener(new TitleClickListener(this));
                
	}
        
        @Override
	public void onClick(View v) {
		switch (v.getId()) {
                    case R.id.harass_intercept_keywords_float_btn:
                        // With managed dialog id 0, onCreateDialog runs only on the first call;
                        // later calls reshow the cached dialog, so dialog and keywordInput stay
                        // bound to the same views.
                        showDialog(0);
                        floatingMenu.collapse();
                        break;
		}
	}
        
        /**
         * Builds the add dialog once. It inflates the input layout, routes DialogFactory's OK and
         * Cancel buttons to the nested listeners, and hides the layout's own commit and cancel
         * buttons so only one pair is shown.
         */
        @Override
	protected Dialog onCreateDialog(int id) {
            dialog = new DialogFactory(this, R.string.harass_add_intercept_keyword);
            View v = this.getLayoutInflater().inflate(R.layout.layout_add_keywords_dialog, null);
            this.keywordInput = (EditText) v.findViewById(R.id.et_keywords);
            dialog.mBtnOK.setOnClickListener(new AddKeywordClickListener(this));
            dialog.mBtnCancel.setOnClickListener(new CancelAddClickListener(this));
            v.findViewById(R.id.btn_add_keywords_commit).setVisibility(View.GONE);
            v.findViewById(R.id.btn_add_keywords_cancel).setVisibility(View.GONE);
            dialog.addView(v);
            // A tap outside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
	}
        
	private static final class TitleClickListener
			implements TitleBar.TitleClickListener
	{
		TitleClickListener(HarassInterceptKeyWordsActivity parent)
		{
			this.activity = parent;
		}

		final HarassInterceptKeyWordsActivity activity;

		@Override
		public void onRight2Clicked(View v, View m)
		{
		}


		@Override
		public void onRightClicked(View v, View m)
		{
		}


		/**
		 * Only the left title button has an action, which closes this screen; the two right-hand
		 * callbacks do nothing.
		 */
		@Override
		public void onLeftClicked(View v, View m)
		{
			this.activity.finish();
		}

	}

	private static final class AddKeywordClickListener
			implements View.OnClickListener
	{
		AddKeywordClickListener(HarassInterceptKeyWordsActivity parent)
		{
			this.activity = parent;
		}

		final HarassInterceptKeyWordsActivity activity;

		/**
		 * Rejects, with the same toast, any input that contains a space, is empty, or is longer
		 * than six characters. For example, "ab cd" and the seven-character "abcdefg" are refused,
		 * while "abcdef" goes on to the duplicate check.
		 */
		@Override
		public void onClick(View v)
		{
			String word = this.activity.keywordInput.getText().toString();
			if (word.indexOf(" ") != -1) {
				Toast.makeText(this.activity.getApplicationContext()
						, R.string.keywords_not_is_allowed
						, Toast.LENGTH_SHORT).show();
			} else {
				if (word.length() == 0) {
					Toast.makeText(this.activity.getApplicationContext()
							, R.string.keywords_not_is_allowed
							, Toast.LENGTH_SHORT).show();
				} else {
					if (word.length() > 6) {
						Toast.makeText(this.activity.getApplicationContext()
								, R.string.keywords_not_is_allowed
								, Toast.LENGTH_SHORT).show();
					} else {
						// A null or empty list skips the scan. Otherwise an exact, case-sensitive
						// equals match stops the add with a toast and leaves the dialog open with
						// the text still in it.
						if (HarassInterceptKeyWordsActivity.getKeywords(this.activity) != null && HarassInterceptKeyWordsActivity.getKeywords(this.activity).size() > 0) {
							{
								Iterator iterator = HarassInterceptKeyWordsActivity.getKeywords(this.activity).iterator();
								for (; iterator.hasNext();) {
									KeywordEntity e = (KeywordEntity) iterator.next();
									if (e.getKeyword().equals(word)) {
										Toast.makeText(this.activity.getApplicationContext()
												, R.string.keywords_already_exist
												, Toast.LENGTH_SHORT).show();
										return;
									}
								}
							}
						}
						// Persists the keyword first, then clears the field for the next showing
						// of the cached dialog. It inserts at index 0 so the newest keyword heads
						// the list, dismisses the dialog, and finally notifies the adapter so the
						// ListView redraws.
						KeywordEntity entity = new KeywordEntity();
						entity.setKeyword(word);
						HarassInterceptKeyWordsActivity.getKeywordStore(this.activity).save(entity);
						this.activity.keywordInput.setText("");
						HarassInterceptKeyWordsActivity.getKeywords(this.activity).add(0, entity);
						if (this.activity.dialog.isShowing()) {
							this.activity.dialog.dismiss();
						}
						HarassInterceptKeyWordsActivity.getAdapter(this.activity).notifyDataSetChanged();
					}
				}
			}
		}

	}

	private static final class CancelAddClickListener
			implements View.OnClickListener
	{
		CancelAddClickListener(HarassInterceptKeyWordsActivity parent)
		{
			this.activity = parent;
		}

		final HarassInterceptKeyWordsActivity activity;

		@Override
		public void onClick(View v)
		{
			// Clearing the text before dismissing means the reshown dialog starts empty; nothing
			// is saved.
			if (this.activity.dialog.isShowing()) {
				this.activity.keywordInput.setText("");
				this.activity.dialog.dismiss();
			}
		}

	}
}
