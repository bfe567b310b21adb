/*
 * Hosts one fragment at a time in fragment_container. The first fragment is chosen by the intent's
 * "launchFragment" class, with the "bundle" extra plus "position" as its arguments. fragmentClass
 * records which fragment is showing and decides both the toolbar's right icon and what the right
 * button does. showFragment swaps in a new fragment, optionally on the back stack, and registers
 * this activity as a back-stack listener. On each back-stack change, onBackStackChanged reads the
 * visible fragment back into fragmentClass, restores its title, and hands pendingFragmentArg to
 * TabFragment instances.
 */
package com.soldabex.safe.home.common.presenter;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.statistics.StatisticsType;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.module.tpsafe.presenter.TpSettingActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;

import unnamed.AntiHarassFragment;
import unnamed.AntiHarassSettingFragment;
import unnamed.HeartbeatFragment;
import unnamed.LockTaskFragment;
import unnamed.LockTaskListFragment;
import unnamed.LockTaskSettingFragment;
import unnamed.TabFragment;
import unnamed.ToolbarClickListener;
import unnamed.TpSafeFragment;

public class TabPageActivity extends BaseActivity implements OnBackStackChangedListener {

    private ToolBar toolBar;

    /**
     * Current fragment class, set from the intent, by showFragment and by onBackStackChanged;
     * branches compare it by identity.
     */
    Class<? extends Fragment> fragmentClass;

    /**
     * One-shot value handed to the next visible TabFragment when the back stack changes; it is
     * reset to 0 before it is delivered.
     */
    public int pendingFragmentArg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_activity_tab_page);
        // -1 means no title extra, and the toolbar title is then left as the layout sets it.
        int titleResId = getIntent().getIntExtra("title",
                -1);
        // Null when the extra is absent; then no fragment is added and updateRightIcon passes -1.
        fragmentClass = (Class<? extends Fragment>) getIntent()
                .getSerializableExtra("launchFragment");
        toolBar = (ToolBar) findViewById(R.id.toolbar_tab_page);
        int position = getIntent().getIntExtra("position", 0);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public final void onLeftClick() {
                super.onLeftClick();
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Pops one entry while fragments pushed by showFragment remain, so the left button
                // steps back through them; otherwise it behaves as a back press, including the
                // lock-task handling in onBackPressed.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    onBackPressed();
                }
            }

            @Override
            public final void onRightClick() {
                // Each branch matches an icon chosen in updateRightIcon; other classes do nothing
                // on a right click.
                if (fragmentClass == HeartbeatFragment.class) {
                    Intent intent = new Intent(TabPageActivity.this,
                            SystemInfoActivity.class);
                    intent.putExtra("isSystemMessage", false);
                    intent.putExtra("system_url",
                            "file:///android_asset/html/heart_help.html");
                    startActivity(intent);
                }
                else if (fragmentClass == TpSafeFragment.class) {
                    Intent intent = new Intent(TabPageActivity.this,
                            TpSettingActivity.class);
                    startActivity(intent);
                }
                else if (fragmentClass == AntiHarassFragment.class) {
                    // Pushed onto the back stack so the left button or back press returns to the
                    // anti-harass fragment.
                    showFragment(AntiHarassSettingFragment.class, true, null,
                            R.string.tp_assign_sms_thread);
                    StatisticsType.ALSettings.hit();
                }
                else if (fragmentClass == LockTaskFragment.class
                        || fragmentClass == LockTaskListFragment.class) {
                    // Builds the settings arguments from the launch intent, not from the current
                    // fragment. Type 64 becomes 4 and 32 becomes 2; any other value leaves the key
                    // unset. For example, a launch with fragment_task_type 64 gives the settings
                    // fragment 4.
                    Bundle receivedBundle = getIntent().getBundleExtra("bundle");
                    Bundle bundle = new Bundle();
                    if (receivedBundle != null) {
                        int type = receivedBundle
                                .getInt("fragment_task_type");
                        if (type == 64) {
                            bundle.putInt("fragment_task_type", 4);
                        } else if (type == 32) {
                            bundle.putInt("fragment_task_type", 2);
                        }
                    }
                    showFragment(LockTaskSettingFragment.class, true, bundle,
                            R.string.tp_select_contacts);
                }
            }
        });
        if (titleResId != -1) {
            toolBar.setTitle(titleResId);
        }
        if (fragmentClass != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Position is always added, since a missing bundle is created first.
            bundle.putInt("position", position);
            String name = fragmentClass.getName();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The fragment is tagged with its class name so showFragment and onBackPressed can
            // find it later with findFragmentByTag.
            Fragment fragment = Fragment.instantiate(
                    getApplicationContext(),
                    name, bundle);
            transaction.replace(R.id.fragment_container, fragment, name).commit();
        }
        updateRightIcon();
    }

    /**
     * Mirrors the branches of onRightClick; -1 is passed for every other class, including null.
     */
    private void updateRightIcon() {
        if (fragmentClass == HeartbeatFragment.class) {
            toolBar.setRightIcon(R.drawable.help_selector);
        }
        else if (fragmentClass == TpSafeFragment.class) {
            toolBar.setRightIcon(R.drawable.setting_selector);
        }
        else if (fragmentClass == AntiHarassFragment.class) {
            toolBar.setRightIcon(R.drawable.tp_set_right_selector);
        }
        else if (fragmentClass == LockTaskFragment.class
                || fragmentClass == LockTaskListFragment.class) {
            toolBar.setRightIcon(R.drawable.help_selector);
        } else {
            toolBar.setRightIcon(-1);
        }
    }

    /**
     * @param clazz        target fragment class
     * @param removeBefore true to add the transaction to the back stack
     * @param bundle       args for new fragment
     * @param titleResId   title string resource
     */
    public final void showFragment(Class<? extends Fragment> clazz,
                                   boolean removeBefore, Bundle bundle, int titleResId) {
        // A title of 0 means none; otherwise the title is stored in the arguments under "title" so
        // onBackStackChanged can restore it later.
        if (titleResId != 0) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("title", titleResId);
        }
        fragmentClass = clazz;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String key = clazz.getName();
        // Reuses a fragment already tagged with this class name, in which case the bundle built
        // above is not applied to it.
        Fragment fragment = manager.findFragmentByTag(key);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, key,
                    bundle);
        }
        if (removeBefore) {
            transaction.addToBackStack(null);
            // Removing before adding keeps the activity registered only once, however often this
            // runs.
            manager.removeOnBackStackChangedListener(this);
            manager.addOnBackStackChangedListener(this);
        }
        // fragmentClass and the icon change before the transaction is committed, and commit itself
        // runs asynchronously.
        updateRightIcon();
        transaction.replace(R.id.fragment_container, fragment, key).commit();
    }

    @Override
    public final void onBackStackChanged() {
        // Skips null or hidden entries; if more than one fragment is visible, the last one in the
        // list sets the title and icon.
        List<Fragment> fragments = getSupportFragmentManager()
                .getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null || !fragment.isVisible()) {
                continue;
            }
            fragmentClass = fragment.getClass();
            updateRightIcon();
            Bundle bundle = fragment.getArguments();
            // An int title resource takes priority; 0 falls back to a string "title", and an empty
            // string leaves the current title in place.
            int titleResId = bundle.getInt("title");
            if (titleResId == 0) {
                String titleStr = bundle.getString("title");
                if (!TextUtils.isEmpty(titleStr)) {
                    toolBar.setTitle(titleStr);
                }
            } else {
                toolBar.setTitle(titleResId);
            }
            if (fragment instanceof TabFragment) {
                TabFragment activityTabFragment = (TabFragment) fragment;
                // The value is cleared before delivery so each value reaches only one fragment.
                int pending = pendingFragmentArg;
                pendingFragmentArg = 0;
                activityTabFragment.handlePendingArg(pending);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The lock-task check uses fragmentClass, so it follows whichever fragment was last shown
        // or restored.
        Class<? extends Fragment> clazz = fragmentClass;
        if (clazz == LockTaskListFragment.class || clazz == LockTaskFragment.class) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    clazz.getName());
            Bundle bundle = fragment.getArguments();
            // Only type 64 acts here: it kills the background processes of the package in
            // "current_lock_package" and starts the home screen. super.onBackPressed still runs
            // afterwards.
            if (bundle.getInt("fragment_task_type") == 64) {
                String lock_package_name = bundle.getString("current_lock_package");
                ActivityManager activityManager = (ActivityManager) getSystemService("activity");
                activityManager.killBackgroundProcesses(lock_package_name);
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                startActivity(intent);
            }

        }
        super.onBackPressed();
    }
}
