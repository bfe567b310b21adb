package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;
import com.torrovik.mobileguard.service.NotificationService;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the privacy-room notifications (21 for SMS, 22 for calls) and the unread records they
 * announce. The guard screens read the lists after unlocking to open the matching contact. It also
 * sends the older screens' commands to their notification service.
 */
public final class NotificationHelper {
    private static NotificationHelper instance;

    /**
     * Unread privacy calls; the first entry's number is opened after unlocking.
     */
    public static List<PrivacyCallEntity> unreadCallList = new ArrayList<PrivacyCallEntity>();
    /**
     * Messages of the last privacy sender.
     */
    public static List<PrivacySmsEntity> smsList = new ArrayList<PrivacySmsEntity>();
    /**
     * Unread privacy messages of all senders.
     */
    public static List<PrivacySmsEntity> unreadSmsList = new ArrayList<PrivacySmsEntity>();

    public Context context;
    public Notification callNotification;
    public Notification smsNotification;
    public PrivacyCallManager callManager;
    public PrivacySmsManager smsManager;

    private NotificationHelper(Context context) {
        this.context = context;
        this.callManager = PrivacyCallManager.getInstance(context);
        this.smsManager = PrivacySmsManager.getInstance(context);
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Asks the older notification service to show, update or remove its notification (cmd_key),
     * with the SMS and call settings of the notification when given.
     */
    public static void sendCommand(Context context, String command, String smsSetting, String callSetting) {
        context.startService(new Intent(context, NotificationService.class).setAction("action_notification_control")
                .putExtra("cmd_key", command).putExtra("sms_set", smsSetting).putExtra("call_set", callSetting));
    }

    /** The same command, under the name that the harassment screens call it. */
    public static void send(Context context, String command, String smsSetting, String callSetting) {
        sendCommand(context, command, smsSetting, callSetting);
    }

    /**
     * Removes the privacy SMS notification.
     */
    public void cancelNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(21);
    }
}
