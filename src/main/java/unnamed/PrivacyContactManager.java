/*
 * Manages the list of privacy contacts and moves a contact's messages and calls from the system
 * stores into the privacy store. Contacts live in PrivacyListDao, keyed by phone_number.
 * updateContact is the main path: it records the contact and reads the system SMS and call rows
 * for the number. It then tags each copy with the contact's name, saves the copies through
 * PrivacySmsManager and PrivacyCallManager, and deletes the system originals.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.util.ArrayList;
import java.util.List;

public final class PrivacyContactManager {
    private static PrivacyContactManager instance;
    public CallLogHelper callLogHelper;
    public PrivacyListDao listRepository;
    /**
     * Set by each updateContact call: true when the contact was newly added, false when it was
     * already stored.
     */
    public static boolean contactAdded = false;
    public PrivacyCallManager callManager;
    public PrivacySmsManager smsManager;
    public Context context;
    private SmsDataManager contactDao;
    SmsServiceConnector smsHelper;

    private PrivacyContactManager(Context context) {
        this.context = context;
        this.listRepository = PrivacyListDao.getInstance(context);
        this.callLogHelper = CallLogHelper.getInstance(context);
        this.contactDao = SmsDataManager.getInstance(context);
        this.smsHelper = SmsServiceConnector.getInstance(context);
    }

    public static PrivacyContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyContactManager(context);
        }

        return instance;
    }

    /**
     * Returns the code of the default action of the first entry stored for number, without its
     * "+86" as isInContacts looks it up, or Answer's code when none is stored.
     */
    public final int getContactAction(String number) {
        List<PrivacyListEntity> contacts = this.listRepository.queryByNumber(number.replace("+86", ""));
        return (contacts != null && contacts.size() > 0 ? contacts.get(0).getDefaultAction() : CallHandleType.Answer).code;
    }

    /**
     * Updates the entry whose phone_number matches when one exists, otherwise inserts the contact.
     * Returns true only for an insert. A ServiceException during the update is printed, and false
     * is returned.
     */
    public final boolean saveOrUpdateContact(PrivacyListEntity contact) {
        boolean added = false;
        PrivacyListDao repository;
        if (this.listRepository.existsByNumber(contact.getPhoneNumber())) {
            LogUtil.debug("PrivacyRoom", "更新信息");
            repository = this.listRepository;

            try {
                Condition con = new Condition();
                con.where("phone_number", "=", contact.getPhoneNumber());
                repository.db.update(contact, con);
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        } else {
            this.listRepository.save(contact);
            added = true;
        }

        return added;
    }

    /**
     * Matches the number exactly, with no "+86" stripping. Returns the first entry's display name,
     * or null when none matches.
     */
    public final String getContactName(String number) {
        List<PrivacyListEntity> contacts = this.listRepository.queryByNumber(number);
        String name = contacts != null && contacts.size() > 0 ? contacts.get(0).getDisplayName() : null;
        return name;
    }

    /**
     * Inserts only when no entry has this number. A duplicate is logged and false is returned, and
     * the stored entry is left unchanged.
     */
    public final boolean addContact(PrivacyListEntity contact) {
        boolean added = false;
        if (this.listRepository.existsByNumber(contact.getPhoneNumber())) {
            LogUtil.debug("PrivacyRoom", "改联系人已经存在" + contact.getPhoneNumber());
        } else {
            this.listRepository.save(contact);
            added = true;
        }

        return added;
    }

    /**
     * The result of adding is left only in contactAdded. The SMS and call copies are made even
     * when the contact already existed.
     */
    public final void updateContact(PrivacyListEntity contact) {
        // These are fetched here rather than in the constructor, because their constructors call
        // PrivacyContactManager.getInstance, which would recurse while instance is still null.
        this.callManager = PrivacyCallManager.getInstance(this.context);
        this.smsManager = PrivacySmsManager.getInstance(this.context);
        if (this.addContact(contact)) {
            contactAdded = true;
        } else {
            contactAdded = false;
        }

        // Copy the system's messages and calls for this number into the privacy store, then remove them from the system
        CallLogHelper helper = this.callLogHelper;
        String phoneNumber = contact.getPhoneNumber();
        Uri smsUri = Uri.parse("content://sms/");
        // Results are read by column position: 1 address, 2 body, 3 date, 4 read, 5 status, 6
        // type. The indexes below depend on this projection's order.
        Cursor cursor = helper.context.getContentResolver().query(smsUri, new String[]{"_id", "address", "body", "date", "read", "status", "type"}, "address=? or address=? ", new String[]{phoneNumber, "+86" + phoneNumber}, (String) null);
        List<PrivacySmsEntity> smsList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PrivacySmsEntity sms = new PrivacySmsEntity();
                ReadState readState = ReadState.Read;
                int read = cursor.getInt(4);
                // In the SMS store read=1 maps to Read and 0 to UnRead; any other value keeps
                // Read.
                if (read == 1) {
                    readState = ReadState.Read;
                } else if (read == 0) {
                    readState = ReadState.UnRead;
                }

                // The stored address is normalised: "+86 1234" becomes "1234".
                sms.setPhoneNumber(cursor.getString(1).replace("+86", "").replace(" ", ""));
                sms.setBody(cursor.getString(2));
                sms.setDateTime(cursor.getLong(3));
                sms.setReadState(readState);
                sms.setStatus(cursor.getInt(5));
                sms.setSmsType(cursor.getInt(6));
                smsList.add(sms);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        // getCallLogs strips "+86" itself and matches both forms.
        List<PrivacyCallEntity> callList = this.callLogHelper.getCallLogs(contact.getPhoneNumber());

        // Each copy takes the privacy contact's display name, replacing the name from the system
        // row.
        for (int i = 0; i < smsList.size(); ++i) {
            smsList.get(i).setDisplayName(contact.getDisplayName());
        }

        for (int i = 0; i < callList.size(); ++i) {
            callList.get(i).setDisplay_name(contact.getDisplayName());
        }

        PrivacySmsManager smsManager = this.smsManager;
        // Copies are saved into the privacy store (as new rows: an update would find none) before
        // the system copies are deleted below.
        smsManager.smsRepository.saveAll3(smsList);
        if (smsManager.listener != null) {
            smsManager.listener.onDataChanged();
        }

        PrivacyCallManager callManager = this.callManager;
        callManager.callRepository.saveAll2(callList);
        if (callManager.listener != null) {
            callManager.listener.onDataChanged();
        }

        // From API 19 only the default SMS app may write to the SMS provider. This branch
        // therefore deletes through SmsServiceConnector and SmsDataManager; a failure in the
        // latter is printed.
        if (Build.VERSION.SDK_INT >= 19) {
            this.smsHelper.deleteConversationAsync(contact.getPhoneNumber());

            try {
                this.contactDao.deleteConversation(contact.getPhoneNumber());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below API 19 the conversation is deleted directly through the provider, after
            // notifying the observer registered on callLogHelper.
            CallLogHelper legacyHelper = this.callLogHelper;
            String legacyNumber = contact.getPhoneNumber();
            if (legacyHelper.observer != null) {
                legacyHelper.observer.onDataChanged();
            }

            String strippedNumber = legacyNumber.replace("+86", "");
            ContentResolver resolver = legacyHelper.context.getContentResolver();
            Cursor threadCursor = resolver.query(Uri.parse("content://sms/"), new String[]{"thread_id"}, " address = ? OR address = ? ", new String[]{strippedNumber, "+86" + strippedNumber}, (String) null);
            // Only the thread of the first matching message is deleted.
            if (threadCursor != null && threadCursor.moveToFirst()) {
                Uri conversationUri = Uri.parse("content://sms/conversations/" + threadCursor.getString(threadCursor.getColumnIndex("thread_id")));

                try {
                    resolver.delete(conversationUri, (String) null, (String[]) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (threadCursor != null) {
                threadCursor.close();
            }
        }

        // Last, the system call-log rows for both number forms are deleted.
        String number = contact.getPhoneNumber().replace("+86", "");
        this.callLogHelper.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number=? or number=?", new String[]{number, "+86" + number});
    }

    /**
     * Returns false for null. Otherwise "+86" is stripped before the lookup, so "+861234" and
     * "1234" give the same answer.
     */
    public final boolean isInContacts(String number) {
        boolean exists = false;
        if (number != null) {
            String stripped = number.replace("+86", "");
            boolean found = this.listRepository.existsByNumber(stripped);
            exists = found;
        }

        return exists;
    }

    /**
     * Matches phone_number exactly and removes only the contact entry, not its stored messages or
     * calls. A ServiceException is printed.
     */
    public final void deleteContact(String number) {
        PrivacyListDao repository = this.listRepository;

        try {
            Condition condition = new Condition();
            condition.where("phone_number", "=", number);
            repository.db.delete(PrivacyListEntity.class, condition);
        } catch (ServiceException e) {
            e.printStackTrace();
        }

    }
}
