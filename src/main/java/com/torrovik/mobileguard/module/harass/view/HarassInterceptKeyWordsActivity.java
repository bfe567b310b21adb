package com.torrovik.mobileguard.module.harass.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.FloatingActionButton;
import com.torrovik.mobileguard.components.FloatingActionsMenu;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.harass.entity.KeywordEntity;

import java.util.List;

import unnamed.KeywordDao;
import unnamed.KeywordListAdapter;

/**
 * Lists the keywords used for interception. The floating button opens an add dialog; the list view
 * shows the empty layout when there are no keywords.
 */
public class HarassInterceptKeyWordsActivity extends BaseActivity implements View.OnClickListener {
	private List<KeywordEntity> keywords;    // 指定的拦截关键词列表
	private KeywordDao keywordStore;
	private KeywordListAdapter adapter;
        private FloatingActionsMenu floatingMenu;
        private FloatingActionButton floatingButton;
        private LinearLayout emptyView;
        private ListView listView;
        private TitleBar titleBar;
        EditText keywordInput;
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
                
		// The list is loaded from the store once, here. The add listener then saves to the store
		// and prepends to this same list, so the list stays in step without a reload.
		keywordStore = KeywordDao.getInstance(getApplicationContext());
		keywords = keywordStore.findAll();
		adapter = new KeywordListAdapter(this);
                
                floatingMenu = (FloatingActionsMenu) findViewById(R.id.harass_intercept_keywords_float_menu);
                floatingButton = (FloatingActionButton) findViewById(R.id.harass_intercept_keywords_float_btn);
                listView = (ListView) findViewById(R.id.harass_intercept_keywords_lv);
                floatingMenu.attachToListView(listView, null, null);
                titleBar = (TitleBar) findViewById(R.id.harass_intercept_keywords_tb);
                emptyView = (LinearLayout) findViewById(R.id.rl_harass_sms_keyword);
                // The empty layout is shown whenever the adapter reports no items.
                listView.setEmptyView(emptyView);
                
                floatingButton.setOnClickListener(this);
		listView.setAdapter(adapter);
                
                titleBar.setOnTitleClickListener(new HarassInterceptKeyWordsActivity$1(this));
                
	}
        
        @Override
	public void onClick(View v) {
		switch (v.getId()) {
                    case R.id.harass_intercept_keywords_float_btn:
                        // The id is ignored by onCreateDialog. The activity builds the managed
                        // dialog for id 0 once and reuses it, so later clicks reopen the same
                        // dialog.
                        showDialog(0);
                        floatingMenu.collapse();
                        break;
		}
	}
        
        @Override
	protected Dialog onCreateDialog(int id) {
            // This runs only once per managed dialog. The dialog and keywordInput fields set here
            // are the ones both button listeners keep using.
            dialog = new DialogFactory(this, R.string.harass_add_intercept_keyword);
            View v = this.getLayoutInflater().inflate(R.layout.layout_add_keywords_dialog, null);
            this.keywordInput = (EditText) v.findViewById(R.id.et_keywords);
            dialog.mBtnOK.setOnClickListener(new HarassInterceptKeyWordsActivity$2(this));
            dialog.mBtnCancel.setOnClickListener(new HarassInterceptKeyWordsActivity$3(this));
            // The layout's own commit and cancel buttons are hidden; the DialogFactory OK and
            // Cancel buttons take their place.
            v.findViewById(R.id.btn_add_keywords_commit).setVisibility(View.GONE);
            v.findViewById(R.id.btn_add_keywords_cancel).setVisibility(View.GONE);
            dialog.addView(v);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
	}
        
}
