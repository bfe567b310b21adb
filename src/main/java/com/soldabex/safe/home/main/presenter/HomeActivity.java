/*
 * Runs the home screen. onCreate registers a message-center listener on the event bus, binds home
 * data, loads modules, posts startup events and starts a named push-polling task, and after a 500
 * ms delay it may open a setting guide. Each poll fetches push messages for the current user,
 * parses each message's content as JSON and dispatches it as a push event. Clicks on the feature
 * tiles record a statistics hit and then open a module or an activity. onResume refreshes the
 * guard-days counter, and onDestroy removes the listener and cancels the polling task that
 * onCreate set up.
 */
package com.soldabex.safe.home.main.presenter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.common.statistics.StatisticsType;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.home.common.presenter.PhonePhysicalActivity;
import com.soldabex.safe.home.common.presenter.TabPageActivity;
import com.soldabex.safe.home.guide.presenter.OppoSettingGuideActivity;
import com.soldabex.safe.home.guide.presenter.SettingGuideActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccessibilityUtil;
import unnamed.AlertDialogBuilder;
import unnamed.AppContext;
import unnamed.AppSettings;
import unnamed.EventBus;
import unnamed.EventDispatcher;
import unnamed.EventMessage;
import unnamed.EventObserver;
import unnamed.EventPayload;
import unnamed.HomeDataBinder;
import unnamed.HomeViewDelegate;
import unnamed.HttpRequestExecutor;
import unnamed.LaunchTasks;
import unnamed.LogUtil;
import unnamed.ModuleLoader;
import unnamed.ModuleManager;
import unnamed.MyInfoFragment;
import unnamed.OnEventStateListener;
import unnamed.PermissionResultHandler;
import unnamed.PermissionUtil;
import unnamed.PushEvent;
import unnamed.PushMessage;
import unnamed.PushMessageParser;
import unnamed.PushRequestFactory;
import unnamed.ResponseCallback;
import unnamed.RomUtil;
import unnamed.TaskScheduler;
import unnamed.ToastUtil;
import unnamed.UserManager;

public class HomeActivity extends BaseActivity {

    /**
     * Replaced by a fresh list on each successful poll response, so it holds only the most recent
     * batch.
     */
    List<PushMessage> pushMessages;

    /**
     * Shows or hides the message-center red spot when a state change arrives for the key
     * msg_center; other keys are ignored.
     */
    private EventObserver messageListener;

    public HomeActivity() {
        // Built in the constructor, so the same instance is used for register in onCreate and
        // unregister in onDestroy.
        messageListener = new EventObserver(new OnEventStateListener() {

            @Override
            public final void onStateChanged(final String key, final boolean visible) {
                // Events that arrive before the view delegate exists, or that carry an empty key,
                // are dropped.
                if (mViewDelegate != null && !TextUtils.isEmpty(key)) {
                    if (key.equals("msg_center")) {
                        HomeViewDelegate delegate = (HomeViewDelegate) mViewDelegate;
                        // The red spot view is looked up once and then cached on the delegate for
                        // later events.
                        if (delegate.redSpotView == null) {
                            delegate.redSpotView = (ImageView) delegate.get(R.id.v_red_spot);
                        }
                        // true shows the spot; false removes it from layout with GONE.
                        delegate.redSpotView.setVisibility(visible
                                ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Opens a module through ModuleManager with the given request code when ModuleManager reports
     * it available; otherwise only a toast is shown and nothing opens.
     */
    static void openModule(String moduleName, int requestCode) {
        if (ModuleManager.getInstance().isAvailable(moduleName)) {
            ModuleManager.getInstance().open(moduleName, requestCode);
        } else {
            ToastUtil.show(R.string.module_already_opened);
        }
    }

    @Override
    public DataBinder getDataBinder() {
        return new HomeDataBinder();
    }

    @Override
    protected Class<HomeViewDelegate> getViewDelegateClass() {
        // Tells the base class which view delegate type to create, and the casts of mViewDelegate
        // throughout this class depend on it.
        return HomeViewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(messageListener);
        // Casts mViewDelegate, so the base class must have created it by the time super.onCreate
        // returns.
        HomeDataBinder.bind((HomeViewDelegate) mViewDelegate);
        ModuleLoader.getInstance().load();
        LaunchTasks.run();
        // The update flag is marked before the app_softupdate event is posted, so the mark happens
        // whatever the event's handling does.
        if (AppSettings.shouldCheckUpdate()) {
            AppSettings.markUpdateChecked();
            EventMessage eventMessage = new EventMessage("app_softupdate",
                    HomeActivity.this, false, null);
            EventBus.getInstance().post(eventMessage);
        }
        // home_page_start is posted on every onCreate, unlike the update event.
        EventBus.getInstance().post(new EventMessage("home_page_start"));
        // Registered under the same key that onDestroy cancels, so polling is tied to this
        // activity.
        TaskScheduler.INSTANCE.schedule("ten_minute_task", 10L, 26L, new Runnable() {
            @Override
            public void run() {
                // The request is built from the user ID at each run, so a change of user takes
                // effect on the next poll; a failed request only logs its stack trace.
                HttpRequestExecutor.execute(PushRequestFactory.create(UserManager.getInstance().getUserId())
                        , new ResponseCallback() {
                            @Override
                            public void onSuccess(final Object response) {
                                JSONObject jsonObject = (JSONObject)response;
                                LogUtil
                                        .debug("HomeActivity", "onSuccess: "
                                                + jsonObject.toString());
                                try {
                                    // A new list is assigned before parsing, so if the parser
                                    // returns null the field ends up empty instead of keeping the
                                    // previous batch.
                                    pushMessages = new ArrayList<>();
                                    pushMessages.clear();
                                    List<PushMessage> lists =
                                    PushMessageParser
                                            .parse(jsonObject);

                                    if (lists != null) {
                                        pushMessages.addAll(lists);
                                    }

                                    if (pushMessages != null
                                            && pushMessages.size() > 0) {
                                        for (final PushMessage pushMessage : pushMessages) {
                                            // Each message's content must be a JSON object string.
                                            // One that fails to parse is skipped, and the remaining
                                            // messages in this batch are still dispatched.
                                            final JSONObject object;
                                            try {
                                                object = new JSONObject(
                                                        pushMessage.content);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                continue;
                                            }
                                            // Wraps the parsed content, the message's id and the
                                            // fixed source polling in a payload; the loop
                                            // variables are final so that the anonymous class can
                                            // capture them.
                                            PushEvent mccmncEvent = new PushEvent(
                                                    new EventPayload() {
                                                        @Override
                                                        public JSONObject getData() {
                                                            return object;
                                                        }

                                                        @Override
                                                        public String getId() {
                                                            return pushMessage.id;
                                                        }

                                                        @Override
                                                        public String getSource() {

                                                            return "polling";
                                                        }
                                                    });

                                            // Every message goes to one fixed action, with the
                                            // message's own type passed alongside the event.
                                            EventDispatcher.INSTANCE.dispatch("com.soldabex.safe.push_message"
                                                    , pushMessage.type
                                                    , mccmncEvent);


                                        }
                                    }

                                } catch (Exception e) {
                                    // An exception outside the per-message parse, for example from
                                    // the parser, abandons the rest of this batch and is only
                                    // logged.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(final Throwable t) {
                                t.printStackTrace();
                            }
                        }, null);

            }
        });
        // Runs 500 ms later on AppContext's handler, after the startup work above has been
        // started.
        AppContext.INSTANCE.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both guides are gated by the same AppSettings flag, and each branch marks it
                // before starting its activity; the device-model check below runs independently of
                // the RomUtil check.
                if (RomUtil
                        .needsSettingGuide()
                        && AppSettings.shouldShowSettingGuide()) {
                    AppSettings.markSettingGuideShown();
                    Intent intent = new Intent(HomeActivity.this,
                            SettingGuideActivity.class);
                    startActivity(intent);
                }
                if (Build.MODEL.equalsIgnoreCase("OPPO R9m")) {
                    if (AppSettings.shouldShowSettingGuide()) {
                        AppSettings.markSettingGuideShown();
                        Intent intent = new Intent(HomeActivity.this,
                                OppoSettingGuideActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }, 500);
    }

    /**
     * One click listener serves every ID listed after it, so a case in the switch gets clicks only
     * if its ID is also in that list.
     */
    @Override
    protected void bindEventListener() {
        ((HomeViewDelegate)mViewDelegate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.layout_msg_center:
                        // Each tile records its statistics hit before acting, so the hit is
                        // counted even when openModule only shows the toast.
                        StatisticsType.MsgCenter.hit();
                        openModule("msg_center", 21);
                        break;
                    case R.id.iv_user_icon:
                        StatisticsType.MyInfo.hit();
                        Intent infoIntent = new Intent(HomeActivity.this,
                                TabPageActivity.class);
                        // TabPageActivity receives the fragment class to show and a title passed
                        // as a numeric resource value.
                        infoIntent.putExtra("launchFragment", MyInfoFragment.class);
                        infoIntent.putExtra("title", 2131689944);
                        startActivity(infoIntent);
                        break;
                    case R.id.layout_one_key_check:
                        StatisticsType.OneKeyCheck.hit();
                        startActivity(new Intent(HomeActivity.this,
                                PhonePhysicalActivity.class));
                        break;
                    case R.id.layout_safe_analyse:
                        StatisticsType.SafeAnalyse.hit();
                        Intent sfIntent = new Intent(HomeActivity.this,
                                SafeAnalyseActivity.class);
                        startActivity(sfIntent);
                        break;

                    case R.id.layout_tp_safe:
                        StatisticsType.TpSafe.hit();
                        openModule("tp_safe", 1134);
                        break;

                    case R.id.layout_virus_scan:
                        StatisticsType.VirusScan.hit();
                        openModule("antivirus", 0);
                        break;

                    case R.id.layout_traffic_manager:
                        StatisticsType.TrafficManager.hit();
                        openModule("traffic", 0);
                        break;

                    case R.id.layout_hear_connect:
                        StatisticsType.HearConnect.hit();
                        openModule("heart_connect", 0);
                        break;
                    case R.id.layout_quick_report:
                        StatisticsType.QuickReport.hit();
                        openModule("report_quickly", 23);
                        break;
                    case R.id.layout_call_evidence:
                        StatisticsType.CallEvidence.hit();
                        openModule("call_record", 0);
                        break;
                    case R.id.layout_mobile_optimize:
                        StatisticsType.MobileOptimize.hit();
                        openModule("optimizer", 0);
                        break;
                    case R.id.layout_app_manager:
                        StatisticsType.AppManager.hit();
                        openModule("soft_manager", 22);
                        break;
                    case R.id.layout_app_locker:
                        StatisticsType.AppLocker.hit();
                        // The app locker opens only when the accessibility service is enabled;
                        // otherwise a dialog offers to open the system accessibility settings.
                        if (AccessibilityUtil.isServiceEnabled()) {
                            openModule("app_locker", 25);
                        } else {
                            final AlertDialogBuilder dialog = new AlertDialogBuilder(
                                    HomeActivity.this);
                            dialog.setMessage(getString(R.string.accessibility_tips, getString(R.string.app_name_locker)));
                            dialog.setPositiveButton(android.R.string.ok,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(final View v) {
                                            Intent accIntent = new Intent(
                                                    Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                            startActivity(accIntent);
                                            // The dialog is dismissed through the builder's dialog
                                            // field after the settings screen is started.
                                            dialog.dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                        break;
                    case R.id.layout_safe_scan:
                        StatisticsType.SafeScan.hit();
                        openModule("safe_scan", 0);
                        break;
                    case R.id.layout_notification:
                        // This tile records no statistics hit.
                        openModule("notification", 130);
                        break;

                    default:
                        break;
                }
            }
        }, R.id.layout_msg_center, R.id.iv_user_icon,
                R.id.layout_one_key_check, R.id.layout_safe_analyse,
                R.id.layout_tp_safe, R.id.layout_virus_scan,
                R.id.layout_traffic_manager, R.id.layout_hear_connect,
                R.id.layout_quick_report, R.id.layout_call_evidence,
                R.id.layout_mobile_optimize, R.id.layout_app_manager,
                R.id.layout_app_locker, R.id.layout_safe_scan,
                R.id.layout_notification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only once the view delegate exists, and the guard-days view is cached on the
        // delegate after the first lookup.
        if (mViewDelegate != null) {
            HomeViewDelegate delegate = (HomeViewDelegate) mViewDelegate;
            if (delegate.guardDaysView == null) {
                delegate.guardDaysView = (TextView) delegate.get(2131297496);
            }
            // The custom font is loaded from assets on every resume; if daysBetween yields 0 on
            // the day of first launch, the number formatted into the text is 1.
            delegate.guardDaysView.setTypeface(Typeface.createFromAsset(
                    delegate.getAttachedContext().getAssets(),
                    "font/home_custom_font_simple.ttf"));
            // Days counted inclusively from the stored start time until now.
            delegate.guardDaysView.setText(delegate.getAttachedContext().getString(2131690048,
                    DateFormatUtil.daysBetween(System.currentTimeMillis(),
                            AppSettings.getFirstLaunchTime()) + 1L));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration and scheduling from onCreate, using the same listener instance
        // and the same task key.
        EventBus.getInstance().unregister(messageListener);
        TaskScheduler.INSTANCE.cancel("ten_minute_task");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 873, and only when PermissionUtil reports the permission
        // granted; the result code and data are not checked.
        if (requestCode == 873
                && PermissionUtil
                        .isGranted(getApplicationContext())) {
            PermissionResultHandler.onGranted();
        }
    }

}
