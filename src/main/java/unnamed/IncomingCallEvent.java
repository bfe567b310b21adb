/*
 * Handles the incoming-call event for numbers in the privacy contact list. For such a number it
 * may end the call at once. After a delay it copies the newest call-log entry for that number into
 * the privacy call store and, when that entry is unread, posts a notification. handleEvent loads
 * the context and managers into fields and posts delayed messages, and the handler reads those
 * fields later on its looper. lastCallTime is kept across calls so each call-log entry is saved
 * only once.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.sysui.view.MemoryFloatingView;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;

public final class IncomingCallEvent extends EventHandler {

    /**
     * Date of the newest call-log entry saved so far. Entries not newer than this are skipped, so
     * a repeated check does not save the same call twice.
     */
    long lastCallTime = 0;

    /**
     * Left at its default of 0, so message what 0 means the delayed call-log check and what 1
     * means the delayed hang-up.
     */
    int checkCallWhat;

    int endCallWhat = 1;

    PrivacyContactManager privacyManager;

    PrivacyCallManager callRecordManager;

    Context context;

    CallLogHelper privacyCallManager;

    NotificationHelper notificationHelper;

    @Override
    public String getName() {
        return "torrovik.event.NEW_INCOMING_CALL";
    }

    @Override
    public int getPriority() {
        return 1000;
    }

    @Override
    public void handleEvent(Event event) {
        // event.data must hold the number as a String at index 0 and an Integer type at index 1. A
        // wrong type throws ClassCastException, and a null Integer throws on unboxing.
        Object[] args = event.data;
        String number = (String) args[0];
        int type = (Integer) args[1];
        // An empty or null number ends handling before any manager is fetched.
        if (TextUtils.isEmpty(number))
            return;

        // The managers are refetched on every event and kept in fields because the handler reads
        // them after the delay.
        context = AppManager.getInstance().context;
        privacyManager = PrivacyContactManager.getInstance(context);
        callRecordManager = PrivacyCallManager.getInstance(context);
        callRecordManager = PrivacyCallManager.getInstance(context);
        privacyCallManager = CallLogHelper.getInstance(context);
        MemoryFloatingView.isFire = true;
        notificationHelper = NotificationHelper.getInstance(context);

        // The delayed check is not given the number; it reads callRecordManager.phoneNumber
        // instead.
        callRecordManager.setCurrentNumber(number);
        // Only type 1 with a listed number may end the call. Type 0 only schedules a later check,
        // and any other type or an unlisted number does nothing more.
        if (privacyManager.isInContacts(number) && type == 1) {
            int action = privacyManager.getContactAction(number);
            // An action of 0 marks the event aborted and hangs up. On the one device model matched
            // below, the hang-up is posted a second later instead of run at once.
            if (action == 0) {
                event.aborted = true;
                if (Build.MODEL.toLowerCase().equals("NX511J".toLowerCase())
                        ) {

                    handler.sendEmptyMessageDelayed(endCallWhat, 1000);
                } else {
                    endCall();

                }

            }

            // For type 1 the call-log check runs 2 seconds later, whether or not the call was
            // ended. For type 0 it runs 3 seconds later.
            handler.sendEmptyMessageDelayed(checkCallWhat, 2000);

        } else if (privacyManager.isInContacts(number) && type == 0) {
            // Cleared here for type 0, after being set true above for every non-empty number.
            MemoryFloatingView.isFire = false;
            handler.sendEmptyMessageDelayed(checkCallWhat, 3000);

        }

    }

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * builds this object, and that thread must have one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == checkCallWhat) {
                PrivacyCallEntity callEntity = null;
                if (!TextUtils.isEmpty(callRecordManager.phoneNumber)) {
                    // Refetched if null, since the field is only set in handleEvent.
                    if (privacyCallManager == null) {
                        privacyCallManager = CallLogHelper
                                .getInstance(context);
                    }
                    // Fetches the newest call-log entry for the held number. A null result ends
                    // the check with nothing saved.
                    callEntity = privacyCallManager.getLatestCallLog(
                            callRecordManager.phoneNumber, false);
                    LogUtil.error("jdoe", "addPrivacy得到的电话实体"+callEntity+"---number---"+callRecordManager.phoneNumber);
                    if (callEntity != null) {
                        // The display name comes from the privacy contact list and falls back to
                        // the raw number when it is empty or null.
                        callEntity.setDisplay_name(privacyManager
                                .getContactName(callEntity
                                        .getPhoneNumber()));
                        if ("".equals(callEntity.getDisplay_name())
                                || callEntity.getDisplay_name() == null) {
                            callEntity
                                    .setDisplay_name(callEntity.getPhoneNumber());
                        }

                        LogUtil.debug("jdoe",
                                "addPrivacy电话时间" + callEntity.getDateTime()
                                        + "time" + lastCallTime);

                        // Example: with lastCallTime 1000, an entry dated 1500 is saved and
                        // lastCallTime becomes 1500. A second check that sees the same entry finds
                        // 1500 not greater and skips it.
                        if (callEntity.getDateTime() > lastCallTime) {
                            lastCallTime = callEntity.getDateTime();
                            LogUtil.error("jdoe", "addPrivacy来电话了xxxx"+callEntity.getReadState().code);

                                callRecordManager.saveCallLog(callEntity);

                                privacyCallManager.getLatestCallLog(
                                        callRecordManager.phoneNumber, true);

                            // Send notification after the call is received
                            if (callEntity.getReadState().code == ReadState.UnRead
                                    .code) {
                                // The notification is posted only for an unread entry whose
                                // contact action is 0, looked up again by the entry's own number.
                                int action = privacyManager.getContactAction(callEntity
                                        .getPhoneNumber());
                                if (action == 0) {
                                    notificationHelper.callNotification = new Notification(
                                            R.drawable.small_luncher,
                                            notificationHelper.context.getString(R.string.privacy_call_notifi),
                                            System.currentTimeMillis());
                                    notificationHelper.callNotification.icon = R.drawable.small_luncher;
                                    notificationHelper.callNotification.flags = Notification.FLAG_AUTO_CANCEL;
                                    Intent callIntent = new Intent("action_privacy_contact_have_call");
                                    // Request code 1 with FLAG_UPDATE_CURRENT makes every call
                                    // notification share one broadcast PendingIntent.
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                            notificationHelper.context, 1, callIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                                    // The unread call list is stored in a static field of
                                    // NotificationHelper. With 3 unread calls the text is the
                                    // notice string followed by "(3)"; with 1 it has no count.
                                    NotificationHelper.unreadCallList = notificationHelper.callManager.callRepository
                                            .queryUnread();
                                    // The notice is posted under id 22, so each new call
                                    // notification replaces the previous one instead of adding
                                    // another.
                                    if (NotificationHelper.unreadCallList.size() == 1) {
                                        notificationHelper.callNotification.setLatestEventInfo(
                                                notificationHelper.context,
                                                notificationHelper.context.getString(R.string.cmcc_warm),
                                                notificationHelper.context.getString(R.string.privacy_call_notifi),
                                                pendingIntent);
                                    } else if (NotificationHelper.unreadCallList.size() > 1) {
                                        notificationHelper.callNotification.setLatestEventInfo(
                                                notificationHelper.context,
                                                notificationHelper.context.getString(R.string.cmcc_warm),
                                                notificationHelper.context.getString(R.string.privacy_call_notifi)
                                                        + "(" + NotificationHelper.unreadCallList.size() + ")",
                                                pendingIntent);
                                    }
                                    ((NotificationManager) notificationHelper.context
                                            .getSystemService(Context.NOTIFICATION_SERVICE))
                                            .notify(22, notificationHelper.callNotification);
                                    LogUtil.info("jdoe", "发送通知");
                                    Intent intent = new Intent(
                                            "com.torrovik.privacy.contact");
                                    // This broadcast is sent only in this unread, action-0 branch,
                                    // after the notification.
                                    context.sendBroadcast(intent);
                                }
                            }



                        }
                    }
                }
            } else if (msg.what == endCallWhat) {
                // Runs the delayed hang-up posted for the matched device model.
                endCall();
            }

        }

        ;
    };

    /**
     * 结束通话
     */
    static void endCall() {
        // The same hang-up as the harass module's: ITelephony has had no endCall since API 29, so
        // CallEnder ends the call through TelecomManager.
        CallEnder.endCall(AppManager.getInstance().context);
    }
}
