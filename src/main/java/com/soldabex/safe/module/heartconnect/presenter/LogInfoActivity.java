/*
 * Opens a tabbed log viewer: six fragments in a ViewPager, a RadioGroup acting as the tab bar, and
 * a starting tab chosen by the "log_type" extra that start() sets. All view setup runs in a
 * Runnable posted to the toolbar, and it stores the fragments, the radio group and the pager on
 * the delegate. TabCheckListener and PageChangeListener both receive that delegate, so they work
 * on the state set up here.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.component.ui.ToolBar;

import java.util.ArrayList;

import unnamed.FragmentManager;
import unnamed.LogFragmentFive;
import unnamed.LogFragmentFour;
import unnamed.LogFragmentOne;
import unnamed.LogFragmentSix;
import unnamed.LogFragmentThree;
import unnamed.LogFragmentTwo;
import unnamed.LogInfoDelegate;
import unnamed.LogPagerAdapter;
import unnamed.PageChangeListener;
import unnamed.TabCheckListener;
import unnamed.ToolbarClickListener;

public class LogInfoActivity extends BaseActivity<LogInfoDelegate, DataBinder> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolBar toolBar = (ToolBar)findViewById(R.id.title_bar_activity_log);
        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }
        });

        // 在工具栏布局完成后初始化界面
        toolBar.post(new Runnable() {
            @Override
            public void run() {
                // mViewDelegate is read inside the posted Runnable, so it is used only after
                // onCreate has returned.
                LogInfoDelegate delegate = mViewDelegate;
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                // log_type defaults to 0, the first tab, when the extra is absent.
                int logType = getIntent().getIntExtra("log_type", 0);
                // Fragments are added in a fixed order, and that order matches the index each case
                // of the switch below passes to b.
                delegate.fragments = new ArrayList<>();
                delegate.logFragmentOne = new LogFragmentOne();
                delegate.logFragmentTwo = new LogFragmentTwo();
                delegate.logFragmentThree = new LogFragmentThree();
                delegate.logFragmentFour = new LogFragmentFour();
                delegate.logFragmentFive = new LogFragmentFive();
                delegate.logFragmentSix = new LogFragmentSix();
                delegate.fragments.add(delegate.logFragmentOne);
                delegate.fragments.add(delegate.logFragmentTwo);
                delegate.fragments.add(delegate.logFragmentThree);
                delegate.fragments.add(delegate.logFragmentFour);
                delegate.fragments.add(delegate.logFragmentFive);
                delegate.fragments.add(delegate.logFragmentSix);
                delegate.get(R.id.title_bar_activity_log);
                // The radio group and the pager are looked up through the delegate by numeric
                // resource ids.
                delegate.radioGroup = (RadioGroup) delegate.get(2131297173);
                delegate.viewPager = (ViewPager) delegate.get(2131296305);
                delegate.viewPager.c(6);
                // The adapter gets the activity's support FragmentManager and the same fragment
                // list that the delegate holds.
                delegate.viewPager.a(new LogPagerAdapter(supportFragmentManager, delegate.fragments));
                // Each log_type from 0 to 5 checks one radio button and passes the same number to
                // b. Any other value skips both, leaving the group and the pager as they start.
                switch (logType) {
                    case 0:
                        delegate.radioGroup.check(2131297093);
                        delegate.viewPager.b(0);
                        break;
                    case 1:
                        delegate.radioGroup.check(2131297095);
                        delegate.viewPager.b(1);
                        break;
                    case 2:
                        delegate.radioGroup.check(2131297098);
                        delegate.viewPager.b(2);
                        break;
                    case 3:
                        delegate.radioGroup.check(2131297097);
                        delegate.viewPager.b(3);
                        break;
                    case 4:
                        delegate.radioGroup.check(2131297094);
                        delegate.viewPager.b(4);
                        break;
                    case 5:
                        delegate.radioGroup.check(2131297096);
                        delegate.viewPager.b(5);
                        break;
                    default:
                        break;
                }
                // The listeners are attached only after the initial check, so that first selection
                // does not pass through TabCheckListener.
                delegate.radioGroup.setOnCheckedChangeListener(new TabCheckListener(delegate));
                delegate.viewPager.a(new PageChangeListener(delegate));
            }
        });

    }

    @Override
    protected Class<LogInfoDelegate> getViewDelegateClass() {
        return LogInfoDelegate.class;
    }

    /**
     * setFlags replaces any flags on the intent with FLAG_ACTIVITY_NEW_TASK, which lets a
     * non-Activity context start this screen. position is passed on as log_type.
     */
    public static void start(Context context, int position){
        Intent intent = new Intent(context,LogInfoActivity.class);
        intent.putExtra("log_type",position);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
