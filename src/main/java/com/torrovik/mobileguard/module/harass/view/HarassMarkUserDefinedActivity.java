/*
 * Lists the user-defined mark types and lets the user add new ones through a dialog. onCreate
 * makes sure the shared UserMarkTypeManager instance exists, loads all mark types into markTypes
 * once and binds a HarassMarkUserDefinedAdapter to the ListView. The floating button shows the
 * managed dialog. Its OK listener checks the text, saves a new UserMarkTypeEntity, puts it first
 * in the in-memory list and notifies the adapter, while Cancel clears the field and dismisses. The
 * nested listeners reach the activity's state through its fields and static accessors.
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
import com.torrovik.mobileguard.module.harass.entity.UserMarkTypeEntity;

import java.util.Iterator;
import java.util.List;

import unnamed.HarassMarkUserDefinedAdapter;
import unnamed.UserMarkTypeManager;

public class HarassMarkUserDefinedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Loaded once from the manager in onCreate, then updated in place by the add listener.
     */
    private List<UserMarkTypeEntity> markTypes;    // 指定的自定义标记类型列表
    private UserMarkTypeManager markTypeStore;
    private HarassMarkUserDefinedAdapter adapter;
    /**
     * Starts at the activity's creation time; in this class it is read and written only through
     * the static accessors below.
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
        // markTypeStore ends up pointing to the shared instance whether this call created it or an
        // earlier one did.
        this.markTypeStore = UserMarkTypeManager.instance;
        markTypes = markTypeStore.findAll();
        adapter = new HarassMarkUserDefinedAdapter(this);

        // The view ids carry keyword-screen names but are looked up in this screen's own layout.
        floatingMenu = (FloatingActionsMenu) findViewById(R.id.harass_intercept_keywords_float_menu);
        floatingButton = (FloatingActionButton) findViewById(R.id.harass_intercept_keywords_float_btn);
        listView = (ListView) findViewById(R.id.harass_intercept_keywords_lv);
        floatingMenu.attachToListView(listView, null, null);
        titleBar = (TitleBar) findViewById(R.id.harass_intercept_keywords_tb);
        emptyView = (LinearLayout) findViewById(R.id.rl_harass_sms_keyword);
        // When the adapter has no items, ListView shows emptyView instead.
        listView.setEmptyView(emptyView);

        floatingButton.setOnClickListener(this);
        listView.setAdapter(adapter);

        titleBar.setOnTitleClickListener(new TitleClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.harass_intercept_keywords_float_btn:
                // With managed dialog id 0, onCreateDialog runs on the first call only; later
                // calls reshow the cached dialog, so markInput and dialog stay bound to the same
                // views.
                showDialog(0);
                floatingMenu.collapse();
                break;
        }
    }

    /**
     * Builds the add dialog once. It inflates the input layout, routes DialogFactory's OK and
     * Cancel buttons to the nested listeners, and hides the layout's own commit and cancel buttons
     * so one pair remains. Taps outside the dialog do not close it.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
            dialog = new DialogFactory(this, R.string.harass_add_user_defined_mark);
            View v = this.getLayoutInflater().inflate(R.layout.layout_add_user_defined_mark_dialog, null);
            this.markInput = (EditText) v.findViewById(R.id.et_keywords);
            dialog.mBtnOK.setOnClickListener(new AddMarkTypeClickListener(this));
            dialog.mBtnCancel.setOnClickListener(new CancelAddClickListener(this));
            v.findViewById(R.id.btn_add_keywords_commit).setVisibility(View.GONE);
            v.findViewById(R.id.btn_add_keywords_cancel).setVisibility(View.GONE);
            dialog.addView(v);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
	}

    private static final class TitleClickListener
            implements TitleBar.TitleClickListener
    {
        TitleClickListener(HarassMarkUserDefinedActivity parent)
        {
            this.activity = parent;
        }

        final HarassMarkUserDefinedActivity activity;

        @Override
        public void onRight2Clicked(View v, View m)
        {
        }


        @Override
        public void onRightClicked(View v, View m)
        {
        }


        /**
         * Only the left title button acts, closing the screen; both right-hand callbacks are
         * empty.
         */
        @Override
        public void onLeftClicked(View v, View m)
        {
            this.activity.finish();
        }

    }

    private static final class AddMarkTypeClickListener
            implements View.OnClickListener
    {
        AddMarkTypeClickListener(HarassMarkUserDefinedActivity parent)
        {
            this.activity = parent;
        }

        final HarassMarkUserDefinedActivity activity;

        /**
         * Rejects a mark type with the same toast when it contains a space, is empty, or exceeds
         * five characters. A six-character entry fails the length > 5 test, while a five-character
         * one passes on to the duplicate check.
         */
        @Override
        public void onClick(View v)
        {
            String type = this.activity.markInput.getText().toString();
            if (type.indexOf(" ") != -1) {
                Toast.makeText(this.activity.getApplicationContext()
                        , "请输入合法自定义标记"
                        , Toast.LENGTH_SHORT).show();
            } else {
                if (type.length() == 0) {
                    Toast.makeText(this.activity.getApplicationContext()
                            , "请输入合法自定义标记"
                            , Toast.LENGTH_SHORT).show();
                } else {
                    if (type.length() > 5) {
                        Toast.makeText(this.activity.getApplicationContext()
                                , "请输入合法自定义标记"
                                , Toast.LENGTH_SHORT).show();
                    } else {
                        // A null or empty list skips the scan. Any entry whose markType equals the
                        // text exactly stops the add with a duplicate toast and keeps the dialog
                        // open with the text in place.
                        if (HarassMarkUserDefinedActivity.getMarkTypes(this.activity) != null && HarassMarkUserDefinedActivity.getMarkTypes(this.activity).size() > 0) {
                            {
                                Iterator iterator = HarassMarkUserDefinedActivity.getMarkTypes(this.activity).iterator();
                                for (; iterator.hasNext();) {
                                    UserMarkTypeEntity e = (UserMarkTypeEntity) iterator.next();
                                    if (e.markType.equals(type)) {
                                        Toast.makeText(this.activity.getApplicationContext()
                                                , "自定义标记已经存在，请勿重复输入"
                                                , Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                        // Saves to the manager before touching the UI, then clears the field for
                        // the next showing of the cached dialog. It inserts at index 0 so the new
                        // type is listed first, closes the dialog, and finally notifies the
                        // adapter so the ListView refreshes.
                        UserMarkTypeEntity entity = new UserMarkTypeEntity();
                        entity.markType = type;
                        HarassMarkUserDefinedActivity.getMarkTypeStore(this.activity).save(entity);
                        this.activity.markInput.setText("");
                        HarassMarkUserDefinedActivity.getMarkTypes(this.activity).add(0, entity);
                        if (this.activity.dialog.isShowing()) {
                            this.activity.dialog.dismiss();
                        }
                        HarassMarkUserDefinedActivity.getAdapter(this.activity).notifyDataSetChanged();
                    }
                }
            }
        }

    }

    private static final class CancelAddClickListener
            implements View.OnClickListener
    {
        CancelAddClickListener(HarassMarkUserDefinedActivity parent)
        {
            this.activity = parent;
        }

        final HarassMarkUserDefinedActivity activity;

        /**
         * Acts only while the dialog is showing. Clearing before dismissing means the next
         * showDialog opens with an empty field, and nothing is saved.
         */
        @Override
        public void onClick(View v)
        {
            if (this.activity.dialog.isShowing()) {
                this.activity.markInput.setText("");
                this.activity.dialog.dismiss();
            }
        }

    }
}
