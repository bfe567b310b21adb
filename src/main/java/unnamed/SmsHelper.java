package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.torrovik.mobileguard.harass.entity.SmsEntry;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's SMS inbox for the harass screens: its messages to pick from, a sender's messages as
 * blocked-SMS history, and the removal of a sender's conversation.
 */
public final class SmsHelper {

    /** Every inbox message, newest first, with the sender's contact name if there is one. */
    public static List<SmsEntry> getSmsEntries(Context context) {
        List<SmsEntry> entries = new ArrayList<SmsEntry>();
        Cursor cursor = context.getContentResolver().query(SmsDataManager.inboxUri,
                new String[] {"_id", "thread_id", "address", "body", "date"}, null, null, "date desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SmsEntry entry = new SmsEntry();
                entry.id = cursor.getInt(0);
                entry.threadId = cursor.getLong(1);
                entry.address = cursor.getString(2);
                entry.body = cursor.getString(3);
                entry.date = cursor.getLong(4);
                entry.contactName = ContactNameHelper.getContactName(context, entry.address);
                entries.add(entry);
            }
            cursor.close();
        }
        return entries;
    }

    /** The sender's inbox messages as history records, to be kept as blocked. */
    public static List<SmsHistoryEntity> getSmsHistory(Context context, String address) {
        List<SmsHistoryEntity> history = new ArrayList<SmsHistoryEntity>();
        for (SmsItem item : SmsDataManager.getInstance(context).getMessagesByAddress(address)) {
            SmsHistoryEntity sms = new SmsHistoryEntity();
            sms.setPhoneNumber(address);
            sms.setDisplayName(item.contactName);
            sms.setBody(item.body);
            sms.setDateTime(item.date);
            history.add(sms);
        }
        return history;
    }

    /** Removes the sender's conversation from the phone's SMS store. */
    public static void deleteSms(Context context, String address) {
        SmsDataManager.getInstance(context).deleteConversation(address);
    }
}
