/*
 * Reads, inserts and deletes rows in the system call log, and reads thread ids from the system SMS
 * store, through one shared instance. Numbers are matched in two forms, without the "+86" prefix
 * and with it, so a call stored either way is found. Each matching row becomes a
 * PrivacyCallEntity, with the "new" column mapped to a read state. insertCallLogs writes entities
 * back as already-seen calls.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;

import java.util.ArrayList;
import java.util.List;

public final class CallLogHelper {
    /**
     * getInstance creates this once, and it stays for the life of the process. The Context from
     * the first caller is kept, and Contexts passed later are ignored.
     */
    private static CallLogHelper instance;
    public Context context;
    /**
     * This class never calls the observer itself. PrivacyContactManager.updateContact notifies it
     * before deleting an SMS conversation below API 19.
     */
    public PrivacyMainListener observer;

    private CallLogHelper(Context context) {
        this.context = context;
    }

    /**
     * The Context from the first call is stored for the lifetime of the instance.
     */
    public static CallLogHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CallLogHelper(context);
        }

        return instance;
    }

    /**
     * Returns the most recent call whose number equals number with or without "+86". Returns null
     * when nothing matches or no cursor comes back. With delete set, only that one row is removed
     * from the system log after it is read.
     */
    public final PrivacyCallEntity getLatestCallLog(String number, boolean delete) {
        // The prefix is stripped first so both forms can be tried. For "+861234" the selection
        // arguments become "1234" and "+861234".
        number = number.replace("+86", "");
        ContentResolver resolver = this.context.getContentResolver();
        // Sorting by date descending makes the first row the latest call.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, (String[]) null, "number=? or number=? ", new String[]{number, "+86" + number}, "date desc");
        PrivacyCallEntity entity = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The row id is used only to target the delete below and is not copied into the
            // entity.
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            int duration = cursor.getInt(cursor.getColumnIndex("duration"));
            String phoneNumber = cursor.getString(cursor.getColumnIndex("number"));
            int isNew = cursor.getInt(cursor.getColumnIndex("new"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            ReadState readState = ReadState.Read;
            entity = new PrivacyCallEntity();
            entity.setDisplay_name(name);
            entity.setDateTime(date);
            entity.setDuration(duration);
            LogUtil.debug("PrivacyRoom", "getCallLog阅读状态：" + isNew + "手机型号" + Build.MODEL);
            // These models report the "new" column with the opposite meaning
            if ("MX4 Pro".equals(Build.MODEL) || "R8109".equals(Build.MODEL)) {
                if (isNew == 1) {
                    readState = ReadState.Read;
                } else if (isNew == 0) {
                    readState = ReadState.UnRead;
                }
            } else if (isNew == 0) {
                readState = ReadState.Read;
            } else if (isNew == 1) {
                readState = ReadState.UnRead;
            }

            entity.setReadState(readState);
            entity.setType(type);
            entity.setPhoneNumber(phoneNumber);
            // The delete uses the id read above, so only this one call is removed, and it runs
            // before the cursor is closed.
            if (delete) {
                resolver.delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[]{id});
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return entity;
    }

    /**
     * Returns every call for number in either form, in the provider's default order, or an empty
     * list when nothing matches or no cursor is returned. Unlike getLatestCallLog, it applies no
     * model-specific read flip and normalises the stored number.
     */
    public final List<PrivacyCallEntity> getCallLogs(String number) {
        number = number.replace("+86", "");
        Cursor cursor = this.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, (String[]) null, "number = ? or number = ? ", new String[]{number, "+86" + number}, (String) null);
        List<PrivacyCallEntity> calls = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PrivacyCallEntity entity = new PrivacyCallEntity();
                String name = cursor.getString(cursor.getColumnIndex("name"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                String phoneNumber = cursor.getString(cursor.getColumnIndex("number"));
                int isNew = cursor.getInt(cursor.getColumnIndex("new"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                ReadState readState = ReadState.Read;
                if (isNew == 0) {
                    readState = ReadState.Read;
                } else if (isNew == 1) {
                    readState = ReadState.UnRead;
                }

                entity.setDisplay_name(name);
                entity.setDateTime(date);
                entity.setDuration(duration);
                entity.setReadState(readState);
                entity.setType(type);
                // Normalising makes the number comparable with prefix-free ones: "+86 1234"
                // becomes "1234".
                entity.setPhoneNumber(phoneNumber.replace("+86", "").replace(" ", ""));
                calls.add(entity);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return calls;
    }

    /**
     * Collects the thread_id of each SMS whose address equals address exactly; no "+86" variant is
     * tried. There is one entry per message, so ids can repeat. Any exception is printed, and the
     * ids gathered so far are returned.
     */
    public final List<Long> getSmsThreadIds(String address) {
        List<Long> threadIds = new ArrayList<>();
        try {
            String selection = "address = ?";
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[]{"_id", "thread_id", "address", "person", "date", "body"},
                    selection, new String[]{address}, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            // Index 1 is thread_id, by its position in the projection above.
                            threadIds.add(cursor.getLong(1));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return threadIds;
    }

    /**
     * Writes each entity as a new call-log row with "new" set to "0", so it shows as already seen.
     */
    public final void insertCallLogs(List<PrivacyCallEntity> calls) {
        ContentResolver contentResolver = this.context.getContentResolver();

        for (PrivacyCallEntity entity : calls) {
            ContentValues values = new ContentValues();
            values.put("name", entity.getDisplay_name());
            values.put("number", entity.getPhoneNumber());
            values.put("type", entity.getType());
            values.put("date", entity.getDateTime());
            values.put("duration", entity.getDuration());
            values.put("new", "0");
            contentResolver.insert(CallLog.Calls.CONTENT_URI, values);
        }

    }
}
