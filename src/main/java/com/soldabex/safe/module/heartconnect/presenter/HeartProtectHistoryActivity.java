/*
 * Shows the protection history of one connected contact and handles the actions on it: locating
 * the contact, calling them, arranging their network and topping up. onCreate reads the entity
 * from the launching intent, wires the view delegate's views, works out the protection duration
 * and attaches the toolbar and button handlers. Six event-bus subscribers, registered in onCreate
 * and unregistered in onDestroy, keep the log list and the entity up to date. A location request
 * passes a permission check, a 15-second throttle and the static protectLog, which holds one
 * pending log entry that updateProtectLog fills from a status code and stores once a result is
 * known.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.common.statistics.StatisticsType;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.component.SwipeRefreshLayoutAndLoad;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.home.common.provider.ChargeLinkProvider;
import com.soldabex.safe.module.contacts.ContactsActivity;
import com.soldabex.safe.module.heartconnect.model.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.PermissionEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;
import com.soldabex.safe.module.safenet.presenter.RechargeActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AlertDialogBuilder;
import unnamed.ConnectStatusManager;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.HeartConnectRequestFactory;
import unnamed.HeartProtectDataBinder;
import unnamed.HeartProtectViewDelegate;
import unnamed.HeartRequestState;
import unnamed.HeartResponseParser;
import unnamed.HttpRequestExecutor;
import unnamed.InputValidator;
import unnamed.LogUtil;
import unnamed.PermissionChecker;
import unnamed.PermissionDeniedCallback;
import unnamed.PermissionGrantedCallback;
import unnamed.ProtectCountDownTimer;
import unnamed.ProtectLogManager;
import unnamed.ReportManager;
import unnamed.ResponseCallback;
import unnamed.SkinManager;
import unnamed.StatsReporter;
import unnamed.StatusListener;
import unnamed.ToastUtil;
import unnamed.ToolbarClickListener;
import unnamed.UserManager;

/**
 * Activity for one contact; the static helpers below let inner callbacks and other classes reach
 * its private state through an explicit instance argument.
 */
public class HeartProtectHistoryActivity extends BaseActivity {

    /**
     * Time in ms of the last accepted location request. It starts at 0, so the first tap always
     * clears the 15000 ms gap test in onGranted.
     */
    long      lastAddressRequestTime;
    /**
     * The contact shown. It is read from the "entities" or "connect_user" extra in onCreate and
     * replaced by loadHeartInfo whenever the server returns a parsable entity.
     */
    HeartEntity heartEntity;
    /**
     * Pending location log shared by every instance. A non-null value means a location request has
     * not finished yet, and onGranted refuses new requests until updateProtectLog stores it and
     * sets it back to null.
     */
    public static ProtectLogEntity protectLog = null;
    /**
     * Set to true in onDestroy so that updateProtectLog still stores a finished log after the
     * screen is gone.
     */
    private boolean destroyed;
    /**
     * Countdown started after the server accepts a location command. It is stored through setTimer
     * and read through getTimer from the response callback.
     */
    private ProtectCountDownTimer timer;
    /**
     * Length of that countdown in ms, set to 30000 just before the timer is built.
     */
    long timeout;

    /**
     * Static list of every countdown started by any instance, so cancelAllTimers can stop all of
     * them at once.
     */
    static List<ProtectCountDownTimer> countDownTimers = new ArrayList<>();

    /**
     * Built with this activity, then registered and unregistered together with the five anonymous
     * subscribers.
     */
    private StatusListener statusListener = new StatusListener(this);
    //监听查看头像事件
    private EventSubscriber    headerIconListener        = new EventSubscriber() {
        @Override
        public String getEventType() {
            return "heart_header_icon_success_or_new_msg";
        }

        @Override
        public void onEvent(EventMessage msg) {
            //更新图标
            HeartProtectViewDelegate delegate = (HeartProtectViewDelegate) mViewDelegate;
            // Redraws the list rows so each row picks up the changed header icon. The adapter may
            // not exist yet, which is why it is null-checked.
            if (delegate != null && delegate.adapter != null) {
                delegate.adapter.notifyDataSetChanged();
            }
        }
    };
    //监听新的日志
    private EventSubscriber    newLogListener            = new EventSubscriber() {
        @Override
        public String getEventType() {
            return "heart_new_log_come";
        }

        @Override
        public void onEvent(EventMessage msg) {
            if (msg.getArgs() != null) {
                ProtectLogEntity logEntity = (ProtectLogEntity) msg.getArgs()[0];
                // The first argument is cast to ProtectLogEntity. Only a log whose connect_number
                // matches this contact's follow phone reloads the list from offset 0; logs for
                // other contacts are ignored.
                if (logEntity.connect_number.equals(getHeartEntity(HeartProtectHistoryActivity.this).getFollowPhone())) {
                    if (mViewDelegate != null) {
                        ((HeartProtectViewDelegate) mViewDelegate).loadLogs(getHeartEntity(HeartProtectHistoryActivity.this), 0);
                    }
                }
            }
        }
    };
    private EventSubscriber connectSuccessListener = new EventSubscriber()
    {

        @Override
        public String getEventType() {
            return "heart_connect_success";
        }

        @Override
        public void onEvent(EventMessage msg) {
            // The first argument, when present, is the entity that has just connected.
            HeartEntity newHeartEntity = null;
            if (msg.getArgs() != null) {
                newHeartEntity = (HeartEntity) msg.getArgs()[0];
            }

            // On a match, only status and regStatus are copied onto the current entity instead of
            // replacing it, so its other fields stay as they are. The adapter is then pointed at
            // that entity.
            if (newHeartEntity != null && newHeartEntity.getFollowPhone().equals(getHeartEntity(HeartProtectHistoryActivity.this).getFollowPhone())) {
                getHeartEntity(HeartProtectHistoryActivity.this).setStatus(newHeartEntity.getStatus());
                getHeartEntity(HeartProtectHistoryActivity.this).setRegStatus(newHeartEntity.getRegStatus());

                HeartProtectViewDelegate delegate = (HeartProtectViewDelegate) mViewDelegate;
                delegate.adapter.heartEntity = getHeartEntity(HeartProtectHistoryActivity.this);
            }

            // This runs for any connect-success event, matched or not, while a delegate exists. It
            // refreshes server info, logs and action buttons.
            if(mViewDelegate != null)
            {
                loadHeartInfo();
                HeartProtectViewDelegate delegate = (HeartProtectViewDelegate) mViewDelegate;
                delegate.loadLogs(getHeartEntity(HeartProtectHistoryActivity.this), 0);

                getHeartEntity(HeartProtectHistoryActivity.this);
                delegate.updateActionButtons();
            }
        }
    };

    //连心权限变更监听
    private EventSubscriber permissionChangeListener = new EventSubscriber() {
        @Override
        public String getEventType() {
            return "event_name_heart_connect_permission_change";
        }

        @Override
        public void onEvent(EventMessage msg) {
            // The first argument is a follow-phone string. The heart info is reloaded only when
            // both that string and the shown follow phone are non-empty and equal.
            if (msg != null && msg.getArgs().length > 0 && getHeartEntity(HeartProtectHistoryActivity.this) != null) {
                String follow_phone = (String) msg.getArgs()[0];
                if (!TextUtils.isEmpty(follow_phone)
                        && !TextUtils.isEmpty(getHeartEntity(HeartProtectHistoryActivity.this).getFollowPhone())
                        && follow_phone.equals(getHeartEntity(HeartProtectHistoryActivity.this).getFollowPhone())) {
                    loadHeartInfo();
                }

            }
        }
    };

    //监听heartNumber获取的事件
    private EventSubscriber heartNumberListener = new EventSubscriber()
    {

        @Override
        public String getEventType()
        {
            return "get_heart_number";
        }

        @Override
        public void onEvent(EventMessage msg)
        {
            // The first argument is the registered number. An empty value is skipped, and a
            // non-empty one is saved under this contact's follow phone. The call dialog later
            // pre-fills from the preferences key followPhone + "regname".
            String heartnumber = (String) msg.getArgs()[0];
            if(!TextUtils.isEmpty(heartnumber))
            {
                UserManager.getInstance().saveRegName(getHeartEntity(HeartProtectHistoryActivity.this).getFollowPhone(), heartnumber);
            }
        }
    };

    /**
     * Stores the timer on the given activity and returns the same object, so the caller can chain
     * start() on it.
     */
    public static ProtectCountDownTimer setTimer(HeartProtectHistoryActivity heartProtectHistoryActivity, ProtectCountDownTimer timer) {
        heartProtectHistoryActivity.timer = timer;
        return timer;
    }

    public static HeartEntity getHeartEntity(HeartProtectHistoryActivity activity) {
        return activity.heartEntity;
    }

    /**
     * Status codes: 0 creates the pending log if none exists (SAFEADDRESS type, current time, this
     * follow phone) and marks it as in progress with operatorType 3, without storing it. 2, 3 and
     * 4 set operatorType 2 with a different failure or offline text. Any other code leaves the
     * text unchanged. Example: a tap calls this with 0, the server answers "2", and the call with
     * 2 reuses the same object, stores it and sets it back to null so the next request is allowed.
     */
    public static void updateProtectLog(HeartProtectHistoryActivity activity, int operatorType) {
        if (protectLog == null) {
            protectLog = new ProtectLogEntity();
            protectLog.protectType = ProtectType.SAFEADDRESS;
            protectLog.date = System.currentTimeMillis();
            protectLog.connect_number = activity.heartEntity.getFollowPhone();
        }

        if (operatorType == 0) {
            protectLog.operatorType = 3;
            protectLog.content = "\u6b63\u5728\u83b7\u53d6\u5bf9\u65b9\u4f4d\u7f6e...";
            protectLog.address = "\u83b7\u53d6\u4f4d\u7f6e\u5931\u8d25";
        } else if (operatorType == 2) {
            protectLog.operatorType = 2;
            protectLog.content = "\u83b7\u53d6\u5bf9\u65b9\u4f4d\u7f6e\u5931\u8d25";
            protectLog.address = "\u83b7\u53d6\u4f4d\u7f6e\u5931\u8d25";
        }else if(operatorType == 3)
        {
            protectLog.operatorType = 2;
            protectLog.content = "没有获取对方位置权限";
            protectLog.address = "获取位置失败";
            
        }else if(operatorType == 4)
        {
            protectLog.operatorType = 2;
            protectLog.content = "已转为离线任务，对方上线后即执行";
            protectLog.address = "获取位置失败";
        }

        // Once the activity is destroyed, a finished log is stored here directly. Posting
        // "heart_address" with the entity lets other subscribers update that contact.
        if (activity.destroyed && operatorType != 0) {
            ProtectLogManager.getInstance().insert(protectLog);
            protectLog = null;

            //更新连心信息
            EventMessage heartMessage = new EventMessage("heart_address");
            heartMessage.args = new Object[]{activity.heartEntity};
            EventBus.getInstance().post(heartMessage);
        }

        if (activity.mViewDelegate != null)
        {
            HeartProtectViewDelegate delegate = (HeartProtectViewDelegate) activity.mViewDelegate;
            // With a live view, only a non-zero code stores and clears the log. Code 0 just
            // reloads the list.
            if (operatorType != 0) {
                ProtectLogManager.getInstance().insert(protectLog);
                protectLog = null;
            }
            delegate.loadLogs(activity.heartEntity, 0);
        }
    }

    public static ProtectCountDownTimer getTimer(HeartProtectHistoryActivity activity) {
        return activity.timer;
    }

    /**
     * 取消并清空所有的定时器
     */
    public static void cancelAllTimers(HeartProtectHistoryActivity activity) {
        // Cancels every timer in the static list, including timers started by other instances, and
        // then empties the list. Null entries are skipped, and an empty list does nothing.
        LogUtil.error("zhang", "timer size  " + countDownTimers.size());
        for (int i = 0; i < countDownTimers.size(); i++) {
            ProtectCountDownTimer timer = countDownTimers.get(i);
            if (timer != null) {
                timer.cancel();
            }
        }
        countDownTimers.clear();
    }

    /**
     * Same result as getActivityViewDelegate: both return this activity's delegate.
     */
    public static ViewDelegate getViewDelegate(HeartProtectHistoryActivity activity) {
        return activity.mViewDelegate;
    }

    public static ViewDelegate getActivityViewDelegate(HeartProtectHistoryActivity activity) {
        return activity.mViewDelegate;
    }

    @Override
    public DataBinder getDataBinder() {
        // Returns a new binder on each call.
        return new HeartProtectDataBinder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The map SDK is initialized with the application context before super.onCreate runs.
        SDKInitializer.initialize(AppContext.instance.context);
        super.onCreate(savedInstanceState);

        destroyed = false;
        // onDestroy unregisters these same six subscribers, so the two lists must stay in step.
        EventBus.getInstance().register(newLogListener);
        EventBus.getInstance().register(statusListener);
        EventBus.getInstance().register(connectSuccessListener);
        EventBus.getInstance().register(permissionChangeListener);
        EventBus.getInstance().register(headerIconListener);
        EventBus.getInstance().register(heartNumberListener);

        StatsReporter.report("查看位置", 101);

        //获取heartEntity
        heartEntity = (HeartEntity) getIntent().getSerializableExtra("entities");
        // Falls back to "connect_user", the extra that start() puts in the intent.
        if(heartEntity == null)
        {
            heartEntity = (HeartEntity) getIntent().getSerializableExtra("connect_user");
        }
        // The cast matches getViewDelegateClass. The delegate is used here without a null check,
        // so it must exist once super.onCreate has returned.
        HeartProtectViewDelegate delegate = (HeartProtectViewDelegate) mViewDelegate;
        delegate.heartEntity = heartEntity;
        delegate.loadLogs(heartEntity, 0);
        delegate.emptyView = delegate.get(2131296873);
        delegate.logs = new ArrayList<>();
        delegate.toolBar = (ToolBar) delegate.get(2131297326);
        delegate.titleView = (TextView) delegate.get(2131297440);
        delegate.listView = (ListView) delegate.get(2131296893);
        delegate.refreshLayout = (SwipeRefreshLayoutAndLoad) delegate.get(2131297292);
        delegate.bottomLayout = (RelativeLayout) delegate.get(2131296866);
        delegate.followPhone = heartEntity.getFollowPhone();
        // The footer is added before setAdapter is called further down; ListView on older platform
        // versions accepts footers only before an adapter is set.
        delegate.footerView = LayoutInflater.from(this).inflate(2131427565, null);
        delegate.listView.addFooterView(delegate.footerView);
        delegate.protectTimeView = (TextView) delegate.footerView.findViewById(2131297391);

        //连接时间：已同意的取服务器时间，否则取本地记录的时间
        long connectionTime;
        // For a local fallback, the first opening saves the current time, so later openings show
        // that same stored time. Example: the first opening at time T stores T, and reopening the
        // next day still reads T.
        if (heartEntity.getStatus().equals("1")) {
            connectionTime = heartEntity.getConnectionTime();
        } else {
            connectionTime = UserManager.getInstance().getConnectTime(heartEntity.getFollowPhone());
            if (connectionTime == 0L) {
                connectionTime = System.currentTimeMillis();
                UserManager.getInstance().setConnectTime(heartEntity.getFollowPhone(), connectionTime);
            }
        }
        DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd__HH_mm, connectionTime);
        delegate.listView.setAdapter(delegate.adapter);
        // The delegate itself handles both pull-to-refresh and load-more.
        delegate.refreshLayout.setOnRefreshListener(delegate);
        delegate.refreshLayout.setOnLoadListener(delegate);
        delegate.refreshStatus();

        //计算已防护时长
        long currentTime = System.currentTimeMillis();
        // This duration uses the entity's connection time, or its submit time when that is 0, and
        // not the connectionTime chosen above.
        long startTime = delegate.heartEntity.getConnectionTime();
        if (startTime == 0L) {
            startTime = delegate.heartEntity.getSubmitTime();
        }
        // If both times are 0, the start becomes now, so the duration is 0 and the text says less
        // than an hour. Example: 18,000,000 ms is under one day (86,400,000 ms), so it becomes
        // "5小时". 3 days and 2 hours becomes "3天" because of integer division.
        long duration = currentTime - (startTime == 0L ? System.currentTimeMillis() : startTime);
        if (duration < 86400000L) {
            delegate.protectDuration = duration < 3600000L ? "不足一小时" : duration / 3600000L + "小时";
        } else {
            delegate.protectDuration = duration / 86400000L + "天";
        }
        delegate.protectTimeView.setText("已为TA防护" + delegate.protectDuration);
        delegate.updateActionButtons();
        delegate.refreshLayout.setColorSchemeResources(2131099748);

        ((ToolBar) ((HeartProtectViewDelegate) mViewDelegate).get(2131297326)).setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Settings open only for an accepted contact (status "1"), and the entity is
                // passed as "connectPerson".
                StatisticsType.ProtectHistorySetting.hit();
                if (getHeartEntity(HeartProtectHistoryActivity.this) != null) {
                    if (!getHeartEntity(HeartProtectHistoryActivity.this).getStatus().equals("1")) {
                        ToastUtil.show("对方同意之后才能进行该操作");
                    } else {
                        Intent intent = new Intent(HeartProtectHistoryActivity.this, ConnectSettingActivity.class);
                        intent.putExtra("connectPerson", getHeartEntity(HeartProtectHistoryActivity.this));
                        startActivity(intent);
                    }
                }
            }
        });

        ((HeartProtectViewDelegate) mViewDelegate).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeartEntity heartEntity1 = getHeartEntity(HeartProtectHistoryActivity.this);
                // This dispatches on the four ids passed to setOnClickListener at the end of this
                // call.
                switch (v.getId()) {
                    case R.id.protect_get_location_home:
                        //查看位置
                        if (heartEntity1 != null) {
                            if (!heartEntity1.getStatus().equals("1")) {
                                ToastUtil.show("对方同意之后才能进行该操作");
                            } else {
                                // Network is checked before permission, so an offline tap only
                                // shows the resource toast and never reaches PermissionChecker.
                                if (Network.isNetworkConnected(getApplicationContext())) {
                                    //有网络
                                    PermissionChecker.check(heartEntity1, false, PermissionEntity.SeeLocation, new PermissionGrantedCallback() {
                                        @Override
                                        public void onGranted() {
                                            long currentTime = System.currentTimeMillis();
                                            // Both conditions must hold: more than 15000 ms since
                                            // the last accepted request, and no pending log.
                                            // Example: with an accepted tap at 100000, a tap at
                                            // 110000 is refused (a gap of 10000). A tap at 120000
                                            // is also refused while protectLog is still non-null.
                                            if (currentTime - lastAddressRequestTime > 15000L && protectLog == null) {
                                                lastAddressRequestTime = currentTime;
                                                StatisticsType.GetHeartAddress.hit();
                                                updateProtectLog(HeartProtectHistoryActivity.this, 0);

                                                // The shared requesting flag is raised before the
                                                // command is sent.
                                                HeartRequestState.requesting = true;
                                                // Sends command "3" from the user's own mobile to
                                                // the follow phone, with the current time.
                                                HttpRequestExecutor.execute(HeartConnectRequestFactory.buildCommandRequest(UserManager.getInstance().getMobile(),
                                                        getHeartEntity(HeartProtectHistoryActivity.this).getFollowPhone(), "3",
                                                        System.currentTimeMillis()), new ResponseCallback() {
                                                    @Override
                                                    public void onSuccess(Object data) {
                                                        String info = HeartResponseParser.parseResult((JSONObject) data);
                                                        // If the result is not numeric, or is null
                                                        // (parseInt(null) also throws
                                                        // NumberFormatException), resp stays 0 and takes the
                                                        // timer branch below.
                                                        int resp = 0;
                                                        try{
                                                            resp = Integer.parseInt(info);
                                                        }catch(NumberFormatException e){e.printStackTrace();}

                                                        // Results 2, 3 and 4 map to the same
                                                        // updateProtectLog codes. Any other value, including
                                                        // 0 and 1, leaves the log pending and starts the
                                                        // countdown instead.
                                                        if (resp == 2) {
                                                            //获取位置失败
                                                            updateProtectLog(HeartProtectHistoryActivity.this, 2);
                                                        }else if(resp == 3)
                                                        {
                                                            updateProtectLog(HeartProtectHistoryActivity.this, 3);
                                                        }else if(resp == 4)
                                                        {
                                                            updateProtectLog(HeartProtectHistoryActivity.this, 4);//已转为离线任务，待对方上线后执行
                                                        }
                                                        else {
                                                            //启动定时器
                                                            HeartProtectHistoryActivity.this.timeout = 30000L;
                                                            // 30000 ms with a 1000 ms tick. Adding the timer to
                                                            // the static list lets cancelAllTimers stop it
                                                            // later.
                                                            setTimer(HeartProtectHistoryActivity.this, new ProtectCountDownTimer(HeartProtectHistoryActivity.this, timeout, 1000));
                                                            getTimer(HeartProtectHistoryActivity.this).start();
                                                            countDownTimers.add(getTimer(HeartProtectHistoryActivity.this));
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable error) {
                                                        // A transport failure is recorded the same way as
                                                        // server result 2.
                                                        error.printStackTrace();

                                                        //执行命令失败
                                                        updateProtectLog(HeartProtectHistoryActivity.this, 2);
                                                    }
                                                }, null);
                                            } else {
                                                Toast.makeText(HeartProtectHistoryActivity.this, "您的操作太过频繁，请稍后再试！", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, new PermissionDeniedCallback() {
                                        @Override
                                        public void onDenied() {
                                            // Without the location permission, the user sees an
                                            // explanation dialog whose only button closes it.
                                            final AlertDialogBuilder dialog = new AlertDialogBuilder(HeartProtectHistoryActivity.this);
                                            dialog.setMessage(R.string.desc_show_address_settings_page);
                                            dialog.setPositiveButton("我知道了", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    });
                                } else {
                                    ToastUtil.show(2131689768);
                                }
                            }
                        }
                        break;
                    case R.id.protect_call_home:
                        StatisticsType.CallHeartObject.hit();
                        if (heartEntity1 != null) {
                            // The dialog's layout, title and view ids are all looked up by name
                            // through SkinManager.
                            final AlertDialogBuilder dialog = new AlertDialogBuilder(HeartProtectHistoryActivity.this);
                            View view = SkinManager.getInstance(AppContext.instance.context).inflateLayout("hc_hear_call_dialog_layout");
                            dialog.setTitle(SkinManager.getInstance(AppContext.instance.context).getStringById("app_name"));
                            final EditText text = (EditText) view.findViewById(SkinManager.getInstance(AppContext.instance.context).getId("edit_number"));

                            UserManager userManager = UserManager.getInstance();
                            String followPhone = getHeartEntity(HeartProtectHistoryActivity.this).getFollowPhone();
                            // Pre-fills the number that was last saved for this contact, if there
                            // is one.
                            String temp = userManager.preferences.getString(followPhone + "regname", "");
                            if (!TextUtils.isEmpty(temp)) {
                                text.setText(temp);
                            }

                            ImageView callImageView = (ImageView) view.findViewById(SkinManager.getInstance(AppContext.instance.context).getId("contact_img"));
                            // The contact icon opens ContactsActivity and closes the dialog. No
                            // pick result is read back here.
                            callImageView.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(HeartProtectHistoryActivity.this, ContactsActivity.class);
                                    HeartProtectHistoryActivity.this.startActivity(intent);
                                    dialog.dialog.dismiss();
                                }
                            });

                            dialog.setView(view);
                            dialog.setPositiveButton("打电话", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String tempPhoneNumber = text.getText().toString().trim();
                                    // An empty result means the number is valid; otherwise the
                                    // result is the message to show.
                                    String phoneResult = InputValidator.checkPhoneNumber(tempPhoneNumber);
                                    if (TextUtils.isEmpty(phoneResult)) {
                                        // A valid number is saved as this contact's registered
                                        // name and opened in the dialer with a tel: URI.
                                        // ACTION_DIAL only fills in the dialer and does not place
                                        // the call. The dialog closes whether or not the number
                                        // was valid.
                                        UserManager.getInstance().saveRegName(getHeartEntity(HeartProtectHistoryActivity.this).getFollowPhone(), tempPhoneNumber);

                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + tempPhoneNumber);
                                        intent.setData(data);
                                        HeartProtectHistoryActivity.this.startActivity(intent);
                                    } else {
                                        ToastUtil.show(phoneResult);
                                    }
                                    dialog.dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        break;
                    case R.id.protect_setting_net_home:
                        StatisticsType.PlanHeartNet.hit();
                        if (heartEntity1 != null) {
                            if (!heartEntity1.getStatus().equals("1")) {
                                ToastUtil.show("对方同意之后才能进行该操作");
                            } else {
                                // Only an accepted contact with the ArrangeNet permission reaches
                                // PlanInternetActivity. A denial shows the matching explanation
                                // dialog.
                                PermissionChecker.check(heartEntity1, false, PermissionEntity.ArrangeNet, new PermissionGrantedCallback() {
                                    @Override
                                    public void onGranted() {
                                        Intent intent = new Intent(HeartProtectHistoryActivity.this, PlanInternetActivity.class);
                                        intent.putExtra("connectPerson", getHeartEntity(HeartProtectHistoryActivity.this));
                                        HeartProtectHistoryActivity.this.startActivity(intent);
                                    }
                                }, new PermissionDeniedCallback() {
                                    @Override
                                    public void onDenied() {
                                        final AlertDialogBuilder dialog = new AlertDialogBuilder(HeartProtectHistoryActivity.this);
                                        dialog.setMessage(R.string.desc_arrage_internet_settings_page);
                                        dialog.setPositiveButton("我知道了", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });

                            }
                        }
                        break;
                    case R.id.protect_top_up_home:
                        StatisticsType.TopUpHeart.hit();
                        // The top-up requires an accepted contact, a network connection and the
                        // activity's entity before any pay URL is built.
                        if (!heartEntity1.getStatus().equals("1")) {
                            ToastUtil.show("对方同意之后才能进行该操作");
                        } else {
                            //充值
                            if (Network.isNetworkConnected(getApplicationContext())) {
                                if(heartEntity != null)
                                {
                                    // The pay page URL is built from the user's own mobile number.
                                    String url = ChargeLinkProvider.getPayPageUrl(UserManager.getInstance().getMobile());
                                    // The follow phone is appended to the pay page URL with "&"; no URL, no page.
                                    String completeUrl = url == null ? null : url + "&followPhone=" + HeartProtectHistoryActivity.this.heartEntity.getFollowPhone();
                                    // A null or empty URL shows the recharge-failure toast instead
                                    // of opening RechargeActivity.
                                    if (!TextUtils.isEmpty(completeUrl)) {
                                        Intent intent = new Intent(HeartProtectHistoryActivity.this, RechargeActivity.class);
                                        intent.putExtra("chargeUrl", completeUrl);
                                        HeartProtectHistoryActivity.this.startActivity(intent);
                                    } else {
                                        ToastUtil.show(R.string.desc_eh_recharging_connection_failed);
                                    }
                                }else
                                {
                                    ToastUtil.show(R.string.desc_eh_recharging_connection_failed);
                                }
                            } else {
                                ToastUtil.show(2131689768);
                            }
                        }
                        break;
                }
            }
        }, R.id.protect_call_home, R.id.protect_get_location_home, R.id.protect_setting_net_home, R.id.protect_top_up_home);
    }

    @Override
    protected Class<HeartProtectViewDelegate> getViewDelegateClass() {
        // Tells the base activity which delegate type to create; onCreate casts mViewDelegate to
        // this type.
        return HeartProtectViewDelegate.class;
    }


    @Override
    protected void onResume() {
        super.onResume();
        ((HeartProtectViewDelegate) mViewDelegate).refreshStatus();
        loadHeartInfo();
    }

    /**
     * 查看爱心详细信息
     */
    public static void start(Context context, HeartEntity heartEntity) {
        // NEW_TASK lets a non-activity context start this screen. The entity goes under
        // "connect_user", which onCreate reads when "entities" is missing.
        Intent intent = new Intent(context, HeartProtectHistoryActivity.class);
        intent.putExtra("connect_user", heartEntity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (mViewDelegate != null) {
            HeartProtectViewDelegate delegate = (HeartProtectViewDelegate) mViewDelegate;
            if(delegate.adapter != null) {
                // Releases the adapter's location helper before the activity is torn down.
                delegate.adapter.locationHelper.release();
            }
        }
        // From here on, updateProtectLog takes its destroyed branch, so a location result that
        // arrives late is still stored.
        destroyed = true;
        // Marks this contact's connection as inactive in the shared status manager.
        ConnectStatusManager.getInstance().setActive(heartEntity.getFollowPhone(), false);

        if(this.heartEntity != null)
        {
            //发送头像更新事件
            HeartEntity entity = this.heartEntity;
            // Posts the entity so subscribers to the header-icon event can refresh it.
            EventMessage message = new EventMessage("heart_header_icon_success_or_new_msg");
            message.args = new Object[]{entity};
            EventBus.getInstance().post(message);
        }

        //设置消息数量为0
        EventMessage message = new EventMessage("heart_msg_status");
        message.args = new Object[]{0};
        EventBus.getInstance().post(message);

        ReportManager.report("heart_connect", 1);
        // Unregisters the same six subscribers that onCreate registered.
        EventBus.getInstance().unregister(newLogListener);
        EventBus.getInstance().unregister(statusListener);
        EventBus.getInstance().unregister(connectSuccessListener);
        EventBus.getInstance().unregister(permissionChangeListener);
        EventBus.getInstance().unregister(headerIconListener);
        EventBus.getInstance().unregister(heartNumberListener);

        super.onDestroy();
    }

    final void loadHeartInfo() {
        if (heartEntity != null) {
            // Fetches the entity by its number and follow phone.
            HttpRequestExecutor.execute(HeartConnectRequestFactory.buildHeartInfoRequest(heartEntity.getNumber(),
                    heartEntity.getFollowPhone()), new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    HeartEntity newEntity = HeartResponseParser.parseHeartEntity((JSONObject)data);
                    if (newEntity != null) {
                        // Only the activity field is replaced; the delegate's and adapter's
                        // references are not touched here. A null parse or a failed request keeps
                        // the previous entity.
                        heartEntity = newEntity;
                    }
                }

                @Override
                public void onFailure(Throwable error) {}
            }, null);
        }
    }
}
