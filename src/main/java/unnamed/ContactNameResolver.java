package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * 联系人名称解析器
 */
public final class ContactNameResolver {

    /**
     * Scans every phone row in the system contacts and returns the first display name whose
     * normalized number equals incomingNumber. incomingNumber is compared as given, so it must
     * already be normalized the same way. Returns "" when nothing matches or the query returns no
     * cursor.
     */
    public static String findContactName(String incomingNumber) {
        String contactName = "";

        // 在系统联系人中查找该号码名称
        Cursor cursor = null;
        Uri uri = Phone.CONTENT_URI;
        String[] projection = new String[] {
                Phone.DISPLAY_NAME, Phone.NUMBER
        };
        cursor = AppManager.getInstance().context.getContentResolver()
                .query(uri, projection, null, null, null);

        if (null != cursor) {
            int nameCol = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            int addrCol = cursor.getColumnIndex(Phone.NUMBER);
            if (cursor.getCount() > 0) {
                boolean found = false;
                while (cursor.moveToNext()) {
                    // 名称
                    contactName = cursor.getString(nameCol);
                    // 号码
                    String address = cursor.getString(addrCol);
                    String normalized = PhoneNumberHelper.normalizePhoneNumber(address);
                    // 名称与号码相同时继续查找
                    if (null != normalized && normalized.equals(incomingNumber)
                            && !address.equals(contactName)) {
                        found = true;
                        break;
                    }
                }
                // After the loop, contactName holds the last scanned row's name, so it must be
                // reset when nothing matched.
                if (!found) {
                    contactName = "";
                }
            }
            cursor.close();
        }
        return contactName;
    }

}
