/*
 * Holds one shared instance with a notification layout, settings and a service connection. Once
 * SysUiService binds, that connection starts the service in the foreground with mNotification
 * under NOTIFICATIN_ID and then unbinds. When the notification-bar setting is on,
 * CreatNotification reads the day's mobile usage and the monthly figures, then binds the service.
 * An event handler passes incoming events to notificationDisplay, which may update a shared text.
 * Tool packs an action, command, count and flags into a six-slot event and dispatches it on the
 * event bus.
 */
package com.torrovik.mobileguard.components.sysui.view;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.sysui.SysUiService;
import com.torrovik.mobileguard.components.sysui.SysUiService.UiBinder;

import unnamed.AppSettings;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.EventDispatcher;
import unnamed.EventHandler;
import unnamed.TrafficManager;
import unnamed.TrafficPrefs;
import unnamed.TrafficStore;

public class NotificationView {
    // Notify id
    public static final int NOTIFICATIN_ID = 100;
    public static final int NOTIFICATIN_LOCK_ID = 101;
    public static final int TRAFFIC_CHANGE_ID = 30;
    public static final int TRAFFIC_LOCK = 31;
    public static final String ACTION_NTFC_CTRL = "action.notification.control"; // 接收广播
    public static final String ACTION_NTFC_UPDATE = "action.notification.auto.update_check";// 升级检测
    public static final String ACTION_NTFC_BACKUP = "action.notification.auto.backup";// 自动备份
    public static final String NTFC_COMMAND_SHOW = "show_notification";
    public static final String NTFC_COMMAND_UPDATE = "update_notification";
    public static final String NTFC_COMMAND_REMOVE = "remove_notification";

    private static EventHandler mEventHandler;
    private static NotificationView instance;
    /**
     * Static, so the context given to the first getInstance call is kept for the life of the
     * class.
     */
    private static Context mContext;
    /**
     * Used both to bind and, from its own callback, to unbind.
     */
    private static ServiceConnection mUiConn;
    static SysUiService mUiService;
    private static Notification mNotification;
    private static RemoteViews contentView = null;
    private long used, total;
    private long monthUsed;
    private long monthWarn;
    private long surplus;
    private long dayWarn;
    private TrafficManager trafficManager;
    private AppSettings mSeetingConfig;
    /**
     * Shared text last set from an event's title or text slot.
     */
    private static String textShow = "";

    private NotificationView(Context context) {
        NotificationView.mContext = context;

        mUiConn = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mUiService = ((UiBinder) service).getService();
                // The binding only serves to reach the service, so it is released right after
                // startForeground.
                mUiService.startForeground(NOTIFICATIN_ID, mNotification);
                mContext.unbindService(mUiConn);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mUiService = null;
            }
        };

        contentView = new RemoteViews(context.getPackageName(), R.layout.notification_main);
        mSeetingConfig = AppSettings.getInstance(context);

        mEventHandler = new EventHandler() {
            // Name this handler reports to the event system.
            private String action = "event.notification";

            @Override
            public String getName() {
                return action;
            }

            @Override
            public void handleEvent(Event event) {
                if (event != null) {
                    notificationDisplay(event);
                }
            }
        };
    }

    /**
     * Creates the instance on first call and rejects a null context then; later calls return it
     * whatever the argument.
     */
    public static NotificationView getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalArgumentException("Argument context can't be null!!!");
            }

            instance = new NotificationView(context);
        }

        return instance;
    }

    /**
     * Ignores events with fewer than six slots. For the control action, a non-empty title in slot
     * 3 wins over text in slot 4, and only String slots count; events built by Tool.sendMessage
     * hold Integers there, so they leave textShow unchanged.
     */
    final void notificationDisplay(Event event) {
        Object[] args = event.data;
        if (args == null || args.length < 6) {
            return;
        }

        String action = (String) args[0];
        String ttl = args[3] instanceof String ? (String) args[3] : null;
        String txt = args[4] instanceof String ? (String) args[4] : null;

        // An empty action skips every branch; update-check and backup actions are accepted but
        // change nothing.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(ACTION_NTFC_CTRL)) {
                if (!TextUtils.isEmpty(ttl)) {
                    textShow = ttl;
                } else if (!TextUtils.isEmpty(txt)) {
                    textShow = txt;
                }

            } else if (action.equals(ACTION_NTFC_UPDATE)) {

            } else if (action.equals(ACTION_NTFC_BACKUP)) {

            } else {
                return;
            }
        }

    }

    /**
     * Runs only when the notification-bar icon setting is on.
     */
    public void CreatNotification() {
        if (mSeetingConfig.isNotificationBarIcon()) {
            if (trafficManager == null) {
                trafficManager = TrafficManager.getInstance(mContext);
            }
            // Day usage comes as two numbers joined by "/", so "1200/800" gives used = 2000; a
            // value without "/" or with non-numbers makes the indexing or parseLong throw.
            String s = TrafficStore.getGprsUsedDay();
            String[] a = s.split("/");
            long[] usedString = {
                    Long.parseLong(a[0]), Long.parseLong(a[1])};

            used = usedString[0] + usedString[1];
            monthUsed = TrafficStore.getTotalForMonthUsed();

            total = TrafficPrefs.getMonthTotal();
            monthWarn = TrafficPrefs.getMonthWarnPercent();
            // A negative sum is clamped to zero.
            if (used < 0) {
                used = 0;
            }

            Intent intent = new Intent(mContext, SysUiService.class);
            // BIND_AUTO_CREATE creates the service if needed, and the connection callback then
            // does the foreground step.
            mContext.bindService(intent, mUiConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Get Notification.
     *
     * @return Notification
     */
    public Notification getNotification() {
        return mNotification;
    }

    /**
     * Helpers that build notification events, each filling the six slots notificationDisplay
     * reads.
     */
    public static class Tool {
        private final static EventDispatcher mEventManager = EventBus.getInstance();

        public static void sendCallMessage(Integer flag) {
            sendCallMessage(flag, "");
        }

        public static void sendCallMessage(Integer flag, String msg) {
            sendMessage(ACTION_NTFC_CTRL, NTFC_COMMAND_UPDATE, -1, 0, flag, msg);
        }

        /**
         * Uses the remove command with count -1 and zero flags.
         */
        public static void sendCencelMessage() {
            sendMessage(ACTION_NTFC_CTRL, NTFC_COMMAND_REMOVE, -1, 0, 0, "");
        }

        public static void sendFlowMessage(long count) {
            sendMessage(ACTION_NTFC_CTRL, NTFC_COMMAND_UPDATE, count, 0, 0, "");
        }

        /**
         * Slot order is action, command, count as a String, message flag, flag, message.
         * sendFlowMessage(512) gives count "512" with both flags 0, while the call and SMS helpers
         * use count -1 and differ only in which flag slot gets the flag.
         */
        public static void sendMessage(String action, String cmd, long count,
                                       Integer msgFlag, Integer flag, String msg) {
            Event event = new Event("main_notify_for_app");
            Object[] objs = event.data = new Object[6];

            objs[0] = action;
            objs[1] = cmd;
            objs[2] = Long.toString(count);
            objs[3] = msgFlag;
            objs[4] = flag;
            objs[5] = msg;

            mEventManager.dispatch(event);
        }

        public static void sendSMSMessage(Integer flag) {
            sendSMSMessage(flag, "");
        }

        public static void sendSMSMessage(Integer flag, String msg) {
            sendMessage(ACTION_NTFC_CTRL, NTFC_COMMAND_UPDATE, -1, flag, 0, msg);
        }

    }
}
