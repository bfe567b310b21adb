package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the privacy-room notifications (21 for SMS, 22 for calls) and the unread records they
 * announce. The guard screens read the lists after unlocking to open the matching contact.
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
     * Removes the privacy SMS notification.
     */
    public void cancelNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(21);
    }
}
