package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.components.notification.MainNotifiEventHandler;
import com.torrovik.mobileguard.components.notification.NotificationCancelHandler;
import com.torrovik.mobileguard.components.sysui.view.MemoryFloatingView;
import com.torrovik.mobileguard.module.common.service.CommonService;

/**
 * 程序启动管理器
 */
public final class AppStartupManager {

    /**
     * Created eagerly at class load, so the AppManager context must exist before this class is
     * first used.
     */
    private static AppStartupManager instance = new AppStartupManager();

    private MemoryFloatingView memoryFloatingView;

    private NotificationCancelHandler notificationCancelHandler;

    private MainNotifiEventHandler mainNotifyHandler;

    private SmsReceiver sysSettingsObserver;

    private PhoneStateReceiver phoneStateObserver;

    private ReceiverHandler mediaMountReceiver;

    /**
     * The privacy room's handlers of the call and SMS events that the two listeners above post:
     * they move a private contact's calls and SMS out of the phone's logs.
     */
    private EventHandler[] privacyHandlers;

    private AppStartupManager() {
        // 取消通知
        notificationCancelHandler = new NotificationCancelHandler();
        // 主界面快捷方式
        mainNotifyHandler = new MainNotifiEventHandler();
        // 接收和发送短信的监听
        sysSettingsObserver = SmsReceiver.getInstance(AppManager.getInstance().context);
        // 拨打电话的监听
        phoneStateObserver = PhoneStateReceiver.getInstance(AppManager.getInstance().context);
        // 注册媒体广播
        mediaMountReceiver = new MediaMountReceiver();
        privacyHandlers = new EventHandler[] {new IncomingCallEvent(), new OutgoingCallEvent(), new SmsReceivedEvent()};
    }

    /**
     * Static, so start and stop register and unregister the same handler.
     */
    private static EventHandler bootReceiver = new EventHandler() {

        @Override
        public final String getName() {
            return "app_boot_up";
        }

        @Override
        public final void handleEvent(Event event) {
            Context context = AppManager.getInstance().context;
            AppSettings appSettings = AppSettings.getInstance(context);
            // Boot-time work runs only when boot start is enabled in AppSettings.
            if (appSettings.isBootStart()) {
                Intent mService = new Intent(context, CommonService.class);
                mService.setAction("init_service_action");
                context.startService(mService);
                // 更新主界面快捷方式
                EventBus.getInstance().post(
                        new Event("main_notify_for_app", Integer.valueOf(0)));
            }
        }
    };

    /**
     * Each call registers every listener and creates a new floating view, replacing the stored
     * reference.
     */
    public static void start() {
        // 系统设置的监听
        ReceiverManagerHolder.getInstance().register(instance.sysSettingsObserver);
        // 电话状态监听
        ReceiverManagerHolder.getInstance().register(instance.phoneStateObserver);
        // 注册取消通知栏监听
        ReceiverManagerHolder.getInstance().register(instance.notificationCancelHandler);
        // 注册通知栏事件
        EventBus.getInstance().register(instance.mainNotifyHandler);
        // 显示主界面快捷方式，若设置中开启了通知栏图标
        if (AppSettings.getInstance(AppManager.getInstance().context).isNotificationBarIcon()) {
            EventBus.getInstance().post(new Event("main_notify_for_app", Integer.valueOf(0)));
        }
        // 开机自启动
        EventBus.getInstance().register(bootReceiver);
        for (EventHandler handler : instance.privacyHandlers) {
            EventBus.getInstance().register(handler);
        }
        // 媒体挂载和解挂
        ReceiverManagerHolder.getInstance().register(instance.mediaMountReceiver);
        // 内存显示浮标窗口
        instance.memoryFloatingView = MemoryFloatingView.createView(AppManager.getInstance().context);
        // stop does not remove this view.
        instance.memoryFloatingView.addMemoryFloating();
    }

    /**
     * Mirrors start in the same order. It also unregisters the SmsReceiver observer, which start
     * does not register directly.
     */
    public static void stop() {
        // 系统设置的监听
        ReceiverManagerHolder.getInstance().unregister(instance.sysSettingsObserver);
        // 电话状态监听
        ReceiverManagerHolder.getInstance().unregister(instance.phoneStateObserver);
        // 注销短信和彩信的监听
        SmsReceiver.unregisterObserver(AppManager.getInstance().context);
        // 注销取消通知栏的监听
        ReceiverManagerHolder.getInstance().unregister(instance.notificationCancelHandler);
        // 注销通知栏事件
        EventBus.getInstance().unregister(instance.mainNotifyHandler);
        // 开机自启动
        EventBus.getInstance().unregister(bootReceiver);
        for (EventHandler handler : instance.privacyHandlers) {
            EventBus.getInstance().unregister(handler);
        }
        // 媒体挂载和解挂
        ReceiverManagerHolder.getInstance().unregister(instance.mediaMountReceiver);
    }

}
