/*
 * Handles the outgoing-call event. When the dialed number is in the privacy contact list and the
 * type is 0, it waits 3 seconds and then copies the newest call-log entry for that number into the
 * privacy call store. It broadcasts when that entry is unread. handleEvent fills the manager
 * fields that the handler reads later, and lastCallTime keeps each entry from being saved twice.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;

public final class OutgoingCallEvent extends EventHandler {

    /**
     * Date of the newest entry saved; only later entries are saved.
     */
    long lastCallTime = 0;

    Context context;

    PrivacyContactManager privacyManager;

    PrivacyCallManager callRecordManager;

    private PrivacyConfig preferences;

    CallLogHelper privacyCallManager;

    @Override
    public String getName() {
        return "torrovik.event.NEW_OUTGOING_CALL";
    }

    @Override
    public void handleEvent(Event event) {
        Object[] args = event.data;

        // Index 0 must be a String number and index 1 an Integer type, as in the incoming-call
        // handler.
        String number = (String) args[0];
        int type = (Integer) args[1];
        context = AppManager.getInstance().context;
        callRecordManager = PrivacyCallManager.getInstance(context);
        preferences = PrivacyConfig.getInstance(context);
        privacyCallManager = CallLogHelper.getInstance(context);
        privacyManager = PrivacyContactManager.getInstance(context);
        // An empty number is replaced with the device's own number before the contact check.
        if (Checks.isEmpty(number))
            number = DataHelper.getLocalNumber();
        callRecordManager.setCurrentNumber(number);
        if (privacyManager.isInContacts(number)
                && type == 0) {
            // Message what 1 triggers the check; no other type schedules anything.
            handler.sendEmptyMessageDelayed(1, 3000);
        }

    }

    /**
     * A no-argument Handler, bound to the looper of the thread that creates this object.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                if (!Checks.isEmpty(callRecordManager.phoneNumber)) {
                    if (privacyCallManager == null) {
                        privacyCallManager = CallLogHelper
                                .getInstance(context);

                    }
                    PrivacyCallEntity callEntity = privacyCallManager
                            .getLatestCallLog(callRecordManager.phoneNumber,
                                    false);
                    if (callEntity != null) {
                        callEntity.setDisplay_name(privacyManager
                                .getContactName(callEntity.getPhoneNumber()));
                        if ("".equals(callEntity.getDisplay_name())
                                || callEntity.getDisplay_name() == null) {

                            callEntity.setDisplay_name(callEntity
                                    .getPhoneNumber());
                        }

                        // Same duplicate check as for incoming calls: an entry dated 1500, after
                        // one dated 1500 was saved, is skipped.
                        if (callEntity.getDateTime() > lastCallTime) {
                            lastCallTime = callEntity.getDateTime();


                            callRecordManager.saveCallLog(callEntity);

                            privacyCallManager.getLatestCallLog(
                                    callRecordManager.phoneNumber, true);
                            // Only an unread entry triggers the broadcast; no notification is
                            // posted for outgoing calls.
                            if (callEntity.getReadState().code == ReadState.UnRead
                                    .code) {
                                Intent intent = new Intent(
                                        "com.torrovik.privacy.contact");
                                context.sendBroadcast(intent);
                            }
                        }

                    }

                }
            }

        }

    };
}
