/*
 * Tabbed container for the privacy area. It starts three child activities under the ids "A", "B"
 * and "C" through a LocalActivityManager and shows their window views as pages 0, 1 and 2 of a
 * ViewPager. Bottom tabs switch pages and restyle the tab row, and the pager opens on page 1.
 * Activity results are routed to a child by mapping the request code through CallType, and this
 * screen's lifecycle steps are forwarded to the manager so the children follow them. On resume the
 * child on the current page gets a refresh call if it extends MyActivity.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.MyPagerAdapter;
import com.torrovik.mobileguard.components.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityResultListener;
import unnamed.CallType;
import unnamed.MainTitleClickListener;
import unnamed.PrivacyCallManager;
import unnamed.PrivacyContactPageChangeListener;
import unnamed.PrivacySmsManager;

public class PrivacyContactMainActivity extends BaseActivity
    implements View.OnClickListener {

    ViewPager viewPager;

    /**
     * Public and not set anywhere in this class.
     */
    public int currentTab;

    FrameLayout phoneTab;
    FrameLayout msgTab;
    FrameLayout contactsTab;
    public LinearLayout phoneTabLayout;
    public LinearLayout contactTabLayout;
    public LinearLayout msgTabLayout;
    public TextView phoneTabText;
    public TextView contactTabText;
    public TextView msgTabText;
    TitleBar titleBar;
    PrivacySmsManager smsManager;
    PrivacyCallManager contactManager;
    /**
     * Decor views of the three children in page order; the pager adapter is built from this list.
     */
    List<View> pageViews;
    /**
     * Created in onCreate and null until then, so the lifecycle forwards rely on onCreate having
     * run.
     */
    LocalActivityManager activityManager;

    public PrivacyContactMainActivity() {
        this.pageViews = new ArrayList<>();
        this.activityManager = null;
    }

    @Override
    protected void onActivityResult(
        int requestCode,
        int resultCode,
        Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code doubles as the routing key: its CallType picks the child, and that
        // child must implement ActivityResultListener or the cast throws. Codes mapping to other
        // types stop after the base call.
        CallType callType = CallType.fromCode(requestCode);
        switch (callType) {
            case PrivacyCall:
                ((ActivityResultListener) this.activityManager.getActivity("A"))
                    .onActivityResult(requestCode, resultCode, data);
                break;
            case PrivacyContact:
                ((ActivityResultListener) this.activityManager.getActivity("B"))
                    .onActivityResult(requestCode, resultCode, data);
                break;
            case PrivacySms:
                ((ActivityResultListener) this.activityManager.getActivity("C"))
                    .onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch shows its page, marks only its own tab selected and gives it the focused
        // background and text colour, while the other two get the unfocused ones.
        switch (v.getId()) {
            case R.id.privacy_bottom_phone:
                this.viewPager.setCurrentItem(0);
                this.phoneTabLayout.setSelected(true);
                this.contactTabLayout.setSelected(false);
                this.msgTabLayout.setSelected(false);
                this.phoneTabLayout.setBackgroundResource(
                    R.drawable.fragment_title_bg_focused
                );
                this.contactTabLayout.setBackgroundResource(
                    R.drawable.fragment_title_bg_unfocused
                );
                this.msgTabLayout.setBackgroundResource(
                    R.drawable.fragment_title_bg_unfocused
                );
                this.phoneTabText.setTextColor(this.getResources().getColor(
                        R.color.text_focused_color
                ));
                this.contactTabText.setTextColor(this.getResources().getColor(
                        R.color.text_unfocused_color
                ));
                this.msgTabText.setTextColor(this.getResources().getColor(
                        R.color.text_unfocused_color
                ));
                break;
            case R.id.privacy_bottom_contacts:
                this.viewPager.setCurrentItem(1);
                this.phoneTabLayout.setSelected(false);
                this.contactTabLayout.setSelected(true);
                this.msgTabLayout.setSelected(false);
                this.phoneTabLayout.setBackgroundResource(
                    R.drawable.fragment_title_bg_unfocused
                );
                this.contactTabLayout.setBackgroundResource(
                    R.drawable.fragment_title_bg_focused
                );
                this.msgTabLayout.setBackgroundResource(
                    R.drawable.fragment_title_bg_unfocused
                );
                this.phoneTabText.setTextColor(this.getResources().getColor(
                        R.color.text_unfocused_color
                ));
                this.contactTabText.setTextColor(this.getResources().getColor(
                        R.color.text_focused_color
                ));
                this.msgTabText.setTextColor(this.getResources().getColor(
                        R.color.text_unfocused_color
                ));
                break;
            case R.id.privacy_bottom_msg:
                this.viewPager.setCurrentItem(2);
                this.phoneTabLayout.setSelected(false);
                this.contactTabLayout.setSelected(false);
                this.msgTabLayout.setSelected(true);
                this.phoneTabLayout.setBackgroundResource(
                    R.drawable.fragment_title_bg_unfocused
                );
                this.contactTabLayout.setBackgroundResource(
                    R.drawable.fragment_title_bg_unfocused
                );
                this.msgTabLayout.setBackgroundResource(
                    R.drawable.fragment_title_bg_focused
                );
                this.phoneTabText.setTextColor(this.getResources().getColor(
                        R.color.text_unfocused_color
                ));
                this.contactTabText.setTextColor(this.getResources().getColor(
                        R.color.text_unfocused_color
                ));
                this.msgTabText.setTextColor(this.getResources().getColor(
                        R.color.text_focused_color
                ));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.privacy_contact_main_view);
        this.activityManager =
            new LocalActivityManager(this, true);
        // Restores the children's saved state; this must happen before any startActivity below.
        this.activityManager.dispatchCreate(savedInstanceState);
        this.smsManager = PrivacySmsManager.getInstance(this);
        this.contactManager = PrivacyCallManager.getInstance(this);
        this.viewPager =
            (ViewPager) this.findViewById(R.id.viewpager);
        this.phoneTab =
            (FrameLayout) this.findViewById(R.id.privacy_bottom_phone);
        this.msgTab =
            (FrameLayout) this.findViewById(R.id.privacy_bottom_msg);
        this.contactsTab =
            (FrameLayout) this.findViewById(R.id.privacy_bottom_contacts);
        this.phoneTabLayout = (LinearLayout)
            this.findViewById(R.id.privacy_bottom_phone_ll);
        this.contactTabLayout = (LinearLayout)
            this.findViewById(R.id.privacy_bottom_contact_ll);
        this.msgTabLayout = (LinearLayout)
            this.findViewById(R.id.privacy_bottom_msg_ll);
        this.phoneTabText = (TextView)
            this.findViewById(R.id.privacy_phone);
        this.contactTabText = (TextView)
            this.findViewById(R.id.privacy_contact);
        this.msgTabText = (TextView)
            this.findViewById(R.id.privacy_msg);
        this.titleBar = (TitleBar)
            this.findViewById(R.id.title_privacy_main);
        this.phoneTab.setOnClickListener(this);
        this.msgTab.setOnClickListener(this);
        this.contactsTab.setOnClickListener(this);
        // Start order fixes page order: A is page 0, B page 1 and C page 2, the same ids
        // onActivityResult and onResume look up.
        View phoneView = this.activityManager.startActivity(
            "A",
            new Intent(this, PrivacyPhoneActivity.class)
        ).getDecorView();

        this.pageViews.add(phoneView);
        View contactsView = this.activityManager.startActivity(
            "B",
            new Intent(this, PrivacyContactsActivity.class)
        ).getDecorView();

        this.pageViews.add(contactsView);
        View msgView = this.activityManager.startActivity(
            "C",
            new Intent(this, PrivacyMsgActivity.class)
        ).getDecorView();
        this.pageViews.add(msgView);
        this.viewPager.setAdapter(new MyPagerAdapter(this.pageViews));
        // Opens on page 1; the lines below mark only the contacts tab selected to match, without
        // changing the tab backgrounds.
        this.viewPager.setCurrentItem(1);
        this.contactTabText.setTextColor(Color.WHITE);
        this.phoneTabLayout.setSelected(false);
        this.contactTabLayout.setSelected(true);
        this.msgTabLayout.setSelected(false);
        // The listener is given this activity, whose tab views are public.
        this.viewPager.setOnPageChangeListener(
            new PrivacyContactPageChangeListener(this)
        );
        this.titleBar.setOnTitleClickListener(new MainTitleClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The children are paused, stopped and destroyed with this screen, as they were
        // created and resumed with it.
        this.activityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the children together with this screen.
        this.activityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes whether this screen is finishing, so the children are destroyed on the same
        // terms.
        this.activityManager.dispatchDestroy(isFinishing());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Children are looked up first, and dispatchResume resumes them before any refresh runs.
        Activity phoneActivity = this.activityManager.getActivity("A");
        Activity msgActivity = this.activityManager.getActivity("C");
        this.activityManager.dispatchResume();
        if (this.viewPager != null) {
            // Page 0 refreshes the "A" child and page 2 the "C" child, each only when it extends
            // MyActivity; otherwise nothing is called.
            switch (this.viewPager.getCurrentItem()) {
                case 0:
                    if (phoneActivity != null && phoneActivity instanceof MyActivity) {
                        ((MyActivity) phoneActivity).refresh();
                    }
                    break;
                case 1:
                    if (msgActivity != null && msgActivity instanceof MyActivity) {
                        ((MyActivity) msgActivity).refresh();
                    }
                    break;
                case 2:
                    if (msgActivity != null && msgActivity instanceof MyActivity) {
                        ((MyActivity) msgActivity).refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
