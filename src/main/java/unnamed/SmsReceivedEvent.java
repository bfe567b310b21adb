/*
 * Moves text messages from numbers in the privacy contact list out of the system message store and
 * into the privacy store. For such a number, handleEvent aborts the event and schedules a task on
 * the thread pool. The task reads the newest matching row from the system sms provider and skips
 * it if the privacy store already holds a message with the same number and date. Otherwise it
 * saves the message, deletes it from the system conversations, then broadcasts and, when the
 * message is unread, notifies. allowNotify is shared by the task and by an observer installed on
 * older platforms, and is reset after each message.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SmsReceivedEvent extends EventHandler {

    PrivacySmsManager smsManager;

    /**
     * Read when this handler is constructed, so AppManager's context must be set before then; the
     * two managers below are built from it.
     */
    Context context = AppManager.getInstance().context;

    SmsServiceConnector contactManager = SmsServiceConnector.getInstance(context);

    CallLogHelper privacyCallManager;

    PrivacyContactManager privacyManager = PrivacyContactManager.getInstance(context);

    NotificationHelper notificationHelper;

    /**
     * Cleared by the sms observer; a received sms is only moved into the
     * privacy space while this is true.
     */
    boolean allowNotify = true;

    @Override
    public String getName() {
        return "torrovik.event.SMS_RECEIVED";
    }

    @Override
    public int getPriority() {
        return 1000;
    }

    @Override
    public void handleEvent(Event event) {
        // event.data[0] must be an SmsItem. Its address is checked against the contact list as
        // given, with no prefix removed.
        SmsItem item = (SmsItem) event.data[0];
        final String number = item.address;

        if (privacyManager.isInContacts(number)) {
            // The event is marked aborted right away, before the scheduled move has run or
            // succeeded.
            event.aborted = true;
            // This runs on the thread pool. The outer catch logs every exception, so a failed
            // move leaves the sms in the system box.
            ThreadPoolManager.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The helpers are fetched inside the task and kept in fields shared with
                        // the observer and the later steps.
                        notificationHelper = NotificationHelper
                                .getInstance(context);

                        smsManager = PrivacySmsManager.getInstance(context);

                        privacyCallManager = CallLogHelper.getInstance(context);

                        // get the latest sms from the system sms box
                        String strippedNumber = number.replace("+86", "");
                        // Example: "+86123" and "123" both give strippedNumber "123", and the
                        // selection matches a row stored in either form.
                        Cursor cursor = privacyCallManager.context.getContentResolver().query(
                                Uri.parse("content://sms/"),
                                new String[]{"_id", "address", "body", "date", "read", "status", "type"},
                                "address=? or address=?", new String[]{strippedNumber, "+86" + strippedNumber},
                                "_id DESC limit 0,1");
                        // The query reads the newest row from this number, with or without "+86",
                        // by _id. The getInt and getString indices 0 to 6 follow
                        // the projection order and must change with it.
                        PrivacySmsEntity smsEntity;
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            smsEntity = new PrivacySmsEntity();
                            cursor.getString(0);
                            // Read is the default, so a read value other than 0 or 1 keeps the row
                            // marked as read.
                            ReadState readState = ReadState.Read;
                            int read = cursor.getInt(4);
                            if (read == 1) {
                                readState = ReadState.Read;
                            } else if (read == 0) {
                                readState = ReadState.UnRead;
                            }
                            smsEntity.setPhoneNumber(cursor.getString(1));
                            smsEntity.setBody(cursor.getString(2));
                            smsEntity.setDateTime(cursor.getLong(3));
                            smsEntity.setReadState(readState);
                            smsEntity.setStatus(cursor.getInt(5));
                            smsEntity.setSmsType(cursor.getInt(6));
                        } else {
                            smsEntity = null;
                        }
                        // Closed before any later step, so the cursor is released whether or not a
                        // row was found.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (smsEntity != null) {
                            String smsAddress = smsEntity.getPhoneNumber();
                            smsAddress.replace("+86", "");

                            // Below API 19 an observer is set on the call helper. If it reports a
                            // change before the check below, allowNotify turns false and this
                            // message is not moved.
                            if (DeviceInfo.getSdkVersion() < 19) {
                                PrivacyMainListener smsObserver = new PrivacyMainListener() {

                                    @Override
                                    public void onDataChanged() {
                                        allowNotify = false;
                                        LogUtil.debug("mroe",
                                                "SystemDataChangedListenerisRun ");
                                    }
                                };
                                privacyCallManager.observer = smsObserver;
                            }


                            // The stored number has every "+86" removed, so privacy rows hold the
                            // bare form. smsAddress still holds the address as read from the
                            // provider and is used for the name lookup and the deletions.
                            smsEntity.setPhoneNumber(smsEntity
                                    .getPhoneNumber().replace("+86", ""));


                            List<PrivacySmsEntity> list_sms = smsManager
                                    .getSmsList(smsEntity.getPhoneNumber(), true);


                            // A message already in the privacy store with the same number and date
                            // sets smsEntity to null. A repeated event for one message therefore
                            // saves it only once.
                            if (list_sms != null && list_sms.size() > 0) {
                                for (int i = 0; i < list_sms.size(); i++) {
                                    if ((smsEntity != null)
                                            && (list_sms.get(i) != null)
                                            && ((list_sms.get(i).getPhoneNumber()
                                                    .equals(smsEntity
                                                            .getPhoneNumber()) && (list_sms
                                                    .get(i).getDateTime() == smsEntity
                                                    .getDateTime())))) {
                                        smsEntity = null;
                                    }
                                }
                            }
                            // Both conditions must hold; otherwise nothing is saved or deleted.
                            if (smsEntity != null
                                    && allowNotify == true) {

                                smsEntity.setDisplayName(privacyManager
                                        .getContactName(smsAddress));
                                if ("".equals(smsEntity.getDisplayName())
                                        || smsEntity.getDisplayName() == null) {
                                    smsEntity.setDisplayName(smsEntity
                                            .getPhoneNumber());
                                }

                                // Deletion from the system store happens only after a successful
                                // save, so a failed save leaves the message where it was.
                                if (smsManager.saveSms(smsEntity)) {
                                    try {
                                        // The one-second pause runs on the pool thread. An
                                        // interrupt here skips the deletes, the broadcasts and the
                                        // notification.
                                        Thread.sleep(1000);
                                        String body = smsEntity.getBody();
                                        ContentResolver resolver = privacyCallManager.context
                                                .getContentResolver();
                                        // Rows are deleted in each conversation thread of the
                                        // address, only where both address and body match. The
                                        // conversation itself is then removed asynchronously.
                                        List<Long> threadIds = privacyCallManager.getSmsThreadIds(smsAddress);
                                        if (threadIds.size() > 0) {
                                            Iterator<Long> iterator = threadIds.iterator();
                                            while (iterator.hasNext()) {
                                                resolver.delete(Uri.parse("content://sms/conversations/"
                                                                + iterator.next()), "address=? and body=?",
                                                        new String[]{smsAddress, body});
                                            }
                                        }
                                        contactManager
                                                .deleteConversationAsync(smsAddress);

                                        // Both broadcasts go out for every moved message, read or
                                        // not.
                                        Intent intent = new Intent(
                                                "com.torrovik.privacy.msg.person");
                                        context.sendBroadcast(intent);
                                        Intent contactIntent = new Intent(
                                                "com.torrovik.privacy.contact");
                                        context.sendBroadcast(contactIntent);
                                        LogUtil.debug("mroe",
                                                "addPrivacySms短信读取状态 "
                                                        + smsEntity.getReadState());
                                        // Send notification after the sms is reveived
                                        if (smsEntity.getReadState().code == ReadState.UnRead
                                                .code) {
                                            LogUtil.debug("jdoe","addPrivacySms ");
                                            String smsNumber = smsEntity.getPhoneNumber();
                                            notificationHelper.smsNotification = new Notification(
                                                    R.drawable.small_luncher,
                                                    notificationHelper.context.getString(R.string.privacy_sms_notifi),
                                                    System.currentTimeMillis());
                                            notificationHelper.smsNotification.icon = R.drawable.small_luncher;
                                            notificationHelper.smsNotification.flags = Notification.FLAG_AUTO_CANCEL;
                                            // The number travels as an intent extra. Request code
                                            // 2 with FLAG_UPDATE_CURRENT keeps one PendingIntent
                                            // whose extra is replaced by the latest message's
                                            // number.
                                            Intent smsIntent = new Intent("action_privacy_contact_have_sms");
                                            smsIntent.putExtra("number", smsNumber);
                                            NotificationHelper.smsList = notificationHelper.smsManager
                                                    .getSmsList(smsNumber, false);
                                            NotificationHelper.unreadSmsList = notificationHelper.smsManager.smsRepository
                                                    .queryUnread();
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                                    notificationHelper.context, 2, smsIntent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT);
                                            // getRunningTasks(1) returns at most the top task. Its
                                            // topActivity prints as ComponentInfo{package/class},
                                            // so the text after "/" minus the final brace is the
                                            // class name: for example "ComponentInfo{a/b.C}" gives
                                            // "b.C".
                                            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) notificationHelper.context
                                                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                                            // topActivity stays null when no task info comes back,
                                            // and a null value lets the notification through.
                                            String topActivity = null;
                                            if (runningTasks != null && !runningTasks.isEmpty()) {
                                                String taskName = runningTasks.get(0).topActivity.toString();
                                                topActivity = "";
                                                if (taskName.contains("/")) {
                                                    topActivity = taskName.substring(taskName.indexOf("/") + 1,
                                                            taskName.length() - 1);
                                                }
                                            }
                                            // no notification while the chat with this number is open
                                            if (topActivity == null
                                                    || !topActivity.equals("com.torrovik.mobileguard.module.privacyroom.contact.ui.ChatActivity")
                                                    || !PrivacyConfig.preferences.getString("chat_phone_number", "")
                                                            .equals(smsNumber)) {
                                                // With one unread message the text has no count;
                                                // with 4 the notice string ends in "(4)". It is
                                                // posted as id 21, apart from the call notice's 22,
                                                // so each new sms notice replaces the last one.
                                                if (NotificationHelper.unreadSmsList.size() == 1) {
                                                    notificationHelper.smsNotification.setLatestEventInfo(
                                                            notificationHelper.context,
                                                            notificationHelper.context.getString(R.string.cmcc_warm),
                                                            notificationHelper.context.getString(R.string.privacy_sms_notifi),
                                                            pendingIntent);
                                                } else if (notificationHelper.smsManager.smsRepository.queryUnread().size() > 1) {
                                                    notificationHelper.smsNotification.setLatestEventInfo(
                                                            notificationHelper.context,
                                                            notificationHelper.context.getString(R.string.cmcc_warm),
                                                            notificationHelper.context.getString(R.string.privacy_sms_notifi)
                                                                    + "(" + NotificationHelper.unreadSmsList.size() + ")",
                                                            pendingIntent);
                                                }
                                                ((NotificationManager) notificationHelper.context
                                                        .getSystemService(Context.NOTIFICATION_SERVICE))
                                                        .notify(21, notificationHelper.smsNotification);
                                            }

                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // This reset is reached after every sms whose row was read, moved or not.
                            allowNotify = true;
                        }
                    } catch (Exception e) {
                        // Any other failure in the task, such as a provider error, is only
                        // printed, and the message stays in the system store if the failure comes
                        // before the deletes.
                        e.printStackTrace();
                    }
                }
            }, TimeUnit.SECONDS);

        }
    }

}
