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
import com.torrovik.mobileguard.module.harass.entity.UserMarkTypeEntity;

import java.util.List;

import unnamed.HarassMarkUserDefinedAdapter;
import unnamed.UserMarkTypeManager;

/**
 * Lists user-defined mark types. It uses the same add-dialog flow as the keyword screen, but with
 * a 5-character limit.
 */
public class HarassMarkUserDefinedActivity extends BaseActivity implements View.OnClickListener {
    private List<UserMarkTypeEntity> markTypes;    // 指定的自定义标记类型列表
    private UserMarkTypeManager markTypeStore;
    private HarassMarkUserDefinedAdapter adapter;
    /**
     * Starts at creation time. It is read and written from outside only through the static
     * accessors below.
     */
    private long lastClickTime = System.currentTimeMillis();
    
    private FloatingActionsMenu floatingMenu;
    private FloatingActionButton floatingButton;
    private LinearLayout emptyView;
    private ListView listView;
    private TitleBar titleBar;
    EditText markInput;
    DialogFactory dialog;

    // Accessors used by the dialog button listeners
    public static long setLastClickTime(HarassMarkUserDefinedActivity activity, long time) {
        activity.lastClickTime = time;
        return time;
    }

    public static List<UserMarkTypeEntity> getMarkTypes(HarassMarkUserDefinedActivity activity) {
        return activity.markTypes;
    }

    public static UserMarkTypeManager getMarkTypeStore(HarassMarkUserDefinedActivity activity) {
        return activity.markTypeStore;
    }

    public static HarassMarkUserDefinedAdapter getAdapter(HarassMarkUserDefinedActivity activity) {
        return activity.adapter;
    }

    public static long getLastClickTime(HarassMarkUserDefinedActivity activity) {
        return activity.lastClickTime;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harass_mark_user_defined);

        // The shared manager is created once, with the application context, and reused by
        // every later screen while the static field stays set.
        if (UserMarkTypeManager.instance == null) {
            if (this != null) {
                UserMarkTypeManager.instance = new UserMarkTypeManager(getApplicationContext());
            } else {
                // this is never executed
                throw new IllegalArgumentException("Argument context can't be null!!!");
            }
        }
        this.markTypeStore = UserMarkTypeManager.instance;
        // The list is loaded once. The add listener saves to the store and prepends to this same
        // list, so no reload is needed.
        markTypes = markTypeStore.findAll();
        adapter = new HarassMarkUserDefinedAdapter(this);

        // These view ids are shared with the keyword screen, so activity_harass_mark_user_defined
        // must define all of them.
        floatingMenu = (FloatingActionsMenu) findViewById(R.id.harass_intercept_keywords_float_menu);
        floatingButton = (FloatingActionButton) findViewById(R.id.harass_intercept_keywords_float_btn);
        listView = (ListView) findViewById(R.id.harass_intercept_keywords_lv);
        floatingMenu.attachToListView(listView, null, null);
        titleBar = (TitleBar) findViewById(R.id.harass_intercept_keywords_tb);
        emptyView = (LinearLayout) findViewById(R.id.rl_harass_sms_keyword);
        // The empty layout is shown whenever the adapter has no items.
        listView.setEmptyView(emptyView);

        floatingButton.setOnClickListener(this);
        listView.setAdapter(adapter);

        titleBar.setOnTitleClickListener(new HarassMarkUserDefinedActivity$1(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.harass_intercept_keywords_float_btn:
                // The managed dialog for id 0 is built once and reused on later clicks.
                showDialog(0);
                floatingMenu.collapse();
                break;
        }
    }

    @Override
	protected Dialog onCreateDialog(int id) {
            // Runs once per managed dialog, so dialog and markInput stay the instances the button
            // listeners use.
            dialog = new DialogFactory(this, R.string.harass_add_user_defined_mark);
            View v = this.getLayoutInflater().inflate(R.layout.layout_add_user_defined_mark_dialog, null);
            this.markInput = (EditText) v.findViewById(R.id.et_keywords);
            dialog.mBtnOK.setOnClickListener(new HarassMarkUserDefinedActivity$2(this));
            dialog.mBtnCancel.setOnClickListener(new HarassMarkUserDefinedActivity$3(this));
            // The layout's own buttons are hidden in favour of the DialogFactory OK and Cancel
            // buttons.
            v.findViewById(R.id.btn_add_keywords_commit).setVisibility(View.GONE);
            v.findViewById(R.id.btn_add_keywords_cancel).setVisibility(View.GONE);
            dialog.addView(v);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
	}

}
